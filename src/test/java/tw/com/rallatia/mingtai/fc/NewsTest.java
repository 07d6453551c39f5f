/*
 * Follows the news pages from NewsIndex through a channel's NewsList to NewsDetail against a
 * CmsHost server, and separately checks which URLs NewsDetail lets its WebView load. One test
 * edits a copy of the server's data before starting it, so that a channel has no articles. The URL
 * test builds NewsDetail directly from intent extras, without the host tabs.
 */
package tw.com.rallatia.mingtai.fc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.news.NewsDetail;
import tw.com.rallatia.mingtai.fc.news.NewsIndex;
import tw.com.rallatia.mingtai.fc.news.NewsList;
import tw.com.rallatia.mingtai.host.CmsHost;
import tw.com.rallatia.mingtai.host.Host;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.CmsCase;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;

/** News: from the home grid's news cell (NewsIndex), a channel's article list, an article in the WebView. */
@RunWith(HostRunner.class)
public class NewsTest extends CmsCase {

	/**
	 * Position of the news cell in the home grid.
	 */
	private static final int HOME_NEWS = 0;

	/**
	 * Gives each test its own folder to copy the server data into; JUnit deletes it after the
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aChannelListsItsArticlesAndOneOpensInTheWebView() throws Exception {
		cms = CmsHost.start();
		TabParent tabs = Tabs.open(HOME_NEWS);
		// Row 1 is the channel whose title is the news_menu_product string; its list fills
		// asynchronously, hence the wait for two rows.
		Tabs.tapRow(Tabs.<NewsIndex>page(tabs), 1);
		final NewsList list = Tabs.page(tabs);
		Host.await(() -> Tabs.rowCount(list) == 2);
		assertEquals(list.getString(R.string.news_menu_product), Tabs.title(list));
		assertEquals("2024/02/01", Tabs.rowText(list, 0, R.id.view_item_news_begintime));
		assertEquals("旅行平安保險方案", Tabs.rowText(list, 1, R.id.view_item_news_title));

		Tabs.tapRow(list, 1);
		NewsDetail detail = Tabs.page(tabs);
		assertEquals(detail.getString(R.string.news_menu_product), Tabs.title(detail));
		WebView web = (WebView) detail.findViewById(R.id.news_detail_Webview);
		// The detail page loads the chosen article's page URL into its WebView.
		assertEquals("https://www.vendor.example/products/33-2.html", shadowOf(web).getLastLoadedUrl());

		// a link inside the page goes to the system's browser
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.vendor.example/other.html"));
		Intent browse = Tabs.started();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.vendor.example/other.html", browse.getDataString());
	}

	@Test
	public void aChannelWithoutArticlesSaysNoDataAndOkClosesTheList() throws Exception {
		File data = CmsHost.copyData(folder.getRoot());
		List<String> kept = new ArrayList<>();
		// Every article line starting with "34|" is removed from the copy before the server
		// starts; after that, row 2 of NewsIndex reports no data.
		for (String line : Files.readAllLines(new File(data, "articles.txt").toPath(), StandardCharsets.UTF_8))
			if (!line.startsWith("34|"))
				kept.add(line);
		Files.write(new File(data, "articles.txt").toPath(), kept, StandardCharsets.UTF_8);
		cms = CmsHost.start(data);
		TabParent tabs = Tabs.open(HOME_NEWS);
		// The dialog already showing is kept so that awaitDialog waits for a different, newer one.
		AlertDialog before = Tabs.dialog();
		Tabs.tapRow(Tabs.<NewsIndex>page(tabs), 2);
		assertEquals("查無資料", Tabs.message(Tabs.awaitDialog(before)));
		Tabs.ok(Tabs.dialog());
		// OK on the no-data dialog closes the list and leaves NewsIndex on top.
		assertTrue(Tabs.page(tabs) instanceof NewsIndex);
	}

	@Test
	public void theWebViewLoadsOnlyHttpAndHttpsPages() throws Exception {
		// Pairs of the url extra and what the WebView should load: http and https pass in any
		// letter case, and so does the getUserLocation script call; other script, file and content
		// URLs, and a missing url, load about:blank.
		String[][] cases = {
				{ "http://www.vendor.example/a.html", "http://www.vendor.example/a.html" },
				{ "HTTPS://www.vendor.example/b.html", "HTTPS://www.vendor.example/b.html" },
				{ "file:///android_asset/sensitive_information_matters_clause.txt", "about:blank" },
				{ "file:///data/data/tw.com.rallatia.mingtai/shared_prefs/MingTai.xml", "about:blank" },
				{ "javascript:alert(document.cookie)", "about:blank" },
				{ "javascript:getUserLocation('25.0', '121.5')", "javascript:getUserLocation('25.0', '121.5')" },
				{ "content://tw.com.rallatia.mingtai/x", "about:blank" },
				{ null, "about:blank" } };
		for (String[] c : cases) {
			Intent intent = new Intent().putExtra("url", c[0]).putExtra("funcIndex", 0);
			NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, intent).setup().get();
			WebView web = (WebView) detail.findViewById(R.id.news_detail_Webview);
			// The input URL is the assertion message, so a failing case names itself.
			assertEquals(c[0], c[1], shadowOf(web).getLastLoadedUrl());
		}
	}
}
