/*
 * Lets a user change their password. The screen checks four text fields on the device, then builds
 * an MT002 request and sends it on a PasswordChangeTask in the background. The server's reply
 * comes back to the UI thread through handleResponse. That method either shows the returned
 * message with a button that leads to the policy tab, or runs the error action that ResponseCheck
 * chose. setupViews also rewrites the HTML notice text so that its links become PolicyLinkSpan
 * objects.
 */
package tw.com.rallatia.mingtai.fc.policy;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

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
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class PolicyChangePassword extends RootChildActivity {
	
	private TableLayout personalTable;
	private TableLayout legalTable;
	private ImageView removeButton;
	private ImageView determineButton;
	
	private EditText idNoField;
	private EditText mobileField;
	private EditText oldPasswordField;
	private EditText newPasswordField;
	
	private TextView noticeText;
	
	private void setupViews() {
		this.personalTable = (TableLayout) findViewById(R.id.personalTable);
		this.legalTable = (TableLayout) findViewById(R.id.legalTable);
		
		this.idNoField = (EditText) findViewById(R.id.txt_policy_change_pswd_personal_idno);
		this.mobileField = (EditText) findViewById(R.id.txt_policy_change_pswd_personal_mobile);
		this.oldPasswordField = (EditText) findViewById(R.id.txt_policy_change_pswd_personal_oldPswd);
		this.newPasswordField = (EditText) findViewById(R.id.txt_policy_change_pswd_personal_newPswd);
		
		this.removeButton = (ImageView) findViewById(R.id.btn_remove);
		this.removeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PolicyChangePassword.this.idNoField.setText("");
				PolicyChangePassword.this.mobileField.setText("");
				PolicyChangePassword.this.oldPasswordField.setText("");
				PolicyChangePassword.this.newPasswordField.setText("");
			}
		});
		
		this.determineButton = (ImageView) findViewById(R.id.btn_determine);
		this.determineButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The checks run in a fixed order and stop at the first failure, so the user sees
				// only one message at a time. The order is: ID empty, mobile empty, old password
				// empty, new password empty, new password too short, then ID format.
				String id = PolicyChangePassword.this.idNoField.getText().toString();
				
				if (id.equals("")) {
					PolicyChangePassword.this.showMessage("請輸入身分證號");
				}
				else if (PolicyChangePassword.this.mobileField.getText().toString().equals("")) {
					PolicyChangePassword.this.showMessage("請輸入行動電話");
				}
				else if (PolicyChangePassword.this.oldPasswordField.getText().toString().equals("")) {
					PolicyChangePassword.this.showMessage("請輸入舊密碼");
				}
				else if (PolicyChangePassword.this.newPasswordField.getText().toString().equals("")) {
					PolicyChangePassword.this.showMessage("請輸入新密碼");
				}
				else if (PolicyChangePassword.this.newPasswordField.getText().toString().length() < 6) {
					PolicyChangePassword.this.showMessage("新密碼請輸入最少六碼的英數字");
				}
				else if (PolicyNumberValidator.isValid(id) == false) {
					PolicyChangePassword.this.showMessage("很抱歉，身分證字號輸入錯誤，請重新輸入");
				}
				else {
					// The uppercased ID is used for both AccId and IdNo. The two fields always
					// carry the same value.
					id = id.toUpperCase();
					
					SecureStore.setContext(PolicyChangePassword.this);
					
					MT002RqBody request = new MT002RqBody();
					// This screen sends function "1", and the forget-password screen sends "2"
					// with the same apply type. These values are what separate the two requests
					// that share MT002RqBody.
					request.setFunction("1");
					request.setApplyType("1");
					request.setAccId(id);
					request.setPhone(PolicyChangePassword.this.mobileField.getText().toString());
					request.setNewPass(PolicyChangePassword.this.newPasswordField.getText().toString());
					request.setOldPass(PolicyChangePassword.this.oldPasswordField.getText().toString());
					request.setIdNo(id);
					
					PasswordChangeTask task = new PasswordChangeTask(PolicyChangePassword.this, request);
					task.execute(new Void[0]);
				}
			}
		});

        this.noticeText = (TextView) this.findViewById(R.id.txt_notice);
        this.noticeText.setText(Html.fromHtml(this.getString(R.string.policy_change_password_notice)));
        // Without LinkMovementMethod the TextView does not pass taps on to its clickable spans,
        // and the links in the notice would do nothing.
        this.noticeText.setMovementMethod(LinkMovementMethod.getInstance());

        // Replace the URL spans with in-app link spans, keeping them underlined
        CharSequence text = this.noticeText.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) this.noticeText.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // clearSpans removes every span from the copy, including any bold or other HTML
            // styling, not just the URL spans. Only the link and underline spans added in the loop
            // are left.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                PolicyLinkSpan clickable = new PolicyLinkSpan(this, url.getURL());
                // The start and end positions come from sp, the original text, because the copy's
                // spans have already been cleared. The characters are identical, so the positions
                // still match.
                style.setSpan(clickable, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new UnderlineSpan(), sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE );
            }
            this.noticeText.setText(style);
        }
	}
	
	private void showMessage(String message) {
		ErrorDialogs.showError(this, message).show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.act_policy_change_password);
		NavBarHelper.setCenterText(this, this.getString(R.string.policy_change_password));
		NavBarHelper.setLeftIcon(this, LeftIcon.Back);
		
		this.setupViews();
	}
	
	/**
	 * The request body is fixed when the task is built. One task instance is used for one tap and
	 * run once.
	 */
	private class PasswordChangeTask extends WebAsyncTask {
		
		private Activity activity;
		private MT002RqBody requestBody;
		
		protected PasswordChangeTask(Activity activity, MT002RqBody requestBody) {
			
			super(activity);
			this.activity = activity;
			this.requestBody = requestBody;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/**
		 * Any exception thrown while building the header or sending is logged and swallowed. In
		 * that case this returns null, and the null is passed on to ResponseCheck.check.
		 */
		protected CommonHeader sendRequest(Void... params) {
			
			CommonHeader response = null;
			
			try {
				CommonHeader requestHeader = WebHelper.generateHeader(this.activity, MT002.class.getSimpleName());
				response = MT002.send(this.activity, requestHeader, this.requestBody);
			}
			catch (Exception e) {
				Debuk.WriteLine(String.valueOf(e));
			}
			return response;
		}
		
		/**
		 * Runs on the UI thread after the request finishes. On success, the server's return
		 * message is shown. Going to the policy tab happens only when the dialog's button is
		 * pressed, not when the dialog appears.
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
			// This bridges the generic WebAsyncTask to sendRequest. execute(new Void[0]) means the
			// array passed in is empty, and sendRequest ignores it.
			return this.sendRequest((Void[]) params);
		}

		@Override
		protected void onPostExecuteImp(Object result) {
			this.handleResponse((CommonHeader) result);
		}
	}
}
