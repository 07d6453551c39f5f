/*
 * Supplies the menu grid with eight fixed entries, each a localized title and an icon drawable,
 * built once in the constructor in display order. getView shows only the icon in an ImageView and
 * reuses recycled views through a ViewHolder stored as the view's tag. The title is carried in
 * MenuItem so the menu's click handler can read it back through getItem. Item ids are the
 * positions.
 */
package tw.com.rallatia.mingtai.fc.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import tw.com.rallatia.mingtai.R;

public class MenuAdapter extends BaseAdapter {

	private ArrayList<MenuItem> menuItems;
	private Context context;

	public MenuAdapter(Context context) {
		this.context = context;
		menuItems = buildMenuItems();
	}

	private ArrayList<MenuItem> buildMenuItems() {
		ArrayList<MenuItem> menuItems = new ArrayList<>();

		// The order of these adds fixes each entry's grid position and which title a tap on that
		// cell sends on.
		menuItems.add(new MenuItem(context.getString(R.string.news_index), R.drawable.im_menu_ic_news));
		menuItems.add(new MenuItem(context.getString(R.string.policy_index), R.drawable.im_menu_ic_policy));
		menuItems.add(new MenuItem(context.getString(R.string.crash_index), R.drawable.im_menu_ic_crash));
		menuItems.add(new MenuItem(context.getString(R.string.help_index), R.drawable.im_menu_ic_help));
		menuItems.add(new MenuItem(context.getString(R.string.more_car), R.drawable.im_menu_ic_car));
		menuItems.add(new MenuItem(context.getString(R.string.more_service), R.drawable.im_menu_ic_service));
		menuItems.add(new MenuItem(context.getString(R.string.more_fix), R.drawable.im_menu_ic_fix));
		menuItems.add(new MenuItem(context.getString(R.string.more_easyinfo), R.drawable.im_menu_ic_easyinfo));

		return menuItems;
	}

	public MenuItem getMenuItem(int position) {
		return menuItems.get(position);
	}

	@Override
	public int getCount() {
		return menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getMenuItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The list never changes after construction, so the position serves as a stable id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new ImageView is made only when no recycled view is offered. FIT_START with
		// adjustViewBounds keeps the icon's aspect ratio and aligns it to the start.
		if (convertView == null) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_START);
			iv.setAdjustViewBounds(true);

			holder = new ViewHolder();
			holder.icon = iv;

			convertView = iv;
			convertView.setTag(holder);
		} else {
			// A recycled view always carries the holder set when it was created, so only the image
			// needs rebinding.
			holder = (ViewHolder) convertView.getTag();
		}

		MenuItem menuItem = getMenuItem(position);
		holder.icon.setImageResource(menuItem.iconResId);

		return convertView;
	}

	public static class MenuItem {
		public String title;
		public int iconResId;

		public MenuItem(String title, int iconResId) {
			this.title = title;
			this.iconResId = iconResId;
		}
	}

	private static class ViewHolder {
		ImageView icon;
	}

}
