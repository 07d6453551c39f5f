/*
 * Shows a consent clause read from an asset text file and waits for the user's answer. Accepting
 * records a flag in private shared preferences and closes only this screen. Declining finishes
 * this activity and the activities below it in the task that share its affinity.
 */
package tw.com.rallatia.mingtai.fc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.util.NavBarHelper;

public class SensitiveInfoMattersClause extends Activity
{

	private ImageView yesButton, noButton;
	private TextView contentView;

	private String readStream(InputStream is) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];
		int len;
		// read returns -1 at the end of the stream, which ends the loop. All chunks are joined in
		// memory before decoding, so a multi-byte UTF-8 character split across two reads still
		// decodes whole.
		while ((len = is.read(buff)) > 0)
			bos.write(buff, 0, len);
		return new String(bos.toByteArray(), "UTF8");
	}

	private void bindViews()
	{
		contentView = (TextView) findViewById(R.id.tv_content);
		AssetManager am = getAssets();
		try
		{
			String contentString = readStream(am.open("sensitive_information_matters_clause.txt"));
			contentView.setText(contentString);
		}
		catch (IOException e)
		{
			// If the asset cannot be read, the error is printed and the text view keeps whatever
			// text the layout gives it.
			e.printStackTrace();
		}

		noButton = (ImageView) findViewById(R.id.btn_no);
		noButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				ActivityCompat.finishAffinity(SensitiveInfoMattersClause.this);
			}

		});

		yesButton = (ImageView) findViewById(R.id.btn_yes);
		yesButton.setOnClickListener(new View.OnClickListener()
		{
			@SuppressLint("CommitPrefEdits")
			@Override
			public void onClick(View arg0)
			{
				SharedPreferences pref = getSharedPreferences("MingTai", Context.MODE_PRIVATE);
				Editor editor = pref.edit();
				editor.putBoolean("is_showed_SIMC", true);
				// commit writes synchronously, so the flag is stored before the screen finishes.
				editor.commit();

				finish();
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensitive_information_matters_clause);
		NavBarHelper.setCenterText(SensitiveInfoMattersClause.this, "個人資料保護法聲明");
		bindViews();
	}

}
