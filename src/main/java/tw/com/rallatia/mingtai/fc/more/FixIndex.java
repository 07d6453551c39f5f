/*
 * Shows the repair-shop submenu of three lookups, built by ChildListActivity from loadItems, which
 * opens the chosen item's class on click. onItemClick intercepts only the current-location entry.
 * On Android M and later it requires fine location, asking through the parent activity, and
 * onPermissionResult then opens the map.
 */
package tw.com.rallatia.mingtai.fc.more;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.fix.FixLocationList;
import tw.com.rallatia.mingtai.fc.fix.FixSpecifiedQuery;
import tw.com.rallatia.mingtai.map.CurLocationMapView;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.tab.childlist.ChildListActivity;
import tw.com.rallatia.mingtai.tab.childlist.ChildListActivity.ChildItem;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.view.MTLinearListView;

/**
 * 顯示汽車保修廠Fix的選單清單
 * <p/>
 */
public class FixIndex extends ChildListActivity implements TabParent.PermissionListener {

	@Override
	public void onPermissionResult(String permission, int request){
		// Reached through TabParent's listener after the location request. It opens
		// CurLocationMapView whatever permission name or request code is reported.
		startActivity(new Intent(this, CurLocationMapView.class));
	}

	@Override
	public String getCenterText() {
		return getString(R.string.more_fix);
	}

	@Override
	public void loadItems(ArrayList<ChildItem> items) {
		items.add(new ChildItem(R.drawable.im_more_ic_fix, getString(R.string.fix_curlocation_query), CurLocationMapView.class));
		items.add(new ChildItem(R.drawable.im_more_ic_fix, getString(R.string.fix_specified_query), FixSpecifiedQuery.class));
		items.add(new ChildItem(R.drawable.im_more_ic_fix, getString(R.string.fix_location_list), FixLocationList.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.More);
	}

	@Override
	public void onItemClick(MTLinearListView.ItemTag tag) {
		// Registers on every click, before the item is checked, so a permission result is
		// delivered to this list.
		TabParent.setPermissionListener(this);
		// Finds the current-location entry by its displayed label, so this must use the same
		// string resource as loadItems.
		if(((ChildItem)tag.item).label.equals(getString(R.string.fix_curlocation_query))){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                //檢查Fine_Location權限
                int hasFineLocation = ContextCompat.checkSelfPermission(FixIndex.this, Manifest.permission.ACCESS_FINE_LOCATION);
                if(hasFineLocation != PackageManager.PERMISSION_GRANTED){
                    // Requests fine location through the parent activity with code 200; the map
                    // then opens from onPermissionResult rather than from the default click
                    // handling.
                    ActivityCompat.requestPermissions(getParent(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                }else{
                    //有權限↓
                    super.onItemClick(tag);
                }
            }else{
                super.onItemClick(tag);
            }
        }else{
			super.onItemClick(tag);
		}
	}
}
