/*
 * Draws the rows of a news list. getView inflates view_item_news and fills a begin time and a
 * title from the NewsItem held by m_IndexAdapter, keeping the two TextViews in a holder on the
 * row's tag. The other overrides return null or do nothing, leaving NewsList to supply the
 * adapter, the title and click handling. NewsItem holds the title, the date text and the URL for
 * one row.
 */
package tw.com.rallatia.mingtai.fc.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.BaseIndexChild;
import tw.com.rallatia.mingtai.view.MTLinearListView;

public class NewsListBase extends BaseIndexChild {

	@Override
	protected IndexAdapter createIndexAdapter() {
		return null;
	}
	
	@Override
	public void onItemClick(MTLinearListView.ItemTag itemTag) {
	}

	@Override
	protected String getActivityTitle() {
		return null;
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent) {
		TextView beginTimeView, titleView;
		
		// A new row is inflated against parent with attach set to false, so its layout params
		// apply without adding it yet; a recycled row takes its views from the holder in its tag.
		if (null == convertView) {
			convertView = getLayoutInflater().inflate(R.layout.view_item_news, parent, false);
			beginTimeView = (TextView) convertView.findViewById(R.id.view_item_news_begintime);
			titleView = (TextView) convertView.findViewById(R.id.view_item_news_title);

			final NewsItemHolder holder = new NewsItemHolder();
			holder.beginTimeView = beginTimeView;
			holder.titleView = titleView;
			
			convertView.setTag(holder);
		} else {
			final NewsItemHolder holder = (NewsItemHolder) convertView.getTag();
			beginTimeView = holder.beginTimeView;
			titleView = holder.titleView;
		}
		
		// Assumes every adapter item is a NewsItem; any other type throws ClassCastException.
		NewsItem item = (NewsItem) m_IndexAdapter.getItem(position);
		beginTimeView.setText(item.beginTime);
		titleView.setText(item.title);
		
		return convertView;
	}

	private class NewsItemHolder {
		private TextView beginTimeView, titleView;
	}
	
	/**
	 * An inner, non-static class, so each instance needs an enclosing NewsListBase; NewsList
	 * creates them from its own instance methods.
	 */
	public class NewsItem extends IntentWraper {
		private String title, beginTime, url;
		
		public NewsItem(String title, String beginTime, String url) {
			this.title = title;
			this.beginTime = beginTime;
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
	
}
