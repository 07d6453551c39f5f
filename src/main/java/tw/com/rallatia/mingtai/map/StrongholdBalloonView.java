/*
 * Balloon view for a stronghold pin that shows its name, phone and address and offers to call the
 * phone. Touching it opens a confirmation dialog. Confirming calls CallUtil.makeCall directly, or,
 * on API 23 and later without CALL_PHONE, first asks for the permission through the parent
 * activity and places the call from onPermissionResult.
 */
package tw.com.rallatia.mingtai.map;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.util.CallUtil;

/**
 * 特約點-圖型標 view
 * 
 */
public class StrongholdBalloonView extends FrameLayout implements TabParent.PermissionListener {

	private TextView nameView;

	private TextView telView;

	private TextView addressView;
	
	private String name;
	private String tel;
	private String zipCode;
	private String address;
	
	private Context context;
	private LinearLayout container;
	
	private void showCallDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setTitle("外撥提醒");
		builder.setMessage("確定撥出: "+name+" "+tel);

		builder.setPositiveButton("確定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Before API 23 permissions are granted at install time, so the call is
						// placed without a runtime check.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// API >= 23 要動態要權限
							if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)!= android.content.pm.PackageManager.PERMISSION_GRANTED) {
								// Registers this balloon before asking, since onPermissionResult
								// dials this balloon's tel.
								TabParent.setPermissionListener(StrongholdBalloonView.this);
								// Needs context to be an Activity with a parent; the request goes
								// to that parent with request code 100.
								ActivityCompat.requestPermissions(
										((Activity) context).getParent(),
										new String[]{Manifest.permission.CALL_PHONE},
										100);
							} else {
								CallUtil.makeCall(context,tel);
							}
						} else {
							CallUtil.makeCall(context,tel);
							
						}
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		
 
		builder.show();
	}
	private void setupView(int shadowHeight) {
		// Bottom padding equals shadowHeight, and the side padding is 10 px.
		setPadding(10, 0, 10, shadowHeight);

		container = new LinearLayout(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing container as root attaches the inflated layout to it, and the returned view is
		// that container, so the lookups search inside it.
		View v =  inflater.inflate(R.layout.view_balloon_overlay, container);

		nameView = (TextView) v.findViewById(R.id.balloon_item_name);
		telView = (TextView) v.findViewById(R.id.balloon_item_tel);
		addressView = (TextView) v.findViewById(R.id.balloon_item_address);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;
		addView(container, params);
	}

	public StrongholdBalloonView(Context context, int shadowHeight) {
		super(context);
		this.context = context;
		setupView(shadowHeight);
		TabParent.setPermissionListener(this);
	}

	/**
	 * The fields keep the raw values and only the displayed address gets the zip prefix, so zip
	 * "100" and address "Main St" show "100 Main St" while the address field stays "Main St".
	 */
	public void setInfo(String name, String tel, String zipCode, String address) {
		this.name = name;
		this.tel = tel;
		this.zipCode = zipCode;
		this.address = address;
		
		nameView.setText(name+" ");
		telView.setText(tel);
		if(zipCode != null && !zipCode.equals(""))
			address = zipCode +" "+address;
		addressView.setText(address);
	}
	 

	@Override
	public boolean onTouchEvent (MotionEvent event) {

		
		switch (event.getAction()) {
		
	    case MotionEvent.ACTION_DOWN:
	 
	    	// Every ACTION_DOWN opens a new dialog, and the event still goes on to FrameLayout's
	    	// own handling.
	    	showCallDialog();
	    	break;
		}
		
		return super.onTouchEvent(event);
	}
	@Override
	public void onPermissionResult(String permission, int result) {
		if(permission.equals(Manifest.permission.CALL_PHONE))
			CallUtil.makeCall(context,tel);
	}
	 
}
