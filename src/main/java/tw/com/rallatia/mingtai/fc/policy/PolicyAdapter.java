/*
 * Shows a list of policy records, one row per MT101PolicyData, from the Vector given to the
 * constructor. getCount, getItem and getView all read that same Vector. getView inflates
 * view_item_policy only when the list offers no recycled row, and caches the row's four text views
 * in a PolicyItemHolder stored as the view's tag. Every call then writes the policy number, effect
 * day, expire day and insured name into those views.
 */
package tw.com.rallatia.mingtai.fc.policy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.wsdl.obj.MT101PolicyData;

/**
 * PolicyAdapter Extends BaseAdapter
 * @see BaseAdapter
 */
public class PolicyAdapter extends BaseAdapter {
	/**
	 * Used only to fetch the layout inflater service each time a new row is inflated.
	 */
	protected Context context;
	
	/**
	 * The caller's own Vector, kept by reference and not copied, so later changes the caller makes
	 * to it are seen by the next getCount or getView.
	 */
	private Vector<MT101PolicyData> policies = null;
	
	/**
	 * @param context
	 * @param policyList
	 */
	public PolicyAdapter(Context context, Vector<MT101PolicyData> policyList) {
		this.context = context;
		this.policies = policyList;
	}
	
	
	public LayoutInflater getInflater() {
		return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The index must be from 0 to size minus 1, or Vector.get throws.
	 */
	public MT101PolicyData getPolicy(int index) {
		return policies.get(index);
	}
	
	@Override
	public int getCount() {
		return policies.size();
	}

	@Override
	public Object getItem(int index) {
		return getPolicy(index);
	}

	@Override
	public long getItemId(int index) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		PolicyItemHolder holder = null;
		
		MT101PolicyData data = getPolicy(position);		
		
		// A null convertView means no recycled row. The row is inflated with attachToRoot false so
		// the parent's layout params apply while the list adds the view itself.
		if (rowView == null) {
			rowView = getInflater().inflate(R.layout.view_item_policy, parent, false);
			holder = new PolicyItemHolder();
			holder.policyNoView = (TextView) rowView.findViewById(R.id.view_item_policy_num);
			holder.startDateView = (TextView) rowView.findViewById(R.id.view_item_policy_startdate);
			holder.endDateView = (TextView) rowView.findViewById(R.id.view_item_policy_enddate);
			holder.targetView = (TextView) rowView.findViewById(R.id.view_item_policy_target);
			// ---- keep holder ----
			rowView.setTag(holder);
		} else {
			// Rows made by this adapter always carry the PolicyItemHolder set in the branch above,
			// so the tag is read back instead of searching by id again.
			holder = (PolicyItemHolder)rowView.getTag();
		}
		// Text is set for both new and recycled rows, so a reused row never keeps the previous
		// position's policy.
		holder.policyNoView.setText(data.getPolicyNo());
		holder.startDateView.setText(data.getEffectDay());
		holder.endDateView.setText(data.getExpireDay());
		holder.targetView.setText(data.getInsured());
		return rowView;
	}
	
	private class PolicyItemHolder {
		TextView policyNoView;
		TextView startDateView;
		TextView endDateView;
		TextView targetView;
	}
}
