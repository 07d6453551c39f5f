/*
 * Lets a user submit their ID and mobile number for the forgot-password request. It follows the
 * same flow as the change-password screen: checks on the device, an MT002RqBody, then a background
 * PasswordForgetTask whose reply handleResponse turns into either a message dialog that leads to
 * the policy tab or an error action. The request uses function "2" and contains no password
 * fields.
 */
package tw.com.rallatia.mingtai.fc.policy;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.WebAsyncTask;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.NavBarHelper.Icons.LeftIcon;
import tw.com.rallatia.mingtai.util.SecureStore;
import tw.com.rallatia.mingtai.util.TabNavigator;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.wsdl.MT002;
import tw.com.rallatia.mingtai.wsdl.check.CheckResult;
import tw.com.rallatia.mingtai.wsdl.check.ResponseCheck;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT002RqBody;

public class PolicyForgetPassword extends RootChildActivity {
	
	private TableLayout personalTable;
	private TableLayout legalTable;
	private ImageView removeButton;
	private ImageView determineButton;
	
	private EditText idNoField;
	private EditText mobileField;
	
	private void setupViews() {
		this.personalTable = (TableLayout) findViewById(R.id.personalTable);
		this.legalTable = (TableLayout) findViewById(R.id.legalTable);
		
		this.idNoField = (EditText) findViewById(R.id.txt_policy_forget_pswd_personal_idno);
		this.mobileField = (EditText) findViewById(R.id.txt_policy_forget_pswd_personal_mobile);
		
		this.removeButton = (ImageView) findViewById(R.id.btn_remove);
		this.removeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PolicyForgetPassword.this.idNoField.setText("");
				PolicyForgetPassword.this.mobileField.setText("");
			}
		});
		
		this.determineButton = (ImageView) findViewById(R.id.btn_determine);
		this.determineButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String id = PolicyForgetPassword.this.idNoField.getText().toString();
				
				// Here the ID format is checked straight after the empty-ID check, before the
				// mobile field. With an invalid ID and an empty mobile number, the user sees the
				// ID message first.
				if (id.equals("")) {
					PolicyForgetPassword.this.showMessage("請輸入身分證號");
				}
				else if (PolicyNumberValidator.isValid(id) == false) {
					PolicyForgetPassword.this.showMessage("很抱歉，身分證字號輸入錯誤，請重新輸入");
				}
				else if (PolicyForgetPassword.this.mobileField.getText().toString().equals("")) {
					PolicyForgetPassword.this.showMessage("請輸入行動電話");
				}
				else {
					// Uppercasing happens only after validation. The same uppercased value goes
					// into both AccId and IdNo.
					id = id.toUpperCase();
					
					SecureStore.setContext(PolicyForgetPassword.this);
					
					MT002RqBody request = new MT002RqBody();
					// The "2" here, against "1" on the change screen, is the only value that
					// separates the two request types built on MT002RqBody.
					request.setFunction("2");
					request.setApplyType("1");
					request.setAccId(id);
					request.setPhone(PolicyForgetPassword.this.mobileField.getText().toString());
					request.setIdNo(id);
					
					PasswordForgetTask task = new PasswordForgetTask(PolicyForgetPassword.this, request);
					task.execute(new Void[0]);
				}
			}
		});
	}
	
	private void showMessage(String message) {
		ErrorDialogs.showError(this, message).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.act_policy_forget_password);
		NavBarHelper.setCenterText(this, this.getString(R.string.policy_forget_password));
		NavBarHelper.setLeftIcon(this, LeftIcon.Back);
		
		this.setupViews();
	}
	
	/**
	 * The task holds its own reference to the activity, which handleResponse and the dialog
	 * listener use. The same activity is also handed to the WebAsyncTask constructor.
	 */
	private class PasswordForgetTask extends WebAsyncTask {
		
		private MT002RqBody requestBody;
		private Activity activity;
		
		protected PasswordForgetTask(Activity activity, MT002RqBody requestBody) {
			
			super(activity);
			this.requestBody = requestBody;
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected CommonHeader sendRequest(Void... params) {
			
			CommonHeader response = null;
			
			try {
				// This call uses the two-argument MT002.send with no header, unlike the change
				// screen, which builds a header first. Any exception is logged, and null is
				// returned to handleResponse.
				response = MT002.send(this.activity, this.requestBody);
			}
			catch (Exception e) {
				Debuk.WriteLine(String.valueOf(e));
			}
			return response;
		}
		
		/**
		 * The result is read only through ResponseCheck.check. getReturnMsg is read only after
		 * isSuccess reports success.
		 */
		protected void handleResponse(CommonHeader response) {
			CheckResult result = ResponseCheck.check(this.activity, response);
			if (result.isSuccess()) {
				String message = response.getReturnMsg();
				DialogInterface.OnClickListener actionListener = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						TabNavigator.goToPolicyTab(activity);
					}
				};
				ErrorDialogs.showErrorAction(this.activity, message, actionListener).show();
			}
			else {
				result.executeErrorAction();
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The empty Void array from execute is forwarded to sendRequest, which does not read
			// it.
			return this.sendRequest((Void[]) params);
		}

		@Override
		protected void onPostExecuteImp(Object result) {
			this.handleResponse((CommonHeader) result);
		}
	}
}
