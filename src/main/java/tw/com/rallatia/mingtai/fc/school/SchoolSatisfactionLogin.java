/*
 * Collects an account and password, sends an MT300 login request in the background through
 * LoginTask, and on success starts a session timer and opens SchoolSatisfactionHandle with the
 * response body. The session state is static: loggedIn and countdownTimer. resetSession, or
 * confirming the timeout alert, clears them together with SchoolSatisfactionHandle's static
 * fields. Before sending, the password is replaced with ciphertext derived from it and the request
 * header's txId and txSn. When the timer expires, an alert appears on the tab host, and confirming
 * it clears the fields and moves to the More tab.
 */
package tw.com.rallatia.mingtai.fc.school;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.WebAsyncTask;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.TabNavigator;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.wsdl.MT300;
import tw.com.rallatia.mingtai.wsdl.check.CheckResult;
import tw.com.rallatia.mingtai.wsdl.check.ResponseCheck;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT300RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT300Service_MT300RsType;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

public class SchoolSatisfactionLogin extends RootChildActivity {
    
	private ImageView determineButton;
    private ImageView removeButton;
    private TextView accountField;
    private TextView passwordField;
    
    /**
     * Set true by a successful login and false by resetSession or by confirming the timeout alert;
     * being static, it outlives this activity instance.
     */
    public static boolean loggedIn= false;
    private static CountDownTimer countdownTimer;
    
    private void initViews() {
        RadioGroup rg = (RadioGroup) this.findViewById(R.id.radioGroup1);
        rg.setVisibility(View.GONE);
        
        TextView noticeText = (TextView) this.findViewById(R.id.txt_notice);
        noticeText.setText(Html.fromHtml(this.getString(R.string.sc_login_notice)));
        noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        
        this.accountField = (EditText)this.findViewById(R.id.txt_policy_login_acc);
        this.accountField.setHint(this.getString(R.string.policy_login_password_hint));
        this.passwordField = (EditText)this.findViewById(R.id.txt_policy_login_pswd);
        this.removeButton = (ImageView)this.findViewById(R.id.btn_remove);
        this.removeButton.setOnClickListener(clickListener);
        this.determineButton = (ImageView)this.findViewById(R.id.btn_determine);
        this.determineButton.setOnClickListener(clickListener);
    }
    
    /**
     * Does nothing until a login has created a timer. Otherwise it cancels the timer so onFinish
     * cannot fire, then clears the session and the handle screen's static state.
     */
    public static void resetSession() {
    	if(countdownTimer!=null) {
    		countdownTimer.cancel();
    		countdownTimer= null;
    		loggedIn= false;
    		SchoolSatisfactionHandle.sharedBody = null;
    		SchoolSatisfactionHandle.backPressCount = 0;
    	}
    }
    
    /*
	 * handles the clear and login buttons
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {

            switch (v.getId()) {
	            case R.id.btn_remove:
	            	accountField.setText("");
	            	passwordField.setText("");
	            	break;
	            case R.id.btn_determine:
	            	// The account is checked before the password, and each break stops before any
	            	// request is sent, so at most one error dialog appears per tap.
	            	if(accountField.getText().toString().equals("")) {
                        ErrorDialogs.showError(SchoolSatisfactionLogin.this, "請輸入帳號").show();
	            		break;
	            	}
	            	if(passwordField.getText().toString().equals("")) {
                        ErrorDialogs.showError(SchoolSatisfactionLogin.this, "請輸入密碼").show();
	            		break;
	            	}
	            	
	            	MT300RqBody body = new MT300RqBody();
	            	body.setID(accountField.getText().toString());
	            	body.setPassword(passwordField.getText().toString());
	            	
	            	// A new task is made for each tap, since an AsyncTask can run only once.
	            	LoginTask loginTask= new LoginTask(SchoolSatisfactionLogin.this, body);
	    			loginTask.execute();
	            	
	            	break;
            }

        }
    };
	
    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        this.setContentView(R.layout.school_satisfaction_login);
        
        NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
    	NavBarHelper.setCenterText(this, this.getString(R.string.sc_satisfaction_handle_login));
    	
        this.initViews();
    }
    
    private class LoginTask extends WebAsyncTask {

		private Activity activity;
		private MT300RqBody body;
		
		protected LoginTask(Activity actv, MT300RqBody body) {
			super(actv);
			activity = actv;
			this.body= body;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected MT300Service_MT300RsType doInBackground(Object... params) {
			// Stays null when any step throws; the exception is only logged.
			MT300Service_MT300RsType resp= null;
			try {
    			CommonHeader header = WebHelper.generateHeader(activity, MT300.class.getSimpleName());
    			
    			String plainPassword= body.getPassword();
    			String txId= header.getTxId();
    			String txSn= header.getTxSn();
    			// The ciphertext depends on this header's txId and txSn, so it must be computed
    			// after generateHeader and sent with that same header.
    			String password= WebHelper.getCiphertext(activity, plainPassword, txId, txSn);
    			
    			// Overwrites the plain password in the body, so after this point the body holds
    			// only the ciphertext.
    			body.setPassword(password);
    			
    			resp = MT300.send(activity, header, body);
    		} catch(Exception ex) {
    			Debuk.WriteLine(String.valueOf(ex));
    		}
			return resp;
		}
		
		protected void onLoginResult(MT300Service_MT300RsType response) {
			final CommonHeader header = response.getResponseHeader();
            CheckResult checkResult = ResponseCheck.check(activity, header);
            // Success is judged only from the response header; on failure the CheckResult runs its
            // own error action.
            if(checkResult.isSuccess()) {
            	loggedIn= true;
            	// session expires after ten minutes
            	countdownTimer= new CountDownTimer(10*60*1000, 1000) {

        		     public void onTick(long millisUntilFinished) {
        		         Debuk.WriteLine("Tick: "+ millisUntilFinished / 1000);
        		     }

        		     // Session state is cleared only when the user confirms the alert, not when
        		     // the timer itself ends.
        		     public void onFinish() {
        		    	 DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
	    	         		public void onClick(DialogInterface dialog,
	    							int which) {
	    	         			accountField.setText("");
	    	            		passwordField.setText("");
	    	            		SchoolSatisfactionHandle.sharedBody = null;
	    	            		SchoolSatisfactionHandle.backPressCount = 0;
	    	         			dialog.dismiss();
	    	         			TabNavigator.goToMoreTab(SchoolSatisfactionLogin.this);
	    	         			loggedIn= false;
	    	         			System.gc();
	    	         		}
	    	         	};
	    	         	TabNavigator.showTabAlert(SchoolSatisfactionLogin.this.getString(R.string.sc_login_timeout), listener);
        		     }
        		  };
        		  
                countdownTimer.start();
                // The handle screen opens after the timer has started and receives the MT300
                // response body as "DATA".
                final Intent intent = new Intent(SchoolSatisfactionLogin.this, SchoolSatisfactionHandle.class);
    			intent.putExtra("DATA", response.getMT300RsBody());
    			SchoolSatisfactionLogin.this.startActivity(intent);
            } else {
            	checkResult.executeErrorAction();
            }
		}

		@Override
		protected void onPostExecuteImp(Object result) {
			onLoginResult((MT300Service_MT300RsType)result);
		}
    	
    }

}
