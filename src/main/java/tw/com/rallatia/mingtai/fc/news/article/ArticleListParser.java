/*
 * Builds the request for one channel's article list and turns the returned XML elements into
 * Article objects. getURL supplies a relative query string whose funid is the channel id passed to
 * the constructor. onParseReuest rebuilds the shared vector from each element's title, begintime
 * and url children. getArticles returns that same vector, not a copy, so a holder of it sees the
 * contents replaced whenever a parse runs.
 */
package tw.com.rallatia.mingtai.fc.news.article;

import android.content.Context;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

import tw.com.rallatia.mingtai.common.BaseParseNetXML;

public class ArticleListParser extends BaseParseNetXML {

	/**
	 * Four known channel ids; the first is only the field default, because the constructor always
	 * replaces channelId with funid.
	 */
	public static final String[] channelIds = { "32", "33", "34", "40" };

	private Vector<Article> articles = null;
	private String channelId = channelIds[0];
	
	/**
	 * Constructor
	 * 
	 * @param con
	 * @param funid
	 */
	public ArticleListParser(Context con, String funid) {
		super(con);
		this.articles = new Vector<Article>();
		channelId = funid;
	}

	public Vector<Article> getArticles() {
		return this.articles;
	}

	@Override
	protected String getURL() {
		return "articleList.do?bank=8&funid=" + channelId
				+ "&mbtype=i&mbno=MBNO_PLACEHOLDER&rsData=articleList";

	}

	@Override
	protected void onParseReuest(List<Element> elementList) {
		// Cleared first so a second parse replaces the list instead of appending to the articles
		// of the previous one.
		this.articles.clear();
		for (int i = 0; i < elementList.size(); i++) {
			Element e = elementList.get(i);
			
			String title = e.getChildText("title");
			// Each dash becomes a slash, so a yyyy-MM-dd value is stored as yyyy/MM/dd.
			String date = e.getChildText("begintime").replace("-", "/");
			String url = e.getChildText("url");

			this.articles.add(new Article(title, date, url));
		}

	}

	@Override
	protected void onParseTaskPost() {
	}

	/**
	 * Inner Class:Article
	 * 
	 */
	public class Article {
		private String title;
		private String date;
		private String url;
		
		/**
		 * Constructor
		 * @param title
		 * @param date
		 * @param url
		 */
		public Article(String title, String date, String url) {
			this.title = title;
			this.date = date;
			this.url = url;
		}
		
		public String getTitle() {
			return title;
		}
		public String getDate() {
			return date;
		}
		public String getUrl() {
			return url;
		}
		
	}
	
}
