/*
 * Main menu screen. It shows a grid of feature entries and a banner that offers a service call,
 * raises install and emulator warnings, starts the check in runSafetyNetCheck, and clears the
 * WebView data folder. On the first launch, marked by the isFirstInstall preference in "MingTai",
 * it stores a key and rewrites stored car and crash-record fields encrypted, then shows due-date
 * notices, clears the flag, requests runtime permissions and, outside Debug, checks for a newer
 * version. Later launches only refresh the key and show notices. The version check sets
 * hasNewVersion, which onResume reads to show the update dialog again.
 */
package tw.com.rallatia.mingtai.fc.menu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.a.a.c;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mma.security.component.diagnostics.Debuk;
import mma.security.component.warning.WarningUtil;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.ServerUrls;
import tw.com.rallatia.mingtai.common.BaseParseNetXML;
import tw.com.rallatia.mingtai.fc.SensitiveInfoMattersClause;
import tw.com.rallatia.mingtai.fc.info.VersionUpdateInfo;
import tw.com.rallatia.mingtai.fc.school.SchoolSatisfactionLogin;
import tw.com.rallatia.mingtai.a.CarDao;
import tw.com.rallatia.mingtai.a.CarInfo;
import tw.com.rallatia.mingtai.a.CrashDao;
import tw.com.rallatia.mingtai.a.CrashRecord;
import tw.com.rallatia.mingtai.a.DatabaseHelper;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.util.CallUtil;
import tw.com.rallatia.mingtai.util.ExceptionLogger;
import tw.com.rallatia.mingtai.util.NetworkUtil;
import tw.com.rallatia.mingtai.util.SecureStore;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.view.ProgressDialogs;

public class Menu extends Activity implements AdapterView.OnItemClickListener {

	private SharedPreferences prefs;
	private VersionUpdateInfo versionUpdateInfo = null;
	private boolean hasNewVersion = false;
	/**
	 * Request code for the five-permission request made on first launch; the banner's
	 * call-permission request uses 200 instead.
	 */
	private final int permissionRequestCode = 100;

	protected String tag = getClass().getSimpleName();
	/**
	 * Read with default true, so a fresh install counts as a first launch until the flag is
	 * written false after the migration.
	 */
	private final String firstInstallKey = "isFirstInstall";

