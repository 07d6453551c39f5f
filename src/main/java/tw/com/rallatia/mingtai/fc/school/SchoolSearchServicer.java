/*
 * Lets the user pick a city and district from a postcode list in a raw resource, pick a school
 * type and type a school name, then sends these as an MT301 request in a background task and opens
 * SchoolServicerList with the response body. onCreate binds the views and parses the raw text into
 * two parallel lists, cityNames and cityRegions, which the city and region dialogs read by the
 * same index. The district pick sets zipCode and the type pick sets schoolGrade. The confirm
 * button reads both once all three text fields are non-empty.
 */
package tw.com.rallatia.mingtai.fc.school;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;

import mma.security.component.diagnostics.Debuk;

import org.apache.http.util.EncodingUtils;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.WebAsyncTask;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.wsdl.MT301;
import tw.com.rallatia.mingtai.wsdl.check.CheckResult;
import tw.com.rallatia.mingtai.wsdl.check.ResponseCheck;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT301RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT301Service_MT301RsType;

public class SchoolSearchServicer extends RootChildActivity {

	private EditText cityEdit;
	private EditText schoolTypeEdit;
	private EditText schoolNameEdit;
	private ImageView determineButton;
	private ImageView removeButton;

	/**
	 * Kept index-aligned with cityRegions: loadCityData adds one entry to each for every city
	 * header line, so position i in the city dialog maps to district list i.
	 */
	private ArrayList<String> cityNames = new ArrayList<String>();
	private ArrayList<ArrayList<Region>> cityRegions = new ArrayList<ArrayList<Region>>();
	private String selectedCity;
	private String zipCode;
	/**
	 * Index of the chosen entry in school_type_array, sent as its decimal string; it stays 0 until
	 * a type is picked.
	 */
	private int schoolGrade;

	private void bindViews() {

		cityEdit = (EditText) findViewById(R.id.city);
		schoolTypeEdit = (EditText) findViewById(R.id.school_type);
		schoolNameEdit = (EditText) findViewById(R.id.school_name);
		determineButton = (ImageView) findViewById(R.id.btn_determine);
		removeButton = (ImageView) findViewById(R.id.btn_remove);
		cityEdit.setOnClickListener(clickListener);
		schoolTypeEdit.setOnClickListener(clickListener);
		determineButton.setOnClickListener(clickListener);
		removeButton.setOnClickListener(clickListener);
	}

	/**
	 * Parses CR-separated lines. A line without a comma starts a new city, named by the text after
	 * its first colon, and each later comma line adds a district (name, then zip code) to that
	 * city. For example "x:A", "B,100", "C,101" yields city A with districts B (100) and C (101).
	 * Comma lines before the first header go into a list that is never added to cityRegions.
	 */
	private void loadCityData(String text) {

		String[] data = text.split("\r");
		ArrayList<Region> regionList = new ArrayList<Region>();
		for (int i = 0; i < data.length; i++) {
			//(k.length==1)代表縣市，接著讀區域
			String[] fields = data[i].split(",");
			if (fields.length == 1) {
				regionList = new ArrayList<Region>();
				cityRegions.add(regionList);
				cityNames.add(data[i].split(":")[1]);
			} else {
				Region region = new Region();
				region.name = data[i].split(",")[0];
				region.zipCode = data[i].split(",")[1];
				regionList.add(region);
			}
		}
	}

