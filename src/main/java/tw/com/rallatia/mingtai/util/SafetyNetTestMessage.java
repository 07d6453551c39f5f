/*
 * Shows the fields of the SafetyNet response held by the static Menu.safetyNetClient in a text
 * view, one per line. The client is read once during onCreate, so the client and its response must
 * already exist, or building the text throws a NullPointerException.
 */
package tw.com.rallatia.mingtai.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.menu.Menu;

public class SafetyNetTestMessage extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.safety_net_test_message);

        final TextView tvSafetyNetMessage = (TextView) findViewById(R.id.tv_safety_net_message);
        tvSafetyNetMessage.setText(
                "isCtsProfileMatch= " + Menu.safetyNetClient.getResponse().isCtsProfileMatch() + "\n" +
                        "isBasicIntegrity= " + Menu.safetyNetClient.getResponse().isBasicIntegrity() + "\n" +
                        "ApkPackageName= " + Menu.safetyNetClient.getResponse().getApkPackageName() + "\n" +
                        "ApkDigestSha256= " + Menu.safetyNetClient.getResponse().getApkDigestSha256() + "\n" +
                        "ApkCertificateDigestSha256= " + Menu.safetyNetClient.getResponse().getApkCertificateDigestSha256() + "\n" +
                        "Nonce= " + Menu.safetyNetClient.getResponse().getNonce());
    }
}
