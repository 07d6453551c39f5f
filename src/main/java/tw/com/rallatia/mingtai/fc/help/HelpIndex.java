/*
 * Shows the help screen: a call button that opens the service call dialog and an HTML service
 * description with tappable links. On Android 6.0 and later, a tap first checks the CALL_PHONE
 * permission. When the permission is missing, the request is made through the parent activity and
 * the answer comes back through onPermissionResult, because this activity registers itself as
 * TabParent's permission listener.
 */
package tw.com.rallatia.mingtai.fc.help;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.util.CallUtil;
import tw.com.rallatia.mingtai.util.NavBarHelper;

public class HelpIndex extends RootChildActivity implements TabParent.PermissionListener {
	


	private void dialPhone() {
		// Registers before any request so the permission result is routed back to this activity.
		TabParent.setPermissionListener(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // 如果是Android 6.0 或以上
			//檢查是否已有撥號權限
			int check = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
			// Without the permission the dialog is not shown here; the request is sent with
			// request code 100 and its result arrives in onPermissionResult.
			if (check != PackageManager.PERMISSION_GRANTED) { // 還沒有授予過權限
				//去要權限
				android.support.v4.app.ActivityCompat.requestPermissions(getParent(), new String[]{Manifest.permission.CALL_PHONE}, 100);
			}
			else {
				CallUtil.createServiceCallDialog(this).show();
			}
		}
		else { // 如果是Android 6.0以下
			CallUtil.createServiceCallDialog(this).show();
		}
	}
	
	/**
	 * 得到權限結果
	 */
	@Override
	public void onPermissionResult(String permission, int state) {
		// Any result for CALL_PHONE, granted or not, opens the dialog; results for other
		// permissions are ignored.
		if (permission.equals(Manifest.permission.CALL_PHONE)) {
			CallUtil.createServiceCallDialog(this).show();
		}		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_help);
		
		NavBarHelper.setCenterText(this, getString(R.string.help_index));
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Index);
		
		((ImageView)findViewById(R.id.callButton)).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialPhone();
			}			
		});
		
		TextView servicecontent = (TextView)findViewById(R.id.servicecontent);
		servicecontent.setText(Html.fromHtml(getString(R.string.help_servicecontent)));
		// LinkMovementMethod makes the links in the HTML text respond to taps.
		servicecontent.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Registers at creation as well, so results reach this activity even before the button is
		// pressed.
		TabParent.setPermissionListener(this);
	}

}
