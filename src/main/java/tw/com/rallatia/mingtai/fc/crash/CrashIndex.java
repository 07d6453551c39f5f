/*
 * Lists the accident-help menu and handles the items that need more than opening a screen: three
 * phone-call entries and the accident-locate entry. Call and location actions check runtime
 * permissions on Android 6.0 and later. Missing permissions are requested through the parent tab
 * activity with request codes 300, 100 or 200. TabParent reports the outcome back through
 * onPermissionResult, which uses the pending title and number saved earlier to finish the action.
 */
package tw.com.rallatia.mingtai.fc.crash;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.more.SearchIndex;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.tab.childlist.ChildListActivity;
import tw.com.rallatia.mingtai.util.CallUtil;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.NavBarHelper.Icons.LeftIcon;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.view.MTLinearListView;

public class CrashIndex extends ChildListActivity implements TabParent.PermissionListener{
	protected String className = this.getClass().getSimpleName();

	/**
	 * Together with pendingPhone, holds the last call target chosen from the list so it can be
	 * re-offered after a permission prompt; an empty title means no list call is pending.
	 */
	private String pendingTitle = "";
	private String pendingPhone = "";
	
	@Override
	public void onItemClick(MTLinearListView.ItemTag tag) {
		// Items are matched by their displayed label against string resources, so a label change
		// in resources must stay in step with loadItems.
		String label = ((ChildItem)tag.item).label;
		if(label.equals(getString(R.string.crash_index_official_phone)))
			callService(R.string.call_out_name_service,"0800000123");
		
		else if(label.equals(getString(R.string.crash_index_110)))
			callService(R.string.call_out_name_110,"110");
		
		else if(label.equals(getString(R.string.crash_index_119)))
			callService(R.string.call_out_name_119,"119");
		
		else if (label.equals(getString(R.string.crash_index_locate))) {
			if(isNetworkAvailable()){
				showCrashDialog();
			}else{
				ErrorDialogs.showError(this,"無網路服務").show();
			}
		}	
		else
			super.onItemClick(tag);
	}
	
	private void callService(int title,String phone){
		String titleStr = getString(title);
		
		// Saved before the permission check so that, if a request is needed, onPermissionResult
		// with code 300 can rebuild the same dialog.
		pendingTitle = getString(title);
		pendingPhone = phone;
		// Registered before any request so TabParent can hand the result back to this activity.
		TabParent.setPermissionListener(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // API Level 23 = Android 6.0 / Marshmallow
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!=PackageManager.PERMISSION_GRANTED){
				// The request goes through getParent(), the hosting tab activity, rather than this
				// child, and code 300 marks it as a call from the list.
				ActivityCompat.requestPermissions (getParent(),new String[] {Manifest.permission.CALL_PHONE}, 300);
			}else{
				AlertDialog dialog = CallUtil.createCallDialog(this, titleStr, phone);
				dialog.show();
			}
		}else{
			AlertDialog dialog = CallUtil.createCallDialog(this, titleStr, phone);
			dialog.show();
		}
	}
	
	private void showCrashDialog(){
		// Registered before either button can trigger a request, so results for codes 100 and 200
		// reach onPermissionResult.
		TabParent.setPermissionListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle("提示訊息");
		builder.setMessage("若於非上班時段(17:30~隔日08:30)、\n非上班日(六日及國定假日)\n請改撥客服專線");
		builder.setPositiveButton("客服專線", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	Debuk.WriteLine("@@!!!!!!!!CrashIndex ");

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // API Level 23 = Android 6.0 / Marshmallow
					if(ContextCompat.checkSelfPermission(CrashIndex.this, Manifest.permission.CALL_PHONE)!=PackageManager.PERMISSION_GRANTED){
						// Code 100 separates this hotline request from the list's code 300, so a
						// later grant dials straight away with no confirmation dialog.
						ActivityCompat.requestPermissions (getParent(),new String[] {Manifest.permission.CALL_PHONE}, 100);
					}else{
						CallUtil.makeCall(CrashIndex.this, "0800-000-123");
					}
				}else{
					CallUtil.makeCall(CrashIndex.this, "0800-000-123");
				}
			}
	    });
	    builder.setNegativeButton("繼續事故定位", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	dialog.cancel();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // API Level 23 = Android 6.0 / Marshmallow
					if(ContextCompat.checkSelfPermission(CrashIndex.this, Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED){
						// Code 200 asks for fine location; onPermissionResult then opens
						// CrashLocate.
						ActivityCompat.requestPermissions (getParent(),new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 200);
					}else{
						Intent intent = new Intent(CrashIndex.this, CrashLocate.class);
		                startActivity(intent);
					}
				}else{
					Intent intent = new Intent(CrashIndex.this, CrashLocate.class);
	                startActivity(intent);
				}
			}
	    });
	    builder.show();
	}
	
	/**
	 * The result depends only on the active connection: no active network, or one that is not
	 * connected, gives false; otherwise it returns isAvailable().
	 */
	private boolean isNetworkAvailable(){
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
              if (info.isConnected()) {
                    return info.isAvailable();
              }
        }
        return false;
	}
	
	@Override
	public void loadItems(ArrayList<ChildItem> items) {
		items.add(new ChildItem(R.drawable.im_crash_ic_list, getString(R.string.crash_index_flow), CrashFlow.class));
		items.add(new ChildItem(R.drawable.im_crash_ic_list, getString(R.string.crash_index_locate), CrashLocate.class));
		items.add(new ChildItem(R.drawable.im_crash_ic_list, getString(R.string.crash_index_note), CrashNote.class));
		items.add(new ChildItem(R.drawable.im_crash_ic_list, getString(R.string.crash_index_search), SearchIndex.class));
		// A null target class marks an item that onItemClick handles itself.
		items.add(new ChildItem(R.drawable.im_crash_ic_list, getString(R.string.crash_index_official_phone), null));
		items.add(new ChildItem(R.drawable.im_crash_ic_list, getString(R.string.crash_index_110), null));
		items.add(new ChildItem(R.drawable.im_crash_ic_list,getString(R.string.crash_index_119),null));
	}
	
	@Override
    public String getCenterText() {
	    return getString(R.string.crash_index);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavBarHelper.setLeftIcon(this, LeftIcon.Index);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the static flag on CrashNote is set back to true
		// each time.
		CrashNote.showEmptyHint = true;
	}
	
	@Override
	public void onPermissionResult(String permission, int requestCode) {
		// For CALL_PHONE, code 300 re-shows the list's call dialog only if a title was saved; any
		// other code, such as 100 from the hotline button, dials the hotline directly.
		if(permission.equals(Manifest.permission.CALL_PHONE)){
			if(300 == requestCode){
				if(pendingTitle.length()>0){
					AlertDialog dialog = CallUtil.createCallDialog(this, pendingTitle, pendingPhone);
					dialog.show();
				}
			}else{
				CallUtil.makeCall(this, "0800-000-123");
			}
		}else if(permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
			Intent intent = new Intent(this,CrashLocate.class);
			startActivity(intent);
		}
		
	}
	
}