	private final String safetyNetApiKey = "YOUR_SAFETYNET_API_KEY";
	public static c safetyNetClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_menu);

		//init views
		initViews();

		prefs = this.getSharedPreferences("MingTai", Context.MODE_PRIVATE);

		// Both first-launch checks read the flag before it is cleared further down, so they agree
		// within one onCreate.
		if(prefs.getBoolean(firstInstallKey, true))
		{
			WarningUtil.RemindInstallAntiVirusApp(this, getString(R.string.warning_install_anti_virus_app));
		}

		runSafetyNetCheck();
		WarningUtil.RemindInstallEmulator(this, getString(R.string.warning_install_emulator));

		// Runs on every create, not only on first launch.
		clearWebViewCache(this);

		//upgrade historical data of car insurance to encrypt
		DatabaseHelper databaseHelper = new DatabaseHelper(this);

		// The flag is cleared only after the migration and notices finish, so this block is meant
		// to run once per install.
		if(prefs.getBoolean(firstInstallKey, true))
		{
			// The key is stored before any encrypt call below runs.
			SecureStore.storeKey(this);
			// car data encrypt
			List<CarInfo> listCarData = CarDao.queryAll(databaseHelper.getReadableDatabase());

			// Each car row has its owner, phone and car number replaced with encrypted values,
			// matched by row id through whereArgs.
			if(listCarData.size() > 0){
				for(int i = 0; i < listCarData.size(); i++)
				{
					CarInfo carInfo = listCarData.get(i);
					ContentValues values = new ContentValues();
					String[] whereArgs = { carInfo.getId() };

					values.put("carowner", SecureStore.encrypt(this, carInfo.getCarOwner()));
					values.put("phone", SecureStore.encrypt(this, carInfo.getPhone()));
					values.put("carno", SecureStore.encrypt(this, carInfo.getCarno()));

					CarDao.update(databaseHelper.getWritableDatabase(), values, whereArgs);
				}
			}

			// crash record encrypt
			List<CrashRecord> listUncommittedCrashData = CrashDao.queryByUploadState(databaseHelper.getReadableDatabase(), "N", this);

			if(listUncommittedCrashData.size() > 0){
				for(int i = 0; i < listUncommittedCrashData.size(); i++)
				{
					CrashRecord crashRecord = listUncommittedCrashData.get(i);
					ContentValues values = new ContentValues();
					String[] whereArgs = { crashRecord.getId() };

					values.put("informant", SecureStore.encrypt(this, crashRecord.getInformant()));
					values.put("phone", SecureStore.encrypt(this, crashRecord.getPhone()));
					values.put("carno", SecureStore.encrypt(this, crashRecord.getCarno()));

					CrashDao.update(databaseHelper.getWritableDatabase(), values, whereArgs);
				}
			}

			List<CrashRecord> listCommittedCrashData = CrashDao.queryByUploadState(databaseHelper.getReadableDatabase(), "Y", this);

			if(listCommittedCrashData.size() > 0){
				for(int i = 0; i < listCommittedCrashData.size(); i++)
				{
					CrashRecord crashRecord = listCommittedCrashData.get(i);
					ContentValues values = new ContentValues();
					String[] whereArgs = { crashRecord.getId() };

					values.put("informant", SecureStore.encrypt(this, crashRecord.getInformant()));
					values.put("phone", SecureStore.encrypt(this, crashRecord.getPhone()));
					values.put("carno", SecureStore.encrypt(this, crashRecord.getCarno()));

					CrashDao.update(databaseHelper.getWritableDatabase(), values, whereArgs);
				}
			}

			//alert box, updating the table first
			showInspectionNotices(databaseHelper);
			// The notice methods decrypt car numbers for their messages, so they run only after
			// the car rows hold encrypted values.
			showCarNotices(databaseHelper);

			prefs.edit().putBoolean(firstInstallKey, false).apply();

			// Runtime permissions exist only from API 23; on older versions the code goes straight
			// to the version check and clause screen.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				// If any one of the five permissions is missing, all five are requested. On that
				// path no version check runs, because onRequestPermissionsResult only shows the
				// clause screen.
				if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						|| checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
						|| checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
						|| checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
						|| checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
							Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
				}else {
					// The Debug environment skips the server version check.
					if (ServerUrls.environment != ServerUrls.Environment.Debug) checkAppVersion();
					showSensitiveInfoIfNeeded();
				}
			} else {
				if(ServerUrls.environment != ServerUrls.Environment.Debug) checkAppVersion();
				showSensitiveInfoIfNeeded();
			}

		}else{
			// Later launches do no migration, no permission request and no version check; they
			// refresh the key and show notices.
			SecureStore.refreshStoredKey(this);
			showInspectionNotices(databaseHelper);
			showCarNotices(databaseHelper);
			showSensitiveInfoIfNeeded();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		SchoolSatisfactionLogin.resetSession();
	}

	private void initViews() {
		GridView gridView = (GridView) findViewById(R.id.act_menu_grid);
		gridView.setAdapter(new MenuAdapter(this));
		gridView.setOnItemClickListener(this);

		ImageView bannerImg = (ImageView) findViewById(R.id.act_menu_banner);
		bannerImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When CALL_PHONE is missing, it is requested with code 200, and the call dialog
				// then opens from onRequestPermissionsResult once it is granted.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(Menu.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(Menu.this, new String[]{Manifest.permission.CALL_PHONE}, 200);
					} else {
						CallUtil.createServiceCallDialog(Menu.this).show();
					}
				} else {
					CallUtil.createServiceCallDialog(Menu.this).show();
				}
			} 

		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		MenuAdapter.MenuItem item = (MenuAdapter.MenuItem) parent.getItemAtPosition(position);

		Intent intent = new Intent(this, TabParent.class);
		// The tapped entry's title is the extra that tells TabParent which page to open.
		intent.putExtra(TabParent.goPageTag, item.title);
		startActivity(intent);
	}

	public static void clearWebViewCache(Context ctx) {
		try {
			// The parent of the files directory is the app's data directory, so app_webview is
			// looked up beside the files folder.
			String filesFolderPath = ctx.getFilesDir().getParent();
			String webviewFolderPath = filesFolderPath + "/app_webview";
			File cacheDir = new File(webviewFolderPath);
			if (cacheDir.isDirectory()) deleteRecursively(cacheDir);
		} catch (Exception ex) {
			// Any failure is only logged, so onCreate carries on.
			ExceptionLogger.logException(ex);
		}
	}

	private void showMessage(String message){
		ErrorDialogs.showError(this, message).show();
	}

	private Long daysBetween(Date start, Date end){
		// Whole days, truncated toward zero by integer division: 36 hours gives 1, and minus 12
		// hours gives 0.
		return (end.getTime() - start.getTime()) / (60*60*24*1000);
	}

	/**
	 * Returns "N" when a notice is due and "Y" when not. Due means the date is more than the lower
	 * limit and at most the upper limit days ahead, or is today or past. With limits 45 and 30, a
	 * date 40 days ahead gives "N", 20 or 50 days ahead gives "Y", and a past date gives "N". An
	 * empty string or text not in yyyy/MM/dd gives "Y".
	 */
	private String getNoticeFlag(String String_date, int days_upper_limit, int days_lower_limit){
		String flag = "";
		if(!String_date.equals("")){
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				Date date = sdf.parse(String_date);
				// Each call to daysBetween takes a fresh current time.
				if(daysBetween(new Date(),date) <= days_upper_limit && daysBetween(new Date(),date) > days_lower_limit)
					flag = "N";
				else if (daysBetween(new Date(),date) <= 0 )
					flag = "N";
				else
					flag = "Y";
			} catch (ParseException ex) {
				flag = "Y";
				Debuk.WriteLine(ex.toString());
			}
		}else
			flag = "Y";
		return flag;
	}

	/**
	 * For cars due for inspection whose inotice30 is still "N" and whose date falls within 30 days
	 * or is past, sets inotice30 to "Y" so each car is announced once. It then collects the
	 * decrypted car numbers, each followed by "、", into a single dialog.
	 */
	private void showInspectionNotices(DatabaseHelper databaseHelper){
		List<CarInfo> listCarData = CarDao.queryInspectionDue(databaseHelper.getReadableDatabase());

		String message = "";

		if(listCarData.size() != 0){
			for(int i = 0; i < listCarData.size(); i++)
			{
				CarInfo carInfo = listCarData.get(i);
				ContentValues updateValues = new ContentValues();
				String[] whereArgs = {carInfo.getId()};

				// 年檢到期前一個月通知
				if(carInfo.getInotice30().equals("N") && getNoticeFlag(carInfo.getInspectionDate(), 30, 0).equals("N")){
					updateValues.put("inotice30", "Y");
					CarDao.update(databaseHelper.getWritableDatabase(), updateValues, whereArgs);
					message +=SecureStore.decrypt(this, carInfo.getCarno()) + "、";
				}
			}

			// Drops the trailing separator, so "A、B、" becomes "A、B", before wrapping the list in
			// the notice text.
			if(message.length() > 1)
			{
				message = message.substring(0,message.length()-1);
				message = getString(R.string.mt_car_dialog_notice)+message+getString(R.string.mt_car_dialog_notice_inspectiondate);
				showMessage(message);
			}
		}
	}

	/**
	 * Two one-time insurance-expiry notices, tracked by enotice45 (window 30 to 45 days) and
	 * enotice30 (window 0 to 30 days). A past date satisfies both windows.
	 */
	private void showCarNotices(DatabaseHelper databaseHelper){
		List<CarInfo> listCarData = CarDao.queryInsuranceExpiry(databaseHelper.getReadableDatabase());

		String message = "";
		List<String> listChecked = new ArrayList<String>();

		if(listCarData.size() != 0){
			for(int i = 0; i < listCarData.size(); i++)
			{
				CarInfo carInfo = listCarData.get(i);
				ContentValues updateValues = new ContentValues();
				String[] whereArgs = {carInfo.getId()};

				// 保單到期前45天通知一次
				if(carInfo.getEnotice45().equals("N") && getNoticeFlag(carInfo.getInsuranceExpiry(), 45, 30).equals("N")){
					// Remembers the stored car number so that a car matched by both windows is
					// listed in the message only once.
					listChecked.add(carInfo.getCarno());

					updateValues.put("enotice45", "Y");
					CarDao.update(databaseHelper.getWritableDatabase(), updateValues, whereArgs);

					message +=SecureStore.decrypt(this, carInfo.getCarno()) + "、";
				}

				// 保單到期前30天通知一次
				if(carInfo.getEnotice30().equals("N") && getNoticeFlag(carInfo.getInsuranceExpiry(), 30, 0).equals("N")){

					// updateValues is shared with the first branch, so when both branches run,
					// this update writes enotice45 again along with enotice30.
					updateValues.put("enotice30", "Y");
					CarDao.update(databaseHelper.getWritableDatabase(), updateValues, whereArgs);
					if(!listChecked.contains(carInfo.getCarno()))
						message +=SecureStore.decrypt(this, carInfo.getCarno()) + "、";
				}

			}

			if(message.length() > 1)
			{
				message = message.substring(0,message.length()-1);
				message = getString(R.string.mt_car_dialog_notice)+message+getString(R.string.mt_car_dialog_notice_insurance_expiry);
				showMessage(message);
			}
		}
	}

	/**
	 * Deletes depth-first, children before their directory, and stops at the first failed delete.
	 * It returns true only when every entry and the top itself were removed; null returns false.
	 */
	private static boolean deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
			for (String child : fileOrDirectory.list()) {
				if (! deleteRecursively(new File(fileOrDirectory, child)))
					return false;
			}
		}

		return fileOrDirectory != null && fileOrDirectory.delete();
	}

	/**
	 * With no network it shows a connection error and does not retry. Otherwise the parse runs,
	 * and the listener reads the parsed VersionInfo when it finishes.
	 */
	private void checkAppVersion(){
		if(!NetworkUtil.isNetworkAvailable(Menu.this)) {
			ErrorDialogs.showError(Menu.this, getString(R.string.dialog_connection_fail)).show();
		}
		else{

			versionUpdateInfo = new VersionUpdateInfo(Menu.this);
			versionUpdateInfo.setOnPostListener(new BaseParseNetXML.OnPostListener() {
				@Override
				public void onTaskPost() {

					VersionUpdateInfo.VersionInfo versionInfo = versionUpdateInfo.getVersionInfo();
					// A status of exactly "T" counts as a newer version; any other value leaves
					// hasNewVersion false.
					hasNewVersion = versionInfo.getVersionStatus().equals("T");
					if(hasNewVersion) showUpdateDialog();
				}
			});
			versionUpdateInfo.startParse();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// hasNewVersion is never reset, so the update dialog appears again on every resume once a
		// newer version has been found.
		if(hasNewVersion)showUpdateDialog();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the five-permission request returns more than two results. The clause screen is
		// shown whatever was granted, and requestCode is not checked on this path.
		if (grantResults.length > 2) {
			showSensitiveInfoIfNeeded();
		} else {
			// Opens the call dialog only for the banner's request code 200 with its single
			// permission granted.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 200) {
				CallUtil.createServiceCallDialog(Menu.this).show();
			}
		}
	}

	private void openUrl(String url){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	private void showUpdateDialog(){

		ErrorDialogs.showErrorAction(this, "目前有最新版本，請至Google Play下載", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String packageName = getPackageName();
				//  go to google play if the device is installed google play.
				try {
					// The market: link throws ActivityNotFoundException when no app handles it.
					// The preference reset below runs only on this path; the web fallback leaves
					// it unchanged.
					openUrl("market://details?id=" + packageName);
					// Once it is goto google play , the first dialog , which once showed when the app is started , should be showed again.
					getSharedPreferences("MingTai", Context.MODE_PRIVATE).edit().putBoolean("is_showed_SIMC", false).commit();
				} catch (android.content.ActivityNotFoundException anfe) {
					//if the device isn't installed the google play , call the web.
					openUrl("https://market.android.com/details?id=" + packageName);
				}
			}
		}).show();

	}

	private void showSensitiveInfoIfNeeded(){

		// Defaults to false, so the clause screen opens until something stores true. This method
		// never sets the flag itself.
		if(!this.getSharedPreferences("MingTai", MODE_PRIVATE).getBoolean("is_showed_SIMC", false)){
			startActivity( new Intent(this, SensitiveInfoMattersClause.class));
		}

	}

	/**
	 * Logs the message and builds the details text by resultCode. Whatever the code, it ends by
	 * showing the root-device warning.
	 */
	private void handleSafetyNetResult(int resultCode, String message) {
		Debuk.WriteLine(tag,message);
		StringBuilder details = new StringBuilder();
		switch (resultCode) {
			case 2:
				//google play services outdated
				details.append("SafetyNet request: fail\n")
						.append("\n*GooglePlayServices outdated*\n");
				try {
					// Reads the installed Play services package; if that package is absent, the
					// exception branch adds the missing-package text instead.
					int requiredGooglePlayVersion = getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
					details.append("You are running version:\n"+getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName.split(" ")[0]+" "+requiredGooglePlayVersion+"\nSafetyNet requires minimum:\n7.3.27 7327000\n");
				} catch (Exception e) {
					details.append("Could not find GooglePlayServices on this device.\nPackage com.google.android.gms missing.");
				}
				break;
			case 1001:
				details.append("SafetyNet request: success\n");
				details.append("Response validation: fail\n");
				break;
			case 1002:
				details.append("SafetyNet request: success\n");
				details.append("Response signature validation: fail\n");
				break;
			case 1000:
				details.append("SafetyNet request: success\n");
				details.append("Response signature validation: error\n");
				break;
			default:
				details.append("SafetyNet request failed\n");
				details.append("(This could be a networking issue.)\n");
		}

		ErrorDialogs.showError(this, getString(R.string.warning_root_device)).show();
	}

	private void runSafetyNetCheck(){
		int supported = GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(this);
		if (supported != ConnectionResult.SUCCESS) {
			// When Play services are unavailable, code 0 falls to the default branch, so the
			// root-device warning shows without starting the request.
			handleSafetyNetResult(0,"GooglePlayServices is not available on this device.\n\nThis SafetyNet test will not work");
		}else {

			// The progress dialog is dismissed in both callbacks below.
			final Dialog progressDialog = ProgressDialogs.showProgressWithTitle(this, "");
			progressDialog.show();

			// 1. Init a SafetyNetApi client
			Debuk.WriteLine(tag,"SafetyNet start request");

			// Kept in the static field because the success callback reads it back.
			safetyNetClient = new c(safetyNetApiKey);
			// Send the SafetyNet request
			safetyNetClient.a(this, new c.a() {
				@Override
				public void a(int resultCode, String message) {
					progressDialog.dismiss();
					handleSafetyNetResult(resultCode, message);
				}
				@Override
				public void a(boolean canPassCtsTest, boolean onGoogleCompatibilityList) {
					// The two flags are only logged; whether the warning shows is decided from
					// values read back from safetyNetClient.
					Debuk.WriteLine(tag, "SafetyNet req success: ctsProfileMatch:"+canPassCtsTest+" and basicIntegrity, "+onGoogleCompatibilityList);

					progressDialog.dismiss();
					if (!(safetyNetClient.a().f() && safetyNetClient.a().g()))
						ErrorDialogs.showError(Menu.this, getString(R.string.warning_root_device)).show();
				}
			});
		}
	}

}
