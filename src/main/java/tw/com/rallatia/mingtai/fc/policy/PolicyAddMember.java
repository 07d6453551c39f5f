/*
 * Screen for a personal member application: it collects identity, contact and address fields,
 * checks them, and sends a function "A" MT001 request in the background. The county and district
 * are chosen from two dialogs in turn, and the district dialog also fills the city and zip fields.
 * On a successful response, AddMemberTask saves the apply type, account id, mobile and name under
 * apply_ keys in the "MingTai" preferences and then opens PolicyAddMemberCheckcode, which reads
 * them back. A failed response check runs the check's own error action, and the user stays on this
 * form.
 */
package tw.com.rallatia.mingtai.fc.policy;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.WebAsyncTask;
import tw.com.rallatia.mingtai.fc.PostCodes;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.IntentBuilder;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.SecureStore;
import tw.com.rallatia.mingtai.view.ChoiceDialogs;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.wsdl.MT001;
import tw.com.rallatia.mingtai.wsdl.check.CheckResult;
import tw.com.rallatia.mingtai.wsdl.check.ResponseCheck;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT001RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT001Service_MT001RsType;

/**
 * 註冊會員 - 個人
 * 
 */
public class PolicyAddMember extends RootChildActivity {
    private TableLayout personalTable;
    private EditText idNoInput;
    private EditText nameInput;
    private EditText birthdayInput;
    private EditText addressInput;
    private EditText mobileInput;
    private EditText emailInput;
    private EditText telAreaInput;
    private EditText telInput;
    private EditText telExtInput;
    private EditText cityInput;
    private EditText zipCodeInput;
    /**
     * Set only by the two pickers: county from the city dialog, district from the district dialog.
     * Both are sent as-is in the request.
     */
    private String county;
    private String district;
    private ImageView confirmButton;
    private ImageView removeButton;

