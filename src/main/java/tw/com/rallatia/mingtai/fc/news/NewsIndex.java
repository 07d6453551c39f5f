/*
 * Builds the news menu with three rows, each opening NewsList. A tapped row's position is sent as
 * the "funcIndex" extra, which NewsList uses to pick the channel and title and which NewsDetail
 * later uses for its title.
 */
package tw.com.rallatia.mingtai.fc.news;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.childlist.ChildListActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.view.MTLinearListView;

public class NewsIndex extends ChildListActivity {

	@Override
	public String getCenterText() {
		return this.getString(R.string.news_index);
	}

	/**
	 * Row order sets funcIndex. The clicked position becomes funcIndex, so 0 news, 1 product and 2
	 * CSR must match the title mappings and ArticleListParser.channelIds.
	 */
	@Override
	public void loadItems(ArrayList<ChildItem> items) {
		items.add(new ChildItem(R.drawable.im_news_ic, getString(R.string.news_menu_news), NewsList.class));
		items.add(new ChildItem(R.drawable.im_news_ic, getString(R.string.news_menu_product), NewsList.class));
		items.add(new ChildItem(R.drawable.im_news_ic, getString(R.string.news_menu_csr), NewsList.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavBarHelper.setLeftIcon(NewsIndex.this, NavBarHelper.Icons.LeftIcon.Index);
	}

	@Override
	public void onItemClick(MTLinearListView.ItemTag itemTag) {
		ChildItem childItem = (ChildItem) itemTag.item;
		Intent intent = new Intent(this, childItem.targetClass);
		// For example, tapping the third row sends funcIndex 2, so NewsList fetches channelIds[2]
		// and shows the CSR title.
		intent.putExtra("funcIndex", itemTag.position);
		startActivity(intent);
	}
}
