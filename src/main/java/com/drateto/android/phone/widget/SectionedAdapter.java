/*
 * Combines several adapters into one list, and each section's rows follow a header row showing its
 * caption. Positions are flat: each section takes one header slot plus its adapter's count. The
 * lookup methods walk the sections, subtracting each size, to turn a flat position into a header
 * or a child position. View type 0 is reserved for headers, and each section's types are shifted
 * by the type counts of the sections before it. Change notifications are passed on to every child
 * adapter.
 */
package com.drateto.android.phone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drateto.android.phone.R;

import java.util.ArrayList;
import java.util.List;

public class SectionedAdapter extends BaseAdapter {

	private static int TYPE_SECTION_HEADER = 0;
	private static int NO_HEADER_RES_ID = -101;

	private LayoutInflater mInflater;
	private int mHeaderResId;

	private List<Section> sections;
	/**
	 * Kept parallel to sections, index for index, so getSection can find a section by caption.
	 * With duplicate captions it finds the first one, and an unknown caption gives index -1, so
	 * the get throws.
	 */
	private List<String> captions;

	@SuppressWarnings("unused")
	public class Section {

		private String caption;
		private BaseAdapter adapter;

		public Section(String caption, BaseAdapter adapter) {
			this.caption = caption;
			this.adapter = adapter;
		}

		public BaseAdapter getAdapter() {
			return adapter;
		}

		public String getCaption() {
			return caption;
		}

	}

	public SectionedAdapter(Context ctx) {
		this(ctx, NO_HEADER_RES_ID);
	}

	public SectionedAdapter(Context ctx, int headerResId) {
		if (NO_HEADER_RES_ID == headerResId) {
			mHeaderResId = R.layout.phone_sectioned_header_default;
		} else {
			mHeaderResId = headerResId;
		}

		mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sections = new ArrayList<Section>();
		captions = new ArrayList<String>();
	}

	public void addSection(String caption, BaseAdapter adapter) {
		captions.add(caption);
		sections.add(new Section(caption, adapter));
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Any section with at least one view type makes the total exceed 1, so this returns false
		// and the list asks isEnabled for each row. With no sections it returns true.
		return getViewTypeCount() == 1;
	}

	@SuppressWarnings("unused")
	public boolean containCaption(String caption) {
		return captions.contains(caption);
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Section section : sections) {
			// The +1 counts the header. Example: sections of 2 and 3 items give 7 rows.
			total += section.adapter.getCount() + 1;
		}

		return total;
	}

	protected View getHeaderView(String caption) {
		// The header layout's root must be a TextView. A new view is inflated on every call, and
		// no convertView is reused for headers.
		TextView tv = (TextView)mInflater.inflate(mHeaderResId, null);
		tv.setText(caption);

		return tv;
	}

	@Override
	public Object getItem(int position) {
		Object ret = null;

		for (Section section : sections) {
			if (position == 0) {
				ret = section;
				break;
			}

			int size = section.adapter.getCount() + 1;
			// Example with counts 2 and 3: position 4 is not below 3, so it drops to 1 in the
			// second section, where it maps to child item 0. A position past the end returns null.
			if (position < size) {
				ret = section.adapter.getItem(position - 1);
				break;
			}

			position -= size;
		}

		return ret;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type = TYPE_SECTION_HEADER + 1;
		// Stays -1 for a position past the end, and isEnabled then treats that position as
		// enabled.
		int ret = -1;

		for (Section section : sections) {
			if (position == 0) {
				ret = TYPE_SECTION_HEADER;
				break;
			}

			int size = section.adapter.getCount() + 1;
			if (position < size) {
				// Example: if the first section has 2 types, the second section's types start at
				// 3.
				ret = type + section.adapter.getItemViewType(position - 1);
				break;
			}

			position -= size;
			type += section.adapter.getViewTypeCount();
		}

		return ret;
	}

	@SuppressWarnings("unused")
	public Section getSection(String caption) {
		return sections.get(captions.indexOf(caption));
	}

	@SuppressWarnings("unused")
	public Section getSectionAtIndex(int position) {
		Section ret = null;

		for (Section section : sections) {
			if (position == 0) {
				ret = section;
				break;
			}

			int size = section.adapter.getCount() + 1;
			if (position < size) {
				ret = section;
				break;
			}

			position -= size;
		}

		return ret;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = null;

		for (Section section : sections) {
			if (position == 0) {
				ret = getHeaderView(section.caption);
				break;
			}

			int size = section.adapter.getCount() + 1;
			if (position < size) {
				// convertView is passed straight to the child. The shifted view types mean the
				// list only offers a recycled view of the same section and kind.
				ret = section.adapter.getView(position - 1, convertView, parent);
				break;
			}

			position -= size;
		}

		return ret;
	}

	@Override
	public int getViewTypeCount() {
		// Starts at 1 to count the shared header type.
		int total = 1;
		for (Section section : sections) {
			total += section.adapter.getViewTypeCount();
		}

		return total;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		for (Section section : sections) {
			section.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();

		for (Section section : sections) {
			section.adapter.notifyDataSetInvalidated();
		}
	}

}
