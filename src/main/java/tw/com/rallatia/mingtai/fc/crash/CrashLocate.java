/*
 * Shows a map centred on the device's best last known location and reverse-geocodes it into an
 * editable address field. It also collects informant, plate and phone before sending an MT201
 * crash report in the background. Text watchers copy each field into a String member, and
 * validateInput, ReportTask and saveReport read those members, not the views. Stored plates and
 * phones from the car table are deduplicated once at creation and offered through pickers, where
 * choosing a plate also fills in its phone. On a successful response the returned GUID is saved
 * with the report in the local crash table, and a dialog offers the hotline or opens CrashNote; on
 * failure a dialog offers only the hotline.
 */
package tw.com.rallatia.mingtai.fc.crash;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.a.CarDao;
import tw.com.rallatia.mingtai.a.CarInfo;
import tw.com.rallatia.mingtai.a.CrashDao;
import tw.com.rallatia.mingtai.a.DatabaseHelper;
import tw.com.rallatia.mingtai.common.WebAsyncTask;
import tw.com.rallatia.mingtai.common.XMLAsyncTask;
import tw.com.rallatia.mingtai.fc.help.GeocodeClient;
import tw.com.rallatia.mingtai.map.LocationHelper;
import tw.com.rallatia.mingtai.tab.RootChildMapActivity;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.util.CallUtil;
import tw.com.rallatia.mingtai.util.NavBarHelper;
import tw.com.rallatia.mingtai.util.NumberUtil;
import tw.com.rallatia.mingtai.util.SecureStore;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.wsdl.MT201;
import tw.com.rallatia.mingtai.wsdl.check.CheckResult;
import tw.com.rallatia.mingtai.wsdl.check.ResponseCheck;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT201RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT201Service_MT201RsType;

/**
 * Implements the tab parent's permission callback so that a CALL_PHONE request made through the
 * parent activity can finish the call here.
 */
public class CrashLocate extends RootChildMapActivity implements TabParent.PermissionListener {
	protected MapView mapView;
	private LocationManager locationManager = null;
    private MyLocationOverlay myLocationOverlay = null;
    /**
     * Set only by updateLocation and null until a last known location is found; validateInput
     * blocks sending while it is null, and both saveReport and sendReport read its coordinates.
     */
    private Location currentLocation = null;
    private EditText locationText, informantText, carNoText, phoneText;
    private List<CarInfo> contacts = null;
    private Vector<String> carNoList = null,
               			   phoneList = null;
    /**
     * Mirrors of the edit texts kept by their watchers; each stays null until its field first
     * changes. guid is filled from the MT201 response just before saveReport stores it.
     */
    private String address = null,
    			   informant = null,
    			   carNo = null,
    			   phone = null,
    			   guid = null;
    private DatabaseHelper dbHelper = null;
    /**
     * Copies of the current fix read by LookupAddressTask; they stay 0 until updateLocation finds
     * a location.
     */
    private double longitude = 0,
    			   latitude = 0;
    private ImageView locateButton;
    private ImageButton relocateButton;
    
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initData must run first because initViews checks carNoList and phoneList to decide
		// whether the plate and phone fields become pick-only; initMap needs the mapView that
		// initViews looks up.
		initData();
		initViews();
		setupToolbar();
		initMap();
	    
	    LocationHelper.checkGpsEnabled(this);

