/*
 * Builds a menu-style child list: subclasses add ChildItem entries in loadItems, the entries are
 * shown through a ChildItemAdapter, and tapping one starts its target activity.
 */
package tw.com.rallatia.mingtai.tab.childlist;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import tw.com.rallatia.mingtai.view.MTLinearListView;

public abstract class ChildListActivity extends BaseChildListActivity {

    /**
     * 設定 ChildItemAdapter
     */
    protected void initList() {
        // Runs after the base onCreate has found the list view, so getListView is non-null here;
        // this initList is separate from the base class's private one, which the base onCreate
        // calls first.
        setListAdapter(new ChildItemAdapter(this, items));
        getListView().setOnItemClickListener(this);
    }

    private ArrayList<ChildItem> items;

    public abstract void loadItems(ArrayList<ChildItem> dataArray);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, since it inflates the layout and finds the list view that initList
        // fills later.
        super.onCreate(savedInstanceState);

        // 取得清單資料集合
        items = new ArrayList<ChildItem>();

        // 呼叫載入資料
        loadItems(items);

        // 設定清單
        initList();
    }

    /**
     * 實作OnItemClickListener
     * <p/>
     * 有被點到的項目代表此功能
     */
    @Override
    public void onItemClick(final MTLinearListView.ItemTag item) {
        ChildItem childItem = (ChildItem) item.item;
        // Items with a null targetClass are listed but do nothing when tapped.
        if (childItem.targetClass != null) {
            Intent intent = new Intent(this, childItem.targetClass);
            startActivity(intent);
        }
    }

    /**
     * 功能清單項目內容
     */
    public static class ChildItem extends MTLinearListView.ItemTag {
        public final int iconRes;
        public final String label;
        public final Class<?> targetClass;

        public ChildItem(int iconRes, String label, Class<?> targetClass) {
            this.iconRes = iconRes;
            this.label = label;
            this.targetClass = targetClass;
        }
    }
}
