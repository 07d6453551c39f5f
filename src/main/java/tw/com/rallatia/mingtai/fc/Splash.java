/*
 * Decides the first screen after launch. With a network connection it starts a root-certificate
 * pinning check for the server host and waits for the result on the handler. Without a connection
 * it opens Menu straight away. A result whose what is 0 opens Menu and closes the splash screen.
 * Any other value shows a certificate warning whose button closes the activities in the task that
 * share this one's affinity.
 */
package tw.com.rallatia.mingtai.fc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.Window;

import mma.security.component.certificate.obj.CertificatePinningLevel;
import mma.security.component.certificate.obj.CertificateVerifyIntegrity;
import mma.security.component.certificate.obj.CertificateVerifyType;
import mma.security.component.certificate.obj.RootCertificatePinningBundle;
import mma.security.component.certificate.obj.ServerEnabledProtocol;
import mma.security.component.diagnostics.Debuk;
import mma.security.component.mtk.CertificateChecker;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.ServerUrls;
import tw.com.rallatia.mingtai.fc.menu.Menu;
import tw.com.rallatia.mingtai.util.NetworkUtil;
import tw.com.rallatia.mingtai.view.ErrorDialogs;

public class Splash extends Activity
{
	/**
	 * Created in a field initializer while the activity is built on the main thread, so messages
	 * from the checker are handled on the main looper.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 0)
			{
				Debuk.WriteLine(msg.what + " ： " + msg.obj);
				Intent intent = new Intent(Splash.this, Menu.class);
				Splash.this.startActivity(intent);
				Splash.this.finish();
			}
			else
			{
				Debuk.WriteLine(msg.what + " ： " + msg.obj);
				ErrorDialogs.showErrorAction(Splash.this, getString(R.string.warning_certificate_checker), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface arg0, int arg1)
					{
						ActivityCompat.finishAffinity(Splash.this);
					}

				}).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_splash);

		// Debug logging is turned on in every environment except Production.
		if (ServerUrls.environment != ServerUrls.Environment.Production)
			Debuk.OpenWriteDebukMessage();

		if (NetworkUtil.isNetworkAvailable(this))
			startCertificateCheck();
		else
		{
			Intent intent = new Intent(this, Menu.class);
			startActivity(intent);
			finish();
		}
	}

	private void startCertificateCheck()
	{
		// host, local root certificate file, expected CN
		String[] certificaterString = new String[] { "app.insurer.example", "app.insurer.example.cer", "app.insurer.example" };
		// The bundle limits the connection to TLS 1.1 and 1.2 and takes the local root certificate
		// file and expected CN from the array. It also asks for results to be saved to SQLite and
		// sends the outcome to handler.
		RootCertificatePinningBundle rootCertBundle = new RootCertificatePinningBundle();
		rootCertBundle.set_mCertificatePinningLevel(CertificatePinningLevel.Default);
		rootCertBundle.set_mServerEnabledProtocol(ServerEnabledProtocol.TLSv11_TLSv12);
		rootCertBundle.set_mCertificateVerifyType(CertificateVerifyType.Default);
		rootCertBundle.set_mCertificateVerifyIntegrity(CertificateVerifyIntegrity.Default);
		rootCertBundle.set_mIsSave2SQLite(true);
		rootCertBundle.set_mLocalRootCertificateName(certificaterString[1]);
		rootCertBundle.set_mCN(certificaterString[2]);
		rootCertBundle.set_mReturnHandler(this.handler);

		CertificateChecker checker = new CertificateChecker();
		checker.StartCheckRootCertificatePinningTask(this, certificaterString[0], rootCertBundle);
	}
}