    /**
     * Looks up every input and wires the city picker, the birthday picker, the clear button and
     * the confirm button; onCreate calls it after setContentView, since findViewById needs the
     * layout.
     */
    private void initViews() {

        personalTable = (TableLayout) findViewById(R.id.personalTable);

        View.OnClickListener cityClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 點選後盪出 縣市 選單
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The tapped index is looked up in the same array the dialog showed, so
                        // the county is the tapped name; the district picker opens for it at once.
                        county = PostCodes.getAreaNames(PolicyAddMember.this)[i];
                        showDistrictPicker();
                    }
                };

                ChoiceDialogs.buildChoice(PolicyAddMember.this,
                        getString(R.string.sc_select_city),
                        PostCodes.getAreaNames(PolicyAddMember.this), listener,
                        true).show();
            }
        };

        idNoInput = (EditText) findViewById(R.id.txt_policy_add_member_personal_idno);
        nameInput = (EditText) findViewById(R.id.txt_policy_add_member_personal_name);
        birthdayInput = (EditText) findViewById(R.id.txt_policy_add_member_personal_birthday);
        addressInput = (EditText) findViewById(R.id.txt_policy_add_member_personal_address);
        mobileInput = (EditText) findViewById(R.id.txt_policy_add_member_personal_mobile);
        emailInput = (EditText) findViewById(R.id.txt_policy_add_member_personal_email);
        telAreaInput = (EditText) findViewById(R.id.txt_policy_add_member_personal_tel_area);
        telInput = (EditText) findViewById(R.id.txt_policy_add_member_personal_tel_tel);
        telExtInput = (EditText) findViewById(R.id.txt_policy_add_member_personal_tel_ext);
        cityInput = (EditText) findViewById(R.id.txt_policy_add_member_personal_addr_city);
        // With no key listener and no touch focus, tapping the field raises the city dialog
        // instead of the keyboard, so its text can only come from the district picker or the clear
        // button.
        cityInput.setKeyListener(null);
        cityInput.setFocusableInTouchMode(false);
        cityInput.setOnClickListener(cityClick);
        zipCodeInput = (EditText) findViewById(R.id.txt_policy_add_member_personal_addr_codezip);

        // 日曆物件
        final Calendar calendar = Calendar.getInstance();

        // 選擇日期後執行的事件
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            // 覆寫 DatePickerDialog.OnDateSetListener 接口
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month,
                    int day) {
                // 更新日曆物件內容為使用者選擇日期
                calendar.set(Calendar.YEAR, year);
                // Month is zero-based, as the DatePicker gives it, so year 1990, month 4, day 7 is
                // formatted as 1990/05/07.
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // 調整為我們設定的格式
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                // 更新 TextView 內容
                birthdayInput.setText(sdf.format(calendar.getTime()));
            }
        };

        // The calendar is shared between the listener and this click handler, so the dialog first
        // opens on today and later reopens on the last date picked.
        birthdayInput = (EditText) findViewById(R.id.txt_policy_add_member_personal_birthday);
        birthdayInput.setKeyListener(null);
        birthdayInput.setFocusableInTouchMode(false);
        birthdayInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(PolicyAddMember.this, dateListener, year,
                        month, day).show();
            }
        });

        removeButton = (ImageView) findViewById(R.id.btn_remove);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the text fields are cleared; county and district keep their old values
                // until the pickers run again, and validation requires the city field to be filled
                // before the next send.
                idNoInput.setText("");
                nameInput.setText("");
                birthdayInput.setText("");
                addressInput.setText("");
                mobileInput.setText("");
                emailInput.setText("");
                telAreaInput.setText("");
                telInput.setText("");
                telExtInput.setText("");
                cityInput.setText("");
                zipCodeInput.setText("");
            }
        });

        confirmButton = (ImageView) findViewById(R.id.btn_determine);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every check in validateInput passes; that method has
                // already shown the message for the first check that failed.
                if (validateInput()) {
                    // The ID is upper-cased once and sent as both the account id and the ID
                    // number.
                    String idNo = idNoInput.getText().toString().toUpperCase();

                    SecureStore.setContext(PolicyAddMember.this);
                    MT001RqBody request = new MT001RqBody();
                    // Function "A" with apply type "1" is the application request; the checkcode
                    // screen later sends "V" and "D" for the same account.
                    request.setFunction("A");
                    request.setApplyType("1");
                    request.setAccId(idNo);
                    request.setIdNo(idNo);
                    request.setName(nameInput.getText().toString());
                    request.setBirthday(birthdayInput.getText().toString());
                    request.setAddress(addressInput.getText().toString());
                    request.setMobile(mobileInput.getText().toString());
                    request.setPhoneCode(telAreaInput.getText().toString());
                    request.setPhone(telInput.getText().toString());
                    request.setPhoneExt(telExtInput.getText().toString());
                    request.setPostCode(zipCodeInput.getText().toString());

                    request.setCounty(county);
                    request.setDistrict(district);
                    request.setEmail(emailInput.getText().toString());

                    // Each tap builds a new request and a new task, so one task object is never
                    // executed twice.
                    new AddMemberTask(PolicyAddMember.this, request).execute(new Void[0]);
                }
            }
        });

    }

    // 檢查輸入必填項目
    private boolean validateInput() {
        // The checks run in a fixed order and stop at the first failure, so only one message is
        // shown; with both name and ID empty, only the name prompt appears.
        String idNo = idNoInput.getText().toString();
        String email = emailInput.getText().toString();

        if (nameInput.getText().toString().equals("")) {
            showMessage("請輸入姓名");
            return false;
        }
        if (idNo.equals("")) {
            showMessage("請輸入身分證號");
            return false;
        }
        if (!isValidIdNo(idNo)) {
            showMessage("很抱歉，身分證號輸入錯誤，請重新輸入");
            return false;
        }
        if (birthdayInput.getText().toString().equals("")) {
            showMessage("請選擇出生日期");
            return false;
        }
        if (mobileInput.getText().toString().equals("")) {
            showMessage("請輸入行動電話");
            return false;
        }
        // A phone number without an area code is rejected, while an empty phone passes whether or
        // not an area code is given; the extension is never checked.
        if (telInput.getText().toString().length() > 0
                & telAreaInput.getText().toString().length() == 0) {
            showMessage("請輸入區碼");
            return false;
        }
        // The city field is filled only by the district picker, so this also makes sure county and
        // district were chosen before they go into the request.
        if (cityInput.getText().toString().equals("")) {
            showMessage("請選擇通訊地址");
            return false;
        }
        if (addressInput.getText().toString().equals("")) {
            showMessage("請輸入通訊地址");
            return false;
        }
        if (email.equals("")) {
            showMessage("請輸入電子郵件");
            return false;
        }
        return true;
    }

    /**
     * The format check is delegated entirely to PolicyNumberValidator.isValid.
     */
    private boolean isValidIdNo(String idNo) {
        return PolicyNumberValidator.isValid(idNo);
    }

    private void showMessage(String message) {
        ErrorDialogs.showError(this, message).show();
    }

    // 行政區
    private void showDistrictPicker() {
        // The post-code map is keyed by the county name picked in the city dialog, and the entries
        // it holds for that county make up the district choices.
        final ArrayList<PostCodes.PostCodeEntry> entries = PostCodes
                .getPostCodes(this).get(county);

        // Each choice label is the entry's code field, in list order, so the tapped index selects
        // the matching entry again in the listener.
        String[] districtNames = new String[entries.size()];
        for (int i = 0; i < districtNames.length; i++) {
            districtNames[i] = entries.get(i).code;
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // district takes the entry's code; the city field shows the county and that code
                // joined after trimming, and the zip field gets the entry's name field.
                PostCodes.PostCodeEntry e = entries.get(i);
                district = e.code;
                cityInput.setText(county.trim() + e.code.trim());
                // 自動填入郵遞區號
                zipCodeInput.setText(e.name);
            }
        };

        // The dialog reuses the city selection title string.
        ChoiceDialogs.buildChoice(this, getString(R.string.sc_select_city), districtNames,
                listener, true).show();

    }

    /**
     * Activity LifeCycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_policy_add_member);

        // NavigationBar
        NavBarHelper.setCenterText(this, getString(R.string.policy_add_member));
        NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);

        // Runs after the nav bar is set up and the layout is inflated, so every findViewById
        // inside it can find its view.
        initViews();
    }

    // 申請會員
    private class AddMemberTask extends WebAsyncTask {
        /**
         * Built by the confirm button; handleResponse reads the apply type, account id, mobile and
         * name back from it after the response arrives.
         */
        private MT001RqBody request;
        private Activity activity;

        // request :要求的物件，MT001RqBody
        protected AddMemberTask(Activity activity, MT001RqBody request) {
            super(activity);
            this.request = request;
            this.activity = activity;
        }

        // 動作要求
        protected MT001Service_MT001RsType sendRequest(Void... params) {
            MT001Service_MT001RsType response = null;

            try {
                // Any exception is logged and the task returns null, for which WebAsyncTask shows
                // the failure dialog instead of calling handleResponse.
                response = MT001.send(activity, request);
            } catch (Exception ex) {
                // Failures are only logged here; the method then returns a null response.
                Debuk.WriteLine(ex + "");
            }

            return response;
        }

        // 當發出的動作要求有回應的時候
        protected void handleResponse(MT001Service_MT001RsType response) {
            // The header goes through ResponseCheck, which decides success and, on failure,
            // provides the error action to run.
            CommonHeader header = response.getResponseHeader();
            CheckResult inspectionResult = ResponseCheck
                    .check(activity, header);
            // A failed check returns before anything is saved or opened, so the preferences still
            // hold whatever an earlier application left there.
            if (!inspectionResult.isSuccess()) {
                // Check Failed, Process Error Message
                inspectionResult.executeErrorAction();
                return;
            }

            // These values are saved for PolicyAddMemberCheckcode, which reads them by the same
            // keys. Apply type is stored plain, while account id, mobile and name (the request
            // holds them encrypted) are decrypted and stored encrypted with the stored key.
            SharedPreferences.Editor ed = getSharedPreferences(
                    "MingTai", MODE_PRIVATE).edit();
            // These four keys are the ones PolicyAddMemberCheckcode reads at start-up and removes
            // once a verify or cancel succeeds.
            ed.putString("apply_type", request.getApplyType());
            ed.putString("apply_accId",
                    SecureStore.encrypt(PolicyAddMember.this,
                            SecureStore.decrypt(request.getAccId())));
            ed.putString("apply_mobile",
                    SecureStore.encrypt(PolicyAddMember.this,
                            SecureStore.decrypt(request.getMobile())));
            ed.putString("apply_name", SecureStore.encrypt(PolicyAddMember.this,
                    SecureStore.decrypt(request.getName())));
            // commit writes synchronously, so the values are already stored when the next screen
            // reads them during its own onCreate.
            ed.commit();

            IntentBuilder builder = new IntentBuilder();
            // The next screen is opened from this activity; nothing here finishes the form.
            builder.setTargetClass(activity, PolicyAddMemberCheckcode.class);
            startActivity(builder.getIntent());
        }

        // 非同步堂務處理
        @Override
        protected Object doInBackground(Object... params) {
            // The cast needs the array given to execute to be a Void[], which holds because every
            // execute call passes new Void[0].
            return sendRequest((Void[]) params);
        }

        // 非同步後續處理
        @Override
        protected void onPostExecuteImp(Object response) {
            // The cast matches the MT001 response type that sendRequest returns.
            handleResponse((MT001Service_MT001RsType) response);
        }

        // 非同步前處理
        @Override
        protected void onPreExecute() {
            // Only defers to WebAsyncTask's own pre-execute step.
            super.onPreExecute();
        }
    }
}
