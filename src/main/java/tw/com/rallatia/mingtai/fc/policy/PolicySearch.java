/*
 * Builds the policy query form, checks what the user entered, and sends an MT101 request from a
 * background task. onCreate wires every view and listener. The fields memberType and carKind are
 * state shared with the button handlers: memberType is reassigned in onCreate, and carKind is set
 * by the spinner listener. On a valid submit, the current SessionInfo gets the condition name and
 * value and is stored back in PolicyStore before PolicySearchTask runs. A successful reply opens
 * PolicySearchResult with every request field as an extra, while return code WS000 clears
 * PolicyStore and the session and returns to the policy tab.
 */
package tw.com.rallatia.mingtai.fc.policy;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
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
import tw.com.rallatia.mingtai.util.SecureStore;
import tw.com.rallatia.mingtai.util.TabNavigator;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.wsdl.MT101;
import tw.com.rallatia.mingtai.wsdl.check.CheckResult;
import tw.com.rallatia.mingtai.wsdl.check.ResponseCheck;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT101PolicyData;
import tw.com.rallatia.mingtai.wsdl.obj.MT101RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT101Service_MT101RsType;
import tw.com.rallatia.mingtai.wsdl.service.BaseSoapWebService;

/**
 * Policy query screen. The layout, the criteria and memberType depend on
 * PolicyStore.getLoginType(): "E" gets the single-field member layout, and any other value gets
 * the customer layout with plate or birthday criteria. A query that passes validation sends MT101
 * and opens PolicySearchResult.
 */
public class PolicySearch extends RootChildActivity {

	private RadioButton idnoRadio;

	private EditText searchData;

	private DatePickerDialog datePicker;

	private EditText carnoInput;

	private EditText birthdayInput;

	private LinearLayout layout;

	private RadioButton carnoRadio;

	private RadioButton birthdayRadio;

	private String idNo;

	private TextView idnoText;

	private Spinner carKindSpinner; // 車種

	private ImageView determineButton; // 搜尋 btn_determine
	private ImageView removeButton; // 清除 btn_remove

	/**
	 * Starts as "E". In the customer layout it changes to "P" only when the masked ID is 10
	 * characters; otherwise it stays "E", and the submit and clear handlers then take the
	 * searchData path.
	 */
	private String memberType = "E"; // 搜尋依據 (P:個人保戶；E:企業保戶)

	/**
	 * The entry order matters: the spinner listener maps position 0 to carKind "C" and position 1
	 * to "M".
	 */
	final String[] carKinds = { "汽車", "機車" };

	/**
	 * Stays empty until the spinner reports a selection. While it is empty, submitting shows the
	 * choose-car-kind message instead of sending a request.
	 */
	private String carKind = "";

	Vector<MT101PolicyData> policyData = new Vector<MT101PolicyData>();

	// @ 上方的Title 作設定 //
	private void initTopBar() {
		// With no "kcfm" extra (the default is false), the left button gets the index icon and
		// closes all tabs. With the flag set, the icon chosen earlier in onCreate is kept.
		if (!getIntent().getBooleanExtra("kcfm", false)) {
			NavBarHelper.setLeftIcon(this, LeftIcon.Index);
			NavBarHelper.setLeftButtonListener(this, new View.OnClickListener() {
				public void onClick(View v) {
					TabNavigator.finishTabs();
				}
			});
		}
	}

	private void showMessage(String message) {
		ErrorDialogs.showError(this, message).show();
	}

	private void finishAll() {
		super.finish();
		super.finish();
	}

	private boolean isSessionActive() {
		return PolicyStore.isActive();
	}

