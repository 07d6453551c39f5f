/*
 * Shows the claim-process screen: it sets the nav bar title and a back icon, then fills the note
 * text view from a string resource rendered as HTML.
 */
package tw.com.rallatia.mingtai.fc.crash;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.NavBarHelper.Icons.LeftIcon;

//理賠流程
public class CrashFlow extends RootChildActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_crashflow);
		
		setupViews();
	}
	
	private void setupViews(){
		NavBarHelper.setCenterText(this, getString(R.string.crash_index_flow));
		NavBarHelper.setLeftIcon(this, LeftIcon.Back);
		
		TextView noteTextView = (TextView)findViewById(R.id.noteTextView);
		// Html.fromHtml turns the resource's markup into styled text, so tags in the string show
		// as formatting rather than literal text.
		noteTextView.setText(Html.fromHtml(getString(R.string.crash_flow_note)));
	}
}
