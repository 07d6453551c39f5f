/*
 * Defines the service-shop submenu with a title, two entries (specified query and location list)
 * and the More left icon. Building the list and opening the chosen entry are left to
 * ChildListActivity.
 */
package tw.com.rallatia.mingtai.fc.more;

import android.os.Bundle;

import java.util.ArrayList;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.service.LocationList;
import tw.com.rallatia.mingtai.fc.service.SpecifiedQuery;
import tw.com.rallatia.mingtai.tab.childlist.ChildListActivity;
import tw.com.rallatia.mingtai.tab.childlist.ChildListActivity.ChildItem;
import tw.com.rallatia.mingtai.util.NavBarHelper;

/**
 * 顯示汽車保修廠Service的選單清單
 * <p/>
 */
public class ServiceIndex extends ChildListActivity {

    @Override
    public String getCenterText() {
        return getString(R.string.more_service);
    }

    @Override
    public void loadItems(ArrayList<ChildItem> items) {
        // Items appear in the order added, and both reuse the service icon shown for this submenu
        // on the more menu.
        items.add(new ChildItem(R.drawable.im_more_ic_service, getString(R.string.service_specified_query), SpecifiedQuery.class));
        items.add(new ChildItem(R.drawable.im_more_ic_service, getString(R.string.service_location_list), LocationList.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same More left icon as FixIndex and SchoolIndex, marking this as a screen
        // reached from the more menu.
        NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.More);
    }

}
