/*
 * Shows one news article in a WebView, titled by the channel the user picked. onCreate reads the
 * "url" and "funcIndex" extras, clears cache and form data, turns off form saving, app cache and
 * DOM storage, then loads the URL only if isSafeUrl accepts it and it does not start with "file:",
 * otherwise about:blank. DetailWebViewClient shows a progress dialog while a page loads and clears
 * caches when it finishes. Any navigation it intercepts is handed to an ACTION_VIEW intent instead
 * of loading inside the WebView.
 */
package tw.com.rallatia.mingtai.fc.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drateto.android.phone.app.tab.AnimatorRootChild;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.menu.Menu;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.view.ProgressDialogs;

@SuppressWarnings("deprecation")
public class NewsDetail extends RootChildActivity {

	/**
	 * funcIndex 0 to 3 each map to a title string; any other value returns the given title
	 * unchanged, which onCreate passes as "".
	 */
	private String resolveTitle(Integer funcIndex, String title) {
		if (funcIndex == 0) {
			title = getString(R.string.news_menu_news);
		} else if (funcIndex == 1) {
			title = getString(R.string.news_menu_product);
		} else if (funcIndex == 2) {
			title = getString(R.string.news_menu_csr);
		} else if (funcIndex == 3) {
			title = getString(R.string.school_public);
		}
		return title;
	}
	
	public static boolean isSafeUrl(Context context, String url) {
		if (url == null || "".equals(url)) return false;
		
		if (url.toLowerCase().startsWith("javascript")) {
			// exception:
			// javascript:getUserLocation('{lat}', '{lon}')
			if (url.toLowerCase().startsWith("javascript:getuserlocation"))
				return true;
			else 
				return false;
		}

		// we permit http, https
		if ("http".equalsIgnoreCase(Uri.parse(url).getScheme()) ||
			"https".equalsIgnoreCase(Uri.parse(url).getScheme()) ||
			url.toLowerCase().startsWith("file:///android_asset") ||
			url.toLowerCase().startsWith("about:blank")) {
			return true;
		}
		
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		String url = getIntent().getStringExtra("url");
		// A missing extra defaults to 0, which gives the news title.
		Integer funcIndex = getIntent().getIntExtra("funcIndex", 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_news_detail);
		NavBarHelper.setCenterText(this, resolveTitle(funcIndex, ""));
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
		
		WebView webView = (WebView) this.findViewById(R.id.news_detail_Webview);
		webView.setWebViewClient(new DetailWebViewClient(this));
		// Returning true marks every console message as handled.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				return true;
			}
        });
		
		// Cache and form data are cleared before loading, so nothing kept from an earlier page is
		// served.
		webView.clearCache(true);
		webView.clearFormData();
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setDomStorageEnabled(false);
		
		if (!isSafeUrl(this, url) || url == null || url.startsWith("file:"))
			url = "about:blank";
		
		webView.loadUrl(url);
		webView.setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * One loading dialog is made when the client is built and reused for every page: shown in
	 * onPageStarted, dismissed in onPageFinished.
	 */
	private class DetailWebViewClient extends WebViewClient {
		
		private Context context;
		private Dialog loadingDialog;
		
		public DetailWebViewClient(Context context) {
			this.context = context;
			this.loadingDialog = ProgressDialogs.showProgress(this.context);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadingDialog.dismiss();
			
			// The cache is cleared again after each page finishes, both on this WebView and
			// through Menu.clearWebViewCache.
			view.clearCache(true);
			Menu.clearWebViewCache(NewsDetail.this);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			loadingDialog.show();
		}

		/**
		 * Always returns true, so the WebView never follows a link itself. AnimatorRootChild hosts
		 * start the intent through startActivityBySystem, and other contexts through
		 * startActivity, which throws ActivityNotFoundException if no app can handle the URI.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Context context = view.getContext();
			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			if (context instanceof AnimatorRootChild) 
				((AnimatorRootChild)context).startActivityBySystem(intent);
			else
				context.startActivity(intent);
			return true;
		}
	}
}
