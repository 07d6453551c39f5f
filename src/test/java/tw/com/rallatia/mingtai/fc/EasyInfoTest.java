/*
 * Checks how the EasyInfo portal page, opened from the home grid, handles the links its WebView
 * would follow. Robolectric renders nothing, so link() passes each URL straight to the app's
 * WebViewClient and then settles the looper, which lets the resulting dialogs, permission
 * requests, script loads and started intents be asserted. Location is staged beforehand with
 * gps(), which rewrites the shadow LocationManager's provider switches and last known fixes.
 * Permissions are either pre-granted on the application shadow or answered during the test through
 * Tabs.allow.
 */
package tw.com.rallatia.mingtai.fc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.more.EasyInfo;
import tw.com.rallatia.mingtai.fc.more.MoreIndex;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;

/**
 * EasyInfo: from the home grid's EasyInfo cell. Robolectric's WebView loads no page, so the page's links
 * are handed to the app's WebViewClient as the WebView would hand them.
 */
@RunWith(HostRunner.class)
public class EasyInfoTest {

	/**
	 * Position of the EasyInfo cell in the home grid, passed to Tabs.open.
	 */
	private static final int HOME_EASYINFO = 7;
	/**
	 * Expected start of the URL the page loads on creation; the first test appends the URL-encoded
	 * device model to it, so the full URL depends on the build.
	 */
	private static final String PORTAL = "http://info.vendor.example:3160/MWebEasyInfo/init.do?APPCODE=msigXh5hHz&CHANNEL=gPhone;";

