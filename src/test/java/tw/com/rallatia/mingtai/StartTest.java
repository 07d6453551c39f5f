/*
 * Starts the Splash activity against an insurer server built from a given .p12 file and checks
 * where the certificate check leads. A matching chain starts Menu and finishes the splash; a chain
 * that does not match shows a warning whose OK finishes it. With no active network, Menu is
 * started without any check. A started server is stopped after its test.
 */
package tw.com.rallatia.mingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import insurer.InsurerServer;
import tw.com.rallatia.mingtai.fc.Splash;
import tw.com.rallatia.mingtai.fc.menu.Menu;
import tw.com.rallatia.mingtai.host.Host;
import tw.com.rallatia.mingtai.host.HostRunner;

@RunWith(HostRunner.class)
public class StartTest {

	private InsurerServer server;

	@After
	public void stopServer() {
		// The network test starts no server, so the field stays null there and nothing is stopped.
		if (server != null)
			server.stop();
	}

	@Test
	public void splashPassesTheCertificateCheckAndMenuShowsItsGrid() throws Exception {
		server = Host.insurer("server.p12");
		final Splash splash = Robolectric.setupActivity(Splash.class);
		// The next activity appears only after the check completes, so it is awaited rather than
		// read at once.
		Intent next = Host.await(() -> shadowOf(splash).getNextStartedActivity());
		assertEquals(Menu.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Menu is built from the intent Splash started, as the hand-off would run.
		Menu menu = Robolectric.buildActivity(Menu.class, next).setup().get();
		GridView grid = (GridView) menu.findViewById(R.id.act_menu_grid);
		// Eight grid items, the same eight that TabsTest opens one by one.
		assertEquals(8, grid.getAdapter().getCount());
		assertTrue(menu.findViewById(R.id.act_menu_banner).isShown());
		// Play services are missing on this host: the first commit's root warning is the last dialog shown.
		assertEquals(menu.getString(R.string.warning_root_device), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aServerChainThatDoesNotMatchTheAssetShowsTheWarningAndOkClosesTheApp() throws Exception {
		server = Host.insurer("other.p12");
		final Splash splash = Robolectric.setupActivity(Splash.class);
		AlertDialog dialog = Host.await(() -> ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(splash.getString(R.string.warning_certificate_checker), shadowOf(dialog).getMessage());
		// No activity is started while the warning is showing.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the OK click posts, after which the splash is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutANetworkMenuOpensWithoutTheCheck() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network sends the start straight to Menu, with no server and no dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		Splash splash = Robolectric.setupActivity(Splash.class);
		assertEquals(Menu.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
