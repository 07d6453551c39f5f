/*
 * Backs a list adapter with a caller-supplied ArrayList held by reference, so addItem and setItems
 * change what getCount and getItem report; each item id is its position.
 */
package tw.com.rallatia.mingtai.common;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ArrayListBaseAdapter<Item> extends BaseAdapter
{
	protected ArrayList<Item> mList;

	public ArrayListBaseAdapter(ArrayList<Item> list)
	{
		setItems(list);
	}

	public void addItem(Item item)
	{
		mList.add(item);
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Item getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setItems(ArrayList<Item> list)
	{
		this.mList = list;
	}

}
