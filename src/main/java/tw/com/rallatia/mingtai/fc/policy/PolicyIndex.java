/*
 * Runs the policy login screen, where the user picks a member or customer account, enters a
 * password and confirms, which sends an MT100 request through the background LoginTask. initViews
 * wires the radio buttons, the clear and confirm buttons and a text watcher that keeps the
 * customer account, encrypted, in the RDO_CUSTOMER_ACCOUNT preferences; onCreate and onResume
 * refill the field from there. A successful response becomes a SessionInfo in PolicyStore,
 * restarts the shared static ten-minute timer and opens PolicySearch. When the timer ends it
 * clears the stored session and session id, and the alert's button resets the inputs and returns
 * to the policy tab.
 */
package tw.com.rallatia.mingtai.fc.policy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.ServerUrls;
import tw.com.rallatia.mingtai.common.WebAsyncTask;
import tw.com.rallatia.mingtai.tab.BaseTabActivity;
import tw.com.rallatia.mingtai.util.IntentBuilder;
import tw.com.rallatia.mingtai.util.SecureStore;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.TabNavigator;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.wsdl.MT100;
import tw.com.rallatia.mingtai.wsdl.check.CheckResult;
import tw.com.rallatia.mingtai.wsdl.check.ResponseCheck;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT100RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT100Service_MT100RsType;
import tw.com.rallatia.mingtai.wsdl.service.BaseSoapWebService;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class PolicyIndex extends BaseTabActivity {
	private ImageView removeButton;
	private ImageView determineButton;
	private EditText memberAccountInput;
	private EditText customerAccountInput;
	private EditText passwordInput;
	private RadioButton memberRadio;
	private RadioButton customerRadio;
	private TextView noticeText;
	/** The running session's timer; a new login cancels it. */
	private static CountDownTimer sessionTimer;

	/**
	 * doInBackground delegates to sendRequest, and onPostExecuteImp casts its result for
	 * handleResponse; the request body is kept so the response handler can copy the account and
	 * login type into the session.
	 */
	private class LoginTask extends WebAsyncTask {
		private Context context;
		private MT100RqBody requestBody;

		protected LoginTask(Activity activity, MT100RqBody requestBody) {
			super(activity);
			this.context = activity;
			this.requestBody = requestBody;
		}

		protected void handleResponse(MT100Service_MT100RsType response) {
			CommonHeader header = response.getResponseHeader();
			CheckResult checkResult = ResponseCheck.check(this.context, header);
			// On success the session joins the request's account and login type with the id number
			// and session id from the response; on failure the check result's error action runs
			// and the method returns before PolicySearch is started.
			if (checkResult.isSuccess()) {
				SessionInfo session = new SessionInfo();
				session.accountId = requestBody.getAccId();
				session.loginType = requestBody.getLoginType();
				session.idNo = response.getMT100RsBody().getIdNo();
				session.loggedIn = true;
				session.sessionId = response.getResponseHeader().getSessionId();
				PolicyStore.setCurrent(session);
				// The policy session expires after ten minutes
				if (sessionTimer != null) sessionTimer.cancel();
				// 600000 ms is 600 seconds, ten minutes, ticking every 1000 ms; since the static
				// timer is cancelled just before it is replaced, a new login never leaves an older
				// timer running from here.
				sessionTimer = new CountDownTimer(600000L, 1000L) {
					public void onFinish() {
						// The session is dropped when the timer ends, before the user taps the
						// alert, so it is gone even if the alert stays open.
						PolicyStore.clear();
						BaseSoapWebService.cleanSessionID();
						DialogInterface.OnClickListener timeoutListener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Login type "E" is what member logins send, so both fields are
								// emptied; otherwise the account is put back into the field the
								// customer radio selects.
								if (requestBody.getLoginType().equals("E")) {
									customerAccountInput.setText("");
									memberAccountInput.setText("");
								} else if (customerRadio.isChecked()) {
									customerAccountInput.setText(SecureStore.decrypt(requestBody.getAccId()));
								} else {
									memberAccountInput.setText(SecureStore.decrypt(requestBody.getAccId()));
								}
								passwordInput.setText("");
								dialog.dismiss();
								// The task's context is the activity that started the login.
								TabNavigator.goToPolicyTab(PolicyIndex.LoginTask.this.context);
							}
						};
						TabNavigator.showTabAlert(PolicyIndex.this.getString(R.string.policy_login_timeout), timeoutListener);
					}

					// Only logs whole seconds left, e.g. 599999 ms gives 599.
					public void onTick(long millisUntilFinished) {
						Debuk.WriteLine("Tick: " + millisUntilFinished / 1000L);
					}
				};
				sessionTimer.start();
			}else{
				checkResult.executeErrorAction();
				return;
			}
			// Reached only after a successful check, since the failure branch returns.
			IntentBuilder builder = new IntentBuilder();
			builder.setTargetClass(this.context, PolicySearch.class);
			PolicyIndex.this.startActivity(builder.getIntent());
		}

		/**
		 * Builds a header named after the MT100 class and sends the stored body; any exception is
		 * logged and null is returned.
		 */
		protected MT100Service_MT100RsType sendRequest(Void... params){
			try {
				CommonHeader header = WebHelper.generateHeader(this.context,MT100.class.getSimpleName());
				Debuk.WriteLine("MT100Service_MT100RsType", "getAccId= " + this.requestBody.getAccId());

				Debuk.WriteLine("MT100Service_MT100RsType", "getLoginType= " + this.requestBody.getLoginType());

				return MT100.send(this.context, header, this.requestBody);
			} catch (Exception e) {
				Debuk.WriteLine(e.getMessage());
			}
			return null;
		}

		protected Object doInBackground(Object[] params) {
			return sendRequest((Void[]) params);
		}

		protected void onPostExecuteImp(Object result) {
			handleResponse((MT100Service_MT100RsType) result);
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private void initViews() {


		this.memberAccountInput = ((EditText) findViewById(R.id.txt_policy_login_acc_member));
		this.customerAccountInput = ((EditText) findViewById(R.id.txt_policy_login_acc_customer));

		this.passwordInput = ((EditText) findViewById(R.id.txt_policy_login_pswd));
		this.memberRadio = ((RadioButton) findViewById(R.id.rdo_member));
		this.memberRadio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				memberAccountInput.setText("");
				memberAccountInput.setHint(getString(R.string.policy_login_account_member_hint));
				memberAccountInput.setVisibility(View.VISIBLE);
				customerAccountInput.setVisibility(View.GONE);
			}
		});
		this.customerRadio = ((RadioButton) findViewById(R.id.rdo_customer));
		this.customerRadio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Reads the saved account, trimmed and defaulting to empty, and shows it
				// decrypted, so switching to customer restores the last one typed.
				String customer_acc = getSharedPreferences("RDO_CUSTOMER_ACCOUNT",
						MODE_PRIVATE).getString("CUSTOMER_ACCOUNT", "").trim();
				customerAccountInput.setText(SecureStore.decrypt(PolicyIndex.this, customer_acc));
				customerAccountInput.setHint(getString(R.string.policy_login_account_customer_hint));
				memberAccountInput.setVisibility(View.GONE);
				customerAccountInput.setVisibility(View.VISIBLE);
			}
		});
		this.noticeText = ((TextView) findViewById(R.id.txt_notice));

		this.noticeText.setText(Html.fromHtml(getString(R.string.policy_login_notice)));
		this.noticeText.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence sequence = noticeText.getText();
		// Replace the notice's URL spans with underlined PolicyLinkSpans
		if (sequence instanceof Spannable) {
			int end = sequence.length();
			Spannable spannableText = (Spannable)noticeText.getText();
			URLSpan[] sp = spannableText.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style= new SpannableStringBuilder(sequence);
			// clearSpans drops every span copied from the HTML, so only the link and underline
			// spans added below remain; their offsets come from the original text, which the copy
			// matches character for character.
			style.clearSpans();
			for (URLSpan url : sp) {
				style.setSpan(new PolicyLinkSpan(this, url.getURL()), spannableText.getSpanStart(url), spannableText.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(new UnderlineSpan(), spannableText.getSpanStart(url), spannableText.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			noticeText.setText(style);
		}

		this.removeButton = ((ImageView) findViewById(R.id.btn_remove));
		this.removeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				customerAccountInput.setText("");
				memberAccountInput.setText("");
				passwordInput.setText("");
				// Emptying the customer field already fires the text watcher, which saves the
				// encrypted empty text; this commit then overwrites it with a plain empty string.
				if (customerRadio.isChecked()) {
					SharedPreferences.Editor editor = getSharedPreferences("RDO_CUSTOMER_ACCOUNT", MODE_PRIVATE).edit();
					editor.putString("CUSTOMER_ACCOUNT", "").commit();

				}
			}
		});
		this.determineButton = ((ImageView) findViewById(R.id.btn_determine));
		this.determineButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Checks run in order and the first failure shows its message and stops: member
				// accounts need at least 5 characters, customer accounts 10 to 15, passwords at
				// least 8; e.g. a 9-character customer account passes the empty check and stops at
				// the length check.
				if (memberAccountInput.getText().toString().equals("") && memberRadio.isChecked()) {
					showMessage("請輸入帳號");
					return;
				}
				if (customerAccountInput.getText().toString().equals("") && customerRadio.isChecked()) {
					showMessage("請輸入帳號");
					return;
				}
				if ((memberAccountInput.getText().toString().length() < 5) && (memberRadio.isChecked())) {
					showMessage("帳號請輸入最少五碼的英數字");
					return;
				}
				if ((customerAccountInput.getText().toString().length() > 15) || ((customerRadio.isChecked()) && (customerAccountInput.getText().toString().length() < 10))) {
					showMessage("保戶帳號請輸入10~15碼英數字。");
					return;
				}
				if (passwordInput.getText().toString().equals("")) {
					showMessage("請輸入密碼");
					return;
				}
				if (passwordInput.getText().toString().length() < 8) {
					showMessage("密碼請輸入最少八碼");
					return;
				}
				// SecureStore is given this activity as its context before the request is built
				// and sent.
				SecureStore.setContext(PolicyIndex.this);
				MT100RqBody body = new MT100RqBody();
				if (customerRadio.isChecked()) {
					body.setAccId(customerAccountInput.getText().toString());
				} else {
					body.setAccId(memberAccountInput.getText().toString());
				}
				body.setPassword(passwordInput.getText().toString());
				// Member logins send type "E" and customer logins "M"; the timeout handler tests
				// for "E".
				if (memberRadio.isChecked()) {
					body.setLoginType("E");
				} else {
					body.setLoginType("M");
				}
				new PolicyIndex.LoginTask(PolicyIndex.this, body).execute(new Void[0]);
			}
		});
		// Each edit made while the customer radio is checked commits the encrypted text, so the
		// saved account follows every keystroke.
		this.customerAccountInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (customerRadio.isChecked()) {
					SharedPreferences.Editor editor = getSharedPreferences("RDO_CUSTOMER_ACCOUNT", MODE_PRIVATE).edit();
					editor.putString("CUSTOMER_ACCOUNT", SecureStore.encrypt(PolicyIndex.this, s.toString())).commit();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		// Restores the saved customer account if that radio is already checked when the views are
		// set up.
		if (this.customerRadio.isChecked()) {
			String customer_account = getSharedPreferences("RDO_CUSTOMER_ACCOUNT", MODE_PRIVATE).getString("CUSTOMER_ACCOUNT", "").trim();
			customerAccountInput.setText(SecureStore.decrypt(this, customer_account));
		}
	}

	/**
	 * Builds the error dialog for this activity and shows it at once.
	 */
	private void showMessage(String message) {
		ErrorDialogs.showError(this, message).show();
	}

	/**
	 * The layout must be set before initViews, which looks up every view in it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_policy_login);
		NavBarHelper.setCenterText(this, getString(R.string.policy_login));
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Index);
		initViews();
	}

	/**
	 * Also runs right after onCreate, so each time the screen shows, the password is blanked, both
	 * accounts are emptied under the member radio and the customer account is reloaded from
	 * preferences.
	 */
	protected void onResume() {
		super.onResume();
		if(memberRadio.isChecked()){
			customerAccountInput.setText("");
			memberAccountInput.setText("");
		}
		passwordInput.setText("");
		if (customerRadio.isChecked()) {
			String customer_account = getSharedPreferences("RDO_CUSTOMER_ACCOUNT", MODE_PRIVATE).getString("CUSTOMER_ACCOUNT", "").trim();
			customerAccountInput.setText(SecureStore.decrypt(this, customer_account));
		}
		// Debug builds prefill a test account
		if(ServerUrls.environment == ServerUrls.Environment.Debug){
			this.customerAccountInput.setText("A123456789");
			this.passwordInput.setText("PASSWORD");
		}
	}
}
