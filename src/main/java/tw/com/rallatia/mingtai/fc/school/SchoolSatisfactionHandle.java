/*
 * Shows a school's contact details and a two-entry menu after login, and passes the login response
 * on to the screen each entry opens. initViews stores the "DATA" extra in the static sharedBody,
 * which buildMenuItems and bindSchoolInfo then read, so onCreate must call initViews first. A type
 * of "0" shows the servicer name, phone and call button and routes the progress entry to
 * SchoolProgressQuery; any other type hides them and routes it to SchoolListSearch. On API 23 and
 * above, calling asks for CALL_PHONE through the parent tab activity, and the result returns
 * through onPermissionResult. Back handling counts presses in the static backPressCount, which
 * SchoolSatisfactionLogin resets.
 */
package tw.com.rallatia.mingtai.fc.school;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.tab.childlist.ChildItemAdapter;
import tw.com.rallatia.mingtai.tab.childlist.ChildListActivity;
import tw.com.rallatia.mingtai.util.CallUtil;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.view.MTLinearListView;
import tw.com.rallatia.mingtai.wsdl.obj.MT300RsBody;

public class SchoolSatisfactionHandle extends RootChildActivity
		implements TabParent.PermissionListener {

	private TextView schoolNameView;
	private TextView servicerView;
	private TextView telView;
	private MTLinearListView menuList;
	private ArrayList<ChildListActivity.ChildItem> menuItems;

	/**
	 * Static, so SchoolSatisfactionLogin can clear it in resetSession or when the session timer
	 * expires.
	 */
	public static MT300RsBody sharedBody;
	/**
	 * Starts at 0 and is reset to 0 by SchoolSatisfactionLogin; the first back press raises it to
	 * 1.
	 */
	public static int backPressCount = 0;

	private void initViews() {

		sharedBody = this.getIntent().getParcelableExtra("DATA");

		this.schoolNameView = (TextView)this.findViewById(R.id.schoolName);
		this.servicerView = (TextView)this.findViewById(R.id.servicer);
		this.telView = (TextView)this.findViewById(R.id.tel);
		ImageView callButton = (ImageView)this.findViewById(R.id.callButton);
		callButton.setOnClickListener(clickListener);

		// Any type other than "0" hides the servicer row, the phone row and the call button
		// together.
		if(!sharedBody.getType().equals("0")) {
			LinearLayout servicerLL = (LinearLayout)this.findViewById(R.id.sc_servicer_layout);
			LinearLayout telLL = (LinearLayout)this.findViewById(R.id.sc_tel_layout);
			servicerLL.setVisibility(View.GONE);
			telLL.setVisibility(View.GONE);
			callButton.setVisibility(View.GONE);
		}

		//procedure of back button.
		Button backButton = (Button)this.findViewById(R.id.phone_tab_navbar_left_button);
		backButton.setOnClickListener(clickListener);

		this.menuList = (MTLinearListView)findViewById(android.R.id.list);
		buildMenuItems();
		ChildItemAdapter adapter = new ChildItemAdapter(this, menuItems);
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(new MTLinearListView.OnItemClickListener() {

			@Override
			public void onItemClick(MTLinearListView.ItemTag item) {
				ChildListActivity.ChildItem childItem = (ChildListActivity.ChildItem)item.item;

				// Position 0 is always the satisfaction report entry; it shows an alert instead of
				// opening when the claims report flag is "N". Every other entry with a target
				// class opens with sharedBody as "DATA".
				if(item.position == 0 && sharedBody.getClaimsReport().equals("N")) {
					Dialog dialog = ErrorDialogs.showErrorAction(SchoolSatisfactionHandle.this, SchoolSatisfactionHandle.this.getString(R.string.sc_report_alert), null);
					dialog.show();
				} else if(childItem.targetClass != null) {
					Intent intent = new Intent(SchoolSatisfactionHandle.this, childItem.targetClass);
					intent.putExtra("DATA", sharedBody);
					SchoolSatisfactionHandle.this.startActivity(intent);
				}
			}
		});
    }

	/*
	 * handles the call button and the back button
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {

            switch (v.getId()) {
				case R.id.callButton:
					// telView holds the text bindSchoolInfo set, including any "#extension"
					// suffix, and that whole text goes to the call dialog as both arguments.
					final String number = telView.getText().toString();
					// Runtime permission checks apply only from Marshmallow on; earlier versions
					// go straight to the dialog.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						int permission = ContextCompat.checkSelfPermission(SchoolSatisfactionHandle.this, Manifest.permission.CALL_PHONE);
						if (permission != PackageManager.PERMISSION_GRANTED) {
							// The request goes through the parent tab activity, whose result
							// reaches onPermissionResult through the listener registered in
							// onCreate and again just before this request.
							TabParent.setPermissionListener(SchoolSatisfactionHandle.this);
							// The request is made on the parent activity because this activity
							// runs inside a tab host.
							ActivityCompat.requestPermissions(SchoolSatisfactionHandle.this.getParent(), new String[]{Manifest.permission.CALL_PHONE}, 100);
						} else {
							Dialog dialog = CallUtil.createCallDialog(SchoolSatisfactionHandle.this, number, number);
							dialog.show();
						}
					} else {
						Dialog dialog = CallUtil.createCallDialog(SchoolSatisfactionHandle.this, number, number);
						dialog.show();
					}
					break;
	        case R.id.phone_tab_navbar_left_button:
				// The first press calls finish twice and sets the count to 1; every later press
				// calls finish once.
				if (backPressCount == 0) {
					finish();
					finish();
					backPressCount++;
				} else {
					finish();
				}
	        		break;
            default:
					break;
            }
        }
    };
	
	@Override
	public void onPermissionResult(String permission, int requestCode) {
		if(permission.equals(Manifest.permission.CALL_PHONE))
		{
			Dialog dialog = CallUtil.createCallDialog(this, telView.getText().toString(), telView.getText().toString());
			dialog.show();
		}
	}
	

    /**
     * Values equal to the text "null" are shown as empty strings. A null name leaves only the
     * greeting, and a null servicer or phone leaves that view unchanged.
     */
    private void bindSchoolInfo() {
		String tel = "";
    	String servicer = "";
    	
    	if(SchoolSatisfactionHandle.sharedBody != null) {
			if(SchoolSatisfactionHandle.sharedBody.getName() != null) {
				String schoolName = SchoolSatisfactionHandle.sharedBody.getName();
				schoolName = schoolName.equals("null") ? "" : schoolName;
				this.schoolNameView.setText(schoolName + this.getString(R.string.sc_school_hello));
			} else {
				this.schoolNameView.setText(this.getString(R.string.sc_school_hello));
			}
			
    		if(sharedBody.getBusWName() != null) {
    			String mServicer = SchoolSatisfactionHandle.sharedBody.getBusWName();
    			servicer = mServicer.equals("null") ? "" : mServicer;
    			this.servicerView.setText(servicer);
    		}
    		String tempExt = "";
    		// The extension is added only when it is non-null, not empty and not "null".
    		if(sharedBody.getBusWTelExt() != null && !SchoolSatisfactionHandle.sharedBody.getBusWTelExt().equals("")
    				&& !sharedBody.getBusWTelExt().equals("null")) {
    			tempExt = "#" + sharedBody.getBusWTelExt();
    		}
    		final String ext = tempExt;
    		if(sharedBody.getBusWTel() != null) {
    			
    			String mTel = SchoolSatisfactionHandle.sharedBody.getBusWTel();
    			tel = mTel.equals("null") ? "" : mTel;
    			// For example, phone "123" and extension "45" show "123#45"; an empty phone shows
    			// empty text and drops the extension.
    			this.telView.setText(tel.equals("") ? tel : tel + ext);    
    		}
		}
    }
	
	/**
	 * The report entry is added first, so it lands at position 0, which the click handler's alert
	 * check relies on.
	 */
	public void buildMenuItems() {
    	this.menuItems = new ArrayList<ChildListActivity.ChildItem>();
    	this.menuItems.add(new ChildListActivity.ChildItem(R.drawable.im_more_ic_school, this.getString(R.string.sc_satisfaction_report), SchoolSatisfactionReport.class));

		if(sharedBody.getType().equals("0")) {
			this.menuItems.add(new ChildListActivity.ChildItem(R.drawable.im_more_ic_school, this.getString(R.string.sc_progress_query), SchoolProgressQuery.class));
		} else {
			this.menuItems.add(new ChildListActivity.ChildItem(R.drawable.im_more_ic_school, this.getString(R.string.sc_progress_query), SchoolListSearch.class));
		}
    }
	
    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.act_school_satisfaction_handle);

        NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);

    	NavBarHelper.setCenterText(this, this.getString(R.string.sc_satisfaction_handle));

        this.initViews();
    	this.bindSchoolInfo();

		// Registers this activity again on each create, so a permission result from the tab parent
		// reaches the newest instance.
		TabParent.setPermissionListener(this);
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backPressCount == 0) {
				finish();
				finish();
				backPressCount++;
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	

}
