/*
 * Shows a list of nearby repair shops fetched from the web and opens a tapped shop on a map.
 * onStartPushIn starts a StrongholdDetailParser for "repair" data. When that parser posts, its
 * items become locations, the screen is reinitialised and the row click listener is attached.
 * createIndexAdapter turns each location into one row in list order, so row positions match
 * locations indexes, and showLocationOnMap relies on that.
 */
package tw.com.rallatia.mingtai.fc.fix;

import android.content.Intent;

import java.util.Vector;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.BaseIndexChild;
import tw.com.rallatia.mingtai.common.BaseParseNetXML;
import tw.com.rallatia.mingtai.fc.service.ServiceIndexChild;
import tw.com.rallatia.mingtai.fc.service.stronghold.StrongholdDetailParser;
import tw.com.rallatia.mingtai.map.MapLocationList;
import tw.com.rallatia.mingtai.map.LocationMapView;
import tw.com.rallatia.mingtai.map.PlaceInfo;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.view.MTLinearListView;

public class FixLocationList extends ServiceIndexChild {
	/**
	 * 各地附近修理廠的列表
	 */
	private Vector<PlaceInfo> locations = null;
	
	protected void closeScreen() {
		super.finish();
	}

	/**
	 * Google API 不支援的錯誤訊息,或是沒有取到資料的錯誤訊息
	 */
	private void showMessage(String msg) {
		ErrorDialogs.showError(this, msg).show(); 
	}
	
	/**
	 * 在地圖上顯示修車廠的位置
	 * @param nIndex 列表中的索引
	 */
	private void showLocationOnMap(int nIndex, Intent intent) {
		// Probes for the Google Maps add-on class; when it is absent the user gets a message and
		// no activity is started.
		try { 
			Class.forName("com.google.android.maps.MapActivity"); 
		} 
		catch (Exception e) { 
			showMessage("手機目前不支援Goole Map"); 
			return; 
		}
		
		// The map screen receives a one-element list holding only the tapped shop, so the index
		// extra is 0 rather than nIndex.
		Vector<PlaceInfo> vec = new Vector<PlaceInfo>();
		vec.add(locations.get(nIndex));
		intent.putExtra("MAP_LOCATION_INFO", new MapLocationList(vec));
		intent.putExtra("MAP_LOCATION_INDEX", 0);
		intent.putExtra("LOCATION_TYPE", LocationMapView.LocationType.ELT_FIX);
		try {
			// A failure to start the map screen is only logged.
			startActivity(intent);
		}
		catch (Exception e) {
			Debuk.WriteLine("" + e);
		}
	}
	
	private void setupItemClickListener() {
		m_ListView.setOnItemClickListener(new MTLinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(MTLinearListView.ItemTag data) {
				ListItem item = (ListItem)data.item;
				String itemName = item.getName();
				// A row named "More" asks the parser for the next page instead of opening a map.
				if (itemName.equals("More")) {
					locationParser.loadNextPage();
				}else {
					showLocationOnMap(data.position, item.m_Intent);	
				}
			}
		});			
	}
	
	@Override
	protected BaseIndexChild.IndexAdapter createIndexAdapter() {
		// Returns null while nothing is loaded or the list is empty; otherwise builds one row per
		// location, each labelled with fix_location_list.
		if (locations != null && !locations.isEmpty()) {
			BaseIndexChild.IndexAdapter adapter = new BaseIndexChild.IndexAdapter(this);
			for (int i = 0; i < locations.size(); i++) {
				PlaceInfo location = locations.get(i);
				String name = location.getName();
				String tel = location.getPhone();
				String addr = location.getAddress();
				String note = location.getNote();
				ListItem item = new ListItem(name, tel, addr, note);
				adapter.addWraper(LocationMapView.class, getString(R.string.fix_location_list), item);
			}				
			return adapter;
		}
		return null;
	}
	/**
	 * 向網站抓取資料,調用onTaskPost()回調
	 */
	private StrongholdDetailParser locationParser = null;
	
	@Override
	public void onStartPushIn() {
	    //super后向网站去抓取数据
		super.onStartPushIn();
		
		locationParser = new StrongholdDetailParser(this, "repair");
		locationParser.setOnPostListener(new BaseParseNetXML.OnPostListener() {
			/**
			 * 取到資料後調用,用於顯示資料
			 */
			@Override
			public void onTaskPost() {
				// Replaces locations with the parser's current items; createIndexAdapter and
				// showLocationOnMap both read this field.
				locations = locationParser.getItems();
				reStartInit();
				setupItemClickListener();
			}
		});
		locationParser.startParse();
	}
	
	@Override
	protected String getActivityTitle() {
		return getString(R.string.fix_location_list);
	}
	
	/**
	 * 隱藏螢幕,關閉Activity
	 */
	@Override
	public void finish() {
		// Routes through closeScreen, which calls the parent class's finish.
		closeScreen();
	}

}