	/**
	 * Fine location is not granted here, so the location link must ask for it first; the fix
	 * reaches the page only after Tabs.allow answers the request.
	 */
	@Test
	public void thePortalOpensAndItsLocationLinkGetsTheDevicesFixAfterThePermission() throws Exception {
		// gps() takes longitude first, but the script call receives latitude first with six
		// decimals: 25.0339639 becomes 25.033963, so the seventh digit is dropped rather than
		// rounded.
		gps(true, 121.5644722, 25.0339639);
		TabParent tabs = Tabs.open(HOME_EASYINFO);
		EasyInfo info = Tabs.page(tabs);
		WebView web = (WebView) info.findViewById(R.id.webViewEasyInfo);
		assertEquals(PORTAL + Uri.encode(Build.MODEL), shadowOf(web).getLastLoadedUrl());

		assertTrue(link(web, "mtkschema:getlocation"));
		// Tabs.allow returns the permission the page requested, and answers it through the parent
		// activity that hosts the tab.
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, Tabs.allow(tabs, info.getParent()));
		assertEquals("javascript:getUserLocation(25.033963, 121.564472)", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void withApproximateLocationOnlyThePageGetsTheNetworksFix() throws Exception {
		// Only coarse location is granted, and GPS carries a different fix, so the expected
		// 25.0/121.5 shows that the network provider's fix is the one used.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		gps(true, 121.5644722, 25.0339639);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// gps() has just switched the network provider off, so it is switched back on after that
		// call; reversing the order would leave it disabled.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location cell = new Location(LocationManager.NETWORK_PROVIDER);
		cell.setLatitude(25.0);
		cell.setLongitude(121.5);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, cell);
		WebView web = (WebView) Tabs.<EasyInfo>page(Tabs.open(HOME_EASYINFO)).findViewById(R.id.webViewEasyInfo);
		assertTrue(link(web, "mtkschema:getlocation"));
		// No prompt appears because coarse location was granted up front; the values come out as
		// 25.0 and 121.5, not padded to six decimals.
		assertEquals("javascript:getUserLocation(25.0, 121.5)", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aTelLinkAsksThenDialsTheNumberAfterTheHelpTabAskedForItsCall() throws Exception {
		TabParent tabs = Tabs.open(HOME_EASYINFO);
		EasyInfo info = Tabs.page(tabs);
		// The page in tab 3 starts its own call and its prompt is answered with false before
		// returning to tab 4, where the EasyInfo page lives; the tel link afterwards must still
		// raise its own CALL_PHONE request and dial its own number.
		Tabs.tapTab(tabs, 3);
		Tabs.page(tabs).findViewById(R.id.callButton).performClick();
		Tabs.answer(tabs, false);
		Tabs.tapTab(tabs, 4);
		WebView web = (WebView) info.findViewById(R.id.webViewEasyInfo);
		assertTrue(link(web, "tel:0227208889"));
		// Order checked: permission request first, then a confirmation dialog whose OK starts
		// ACTION_CALL.
		assertEquals(Manifest.permission.CALL_PHONE, Tabs.allow(tabs, info.getParent()));
		Tabs.ok(Tabs.dialog());
		Intent call = Tabs.started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0227208889", call.getDataString());
	}

	@Test
	public void schemaLinksConfirmBeforeBrowsingGiveNoLocationElsewhereOrWithoutProvidersAndGoBack() throws Exception {
		// Fine location is granted but gps(false, ...) leaves both providers off, so the location
		// link later gets a message dialog instead of a fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		gps(false, 0, 0);
		TabParent tabs = Tabs.open(HOME_EASYINFO);
		EasyInfo info = Tabs.page(tabs);
		WebView web = (WebView) info.findViewById(R.id.webViewEasyInfo);

		// The web address follows the prefix with its scheme colon written as a dash; the dialog
		// and the started intent both show it restored to a normal http address.
		assertTrue(link(web, "mtkschema:http-//bus.vendor.example/route?id=5"));
		// The confirmation message ends with a blank line and the address, and the browser intent
		// is started only after OK.
		assertTrue(Tabs.message(Tabs.dialog()).endsWith("\n\nhttp://bus.vendor.example/route?id=5"));
		Tabs.ok(Tabs.dialog());
		Intent browse = Tabs.started();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://bus.vendor.example/route?id=5", browse.getDataString());

		assertTrue(link(web, "mtkschema:getlocation"));
		// With no provider enabled the page shows this prompt and sends no script call.
		assertEquals("請開啟精確定位或網路定位功能", Tabs.message(Tabs.dialog()));

		// the user follows the portal's links to another site
		shadowOf(web).pushEntryToHistory(web.getUrl());
		// Two history entries give the WebView a page to go back to from the other site.
		shadowOf(web).pushEntryToHistory("http://other.example/page.html");
		web.loadUrl("http://other.example/page.html");
		// GPS now has a fix, yet on a page outside the portal the link is consumed and nothing is
		// loaded, so the last loaded URL stays the other site's.
		gps(true, 121.5, 25.0);
		assertTrue(link(web, "mtkschema:getlocation"));
		assertEquals("http://other.example/page.html", shadowOf(web).getLastLoadedUrl());

		// The first leftclick goes back through WebView history to the portal; the second, with no
		// history left, closes the page and the tab shows MoreIndex once the looper settles.
		assertTrue(link(web, "mtkschema:leftclick"));
		assertEquals(PORTAL + Uri.encode(Build.MODEL), web.getUrl());
		assertTrue(link(web, "mtkschema:leftclick"));
		Tabs.settle();
		assertTrue(Tabs.page(tabs) instanceof MoreIndex);
	}

	/** The page follows a link: the WebView asks the app's client first. */
	private static boolean link(WebView web, String url) {
		// A true result from shouldOverrideUrlLoading means the app took the link and the WebView
		// would not load it.
		WebViewClient client = shadowOf(web).getWebViewClient();
		boolean handled = client.shouldOverrideUrlLoading(web, url);
		// Settling runs what the client posted to the main looper, so its dialogs, permission
		// requests and intents exist before the caller checks them.
		Tabs.settle();
		return handled;
	}

	/** GPS on with this last fix, or off. */
	private static void gps(boolean on, double longitude, double latitude) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		// The network provider is switched off on every call, so a test that needs a network fix
		// enables it after calling gps().
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(longitude);
		fix.setLatitude(latitude);
		fix.setTime(System.currentTimeMillis());
		// When off, GPS has no last known fix at all rather than a fix at 0, 0.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, on ? fix : null);
	}
}
