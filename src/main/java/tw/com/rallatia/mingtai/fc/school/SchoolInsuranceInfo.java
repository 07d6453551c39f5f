/*
 * Fills the shared act_help layout with school insurance information. onCreate sets the layout and
 * nav bar, then initViews sets the title and shows the service content string as colored, tappable
 * HTML text. It also hides the call button and swaps in the school image.
 */
package tw.com.rallatia.mingtai.fc.school;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;

/**
 * Insurance Info Page
 */
public class SchoolInsuranceInfo extends RootChildActivity {
	
	/* PRIVATES --- */
	
	private void initViews() {
		((TextView)findViewById(R.id.textView1)).setText(R.string.sc_info_title);
		
		/** TextView */
		TextView desc = (TextView) findViewById(R.id.servicecontent);
		// The resource string is wrapped in a font tag so Html.fromHtml colors all of it. Any
		// markup inside the string is parsed as well.
		desc.setText(Html.fromHtml("<font color='#0BA7D0'>" + getString(R.string.sc_servicecontent) + "</font>"), TextView.BufferType.SPANNABLE);
		// Without LinkMovementMethod, link spans in the parsed text would not respond to taps.
		desc.setMovementMethod(LinkMovementMethod.getInstance());
		
		/* HIDE THE CALL BUTTON */
		
		((ImageView)findViewById(R.id.callButton)).setVisibility(View.INVISIBLE);

		/* CHANGE THE PICTURE */
		
		((ImageView)findViewById(R.id.imageView1)).setImageResource(R.drawable.im_school_info);
	}
	
	
	
	/* PUBLICS   --- */
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_help);
		NavBarHelper.setCenterText(this, getString(R.string.sc_insurance_info));
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
		// initViews must come after setContentView, because it finds its views in act_help.
		initViews();
	}
}
