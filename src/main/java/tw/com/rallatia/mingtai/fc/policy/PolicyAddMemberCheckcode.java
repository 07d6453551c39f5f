/*
 * Second step of the member application: reads the account id and mobile saved by PolicyAddMember,
 * shows them, and offers three MT001/MT003 actions run as background tasks. Confirm sends function
 * "V" with the typed verify code, which VerifyTask re-encodes against a newly generated header
 * before sending. Regenerate sends an MT003 request for the same account and mobile, and Cancel,
 * after a yes/no dialog, sends function "D". A successful verify or cancel shows the server
 * message and, when that dialog is dismissed, removes the saved apply_ keys and goes to the policy
 * tab. A failed check runs the check's error action.
 */
package tw.com.rallatia.mingtai.fc.policy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.WebAsyncTask;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.MaskUtil;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.SecureStore;
import tw.com.rallatia.mingtai.util.TabNavigator;
import tw.com.rallatia.mingtai.view.AlertDialogs;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.wsdl.MT001;
import tw.com.rallatia.mingtai.wsdl.MT003;
import tw.com.rallatia.mingtai.wsdl.check.CheckResult;
import tw.com.rallatia.mingtai.wsdl.check.ResponseCheck;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT001RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT001Service_MT001RsType;
import tw.com.rallatia.mingtai.wsdl.obj.MT003RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT003Service_MT003RsType;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

/**
 * 註冊會員 - 驗證碼確認、重新發送驗證碼、取消申請<br/>
 * 
 */
public class PolicyAddMemberCheckcode extends RootChildActivity {

    /**
     * Assigned in onCreate before initViews runs, because initViews reads the saved values through
     * it at once.
     */
    private SharedPreferences prefs;

    private Button regenerateButton;
    private EditText codeInput;
    private ImageView cancelButton;
    private ImageView confirmButton;

    /**
     * Decrypted once at start-up and reused by every request this screen sends, and by hasAccId.
     */
    private String accId;
    private String mobile;

    private TextView accountText;
    private TextView mobileText;
    private TextView mobileLabel;

