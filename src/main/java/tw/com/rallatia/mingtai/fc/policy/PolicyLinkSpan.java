package tw.com.rallatia.mingtai.fc.policy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import tw.com.rallatia.mingtai.R;

public class PolicyLinkSpan extends ClickableSpan {

	private Context context;
	private String url;
	
	public PolicyLinkSpan(Context context, String url) {
		super();
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		// The context must be a PolicyIndex; any other context makes the cast below throw on
		// click.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// The tab pushes a page by its class, so the link is resolved to the app's page first.
		intent.setComponent(intent.resolveActivity(context.getPackageManager()));
		((PolicyIndex)context).startActivityByControl(intent);
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// Draws the link in the app's blue without the default underline.
		ds.setColor(context.getResources().getColor(R.color.blue));
		ds.setUnderlineText(false);
	}
}