	/**
	 * While PolicyStore reports an active session, finishing goes through finishAll; otherwise it
	 * is a plain finish.
	 */
	@Override
	public void finish() {
		if (isSessionActive()) {
			finishAll();
		} else {
			super.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (PolicyStore.getLoginType().equals("E")) {

			setContentView(R.layout.act_policy_search_member);

			NavBarHelper.setCenterText(this,
					getString(R.string.policy_search_member));
			NavBarHelper.setLeftIcon(this, LeftIcon.Back);

			carnoRadio = (RadioButton) findViewById(R.id.rdoCarno); // 以車牌號查
			idnoRadio = (RadioButton) findViewById(R.id.rdoIdno); // 以身分證號查
			searchData = (EditText) findViewById(R.id.txt_policy_search_data);
			memberType = "E"; // 搜尋依據 (P:個人保戶；E:企業保戶)

			initTopBar();

		} else {
			setContentView(R.layout.act_policy_search_customer);

			NavBarHelper.setCenterText(this,
					getString(R.string.policy_search_customer));

			initTopBar();

			layout = (LinearLayout) findViewById(R.id.layout1);
			carnoRadio = (RadioButton) findViewById(R.id.rdoCarno);
			birthdayRadio = (RadioButton) findViewById(R.id.rdoBirthday);
			birthdayInput = (EditText) findViewById(R.id.txt_policy_search_birthday);
			carnoInput = (EditText) findViewById(R.id.txt_policy_search_carno);
			idnoRadio = (RadioButton) findViewById(R.id.rdoIdno);
			searchData = (EditText) findViewById(R.id.txt_policy_search_data);

			carnoRadio = (RadioButton) findViewById(R.id.rdoCarno);
			// 車牌號
			carnoRadio
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								carnoInput.setVisibility(View.VISIBLE);
							} else
								carnoInput.setVisibility(View.GONE);
						}
					});

			birthdayRadio = (RadioButton) findViewById(R.id.rdoBirthday);
			// 出生日期
			birthdayRadio
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								birthdayInput.setVisibility(View.VISIBLE);
							} else
								birthdayInput.setVisibility(View.GONE);
						}
					});

			// =============================出生日期==
			final Calendar calendar = Calendar.getInstance();

			// 创建一个DatePickerDialog的监听器
			final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				// 这个方法将在用户选择了日期之后被调用
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// 设置日历的年月日属性

					calendar.set(Calendar.YEAR, year);
					// DatePicker months are zero-based, the same as Calendar.MONTH, so the value
					// is stored without adjustment.
					calendar.set(Calendar.MONTH, monthOfYear);
					calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

					// Example: year 1990, monthOfYear 4, day 7 gives "1990/05/07". This text
					// becomes the request's birthday and the shown condition value.
					SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

					birthdayInput.setText(format.format(calendar.getTime()));
				}
			};

			birthdayInput = (EditText) findViewById(R.id.txt_policy_search_birthday);

			// With no key listener and no focus on touch, the field cannot be typed into. It can
			// only be filled by the date picker and emptied by the remove button.
			birthdayInput.setKeyListener(null);
			birthdayInput.setFocusableInTouchMode(false);
			// 点击出生日期栏位时弹出日期选择对话框
			birthdayInput.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The dialog opens on the calendar's current value. That is today at first,
					// then the last picked date, because dateListener writes each choice back into
					// the same Calendar.
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DAY_OF_MONTH);

					// The dialog is kept in a field so that onDestroy can dismiss it.
					datePicker = new DatePickerDialog(PolicySearch.this, // 函数上下文
							dateListener, // 按下完成选钮所触发的事件
							year, month, day); // 上方所对应的三个变量

					datePicker.show(); // 显示选择视窗
				}
			});
			// =============================出生日期==

			idNo = PolicyStore.getIdNo();

			// 加上遮罩
			idNo = MaskUtil.mask(MaskType.ID, idNo);

			// The length of MaskUtil.mask's output chooses the mode. Only a 10-character result
			// shows layout1 and the personal conditions, hides layout_conditions_l and switches
			// memberType to "P".
			if (idNo.length() == 10) {
				layout.setVisibility(View.VISIBLE);
				idnoText = (TextView) findViewById(R.id.txt_search_idno);

				findViewById(R.id.layout_conditions_p).setVisibility(
						View.VISIBLE);
				findViewById(R.id.layout_conditions_l).setVisibility(View.GONE);

				idnoText.setText(idNo);

				memberType = "P"; // 搜尋依據 (P:個人保戶；E:企業保戶)

			}
		}

		determineButton = (ImageView) findViewById(R.id.btn_determine);
		determineButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SecureStore.setContext(PolicySearch.this);

				MT101RqBody body = new MT101RqBody();

				// If PolicyStore has no current SessionInfo, the click does nothing at all: no
				// message appears and no request is sent.
				SessionInfo info = PolicyStore.getCurrent();
				if (info != null) {
					info.memberType = memberType;
					if (memberType.equals("E")) {

						// @ 計算有幾個-
						String input = searchData.getText().toString();
						// Counts hyphens in the typed text. For example, "AB-12-34" has 2 hyphens
						// and is rejected with the plate message unless the ID radio is checked.
						int dashCount = 0;
						char dash = "-".charAt(0);
						char current;
						for (int i = 0; i < input.length(); i++) {
							current = input.charAt(i);
							if (dash == current) {
								dashCount++;
							}
						}
						// The checks run in this order: too many hyphens, empty input, no car
						// kind, more than 15 characters. Only the first failing check shows a
						// message, and no request is sent.
						if (dashCount > 1 && !idnoRadio.isChecked()) {
							showMessage("車牌請輸入最多15碼英數字或“-”");
						}

						else if (searchData.getText().toString().equals("")) {
							showMessage("請輸入查詢資料");
						} else if (carKind.equals("")) {
							showMessage("請選擇車種");
						} else if (searchData.getText().toString().length() > 15
								&& !idnoRadio.isChecked()) {
							showMessage("車牌請輸入最多15碼英數字或“-”");
						} else {
							body.setAccId(PolicyStore.getAccountId());
							body.setMemberType(memberType);

							// The ID radio decides which request field gets the typed text. The
							// other criteria are sent as empty strings, not null.
							if (idnoRadio.isChecked()) {
								info.conditionName = "身分證號";
								body.setIdNo(searchData.getText().toString());
								body.setPlate("");
								body.setBirthday("");

							} else {
								info.conditionName = "車牌號碼";
								body.setPlate(searchData.getText().toString());
								body.setIdNo("");
								body.setBirthday("");

							}

							// The condition name and value saved here are what PolicySearchResult
							// shows in its header.
							info.conditionValue = searchData.getText().toString();
							PolicyStore.setCurrent(info);

							body.setCarKind(carKind);

							new PolicySearchTask(PolicySearch.this, body)
									.execute(new Void[0]);

						}
					} else {

						// @ 計算有幾個-
						String input = carnoInput.getText().toString();
						// This hyphen count reads carnoInput whichever radio is checked.
						int dashCount = 0;
						char dash = "-".charAt(0);
						char current;
						for (int i = 0; i < input.length(); i++) {
							current = input.charAt(i);
							if (dash == current) {
								dashCount++;
							}
						}
						if (dashCount > 1) {
							showMessage("車牌請輸入最多15碼英數字或“-”");

						} else if (birthdayInput.getText().toString().equals("")
								&& birthdayRadio.isChecked()) {
							showMessage("請輸入查詢資料");

						} else if (carnoInput.getText().toString().equals("")
								&& carnoRadio.isChecked()) {
							showMessage("請輸入查詢資料");

						} else if (carnoInput.getText().toString().length() > 15
								&& carnoRadio.isChecked()) {
							showMessage("車牌請輸入最多15碼英數字或“-”");

						} else if (carKind.equals("")) {
							showMessage("請選擇車種");
						} else {
							// Customer requests take the ID from PolicyStore, not from user input.
							// The birthday radio decides whether the birthday or the plate is
							// sent, and the unused one is set to "".
							body.setIdNo(PolicyStore.getIdNo());
							body.setAccId(PolicyStore.getAccountId());
							body.setMemberType(memberType);

							if (birthdayRadio.isChecked()) { // 以生日查
								info.conditionName = "出生日期";
								info.conditionValue = birthdayInput.getText().toString();
								body.setBirthday(birthdayInput.getText()
										.toString());
								body.setPlate("");
							} else {
								info.conditionName = "車牌號碼"; // 以車牌查
								info.conditionValue = carnoInput.getText().toString();
								body.setPlate(carnoInput.getText().toString());
								body.setBirthday("");
							}
							PolicyStore.setCurrent(info);

							body.setCarKind(carKind);

							new PolicySearchTask(PolicySearch.this, body)
									.execute(new Void[0]);

						}

					}
				}
			}
		});

		// Clears only the text fields of the current mode. The radios, the spinner and carKind
		// keep their values.
		removeButton = (ImageView) findViewById(R.id.btn_remove);
		removeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 清除查詢欄位
				if (memberType.equals("E")) {
					searchData.setText("");
				} else {
					birthdayInput.setText("");
					carnoInput.setText("");
				}
			}
		});

		// 車種：汽車、機車
		carKindSpinner = (Spinner) findViewById(R.id.sp_policy_search_car_kind);
		ArrayAdapter<String> carKindAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, carKinds);
		carKindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carKindSpinner.setFocusable(false);

		carKindSpinner.setAdapter(carKindAdapter);
		carKindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView parent, View v, int position,
					long id) {
				Debuk.WriteLine("PolicySearch",
						"@@!!!!您選擇 : " + parent.getSelectedItem().toString());
				// Position 0 gives "C" and position 1 gives "M". Any other position empties
				// carKind, and an empty carKind blocks submission.
				switch (position) {
				case 0:
					carKind = "C";
					break;
				case 1:
					carKind = "M";
					break;
				default:
					carKind = "";
					break;
				}
			}

			public void onNothingSelected(AdapterView parent) {
				carKind = "";
				Debuk.WriteLine("PolicySearch", "您沒有選擇任何項目");
			}
		});
	} // onCreate

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a birthday picker that is still showing, so the dialog does not outlive the
		// activity.
		if (datePicker != null) {
			datePicker.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// carnoInput is set only in the customer layout, so the member layout skips this.
		if (carnoInput != null) {
			carKindSpinner.setFocusable(false);
			InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Asks for the soft keyboard on the plate field each time the screen resumes. With
			// SHOW_IMPLICIT, the system may decline the request.
			inputMgr.showSoftInput(carnoInput, InputMethodManager.SHOW_IMPLICIT);
		}

	}

	// @ MT101PolicyQuery
	private class PolicySearchTask extends WebAsyncTask {
		private Activity activity;
		private MT101RqBody body;

		protected PolicySearchTask(Activity activity, MT101RqBody body) {
			super(activity);
			this.activity = activity;
			this.body = body;
		}

		/**
		 * Runs on the worker thread through doInBackground. It logs each request field, then sends
		 * MT101. Any exception is logged and swallowed, so a failed send returns null.
		 */
		protected MT101Service_MT101RsType queryPolicy(Void... params) {
			MT101Service_MT101RsType response = null;

			try {

				Debuk.WriteLine("PolicyAsyncTask", "body.getAccId= "
						+ body.getAccId());
				Debuk.WriteLine("PolicyAsyncTask", "body.getBirthday= "
						+ body.getBirthday());
				Debuk.WriteLine("PolicyAsyncTask", "body.getIdNo= "
						+ body.getIdNo());
				Debuk.WriteLine("PolicyAsyncTask", "body.getMemberType= "
						+ body.getMemberType());
				Debuk.WriteLine("PolicyAsyncTask", "body.getPlate= "
						+ body.getPlate());

				Debuk.WriteLine("PolicyAsyncTask", "body.getCarKind= "
						+ body.getCarKind());

				response = MT101.send(activity, body);

			} catch (Exception ex) {
				Debuk.WriteLine(String.valueOf(ex));
			}

			return response;
		}

		/**
		 * Runs through onPostExecuteImp once the task ends. ResponseCheck decides success. A
		 * successful check whose return code equals "WS000" (ignoring case) clears PolicyStore and
		 * the SOAP session ID, then shows an alert whose button goes to the policy tab. Any other
		 * successful reply opens the result list. A failed check runs the error action chosen by
		 * ResponseCheck.
		 */
		protected void handleResponse(MT101Service_MT101RsType result) {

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
					IntentBuilder builder = new IntentBuilder();
					builder.setTargetClass(activity, PolicySearchResult.class);
					// The result list and every request field go in as extras. PolicySearchResult
					// reads these same keys to build each MT102 request, so the key names must
					// match on both sides.
					builder.putSerializable("list", result.getMT101RsBody()
							.getPolicyData());

					builder.putString("AccId", body.getAccId());
					builder.putString("Birthday", body.getBirthday());
					builder.putString("IdNo", body.getIdNo());
					builder.putString("MemberType", body.getMemberType());
					builder.putString("Plate", body.getPlate());
					builder.putString("CarKind", body.getCarKind());

					Intent intent = builder.getIntent();
					startActivity(intent);

				}
			} else {
				// 處理回覆電文錯誤訊息
				checkResult.executeErrorAction();
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return queryPolicy((Void[]) params);
		}

		@Override
		protected void onPostExecuteImp(Object result) {
			// The result may be null when the send threw, because queryPolicy swallows the
			// exception.
			handleResponse((MT101Service_MT101RsType) result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