    private void initViews() {

        // The stored values are trimmed and then decrypted with this activity as the context, the
        // reverse of how PolicyAddMember encrypted them.
        accId = SecureStore.decrypt(this, prefs.getString("apply_accId", "")
                .trim());
        mobile = SecureStore.decrypt(this, prefs.getString("apply_mobile", "")
                .trim());

        codeInput = (EditText) findViewById(R.id.txt_policy_add_member_checkcode_code);
        accountText = (TextView) findViewById(R.id.txt_policy_add_member_checkcode_account);
        accountText.setText(accId.substring(0, 3) + "****" + accId.substring(7));
        // The text finally shown is MaskUtil's ID mask of the account id.
        accountText.setText(MaskUtil.mask(MaskUtil.MaskType.ID, accId));

        // 設定手機號碼明碼
        mobileLabel = (TextView) findViewById(R.id.txt_policy_add_member_checkcode_mobileCol);
        String label = getString(R.string.policy_add_member_checkcode_personal_mobile);
        mobileLabel.setText(label);

        mobileText = (TextView) findViewById(R.id.txt_policy_add_member_checkcode_mobile);
        // The mobile number is shown unmasked.
        mobileText.setText(mobile);

        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancelling needs a second confirmation: yes sends the cancel request, and no
                // only closes the dialog.
                AlertDialogs
                        .buildAlert(
                                PolicyAddMemberCheckcode.this,
                                getString(R.string.dialog_title),
                                getString(R.string.policy_add_member_checkcode_cancel),
                                getString(R.string.dialog_true),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        SecureStore
                                                .setContext(PolicyAddMemberCheckcode.this);
                                        MT001RqBody request = new MT001RqBody();
                                        // Function "D" carries only the account id and mobile, the
                                        // same two values the regenerate request uses.
                                        request.setFunction("D");
                                        request.setAccId(accId);
                                        request.setMobile(mobile);
                                        new CancelTask(
                                                PolicyAddMemberCheckcode.this,
                                                request).execute(new Void[0]);
                                    }
                                },
                                getString(R.string.dialog_false),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).show();
            }

        });
        confirmButton = (ImageView) findViewById(R.id.btn_determine);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input gets its own prompt; otherwise fewer than four characters is
                // rejected, so "12a" fails and "12ab" is sent.
                if (codeInput.getText().toString().equals("")) {
                    showMessage("請輸入驗證碼");
                } else if (codeInput.getText().toString().length() < 4) {
                    showMessage("驗證碼請輸入最少四碼的英數字");
                } else {
                    try {
                        SecureStore.setContext(PolicyAddMemberCheckcode.this);
                        MT001RqBody request = new MT001RqBody();
                        // Function "V" sends the raw code here; VerifyTask replaces it with its
                        // encoded form just before sending.
                        request.setFunction("V");

                        request.setAccId(accId);
                        request.setVerifyCode(codeInput.getText().toString());
                        request.setMobile(mobile);

                        // The name is the one saved under apply_name, decrypted with this activity
                        // as the context.
                        request.setName(SecureStore.decrypt(PolicyAddMemberCheckcode.this,
                                prefs.getString("apply_name", "")));
                        new VerifyTask(PolicyAddMemberCheckcode.this, request)
                                .execute(new Void[0]);
                    } catch (Exception e) {
                        Debuk.WriteLine(e + "");
                    }
                }

            }

        });

        regenerateButton = (Button) findViewById(R.id.btn_regenerate);
        regenerateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    SecureStore.setContext(PolicyAddMemberCheckcode.this);
                    // MT003 takes only the account id and mobile; on success its handler shows
                    // nothing, so the user stays on this screen to enter the new code.
                    MT003RqBody request = new MT003RqBody();
                    request.setAccId(accId);
                    request.setMobile(mobile);
                    new RegenerateTask(PolicyAddMemberCheckcode.this, request)
                            .execute(new Void[0]);
                } catch (Exception e) {
                    Debuk.WriteLine(e + "");
                }
            }
        });
    }

    /**
     * Runs after a successful verify or cancel. Dismissing the dialog removes the apply_ keys
     * from the MingTai prefs, then goes to the policy tab.
     */
    private void showMessageAndLogout(final Activity activity, String message) {
        ErrorDialogs.showErrorAction(activity, message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the same four keys PolicyAddMember saved, and commits them
                        // before leaving for the policy tab.
                        SharedPreferences.Editor ed = prefs.edit();
                        ed.remove("apply_type").remove("apply_accId").remove("apply_mobile").remove("apply_name");
                        ed.commit();
                        TabNavigator.goToPolicyTab(activity);
                    }
                }).show();
    }

    private void showMessage(String message) {
        ErrorDialogs.showError(this, message).show();
    }

    // 修改NavBar，取消按鈕判斷，
    private void setupTitleBar() {
        // With a saved account id, the Back icon set in onCreate is replaced by the Index icon,
        // and tapping it calls TabNavigator.finishTabs; with none, Back is kept.
        if (hasAccId()) {
            NavBarHelper
                    .setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Index);
            NavBarHelper.setLeftButtonListener(this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TabNavigator.finishTabs();
                        }
                    });
        }

    }

    private void finishAll() {
        super.finish();
        super.finish();
    }

    /**
     * True once the decrypted account id is non-empty, so it must not run before initViews has set
     * accId.
     */
    private boolean hasAccId() {
        return !accId.equals("");
    }

    @Override
    public void finish() {
        // A non-empty account id routes through finishAll; otherwise this is a plain finish.
        if (hasAccId()) {
            finishAll();
        } else {
            super.finish();
        }

    }

    /**
     * Activity LifeCycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_policy_add_member_checkcode);

        // NavigationBar
        Bundle extras = getIntent().getExtras();
        // The pageTitle extra is used only when it is present and not empty; a missing bundle or a
        // blank title both fall back to the default title string.
        if (extras != null) {
            if (extras.getString("pageTitle") != null
                    && !"".equalsIgnoreCase(extras.getString("pageTitle"))) {
                NavBarHelper.setCenterText(this,
                        extras.getString("pageTitle"));
            } else {
                NavBarHelper.setCenterText(this,
                        getString(R.string.policy_add_member));
            }
        } else {
            NavBarHelper.setCenterText(this,
                    getString(R.string.policy_add_member));
        }
        NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);

        prefs = getSharedPreferences("MingTai", MODE_PRIVATE);

        // initViews must come before setupTitleBar, because the title bar check reads accId.
        initViews();
        setupTitleBar();
    }

    /**
     * Sends the MT003 request that has the verify code issued again for the saved account and
     * mobile.
     */
    private class RegenerateTask extends WebAsyncTask {
        private MT003RqBody request;
        private Activity activity;

        /**
         * 發送交易驗證碼
         * 
         * @param activity
         * @param request
         */
        protected RegenerateTask(Activity activity, MT003RqBody request) {
            super(activity);
            this.request = request;
            this.activity = activity;
        }

        /**
         * Any exception is logged and a null response is returned.
         */
        protected MT003Service_MT003RsType sendRequest(Void... params) {
            MT003Service_MT003RsType response = null;

            try {
                response = MT003.send(activity, request);
            } catch (Exception ex) {
                Debuk.WriteLine(ex + "");
            }

            return response;
        }

        /**
         * 回應處理
         */
        protected void handleResponse(MT003Service_MT003RsType response) {
            CommonHeader header = response.getResponseHeader();
            CheckResult inspectionResult = ResponseCheck
                    .check(activity, header);
            // Only a failed check does anything visible; a successful regenerate shows no message.
            if (!inspectionResult.isSuccess()) {
                // Check Failed, Process Error Message
                inspectionResult.executeErrorAction();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((Void[]) params);
        }

        @Override
        protected void onPostExecuteImp(Object response) {
            handleResponse((MT003Service_MT003RsType) response);
        }
    }

    /**
     * Sends the verify request; on success the user gets the server's message and the saved
     * application data is cleared.
     */
    private class VerifyTask extends WebAsyncTask {
        private MT001RqBody request;
        private Activity activity;

        protected VerifyTask(Activity activity, MT001RqBody request) {
            super(activity);
            this.request = request;
            this.activity = activity;

        }

        protected MT001Service_MT001RsType sendRequest(Void... params) {
            MT001Service_MT001RsType response = null;
            try {

                // 重新取得TX_ID
                CommonHeader header = WebHelper.generateHeader(
                        PolicyAddMemberCheckcode.this,
                        MT001.class.getSimpleName());

                // The transaction id and sequence number of this new header are the inputs used to
                // encode the verify code.
                String txSn = header.getTxSn();
                String txId = header.getTxId();
                String verifyCode = this.request.getVerifyCode();

                String newVerifyCode = WebHelper.getCiphertext(activity,
                        verifyCode, txId, txSn);
                // The request's plain code is overwritten with its encoded form; each confirm tap
                // builds a new request, so the code is never encoded twice.
                request.setVerifyCode(newVerifyCode);

                // The same header is passed along with the request, so the server receives the ids
                // the code was encoded with.
                response = MT001.send(activity, header, request);
            } catch (Exception ex) {
                Debuk.WriteLine(ex + "");
            }
            return response;
        }

        protected void handleResponse(MT001Service_MT001RsType response) {

            CommonHeader header = response.getResponseHeader();
            CheckResult inspectionResult = ResponseCheck
                    .check(activity, header);
            // Success goes to showMessageAndLogout with the check's return message; failure runs
            // the check's error action and keeps the screen open.
            if (inspectionResult.isSuccess()) {
                // 交易驗證碼正確
                showMessageAndLogout(activity,
                        inspectionResult.getReturnMessage());
            } else {
                inspectionResult.executeErrorAction();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((Void[]) params);
        }

        @Override
        protected void onPostExecuteImp(Object response) {
            handleResponse((MT001Service_MT001RsType) response);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Sends the function "D" request built by the cancel dialog, then clears the saved application
     * data on success the same way a verify does.
     */
    private class CancelTask extends WebAsyncTask {
        private MT001RqBody request;
        private Activity activity;

        protected CancelTask(Activity activity, MT001RqBody request) {
            super(activity);
            this.request = request;
            this.activity = activity;
        }

        /**
         * Unlike VerifyTask, this uses MT001.send without a header of its own.
         */
        protected MT001Service_MT001RsType sendRequest(Void... params) {
            MT001Service_MT001RsType response = null;
            try {
                response = MT001.send(activity, request);
            } catch (Exception ex) {
                Debuk.WriteLine(ex + "");
            }
            return response;
        }

        protected void handleResponse(MT001Service_MT001RsType response) {

            CommonHeader header = response.getResponseHeader();
            CheckResult inspectionResult = ResponseCheck
                    .check(activity, header);
            // On success the user sees the server message, and dismissing it removes the apply_
            // keys and opens the policy tab.
            if (inspectionResult.isSuccess()) {
                showMessageAndLogout(activity,
                        inspectionResult.getReturnMessage());
            } else {
                inspectionResult.executeErrorAction();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because the cancel dialog passes new Void[0] to execute.
            return sendRequest((Void[]) params);
        }

        @Override
        protected void onPostExecuteImp(Object response) {
            handleResponse((MT001Service_MT001RsType) response);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
