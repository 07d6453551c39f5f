/*
 * Shows one image full-screen under a tab bar whose left button dismisses the dialog. Call
 * setImageUri or setSourceId before show, because show rebuilds the layout and decodes a fresh
 * bitmap each time; a Uri takes precedence over a resource id. cancel and dismiss both release
 * that bitmap.
 */
package tw.com.rallatia.mingtai.fc.crash.photo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.rallatia.mingtai.R;

public class PreviewDialog extends Dialog {
	private ImageView imageView;
	private int sourceId;
	private Uri imageUri;
	private Bitmap previewBitmap;

	public PreviewDialog(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar);
	}

	private void buildLayout() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		getLayoutInflater().inflate(R.layout.view_tab_bar, layout);
		imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setAdjustViewBounds(true);
		layout.addView(imageView, params);
		setContentView(layout);
		// Read right after setContentView. When both values are 1 or less, BitmapLoader keeps a
		// sample size of 1 and decodes at full size.
		final int w = imageView.getWidth();
		final int h = imageView.getHeight();
		if (null != imageUri) {
			previewBitmap = BitmapLoader.loadFromUri(w, h, imageUri);
		} else {
			previewBitmap = BitmapLoader.loadFromResource(w, h, getContext(), sourceId);
		}
		imageView.setImageBitmap(previewBitmap);
	}

	/**
	 * Looks up views from the inflated tab bar, so it must run after buildLayout.
	 */
	private void bindButtons() {
		// Left
		Button leftButton = (Button) findViewById(R.id.phone_tab_navbar_left_button);
		leftButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Middle
		((TextView) findViewById(R.id.phone_tab_navbar_center_text)).setText(getContext().getString(R.string.crash_note_preview));
		// Right
		Button rightButton = (Button) findViewById(R.id.phone_tab_navbar_right_button);
		rightButton.setVisibility(View.GONE);
	}

	/**
	 * The view drops its reference before the bitmap is recycled. Dialog.cancel also ends in
	 * dismiss, so this can run twice; the null checks make the second call do nothing.
	 */
	private void releaseResources() {
		if (null != imageView) {
			imageView.setImageBitmap(null);
		}
		if (null != previewBitmap) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
		System.gc();
	}

	public void setSourceId(int id) {
		sourceId = id;
	}

	public void setImageUri(Uri uri) {
		imageUri = uri;
	}

	@Override
	public void cancel() {
		releaseResources();
		super.cancel();
	}

	@Override
	public void dismiss() {
		releaseResources();
		super.dismiss();
	}

	@Override
	public void show() {
		buildLayout();
		bindButtons();
		super.show();
	}
}
