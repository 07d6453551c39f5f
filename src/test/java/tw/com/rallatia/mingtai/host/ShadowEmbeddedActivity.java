package tw.com.rallatia.mingtai.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix for Robolectric 4.18.1: its ShadowActivity answers null to getParent() for an embedded
 * activity and its finish() never reaches the parent. On a device both go to the real mParent, which
 * the tab pages rely on (back button, permission requests through TabParent).
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {

	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(activity, "mParent");
	}

	@Implementation
	@Override
	protected void finish() {
		Activity parent = getParent();
		if (parent != null)
			parent.finishFromChild(activity);
		else
			super.finish();
	}
}
