/*
 * Edits one stored car, passed in the intent's "data" extra, using the same form as the add
 * screen. The fields are filled from that record, with owner, phone and car number decrypted, and
 * each date picker opens at the date already in its field. Saving checks the phone and car number,
 * encrypts those three fields again, works out the three flag columns again and updates the row
 * with the record's id. It then finishes, and the list screen reloads when it resumes.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.a.CarDao;
import tw.com.rallatia.mingtai.a.CarInfo;
import tw.com.rallatia.mingtai.a.DatabaseHelper;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.SecureStore;
import tw.com.rallatia.mingtai.view.ErrorDialogs;

public class EditCar extends RootChildActivity {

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
     * Replaced in onCreate by the intent's record. initViews reads it to fill the form, and the
     * save button uses its id.
     */
    private CarInfo car = new CarInfo();

    private String getText(TextView tv) {
        return tv.getText().toString();
    }

    private void initViews() {

        insuranceField = (EditText)findViewById(R.id.txt_mt_car_insurance);
        //Remove keyboard popup
        insuranceField.setKeyListener(null);
        insuranceField.setFocusableInTouchMode(false);
        //Set click listener
        insuranceField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditCar.this);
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

        // One Calendar serves both pickers, so a date picked in one moves the starting point of
        // the other unless that field already holds a date.
        final Calendar calendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener expiryDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Calendar months count from zero, so monthOfYear 2 is written as "03".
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
                // A filled field is parsed into the shared calendar so the picker opens at that
                // date; month "03" becomes Calendar month 2. An empty field, or text that fails to
                // parse, leaves the calendar at its previous value, either today or the last
                // picked date.
                if (!expiryDateField.getText().toString().equals("")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    try {
                        calendar.setTime(sdf.parse(expiryDateField.getText().toString()));
                    } catch (ParseException e) {
                        // Parse errors are only logged, and the dialog still opens.
                        Debuk.WriteLine(String.valueOf(e));
                    }
                }

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(EditCar.this, expiryDateListener, year, month, day).show();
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
                // Same as the expiry field: the picker opens at the stored inspection date when
                // there is one.
                if (!inspectionDateField.getText().toString().equals("")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    try {
                        calendar.setTime(sdf.parse(inspectionDateField.getText().toString()));
                    } catch (ParseException e) {
                        Debuk.WriteLine(String.valueOf(e));
                    }
                }

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(EditCar.this, inspectionDateListener, year, month, day).show();
            }
        });

        carOwnerField = (EditText)findViewById(R.id.txt_mt_car_carowner);
        phoneField = (EditText)findViewById(R.id.txt_mt_car_phone);
        carNoField = (EditText)findViewById(R.id.txt_mt_car_carno);
        repairFactoryField = (EditText)findViewById(R.id.txt_mt_car_repairfactory);

        // Owner, phone and car number are stored encrypted, so they are decrypted for display. The
        // other four fields are shown as stored.
        carOwnerField.setText(SecureStore.decrypt(this, car.getCarOwner()));
        phoneField.setText(SecureStore.decrypt(this, car.getPhone()));
        carNoField.setText(SecureStore.decrypt(this, car.getCarno()));
        insuranceField.setText(car.getInsurance());
        expiryDateField.setText(car.getExpiryDate());
        inspectionDateField.setText(car.getInspectionDate());
        repairFactoryField.setText(car.getRepairFactory());

        removeButton = (ImageView)findViewById(R.id.btn_remove);
        removeButton.setOnClickListener(new View.OnClickListener() {
            // Clears the form only and deletes nothing. Saving right after clearing stops at the
            // phone check, because the phone field is then empty.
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

        dbHelper = new DatabaseHelper(this);
        determineButton = (ImageView)findViewById(R.id.btn_determine);
        determineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the empty string is rejected, and the phone is checked before the car
                // number.
                if (phoneField.getText().toString().equals("")) {
                    showMessage("請輸入電話號碼");
                    return;
                }

                if (carNoField.getText().toString().equals("")) {
                    showMessage("請輸入車牌號碼");
                    return;
                }

                ContentValues values = new ContentValues();
                // Encrypted again on every save, whether or not these fields were changed.
                values.put("carowner", SecureStore.encrypt(EditCar.this, getText(carOwnerField)));
                values.put("phone", SecureStore.encrypt(EditCar.this, getText(phoneField)));
                values.put("carno", SecureStore.encrypt(EditCar.this, getText(carNoField)));
                values.put("insurance", getText(insuranceField));
                values.put("expirydate", getText(expiryDateField));
                values.put("inspectiondate", getText(inspectionDateField));
                values.put("repairfactory", getText(repairFactoryField));
                // The flags are worked out from the current text, so clearing a stored date sets
                // its flags back to "Y" and filling one sets them to "N".
                values.put("enotice30", toFlag(getText(expiryDateField)));
                values.put("enotice45", toFlag(getText(expiryDateField)));
                values.put("inotice30", toFlag(getText(inspectionDateField)));

                // Updates only the row whose id matches the record passed in; the id goes in as
                // the one value of the argument array.
                CarDao.update(dbHelper.getWritableDatabase(), values, new String[] {
                    car.getId()
                });

                // Nothing else is started; CarIndex reloads its list in onResume when this screen
                // closes.
                EditCar.this.finish();
            }
        });
    }

    private void showMessage(String message) {
        ErrorDialogs.showError(this, message).show();
    }

    /**
     * Returns "N" for a filled date and "Y" for an empty one.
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
        setContentView(R.layout.act_edit_car);

        NavBarHelper.setCenterText(this, getString(R.string.more_car));
        // Always the back icon, since this screen is only opened from the car list.
        NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);

        // Must come before initViews, which reads this record to fill every field.
        car = (CarInfo) getIntent().getSerializableExtra("data");

        initViews();
    }

}
