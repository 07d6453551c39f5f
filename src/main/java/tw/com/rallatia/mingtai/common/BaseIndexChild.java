/*
 * Builds a menu screen of links and wires each entry to open another activity. When the screen is
 * pushed in, it sets its layout, sets the navigation bar title and back icon, and asks the
 * subclass for an IndexAdapter. It then makes each tap on the list start the tapped entry's
 * intent. The subclass adds IntentWraper entries through addWraper, which stamps each intent with
 * the menu title and this screen's title. Row views come from the subclass's getView, because the
 * adapter passes its getView call straight through.
 */
package tw.com.rallatia.mingtai.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drateto.android.compatible.widget.TitleExtras;

import java.util.Vector;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.view.MTLinearListView;

public abstract class BaseIndexChild extends RootChildActivity
		implements
			MTLinearListView.OnItemClickListener
{
	protected MTLinearListView m_ListView;
	protected IndexAdapter m_IndexAdapter;

	protected abstract IndexAdapter createIndexAdapter();

	protected abstract String getActivityTitle();

	protected abstract View getView(int position, View view, ViewGroup parent);

	private void init()
	{
		NavBarHelper.setCenterText(this, getActivityTitle());
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);

		m_ListView = (MTLinearListView) findViewById(android.R.id.list);
		m_IndexAdapter = createIndexAdapter();
		// A null adapter leaves the list with no adapter and without the default tap handler.
		if (m_IndexAdapter != null)
		{
			m_ListView.setAdapter(m_IndexAdapter);
			m_ListView.setOnItemClickListener(new MTLinearListView.OnItemClickListener()
			{

				public void onItemClick(MTLinearListView.ItemTag tag)
				{
					IntentWraper intentWraper = (IntentWraper) tag.item;
					try
					{
						startActivity(intentWraper.m_Intent);
					}
					catch (Exception ex)
					{
						// A launch that fails, for example because the target activity cannot be
						// resolved, is only logged, and the screen stays as it was.
						Debuk.WriteLine(String.valueOf(ex));
					}
				}
			});
		}
	}

	@Override
	public void onStartPushIn()
	{
		super.onStartPushIn();
		setContentView(R.layout.act_index_chind);
		init();
	}

	protected class IndexAdapter extends BaseAdapter
	{
		private String m_strCaption;
		private Activity m_Activity;
		private Vector<IntentWraper> m_List = new Vector<IntentWraper>();

		public String getCaption()
		{
			return m_strCaption;
		}

		public void setCaption(String strHeader)
		{
			this.m_strCaption = strHeader;
		}

		public int getCount()
		{
			return m_List.size();
		}

		public IntentWraper getItem(int i)
		{
			return m_List.get(i);
		}

		public long getItemId(int i)
		{
			return i;
		}

		public IndexAdapter(Activity act)
		{
			m_Activity = act;
		}

		public View getView(int i, View view, ViewGroup viewgroup)
		{
			return BaseIndexChild.this.getView(i, view, viewgroup);
		}

		/**
		 * The intent targets targetClass and carries the menu title and this screen's title as extras.
		 */
		public void addWraper(Class<?> targetClass, String menuTitle, IntentWraper wraper)
		{
			Intent intent = new Intent(m_Activity, targetClass);
			intent.putExtra(TitleExtras.MENU_TITLE, menuTitle);
			intent.putExtra(TitleExtras.TITLE, getActivityTitle());

			wraper.m_Intent = intent;
			m_List.add(wraper);
		}

		/**
		 * Reuses the intent the wrapper already holds, so m_Intent must be set before this call;
		 * the same two title extras are then added.
		 */
		public void addWraper(String menuTitle, IntentWraper wraper)
		{
			wraper.m_Intent.putExtra(TitleExtras.MENU_TITLE, menuTitle);
			wraper.m_Intent.putExtra(TitleExtras.TITLE, getActivityTitle());
			m_List.add(wraper);
		}

	}

	public class IntentWraper
	{
		public Intent m_Intent;
	}

	public void reStartInit()
	{
		this.init();
	}

	public void setOnItemClickListener(MTLinearListView.OnItemClickListener listener)
	{
		// Does nothing until init has found the list view, and a later reStartInit replaces any
		// listener set here.
		if (m_ListView != null)
			m_ListView.setOnItemClickListener(listener);
	}
}
