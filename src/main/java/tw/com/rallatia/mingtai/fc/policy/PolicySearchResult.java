/*
 * Shows the MT101 policy list passed in by PolicySearch. When a row is tapped, it requests that
 * policy's details with MT102 and opens PolicySearchResultDetail. The header reads the ID,
 * condition name and condition value from PolicyStore, and reads the car kind from the launching
 * intent. The MT102 request copies the intent's request extras and adds the tapped policy's
 * number. PolicySearchResultTask handles the reply like the search screen: WS000 clears the store
 * and the session and returns to the policy tab, and other successful replies forward the detail
 * data.
 */
package tw.com.rallatia.mingtai.fc.policy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.WebAsyncTask;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.IntentBuilder;
import tw.com.rallatia.mingtai.util.MaskUtil;
import tw.com.rallatia.mingtai.util.MaskUtil.MaskType;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.NavBarHelper.Icons.LeftIcon;
import tw.com.rallatia.mingtai.util.TabNavigator;
import tw.com.rallatia.mingtai.wsdl.MT102;
import tw.com.rallatia.mingtai.wsdl.check.CheckResult;
import tw.com.rallatia.mingtai.wsdl.check.ResponseCheck;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT101PolicyData;
import tw.com.rallatia.mingtai.wsdl.obj.MT102RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT102Service_MT102RsType;
import tw.com.rallatia.mingtai.wsdl.obj.MT102SinsuData;
import tw.com.rallatia.mingtai.wsdl.service.BaseSoapWebService;

public class PolicySearchResult extends RootChildActivity {
	private PolicyAdapter resultAdapter;

	/**
	 * Taken from the "list" extra and shared with resultAdapter, which maps a tapped row position
	 * back to its MT101PolicyData.
	 */
	private Vector<MT101PolicyData> policyList;

	private void initViews() {

		// The cast is unchecked; the extra is the policy data vector that PolicySearch stores
		// under "list".
		policyList = (Vector<MT101PolicyData>) getIntent().getSerializableExtra(
				"list");

		ListView listView = (ListView) findViewById(R.id.myListView);
		TextView idLabelText = (TextView) findViewById(R.id.txt_no);
		TextView idNoText = (TextView) findViewById(R.id.txt_search_no);

		TextView conditionsText = (TextView) findViewById(R.id.txt_search_conditions);
		TextView searchDataText = (TextView) findViewById(R.id.txt_search_data);
		TextView carKindText = (TextView) findViewById(R.id.txt_car_kind);

		// For "E", the ID label and value are hidden. Otherwise the masked ID from
		// PolicyStore.getIdNo() is shown, and the label text changes only when getMemberType() is
		// "P".
		if (PolicyStore.getLoginType().equals("E")) {// 企業保戶
			idLabelText.setVisibility(View.GONE);
			idNoText.setVisibility(View.GONE);

		} else {
			String idNo = PolicyStore.getIdNo();

			// 加上遮罩
			idNo = MaskUtil.mask(MaskType.ID, idNo);

			// 個人
			if (PolicyStore.getMemberType().equals("P")) {
				idLabelText.setText("身分證號");
			}

			idNoText.setText(idNo);

		}

		// Both values were written into PolicyStore by PolicySearch just before the query was
		// sent.
		conditionsText.setText(PolicyStore.getConditionName());

		searchDataText.setText(PolicyStore.getConditionValue());

		// A CarKind of "C" in any case shows 汽車. Any other non-null value, including "M" or "",
		// shows 機車. A missing extra leaves the layout's own text.
		if (getIntent().getStringExtra("CarKind") != null) {

			if ("C".equalsIgnoreCase(getIntent().getStringExtra("CarKind"))) {
				carKindText.setText("汽車");
			} else {
				carKindText.setText("機車");
			}

		}

		resultAdapter = new PolicyAdapter(PolicySearchResult.this, policyList);

		listView.setAdapter(resultAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the policy number comes from the tapped row, through getCard. Every other
				// request field is copied unchanged from the search request's extras.
				MT101PolicyData policy = resultAdapter.getPolicy(position);
				MT102RqBody body = new MT102RqBody();

				body.setAccId(getIntent().getStringExtra("AccId"));
				body.setBirthday(getIntent().getStringExtra("Birthday"));
				body.setIdNo(getIntent().getStringExtra("IdNo"));
				body.setMemberType(getIntent().getStringExtra("MemberType"));
				body.setPlate(getIntent().getStringExtra("Plate"));
				body.setPolicyNo(policy.getCard());

				body.setCarKind(getIntent().getStringExtra("CarKind"));

				new PolicySearchResultTask(PolicySearchResult.this, body, policy)
						.execute(new Void[0]);

			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_policy_search_result);

		NavBarHelper
				.setCenterText(this, getString(R.string.policy_search_result));
		NavBarHelper.setLeftIcon(this, LeftIcon.Back);
		initViews();

		Debuk.WriteLine("PolicySearchResult", "AccId= "
						+ getIntent().getStringExtra("AccId"));
		Debuk.WriteLine("PolicySearchResult", "Birthday= "
						+ getIntent().getStringExtra("Birthday"));
		Debuk.WriteLine("PolicySearchResult", "IdNo= "
						+ getIntent().getStringExtra("IdNo"));
		Debuk.WriteLine("PolicySearchResult", "MemberType= "
						+ getIntent().getStringExtra("MemberType"));
		Debuk.WriteLine("PolicySearchResult", "Plate= "
						+ getIntent().getStringExtra("Plate"));

		Debuk.WriteLine("PolicySearchResult", "CarKind= "
				+ getIntent().getStringExtra("CarKind"));

	}

