/*
 * Shows every row of an Adapter as its own view, stacked in a vertical LinearLayout inside a
 * ScrollView, with no view recycling. setAdapter stores the adapter and rebuilds all rows. Each
 * row gets a top, center, bottom or single background by its position, plus an ItemTag that
 * onClick hands to the registered listener. The selector getters are public so a subclass can
 * change the backgrounds.
 */
package tw.com.rallatia.mingtai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import tw.com.rallatia.mingtai.R;

/**
 * 自定義的LinearListView.
 * <p/>
 * 可自行定義呈現外觀.
 */
public class MTLinearListView extends LinearLayout implements View.OnClickListener {

    /**
     * Attached as each row view's tag. position and item identify the row, and listView and
     * adapter point back to where it came from.
     */
    public static class ItemTag {
        public int position;
        public Object item;
        public MTLinearListView listView;
        public Adapter adapter;
    }

    /** 註冊點選專用 */
    public interface OnItemClickListener {
        public void onItemClick(ItemTag tag);
    }

    private Adapter adapter;
    private OnItemClickListener listener;
    /** 進行自定義時可單獨做修改用 */
    private LinearLayout container;

    public MTLinearListView(Context context) {
        super(context);
        setupLayout(context);
    }

    public MTLinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context);
    }

    private ItemTag createTag(Adapter itemAdapter, int position) {
        Object item = itemAdapter.getItem(position);
        ItemTag tag = new ItemTag();
        tag.position = position;
        tag.item = item;
        // Stores the adapter field rather than itemAdapter; both callers pass the field, so the
        // two are the same object.
        tag.adapter = adapter;
        tag.listView = this;
        return tag;
    }

    private void refreshItems() {
        // Requests a new layout and redraw, so an empty adapter leaves no old rows on screen.
        container.removeAllViews();

        // A count of 1 takes the single-row background. A count of 0 falls through to addItems,
        // whose loop then adds nothing. A null adapter fails here on getCount.
        if (1 == adapter.getCount()) {
            addSingleItem();
        } else {
            addItems();
        }
    }

    /**
     * Runs from each constructor, before any setAdapter call, because refreshItems adds rows to
     * container.
     */
    private void setupLayout(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        ScrollView wrapper = new ScrollView(context);
        wrapper.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        addView(wrapper, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
    }

    private void addSingleItem() {
        // A null convertView makes the adapter supply a new view on each rebuild; no row view is
        // reused.
        View item = adapter.getView(0, null, container);
        item.setTag(createTag(adapter, 0));
        item.setOnClickListener(this);
        item.setFocusable(true);
        item.setClickable(true);
        item.setBackgroundResource(getSingleSelectResourceID());

        container.addView(item, item.getLayoutParams());
    }

    private void addItems() {
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, container);
            item.setTag(createTag(adapter, i));
            item.setOnClickListener(this);
            item.setFocusable(true);
            item.setClickable(true);
            int background_id = 0;
            // 排版上是從上到下跑
            if (0 == i) {
                // Example: with 3 rows, row 0 gets top, row 1 center and row 2 bottom; with 2 rows
                // there is no center row.
                background_id = getTopSelectorResourceID();
            } else if ((count - 1) == i) {
                background_id = getBottomSelectorResourceID();
            } else {
                background_id = getCenterSelectorResourceID();
            }

            item.setBackgroundResource(background_id);
            container.addView(item, item.getLayoutParams());
        }
    }

    // ----------------------------------------------------------------------------------------
    // override these functions to customize the background resource ids

    public int getBottomSelectorResourceID() {
        // The selector getters are read for each row during a rebuild, so a subclass override
        // applies to the rows built by the next setAdapter call.
        return R.drawable.se_mt_list_selector_background_bottom;
    }

    public int getCenterSelectorResourceID() {
        return R.drawable.se_mt_list_selector_background_center;
    }

    public int getSingleSelectResourceID() {
        return R.drawable.se_mt_list_selector_background_single;
    }

    public int getTopSelectorResourceID() {
        return R.drawable.se_mt_list_selector_background_top;
    }

    //--------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so setting it after setAdapter still covers the
        // existing rows. With no listener the click is ignored.
        if (null != listener) {
            ItemTag tag = (ItemTag) v.getTag();
            listener.onItemClick(tag);
        }
    }

    public void setAdapter(Adapter adapter) {
        // Rows are built only here. Later changes to the adapter's data appear only after
        // setAdapter is called again.
        this.adapter = adapter;

        refreshItems();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
