/*
 * Adapts a list of ChildItem entries into rows that show each item's icon resource and label,
 * reusing recycled row views through a holder stored as the view's tag.
 */
package tw.com.rallatia.mingtai.tab.childlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.ArrayListBaseAdapter;
import tw.com.rallatia.mingtai.tab.childlist.ChildListActivity.ChildItem;

public class ChildItemAdapter extends ArrayListBaseAdapter<ChildItem> {

    private Context context = null;

    public ChildItemAdapter(Context context, ArrayList<ChildItem> items) {
        super(items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView leftImageView = null;
        TextView textView = null;

        View view = null;

        // A new row is inflated only when there is no recycled view; its two child views are
        // looked up once and kept in a ViewHolder tag, so reuse skips findViewById.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.view_index_chind_list_item, parent, false);

            leftImageView = (ImageView) view.findViewById(R.id.view_index_chind_list_item_leftImageView);
            textView = (TextView) view.findViewById(R.id.view_index_chind_list_item_textView);

            ViewHolder holder = new ViewHolder();
            holder.iconView = leftImageView;
            holder.titleView = textView;

            view.setTag(holder);
        } else {
            view = convertView;

            // Assumes every recycled view was built by this adapter, so its tag is a ViewHolder.
            ViewHolder holder = (ViewHolder) view.getTag();

            leftImageView = holder.iconView;
            textView = holder.titleView;
        }

        ChildItem item = getItem(position);

        // Both views are set on every call, because a reused row still shows the previous item's
        // icon and text.
        leftImageView.setImageResource(item.iconRes);
        textView.setText(item.label);

        return view;
    }

    private class ViewHolder {
        protected ImageView iconView;
        protected TextView titleView;
    }
}
