/*
 * Shows the three school policy entries and opens them through the default list handling. The
 * exception is that the first entry skips the login screen once a login has succeeded. The login
 * flag and the stored response body are static fields, on SchoolSatisfactionLogin and
 * SchoolSatisfactionHandle, so every instance of this list sees the same state.
 */
package tw.com.rallatia.mingtai.fc.more;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.school.SchoolInsuranceInfo;
import tw.com.rallatia.mingtai.fc.school.SchoolSatisfactionHandle;
import tw.com.rallatia.mingtai.fc.school.SchoolSatisfactionLogin;
import tw.com.rallatia.mingtai.fc.school.SchoolSearchServicer;
import tw.com.rallatia.mingtai.tab.childlist.ChildListActivity;
import tw.com.rallatia.mingtai.tab.childlist.ChildListActivity.ChildItem;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.view.MTLinearListView;

public class SchoolIndex extends ChildListActivity {
	@Override
	public String getCenterText() {
		// 標題列置中字串
		return getString(R.string.school_public_policy);
	}

	/**
	 * 實作loadItems函式<br>
	 * 實作功能選單項目
	 */
	@Override
	public void loadItems(ArrayList<ChildItem> items) {
		items.add(new ChildItem(R.drawable.im_more_ic_school, getString(R.string.sc_satisfaction_handle), SchoolSatisfactionLogin.class));
		items.add(new ChildItem(R.drawable.im_more_ic_school, getString(R.string.sc_insurance_info), SchoolInsuranceInfo.class));
		items.add(new ChildItem(R.drawable.im_more_ic_school, getString(R.string.sc_search_servicer), SchoolSearchServicer.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.More);
	}

	/**
	 * 已登入時點擊第一項，直接開啟處理頁並帶入登入時取得的資料。
	 */
	@Override
	public void onItemClick(MTLinearListView.ItemTag tag) {
		// Position 0 is the satisfaction entry added first in loadItems, so reordering the items
		// changes which entry this shortcut takes over. The handle page receives the stored body
		// under the DATA extra.
		if (SchoolSatisfactionLogin.loggedIn && tag.position==0) {
			Intent intent = new Intent(this, SchoolSatisfactionHandle.class);
			intent.putExtra("DATA", SchoolSatisfactionHandle.sharedBody);
			startActivity(intent);
		} else {
			super.onItemClick(tag);
		}
	}
}
