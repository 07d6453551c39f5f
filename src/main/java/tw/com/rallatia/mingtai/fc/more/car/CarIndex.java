/*
 * Lists the stored cars and leads to adding, editing and deleting them. loadCars runs on every
 * onResume, so the list is read again from the database after returning from AddCar or EditCar.
 * The edit and delete buttons in the rows share one listener that reads the row's CarInfo from the
 * view tag. A deletion is confirmed in a dialog, and then the list is queried again and bound to a
 * new adapter.
 */
package tw.com.rallatia.mingtai.fc.more.car;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.a.CarDao;
import tw.com.rallatia.mingtai.a.CarInfo;
import tw.com.rallatia.mingtai.a.DatabaseHelper;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.IntentBuilder;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.SecureStore;
import tw.com.rallatia.mingtai.view.AlertDialogs;

public class CarIndex extends RootChildActivity {

    private ListView carList;
    private DatabaseHelper dbHelper;
    private CarAdapter adapter;

    /**
     * Starts AddCar without the "kifi" extra. AddCar then shows a back icon and only finishes
     * after saving, which returns here.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentBuilder builder = new IntentBuilder();
            builder.setTargetClass(CarIndex.this, AddCar.class);
            startActivity(builder.getIntent());
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each row button must carry its CarInfo as its tag; the button's id then chooses edit
            // or delete.
            final CarInfo car = (CarInfo) v.getTag();
            switch (v.getId()) {
            case R.id.btn_edit:
                IntentBuilder builder = new IntentBuilder();
                builder.setTargetClass(CarIndex.this, EditCar.class);
                // EditCar reads the car under this same "data" key.
                builder.putSerializable("data", car);
                Intent intent = builder.getIntent();
                startActivity(intent);
                break;
            case R.id.btn_delete:
                confirmDelete(car);
                break;
            default:
                break;
            }
        }
    };

    private void loadCars() {
        // Also sets dbHelper, which confirmDelete needs. onResume runs before any row can be
        // clicked, so dbHelper is set by then.
        dbHelper = new DatabaseHelper(this);
        List<CarInfo> cars = CarDao.queryAll(dbHelper.getReadableDatabase());
        carList = (ListView) findViewById(R.id.carList);
        carList.setDivider(null);
        showCars(this, cars);
    }

    private void showCars(Context ctx, List<CarInfo> cars) {
        // A new adapter is built on each call, with the shared item listener passed to every row.
        adapter = new CarAdapter(this, cars, itemClickListener);
        carList.setAdapter(adapter);
    }

    private void confirmDelete(final CarInfo car) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes by the car's id as a string, then queries again so the list matches the
                // table.
                CarDao.delete(dbHelper.getWritableDatabase(), car.getId().toString());
                List<CarInfo> cars = CarDao.queryAll(dbHelper.getReadableDatabase());
                showCars(CarIndex.this, cars);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        };
        // The car number is stored encrypted, so it is decrypted for the prompt.
        AlertDialogs.showAlert(this, "是否刪除\n車牌號碼：" + SecureStore.decrypt(this, car.getCarno())
                + " \n車籍資料?", listener).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_car);

        NavBarHelper.setCenterText(this, getString(R.string.more_car));
        NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.More);
        NavBarHelper.setRightIcon(this, NavBarHelper.Icons.RightIcon.Add);
        NavBarHelper.setRightButtonListener(this, addClickListener);
        NavBarHelper.setRightIconVisible(this, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCars();
    }
}
