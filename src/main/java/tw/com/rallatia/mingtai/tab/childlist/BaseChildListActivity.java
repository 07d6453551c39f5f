/*
 * Sets up a child screen around an MTLinearListView. On create it inflates the layout, puts the
 * subclass's getCenterText into the nav bar, finds the list and registers itself as the item-click
 * listener, and subclasses then hand in an adapter through setListAdapter.
 */
package tw.com.rallatia.mingtai.tab.childlist;

import android.os.Bundle;
import android.widget.Adapter;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.view.MTLinearListView;

public abstract class BaseChildListActivity extends RootChildActivity
        implements MTLinearListView.OnItemClickListener {

    private MTLinearListView listView;

    private void initList() {
        NavBarHelper.setCenterText(this, getCenterText());

        // listView stays null until onCreate has run setContentView and then this lookup, so
        // setListAdapter must not be called before onCreate.
        listView = (MTLinearListView)this.findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);
    }

    public abstract String getCenterText();

    public void setListAdapter(Adapter adapter) {
        listView.setAdapter(adapter);
    }

    public MTLinearListView getListView() {
        return listView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_linearlistview_child);
        initList();
    }
}
