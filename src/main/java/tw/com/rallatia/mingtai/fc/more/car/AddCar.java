/*
 * Collects a new car's details in a form and inserts them as one row through CarDao. Insurance and
 * the two dates cannot be typed: insurance comes from a list dialog and the dates from date
 * pickers that share one Calendar. Saving needs a phone number and a car number. Owner, phone and
 * car number are encrypted with SecureStore before storage, the other fields are stored as text,
 * and three flag columns depend on whether each date is filled. The "kifi" extra chooses the
 * navigation icon and whether the car list is opened after saving.
 */
package tw.com.rallatia.mingtai.fc.more.car;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.a.CarDao;
import tw.com.rallatia.mingtai.a.DatabaseHelper;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.IntentBuilder;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.SecureStore;
import tw.com.rallatia.mingtai.view.ErrorDialogs;

public class AddCar extends RootChildActivity {

    private EditText carOwnerField;
    private EditText phoneField;
    private EditText carNoField;
    private EditText insuranceField;
    private EditText expiryDateField;
    private EditText inspectionDateField;
    private EditText repairFactoryField;
    private ImageView determineButton;
    private ImageView removeButton;
    private DatabaseHelper dbHelper;

    /**
     * Returns the field's current text as a String; an empty field gives "".
     */
    private String getText(TextView tv) {
        return tv.getText().toString();
    }

    private void initViews() {

        insuranceField = (EditText)findViewById(R.id.txt_mt_car_insurance);
        //Remove keyboard popup
        insuranceField.setKeyListener(null);
        // Without focus in touch mode, the first tap goes straight to the click listener instead
        // of only taking focus.
        insuranceField.setFocusableInTouchMode(false);
        //Set click listener
        insuranceField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddCar.this);
                builder.setCancelable(true);
                builder.setTitle("請選擇保險公司");

                // Loaded on each tap; which is the index of the tapped entry in this same array.
                final String[] array = getResources().getStringArray(R.array.mt_car_insurance_array);
                builder.setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        insuranceField.setText(array[which]);
                    }
                });
                builder.show();
            }
        });

        // One Calendar serves both pickers. It starts at the current date, and each picked date
        // moves it, so the other picker then opens at the last picked date instead of today.
        final Calendar calendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener expiryDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Calendar months count from zero and the MM pattern counts from one, so
                // monthOfYear 2 is written as "03".
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                expiryDateField.setText(formatter.format(calendar.getTime()));
            }
        };
        expiryDateField = (EditText)findViewById(R.id.txt_mt_car_expirydate);
        //Remove keyboard popup
        expiryDateField.setKeyListener(null);
        expiryDateField.setFocusableInTouchMode(false);
        expiryDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the calendar's current date, which is today until a date has been
                // picked.
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(AddCar.this, expiryDateListener, year, month, day).show();
            }
        });

        final DatePickerDialog.OnDateSetListener inspectionDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                inspectionDateField.setText(formatter.format(calendar.getTime()));
            }
        };
        inspectionDateField = (EditText)findViewById(R.id.txt_mt_car_inspectiondate);
        //Remove keyboard popup
        inspectionDateField.setKeyListener(null);
        inspectionDateField.setFocusableInTouchMode(false);
        inspectionDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(AddCar.this, inspectionDateListener, year, month, day).show();
            }
        });

        carOwnerField = (EditText)findViewById(R.id.txt_mt_car_carowner);
        phoneField = (EditText)findViewById(R.id.txt_mt_car_phone);
        carNoField = (EditText)findViewById(R.id.txt_mt_car_carno);
        repairFactoryField = (EditText)findViewById(R.id.txt_mt_car_repairfactory);

        removeButton = (ImageView)findViewById(R.id.btn_remove);
        // Clears all seven text fields and nothing else; the shared calendar keeps the last picked
        // date.
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carOwnerField.setText("");
                phoneField.setText("");
                carNoField.setText("");
                insuranceField.setText("");
                expiryDateField.setText("");
                inspectionDateField.setText("");
                repairFactoryField.setText("");
            }
        });

        // Created here and used by the save button for the insert.
        dbHelper = new DatabaseHelper(this);
        determineButton = (ImageView)findViewById(R.id.btn_determine);
        determineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the empty string is rejected, so a field of spaces passes. The phone is
                // checked first, so a form missing both values reports the phone.
                if (phoneField.getText().toString().equals("")) {
                    showMessage("請輸入電話號碼");
                    return;
                }

                if (carNoField.getText().toString().equals("")) {
                    showMessage("請輸入車牌號碼");
                    return;
                }

                ContentValues values = new ContentValues();
                // Owner, phone and car number are stored encrypted. Insurance, the dates and the
                // repair factory hold the text as shown.
                values.put("carowner", SecureStore.encrypt(AddCar.this, getText(carOwnerField)));
                values.put("phone", SecureStore.encrypt(AddCar.this, getText(phoneField)));
                values.put("carno", SecureStore.encrypt(AddCar.this, getText(carNoField)));
                values.put("insurance", getText(insuranceField));
                values.put("expirydate", getText(expiryDateField));
                values.put("inspectiondate", getText(inspectionDateField));
                values.put("repairfactory", getText(repairFactoryField));
                // Both expiry flags come from the expiry date and the one inspection flag comes
                // from the inspection date.
                values.put("enotice30", toFlag(getText(expiryDateField)));
                values.put("enotice45", toFlag(getText(expiryDateField)));
                values.put("inotice30", toFlag(getText(inspectionDateField)));

                CarDao.insert(dbHelper.getWritableDatabase(), values);

                // finish() only schedules closing this screen, so the list activity below still
                // starts. Opened from the list's add button (no "kifi"), closing returns to that list.
                AddCar.this.finish();
                if (getIntent().getBooleanExtra("kifi", false)) {
                    IntentBuilder builder = new IntentBuilder();
                    builder.setTargetClass(AddCar.this, CarIndex.class);
                    startActivity(builder.getIntent());
                }
            }
        });
    }

    private void showMessage(String message) {
        ErrorDialogs.showError(this, message).show();
    }

    /**
     * Returns "N" when a date has been entered and "Y" when the field is empty. For example, an
     * empty inspection date stores inotice30 as "Y".
     */
    private String toFlag(String date) {
        if (!date.equals("")) {
            return "N";
        }
        return "Y";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_car);

        NavBarHelper.setCenterText(this, getString(R.string.more_car));

        // With kifi true the left icon is More, otherwise Back. The same extra decides after
        // saving whether the list screen is started.
        boolean kifi = getIntent().getBooleanExtra("kifi", false);
        if (kifi) {
            NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.More);
        } else {
            NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
        }

        initViews();
    }

}
