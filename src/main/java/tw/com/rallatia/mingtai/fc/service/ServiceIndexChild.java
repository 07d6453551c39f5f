/*
 * Base class for the service place lists that draws each row from a ListItem. Subclasses supply
 * the adapter and title by overriding createIndexAdapter and getActivityTitle, and they attach
 * their own click listener. getView inflates the row layout once, keeps its child views in an
 * ItemViewHolder stored as the view's tag, and reads them back when a row is reused. It then shows
 * either only the load-more area for an item named "More" or the name, phone and address.
 */
package tw.com.rallatia.mingtai.fc.service;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.BaseIndexChild;
import tw.com.rallatia.mingtai.view.MTLinearListView;

public class ServiceIndexChild extends BaseIndexChild {

	/**
	 * This is a non-static inner class, so each ListItem is created through an instance of this
	 * class, as the subclasses do in createIndexAdapter.
	 */
	public class ListItem extends IntentWraper {
		private String name;
		private String tel;
		private String area;
		private String address;

		/**
		 * The parameters are stored in order. Callers here pass a place's address as area and its
		 * note as address, and getView joins the two for display.
		 */
		public ListItem(String name, String tel, String area, String address) {
			super();
			this.name = name;
			this.tel = tel;
			this.area = area;
			this.address = address;
		}

		public String getName() {
			return this.name;
		}
	}

	/**
	 * Filled once for each inflated row and kept as its tag, so a reused row skips the
	 * findViewById lookups.
	 */
	private class ItemViewHolder {
		private RelativeLayout moreLayout;
		private LinearLayout titleLayout;
		private TextView nameView;
		private TextView telView;
		private LinearLayout addressLayout;
		private TextView addressView;
		private ImageView arrowView;

		private ItemViewHolder() {
		}
	}

	protected IndexAdapter createIndexAdapter() {
		return null;
	}

	protected String getActivityTitle() {
		return null;
	}

	protected View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout moreLayout = null;
		LinearLayout titleLayout = null;
		TextView nameView = null;
		TextView telView = null;
		LinearLayout addressLayout = null;
		TextView addressView = null;
		ImageView arrowView = null;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.view_index_location_list_item, parent, false);

			moreLayout = (RelativeLayout) convertView.findViewById(R.id.view_index_chind_list_item_more_relativeLayout);

			titleLayout = (LinearLayout) convertView.findViewById(R.id.view_index_chind_list_item_title_linearlayout);

			nameView = (TextView) convertView.findViewById(R.id.view_index_chind_list_item_name_textview);

			telView = (TextView) convertView.findViewById(R.id.view_index_chind_list_item_tel_textview);

			addressLayout = (LinearLayout) convertView.findViewById(R.id.view_index_chind_list_item_address_linearlayout);

			addressView = (TextView) convertView.findViewById(R.id.view_index_chind_list_item_address_textview);

			arrowView = (ImageView) convertView.findViewById(R.id.view_index_chind_list_item_arrow_imgview);

			ItemViewHolder holder = new ItemViewHolder();
			holder.moreLayout = moreLayout;
			holder.titleLayout = titleLayout;
			holder.nameView = nameView;
			holder.telView = telView;
			holder.addressLayout = addressLayout;
			holder.addressView = addressView;
			holder.arrowView = arrowView;
			convertView.setTag(holder);
		} else {
			ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
			moreLayout = holder.moreLayout;
			titleLayout = holder.titleLayout;
			nameView = holder.nameView;
			telView = holder.telView;
			addressLayout = holder.addressLayout;
			addressView = holder.addressView;
			arrowView = holder.arrowView;
		}

		// Adapter items must be ListItem instances or the cast fails. Their name must also be
		// non-null, because the next check calls equals on it.
		ListItem item = (ListItem) this.m_IndexAdapter.getItem(position);

		// A "More" row only shows the load-more area
		if (item.getName().equals("More")) {
			titleLayout.setVisibility(View.GONE);
			addressLayout.setVisibility(View.GONE);
			arrowView.setVisibility(View.GONE);
			moreLayout.setVisibility(View.VISIBLE);
		} else {
			// Each area's visibility is set in both branches because a reused row may still hold
			// the state of a "More" row or a place row.
			moreLayout.setVisibility(View.GONE);

			titleLayout.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.VISIBLE);
			nameView.setText(item.name);
			telView.setText(item.tel);
			// Joins area and address with a space, or shows address alone when area is null or
			// empty. For example, "North" and "No. 1" give "North No. 1".
			String locationAddress = (item.area != null && !item.area.equals("")) ? item.area + " " + item.address : item.address;
			addressView.setText(locationAddress);
		}
		return convertView;
	}

	@Override
	public void onItemClick(MTLinearListView.ItemTag tag) {
	}
}