	// @ MT102Sinsu
	private class PolicySearchResultTask extends WebAsyncTask {
		private Activity activity;

		private MT102RqBody body;
		private MT101PolicyData policy;

		protected PolicySearchResultTask(Activity activity, MT102RqBody body,
				MT101PolicyData policyData) {
			super(activity);
			this.activity = activity;
			this.body = body;
			this.policy = policyData;
		}

		/**
		 * Runs on the worker thread through doInBackground. An exception from MT102.send is logged
		 * and swallowed, so the method returns null.
		 */
		protected MT102Service_MT102RsType querySinsu(Void... params) {
			MT102Service_MT102RsType response = null;

			try {

				response = MT102.send(activity, body);

			} catch (Exception ex) {
				Debuk.WriteLine(String.valueOf(ex));
			}

			return response;
		}

		/**
		 * Uses the same check as the search screen: a successful check with return code WS000
		 * resets PolicyStore and the session and offers a way back to the policy tab. Other
		 * successful replies open the detail screen, and failed checks run ResponseCheck's error
		 * action.
		 */
		protected void handleResponse(MT102Service_MT102RsType result) {

			CommonHeader header = result.getResponseHeader();

			CheckResult checkResult = ResponseCheck.check(activity, header);

			if (checkResult.isSuccess()) {
				if (checkResult.getReturnCode().equalsIgnoreCase("WS000")) {
					// 清除查詢狀態與 session
					PolicyStore.clear();
					BaseSoapWebService.cleanSessionID();

					DialogInterface.OnClickListener reAuthAction = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							TabNavigator.goToPolicyTab(activity);

						}
					};
					TabNavigator.showTabAlert(checkResult.getReturnMessage(),
							reAuthAction);

				} else {

					Vector<MT102SinsuData> data = result.getMT102RsBody()
							.getSinsuData();

					IntentBuilder builder = new IntentBuilder();

					// The detail screen gets the sinsu vector from the reply, plus the insured,
					// total premium and plate taken from the tapped MT101 policy, not from the
					// MT102 reply.
					builder.putSerializable("data", data);

					builder.putString("insured", policy.getInsured());
					builder.putString("totPerm", policy.getTotPrem()); // 保費總額

					builder.putString("plateNo", policy.getPlateNo()); // 車牌號碼

					builder.setTargetClass(activity,
							PolicySearchResultDetail.class);
					Intent i = builder.getIntent();
					startActivity(i);
				}
			} else {
				// 處理回覆電文錯誤訊息
				checkResult.executeErrorAction();
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return querySinsu((Void[]) params);
		}

		@Override
		protected void onPostExecuteImp(Object result) {
			// The result is null when querySinsu caught an exception.
			handleResponse((MT102Service_MT102RsType) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}
}
