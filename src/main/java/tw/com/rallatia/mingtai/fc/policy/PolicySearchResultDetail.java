/*
 * Shows one policy search result. It reads the "insured", "plateNo" and "totPerm" string extras
 * from the launching Intent into three text views. It then appends one inflated row per
 * MT102SinsuData item from the "data" extra, showing each item's kind code and kind name. onCreate
 * must set act_policy_search_detail before showDetails runs, because showDetails finds every view
 * by id in that layout.
 */
package tw.com.rallatia.mingtai.fc.policy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.wsdl.obj.MT102SinsuData;

public class PolicySearchResultDetail extends RootChildActivity {
	
	/* PRIVATES --- */
	
	private void showDetails() {
		// The rows are appended to this container after whatever children the layout already
		// holds.
		LinearLayout rootLinearLayout = (LinearLayout) findViewById(R.id.layout1);
		TextView targetV = (TextView) findViewById(R.id.txt_policy_search_detail_target);
		targetV.setText(getIntent().getStringExtra("insured"));
		TextView carnoV = (TextView) findViewById(R.id.txt_policy_search_detail_carno);
		carnoV.setText(getIntent().getStringExtra("plateNo"));
		TextView amtV = (TextView) findViewById(R.id.txt_policy_search_detail_amt);
		amtV.setText(getIntent().getStringExtra("totPerm"));
		
		// The caller must put a Vector of MT102SinsuData under "data". An empty Vector adds no
		// rows.
		@SuppressWarnings("unchecked")
		Vector<MT102SinsuData> data = (Vector<MT102SinsuData>) getIntent().getSerializableExtra("data");	
		for (int i=0; i<data.size(); ++i) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the row root's own layout params are dropped and the
			// ones passed to addView below apply.
			View policyDetailRow = inflater.inflate(R.layout.view_item_policy_detail, null);
			TextView codeV = (TextView)policyDetailRow.findViewById(R.id.txt_policy_search_detail_kindcode);
			codeV.setText(data.get(i).getKindCode());
			TextView nameV = (TextView)policyDetailRow.findViewById(R.id.txt_policy_search_detail_kindname);
			nameV.setText(data.get(i).getKindName());		
			// Rows are added in Vector order, each with FILL_PARENT width and height.
			rootLinearLayout.addView(policyDetailRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
	}
	
	/* PUBLICS   ---  */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before showDetails, which looks up its views here.
		setContentView(R.layout.act_policy_search_detail);
		NavBarHelper.setCenterText(this, getString(R.string.policy_search_detail));
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
			
		/* SHOW THE DETAILS --- */
		
		showDetails();
	}
}