        // Registers this activity so permission results delivered to the tab parent come back
        // through onPermissionResult.
        TabParent.setPermissionListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 
        // Stops the overlay's location updates while the activity is not in front.
        if (myLocationOverlay != null) 
            myLocationOverlay.disableMyLocation();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Every resume refreshes the fix, so the map and address follow the latest known location
		// after the user returns.
		startLocating();
	}
	
	private void initData() {
		dbHelper = new DatabaseHelper(this);
		
		// Contacts are read once per creation; cars added later are not offered until the activity
		// is created again.
		contacts = CarDao.queryAll(dbHelper.getReadableDatabase());
		
		buildCarNoList();
		
		buildPhoneList();
	}
	
	private void initViews() {
		setContentView(R.layout.act_crash_locate);
		mapView = (MapView) findViewById(R.id.mt_mapview_mapview);

        locationText = (EditText) findViewById(R.id.crash_location_text);
        locationText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Also fires when LookupAddressTask calls setText, so a geocoded address counts as
				// user input for validation.
				address = locationText.getText().toString();
			}
		});
        
        informantText = (EditText) findViewById(R.id.crash_note_informant_text);
        informantText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				informant = informantText.getText().toString();
			}
		});
        
        carNoText = (EditText) findViewById(R.id.crash_note_carno_text);
        // When stored plates exist the field is made non-focusable, so a tap opens the picker
        // instead of the keyboard; with no stored plates the user types directly and the click
        // listener does nothing.
        if(carNoList != null && !carNoList.isEmpty()) {
            carNoText.setCursorVisible(false);
            carNoText.setFocusable(false);
        } 
        carNoText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(carNoList != null && !carNoList.isEmpty())
					showCarNoPicker();
			}
		});
        carNoText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The picker, the manual input dialog and typing all go through the text, so this
				// watcher keeps carNo in step with every path.
				carNo = carNoText.getText().toString();
			}
		});
        
        phoneText = (EditText) findViewById(R.id.crash_note_phone_text);
        if(phoneList != null && !phoneList.isEmpty()) {
            phoneText.setCursorVisible(false);
            phoneText.setFocusable(false);
        } 
        phoneText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(phoneList != null && !phoneList.isEmpty())
					showPhonePicker();
			}
		});
        phoneText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				phone = phoneText.getText().toString();
			}
		});
        
        locateButton = (ImageView) findViewById(R.id.crash_locate_btn);
        locateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The report is sent only when validateInput returns null; otherwise its first
				// failure message is shown and nothing is sent.
				String errorMessage = validateInput();
				if(errorMessage != null) {
					showMessage(errorMessage);
				} else {
					new ReportTask(CrashLocate.this).execute(new Void[0]);
				}
			}
		});
        
        relocateButton = (ImageButton) findViewById(R.id.crash_locate_mapview_rebtn);
        relocateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startLocating();
			}
		});
	}
	
	private void initMap() {
		// Zoom level 16 is set before any location is known; updateLocation only animates the
		// centre and never changes the zoom.
		mapView.getController().setZoom(16);
        myLocationOverlay = new MyLocationOverlay(this, mapView);
        myLocationOverlay.enableMyLocation();
        mapView.getOverlays().add(myLocationOverlay);
	}
	
	private void startLocating() {
		// Returns without updating when there is no location service, or when the GPS provider is
		// off and there is no connected network; otherwise the last known location is applied.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (locationManager == null)
            return;
        
        if (!locationManager.isProviderEnabled("gps") 
        	&& !isNetworkAvailable())
            return;
        
        updateLocation();
	}
	
	/**
	 * The result depends only on the active network: true when it exists, is connected and reports
	 * itself available, and false when there is no active network.
	 */
	private boolean isNetworkAvailable() {
        if (locationManager != null
            && locationManager.isProviderEnabled("network")) {
            // the provider state does not decide the result
        }

        ConnectivityManager connectivityManager 
            = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        
        if (activeNetInfo != null && activeNetInfo.isConnected()) 
            return activeNetInfo.isAvailable();

        else
            return false;
    }
	
	private void updateLocation() {
        // A null result leaves the previous location, the map centre and the address field
        // unchanged.
        Location newLocation = LocationHelper.getBestLastLocation(this);
        
        if (newLocation != null) {
            currentLocation = newLocation;

            // GeoPoint takes integer microdegrees, so latitude 25.033 becomes 25033000; the cast
            // truncates any finer digits.
            GeoPoint currentPoint = new GeoPoint(
                (int)(newLocation.getLatitude() * 1e6),
                (int)(newLocation.getLongitude() * 1e6));
            mapView.getController().animateTo(currentPoint);
            longitude = NumberUtil.identity(currentLocation.getLongitude());
			latitude = NumberUtil.identity(currentLocation.getLatitude());
			// The lookup runs asynchronously, and its result replaces the address field,
			// overwriting anything the user typed there.
			new LookupAddressTask(this).execute(new Void[0]);
        }
    }
	
	private void setupToolbar() {
        String crashLocate = getString(R.string.crash_index_locate);
        NavBarHelper.setCenterText(this, crashLocate);
        NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);
    }
	
	private void showCarNoInput(AlertDialog.Builder popDialog) {
		popDialog.setTitle(R.string.crash_note_inputcarno);
		
		final EditText carNoInput = new EditText(this);
		// Pre-fills the dialog with the current plate so the user edits it rather than retyping
		// it; a null plate shows as empty.
		if(carNo == null) 
			carNoInput.setText("");
		else 
			carNoInput.setText(carNo);
		popDialog.setView(carNoInput);
		
		popDialog.setPositiveButton("確定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// setText triggers the plate watcher, which updates carNo; the cancel button
				// leaves the field as it was.
				carNoText.setText(carNoInput.getText());
			}
		});
		
		popDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});
		
		popDialog.show();
	}
	
	private void showPhoneInput(AlertDialog.Builder popDialog) {
		popDialog.setTitle(R.string.crash_note_inputphone);
		
		final EditText phoneInput = new EditText(this);
		// Opens the phone keypad for this input.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		if(phone == null) 
			phoneInput.setText("");
		else 
			phoneInput.setText(phone);
		popDialog.setView(phoneInput);
		
		popDialog.setPositiveButton("確定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				phoneText.setText(phoneInput.getText());
			}
		});
		
		popDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});
		
		popDialog.show();
	}
	
	private void showCarNoPicker() {
		AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
		popDialog.setCancelable(true);
		// Index 0 is the manual-entry option and stored plate i sits at index i+1, decrypted for
		// display; with two stored plates there are three options, and which == 2 selects the
		// second plate.
		final String[] options = new String[carNoList.size() + 1];
		options[0] = "自行輸入";
		for(int i = 0; i < carNoList.size(); i++)
			options[i + 1] = SecureStore.decrypt(this, carNoList.get(i));
		
		popDialog.setTitle(R.string.crash_not_selcarno);
		popDialog.setItems(options, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				if(which == 0) {
					// Closes the picker before opening a fresh builder for manual input, so only
					// one dialog stays on screen.
					dialogInterface.cancel();
					AlertDialog.Builder inputDialog = new AlertDialog.Builder(CrashLocate.this);
					showCarNoInput(inputDialog);
				} else {
					carNoText.setText(options[which]);
					// Picking a plate also replaces the phone field with that plate's stored
					// phone, or with an empty string when no contact matches.
					String r_phone = getPhoneForCarNo(options[which]);
					phoneText.setText(r_phone);
				}
			}
		});
		
		popDialog.show();
	}
	
	private void showPhonePicker() {
		AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
		popDialog.setCancelable(true);
		// Same layout as the plate picker: manual entry at index 0, then each decrypted stored
		// phone shifted by one.
		final String[] options = new String[phoneList.size() + 1];
		options[0] = "自行輸入";
		for(int i = 0; i < phoneList.size(); i++) 
			options[i + 1] = SecureStore.decrypt(this, phoneList.get(i));
		
		popDialog.setTitle(R.string.crash_note_selphone);
		popDialog.setItems(options, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				if(which == 0) {
					dialogInterface.cancel();
					AlertDialog.Builder inputDialog = new AlertDialog.Builder(CrashLocate.this);
					showPhoneInput(inputDialog);
				} else {
					phoneText.setText(options[which]);
				}
			}
		});
		
		popDialog.show();
	}
	
	private void showHotlineDialog() {
		AlertDialog.Builder hotlineDialog = new AlertDialog.Builder(this);
		
		hotlineDialog.setCancelable(true);
		hotlineDialog.setTitle("提示訊息");
		hotlineDialog.setMessage("本功能會將您目前的事故地址\n以mail的方式通知本公司\n若您需要專人進一步協助\n煩請撥話至範例保險24小時服務專線\n0800-123-456");
		
		hotlineDialog.setPositiveButton("客服專線", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// From API 23 the call permission is checked at runtime. When it is missing, the
				// request goes through the parent activity with request code 100, and the call is
				// placed later from onPermissionResult. Below API 23 the call is placed directly.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(CrashLocate.this, Manifest.permission.CALL_PHONE) !=
                    		android.content.pm.PackageManager.PERMISSION_GRANTED) {
		                
                    	ActivityCompat.requestPermissions(CrashLocate.this.getParent(), new String[] {Manifest.permission.CALL_PHONE},
                    			100);
		            } else {
		            	CallUtil.makeCall(CrashLocate.this, "0800123456");
		            }
				} else {
					CallUtil.makeCall(CrashLocate.this, "0800123456");
				}
			}
		});
		
		hotlineDialog.setNegativeButton("確定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				// The confirm button also opens the crash note list, where the report just saved
				// appears as not uploaded.
				CrashLocate.this.openCrashNote();
			}
		});
		
		hotlineDialog.show();
	}
	
	private void showMessage(String errorMessage) {
		ErrorDialogs.showErrorAction(this, errorMessage, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		}).show();
	}
	
	/**
	 * Scans the contacts in order, decrypting each stored plate, and returns the decrypted phone
	 * of the first match. It returns an empty string when no plate matches, which clears the phone
	 * field.
	 */
	protected String getPhoneForCarNo(String s_carNo) {
		String r_phone = "";
		for(int i = 0; i < contacts.size(); i++) {
			if(SecureStore.decrypt(this, contacts.get(i).getCarno()).
					equals(s_carNo)) {
				r_phone = SecureStore.decrypt(this, contacts.get(i).getPhone());
				break;
			}
		}
		return r_phone;
	}

	/**
	 * Removes duplicates while keeping first-seen order, comparing stored values. isNew stays
	 * true only when the plate is not yet in the list. The cost is quadratic in the number of
	 * contacts.
	 */
	private void buildCarNoList() {
		carNoList = new Vector<String>();
		for(int i = 0;i < contacts.size(); i++) {
			if(!carNoList.isEmpty()) {
				boolean isNew = true;
				for(int j = 0; j < carNoList.size(); j++) {
					if(carNoList.get(j).equals(contacts.get(i).getCarno())) {
						isNew = false;
						break;
					}
				}
				if(isNew)
					carNoList.add(contacts.get(i).getCarno());
			} else {
				carNoList.add(contacts.get(i).getCarno());
			}
		}
	}

	/**
	 * Same first-seen deduplication as buildCarNoList, applied to phones. Entries merge only when
	 * their stored strings are equal, and the list keeps the stored form, which the picker
	 * decrypts for display.
	 */
	private void buildPhoneList() {
		phoneList = new Vector<String>();
		for(int i = 0;i < contacts.size(); i++) {
			if(!phoneList.isEmpty()) {
				boolean isNew = true;
				for(int j = 0; j < phoneList.size(); j++) {
					if(phoneList.get(j).equals(contacts.get(i).getPhone())) {
						isNew = false;
						break;
					}
				}
				if(isNew)
					phoneList.add(contacts.get(i).getPhone());
			} else {
				phoneList.add(contacts.get(i).getPhone());
			}
		}
	}
	
	private void saveReport() {
    	// Local device time with slashes for the stored record; sendReport formats its own compact
    	// timestamp separately, so the two can differ by the gap between sending and saving.
    	SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    	String occurTime = format.format(new Date());
    	ContentValues crashData = new ContentValues();
		crashData.put("address", address);
		crashData.put("lat", String.valueOf(currentLocation.getLatitude()));
		crashData.put("LNG", String.valueOf(currentLocation.getLongitude()));
		// Informant, plate and phone are encrypted before storage, while the address and
		// coordinates are stored as plain strings.
		crashData.put("informant", SecureStore.encrypt(this, informant));
		crashData.put("carno", SecureStore.encrypt(this, carNo));
		crashData.put("phone", SecureStore.encrypt(this, phone)); 
		crashData.put("occurtime", occurTime);
		crashData.put("guid", guid);
		// "N" marks the record as not uploaded; CrashNote lists only records with this flag.
		crashData.put("isupload", "N");
		
		CrashDao.insert(dbHelper.getWritableDatabase(), crashData);
    }
	
	private void openCrashNote() {
		Intent openCrashNote = new Intent();
		openCrashNote.setClass(CrashLocate.this, CrashNote.class);
		// Tells CrashNote it was opened from this screen, which changes how it finishes.
		openCrashNote.putExtra("kifcn", true);
		startActivity(openCrashNote);
	}
    
    protected String validateInput() {
    	// Checks run in a fixed order and the first failure is returned, so the user fixes one
    	// field at a time. Only null or empty fails, so a value of spaces passes.
    	if(address == null || address.equals("")) 
    		return "請輸入定位地址";
    	if(currentLocation == null)
    		return "定位資料為空，請重新定位";
    	if(informant == null || informant.equals(""))
    		return "請輸入報案人";
    	if(carNo == null || carNo.equals(""))
    		return "請輸入或選擇車牌號碼";
    	if(phone == null || phone.equals(""))
    		return "請輸入或選擇電話號碼";
    	
    	return null;
    }
    
    /**
     * doInBackground runs the lookup off the UI thread and onPostExecuteImp puts the result into
     * the address field; the lookup reads the outer longitude and latitude, not the current fix
     * directly.
     */
    protected class LookupAddressTask  extends XMLAsyncTask {

		public LookupAddressTask(Context context) {
			super(context);
		}
		
		protected String lookupAddressInBackground(Void... params) {
			// With no fix this returns an empty string, which still overwrites the address field
			// with an empty value.
			if (currentLocation == null)
				return "";
				
			String address = CrashLocate.this.lookupAddress(longitude, latitude);
			
			// Null from lookupAddress is turned into an empty string, so the result posted back is
			// never null.
			if (address == null || address.equals(""))
				return "";
			
			return address;
		}
		
		protected void showAddress(String addr) {
			locationText.setText(addr);
		}
		
		@Override
		protected void onPostExecuteImp(Object result) {
			showAddress((String) result);
		}
	
		@Override
		protected Object doInBackground(Object[] params) {
			return lookupAddressInBackground((Void[])params);
		}
	}
    
    /**
     * Takes the first address line of the first Geocoder match. An empty match list falls back to
     * GeocodeClient, and an IOException leaves the result null. The argument order here is
     * longitude then latitude, while getFromLocation takes latitude first.
     */
    private String lookupAddress(double lng, double lat) {
		String address = null;

		try {
			Geocoder geocode = new Geocoder(this, Locale.TRADITIONAL_CHINESE);

			List<Address> list = geocode
				.getFromLocation(lat, lng, 1);
		
			if (list.size() > 0)
				address = list.get(0).getAddressLine(0);
			else {
				address = GeocodeClient.getFormattedAddress(GeocodeClient.fetchGeocode(lat, lng));
			}
		}
		catch (IOException e) {
			// A failed lookup yields no address
		}
		
		return address;
	}
    
    /**
     * Sends the MT201 request in doInBackground and handles the response in onPostExecuteImp; the
     * request is built from the activity's mirrored field values.
     */
    private class ReportTask extends WebAsyncTask {
    	protected ReportTask(Activity activity) {
			super(activity);
			this.activity = activity;
		}
		private Activity activity;
		
		@Override
		protected Object doInBackground(Object[] params) {
			return this.sendReport((Void[]) params);
		}
		
		@Override
		protected void onPostExecuteImp(Object result) {
			handleResponse((MT201Service_MT201RsType)result);
		}
		
		protected MT201Service_MT201RsType sendReport(Void... args) {
			MT201Service_MT201RsType _body = null;
			SecureStore.setContext(activity);
			MT201RqBody mt201RqBody = new MT201RqBody();
	    	// The request carries the plate and phone as plain text, as typed or as decrypted by
	    	// the pickers.
	    	mt201RqBody.setLocation(address);
	    	mt201RqBody.setLongitude(String.valueOf(currentLocation.getLongitude()));
	    	mt201RqBody.setLatitude(String.valueOf(currentLocation.getLatitude()));
	    	mt201RqBody.setName(informant);
	    	mt201RqBody.setPlateNo(carNo);
	    	mt201RqBody.setPhone(phone);
	    	SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
	    	String occurTime = format.format(new Date());
	    	mt201RqBody.setTime(occurTime);
			try {
				// Any exception from sending is logged and leaves the result null.
				_body = MT201.send(activity, mt201RqBody);
			} catch (Exception e) {
				Debuk.WriteLine(String.valueOf(e));
			}
			return _body;		
		}
		
		/**
		 * guid must be assigned before saveReport, which writes it into the crash record. A failed
		 * header check shows the same dialog as a connection error.
		 */
		protected void handleResponse(MT201Service_MT201RsType result) {
			CommonHeader _header = result.getResponseHeader();
			CheckResult check = ResponseCheck.check(activity, _header);
			if (check.isSuccess()) {
				guid = result.getMT201RsBody().getGUID();
				saveReport();
				showHotlineDialog();
			} else {
				connectionError();
			}
		}	
		
		@Override
		protected void connectionError() {
			// The positive button only closes this dialog, and the negative button dials the
			// hotline using the same permission handling as showHotlineDialog.
			AlertDialog.Builder errorDialog = new AlertDialog.Builder(CrashLocate.this);
			
			errorDialog.setCancelable(true);
			errorDialog.setTitle("提示訊息");
			errorDialog.setMessage("目前無網路服務\n是否外撥客服專線\n0800-123-456");
			
			errorDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.cancel();
				}
			});
			
			errorDialog.setNegativeButton("客服專線", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
		                if (ContextCompat.checkSelfPermission(CrashLocate.this, Manifest.permission.CALL_PHONE) !=
		                		android.content.pm.PackageManager.PERMISSION_GRANTED) {
		                    
		                	ActivityCompat.requestPermissions(CrashLocate.this.getParent(), new String[] {Manifest.permission.CALL_PHONE},
		                			100);
			            } else {
			            	CallUtil.makeCall(CrashLocate.this, "0800123456");
			            }
					} else {
						CallUtil.makeCall(CrashLocate.this, "0800123456");
					}
				}
			});
			
			errorDialog.show();
		}
    }

	@Override
	public void onPermissionResult(String permission, int requestCode) {
		// Dials the hotline whenever a result for CALL_PHONE arrives; other permissions are
		// ignored.
		if(permission.equals(Manifest.permission.CALL_PHONE)) {
			CallUtil.makeCall(CrashLocate.this, "0800123456");
		}
	}
    
}