	private void showCityDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] cityEntries = new String[cityNames.size()];
		cityEntries = cityNames.toArray(cityEntries);
		builder.setCancelable(true);
		builder.setTitle(R.string.sc_select_city);
		builder.setItems(cityEntries, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, final int which) {
				// Set afresh on each city pick, so picking again starts from the new city name
				// instead of appending to the old text.
				selectedCity = cityNames.get(which);
				showRegionDialog(which);
			}
		});
		builder.show();
	}

	private void showRegionDialog(final int cityIndex) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final ArrayList<Region> regions = cityRegions.get(cityIndex);
		String[] regionNames = new String[regions.size()];
		for (int i = 0; i < regions.size(); i++) {
			regionNames[i] = regions.get(i).name;
		}
		builder.setCancelable(true);
		builder.setTitle(R.string.sc_select_city);
		builder.setItems(regionNames, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int regionIndex) {
				// The shown text becomes city plus district; the request sends zipCode, not this
				// text.
				selectedCity += regions.get(regionIndex).name;
				zipCode = regions.get(regionIndex).zipCode;
				cityEdit.setText(selectedCity);
			}
		});
		builder.show();
	}

	private void showSchoolTypeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String[] types = getResources().getStringArray(R.array.school_type_array);
		builder.setCancelable(true);
		builder.setTitle(R.string.sc_select_school);
		builder.setItems(types, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, final int which) {
				schoolTypeEdit.setText(types[which]);
				// The list position doubles as the grade code, e.g. the third entry gives
				// schoolGrade 2 and the request field "2".
				schoolGrade = which;
			}
		});
		builder.show();
	}

	/**
	 * Reads the whole raw resource into one buffer sized by available() and decodes it as UTF-8.
	 * Any exception is swallowed and the empty string is returned, since text is only assigned at
	 * the last step.
	 */
	public String readRawText(int resId) {
		String text = "";
		try {
			InputStream inputStream = getResources().openRawResource(resId);
			byte[] byteArray = new byte[inputStream.available()];
			inputStream.read(byteArray);
			text = EncodingUtils.getString(byteArray, "UTF-8");
		} catch (Exception ignored) { // ignore.
		}

		return text;
	}

	/**
	 * Runs MT301.send off the UI thread through doInBackground, then hands the result to
	 * handleResponse through onPostExecuteImp.
	 */
	private class SendRequestTask extends WebAsyncTask {

		private MT301RqBody requestBody;
		private Activity activity;

		protected SendRequestTask(Activity activity, MT301RqBody requestBody) {
			super(activity);
			this.activity = activity;
			this.requestBody = requestBody;
		}

		protected MT301Service_MT301RsType sendRequest(Void... arg0) {
			MT301Service_MT301RsType response = null;
			try {
				// A thrown exception is only logged, and null is what reaches handleResponse.
				response = MT301.send(activity, requestBody);
			} catch (Exception e) {
				Debuk.WriteLine(e + "");
			}
			return response;
		}

		protected void handleResponse(final MT301Service_MT301RsType response) {

			CommonHeader header = response.getResponseHeader();
			// ResponseCheck decides from the header alone; on failure its own error action runs
			// instead of opening the list screen.
			CheckResult checkResult = ResponseCheck.check(activity, header);
			if (checkResult.isSuccess()) {
				Intent intent = new Intent(SchoolSearchServicer.this, SchoolServicerList.class);
				// The "DATA" key must match the one SchoolServicerList reads with
				// getParcelableExtra.
				intent.putExtra("DATA", response.getMT301RsBody());
				startActivity(intent);
			} else {
				checkResult.executeErrorAction();
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendRequest((Void[]) params);
		}

		@Override
		protected void onPostExecuteImp(Object result) {
			handleResponse((MT301Service_MT301RsType) result);
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private class Region {
		public String name;
		public String zipCode;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		// Dispatches by view id. The confirm branch checks city, type and name in that order and
		// shows an error only for the first empty one, so one tap shows at most one message.
		@Override
		public void onClick(View view) {

			switch (view.getId()) {
				case R.id.city:
					showCityDialog();
					break;
				case R.id.school_type:
					showSchoolTypeDialog();
					break;
				case R.id.btn_determine:
					if (cityEdit.getText().toString().equals("")) {
						ErrorDialogs.showError(SchoolSearchServicer.this, getString(R.string.sc_select_city)).show();
					} else if (schoolTypeEdit.getText().toString().equals("")) {
						ErrorDialogs.showError(SchoolSearchServicer.this, getString(R.string.sc_select_school)).show();
					} else if (schoolNameEdit.getText().toString().equals("")) {
						ErrorDialogs.showError(SchoolSearchServicer.this, getString(R.string.sc_school_name_msg)).show();
					} else {
						MT301RqBody requestBody = new MT301RqBody();
						// zipCode comes from the last district pick; the city text is only checked
						// for being non-empty.
						requestBody.setZipCode(zipCode);
						requestBody.setSchoolGrade(String.valueOf(schoolGrade));
						requestBody.setSchoolName(schoolNameEdit.getText().toString());
						SendRequestTask task = new SendRequestTask(SchoolSearchServicer.this, requestBody);
						// A Void[] is passed so that doInBackground can cast its parameters back to Void[]
						task.execute(new Void[0]);
					}
					break;
				// Clears only the three text fields; zipCode, selectedCity and schoolGrade keep
				// their last values.
				case R.id.btn_remove:
					cityEdit.setText("");
					schoolTypeEdit.setText("");
					schoolNameEdit.setText("");
					break;
			}
		}
	};

	/**
	 * Views are bound and the postcode data parsed before any click can open a dialog, because
	 * showCityDialog reads cityNames directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_school_servicer);
		NavBarHelper.setCenterText(this, getString(R.string.sc_search_servicer));
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
		bindViews();
		loadCityData(readRawText(R.raw.post_code));
	}
}
