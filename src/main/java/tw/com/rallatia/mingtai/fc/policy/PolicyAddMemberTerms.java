/*
 * Shows the terms page that comes before adding a member. Agreeing opens the PolicyAddMember
 * screen, and disagreeing closes the tab flow through TabNavigator.finishTabs(). onCreate must set
 * the layout before bindButtons runs, because the buttons are looked up from that layout.
 */
package tw.com.rallatia.mingtai.fc.policy;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.IntentBuilder;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.NavBarHelper.Icons.LeftIcon;
import tw.com.rallatia.mingtai.util.TabNavigator;

/**
 * Add member terms page.
 */
public class PolicyAddMemberTerms extends RootChildActivity {
	
	private ImageView nextButton;
	private ImageView disagreeButton;
	
	private void bindButtons() {
		this.nextButton = (ImageView) this.findViewById(R.id.btn_next);
		this.nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg) {
				IntentBuilder builder = new IntentBuilder();
				// The intent carries only the target class, so the next screen receives no data
				// from this page.
				builder.setTargetClass(PolicyAddMemberTerms.this, PolicyAddMember.class);
				
				PolicyAddMemberTerms.this.startActivity(builder.getIntent());
			}
		});
		
		this.disagreeButton = (ImageView) this.findViewById(R.id.btn_disagree);
		this.disagreeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				TabNavigator.finishTabs();	
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.act_policy_add_member_terms);
		NavBarHelper.setCenterText(this, this.getString(R.string.policy_add_member));
		NavBarHelper.setLeftIcon(this, LeftIcon.Back);
		
		// This has to come after setContentView. Before the layout is set, findViewById returns
		// null, and the setOnClickListener calls would then throw.
		this.bindButtons();
	}
}
