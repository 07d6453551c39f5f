/*
 * Lets the user pick a city, then lists the repair shops there and opens a tapped shop on a map.
 * onStartPushIn fetches the city list with StrongholdCityParser, and its callback shows a dialog
 * of city names. Choosing a city builds an OrderedStrongholdParser keyed by that city's order id.
 * Its callback stores the shops, warns when none came back, rebuilds the list and attaches the
 * click listener. Cancelling the city dialog closes the screen.
 */
package tw.com.rallatia.mingtai.fc.fix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Vector;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.BaseIndexChild;
import tw.com.rallatia.mingtai.common.BaseParseNetXML;
import tw.com.rallatia.mingtai.fc.service.ServiceIndexChild;
import tw.com.rallatia.mingtai.fc.service.stronghold.OrderedStrongholdParser;
import tw.com.rallatia.mingtai.fc.service.stronghold.StrongholdCityParser;
import tw.com.rallatia.mingtai.map.MapLocationList;
import tw.com.rallatia.mingtai.map.LocationMapView;
import tw.com.rallatia.mingtai.map.PlaceInfo;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.view.MTLinearListView;

public class FixSpecifiedQuery extends ServiceIndexChild {
	/**
	 * 選取的縣市
	 */
	private int selectedIndex = 0;
	
	/**
	 * Screen title: the chosen city name followed by fix_location, or just fix_location until a
	 * city is picked.
	 */
	private String regionTitle = null;
	
	/**
	 * 各地修車廠的列表
	 */
	private Vector<PlaceInfo> locations = null;

	protected void closeScreen() {
		super.finish();
	}

	/**
	 * 沒有取到資料的錯誤訊息,可重新查詢
	 */
	private void showMessageWithRetry(final String msg) {
		// Warns only when the shop query returned nothing. The retry button reruns the city query,
		// whose callback shows the city dialog again, so the user picks a city anew.
		if (locations == null || locations.isEmpty()) {
			ErrorDialogs.showErrorAction(this, msg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					regionParser.startParse();
				}
			}).show();
		}
	}

	/**
	 * 在地圖上顯示修車廠的位置
	 * @param nIndex 列表中的索引
	 */
	private void showLocationOnMap(int nIndex, Intent intent) {
		try { 
			// Probes for the Google Maps add-on class; without it a message is shown and nothing
			// starts.
			Class.forName("com.google.android.maps.MapActivity"); 
		} 
		catch (Exception e) { 
			showMessage("手機目前不支援Goole Map"); 
			return; 
		}
		
		// Only the tapped shop is sent, so the index extra is 0.
		Vector<PlaceInfo> vec = new Vector<PlaceInfo>();
		vec.add(locations.get(nIndex));
		intent.putExtra("MAP_LOCATION_INFO", new MapLocationList(vec));
		intent.putExtra("MAP_LOCATION_INDEX", 0);
		intent.putExtra("LOCATION_TYPE", LocationMapView.LocationType.ELT_FIX);
		try {
			startActivity(intent);
		}
		catch (Exception e) {
			Debuk.WriteLine("" + e);
		}
	}
	
	/**
	 * 縣市搜尋用對話盒
	 */
	private void showRegionDialog() {
		final Vector<StrongholdCityParser.CityItem> cities = regionParser.getCities();
		// Nothing is shown when no cities came back.
		if (cities != null && !cities.isEmpty()) {
			// Labels keep the parser's order, so the clicked index also selects the matching entry
			// in cities for its order id.
			final String []regions = new String[cities.size()];
			for (int i = 0; i < cities.size(); i++) {
				StrongholdCityParser.CityItem city = cities.get(i);
				regions[i] = city.getCity();
			}
			
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
			mBuilder.setCancelable(true);
			mBuilder.setTitle(R.string.fix_specified_query);
			// Backing out of the city dialog ends the activity.
			mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					closeScreen();
				}
			});
			
			mBuilder.setItems(regions, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selectedIndex = which;
					// For example, picking the third city sets selectedIndex to 2 and the title to
					// regions[2] followed by the fix_location string.
					regionTitle = regions[selectedIndex] + getString(R.string.fix_location);
					// A new parser is made for each pick, and the click handler reads this field
					// at click time, so "More" pages the latest city.
					specifiedParser = new OrderedStrongholdParser(FixSpecifiedQuery.this, "repair");
					specifiedParser.setOrderId(cities.get(selectedIndex).getOrderId());
					specifiedParser.setOnPostListener(new BaseParseNetXML.OnPostListener() {
						@Override
						public void onTaskPost() {
							locations = specifiedParser.getItems();
							String msg = "你所搜尋的區域 : " + regions[selectedIndex] + "\n\t\t無範例公司維修據點";
							// Runs before reStartInit and shows the retry dialog only if locations
							// is null or empty.
							showMessageWithRetry(msg);	
							reStartInit();
							setupItemClickListener();
						}
					});
					specifiedParser.startParse();
				}
			});
			mBuilder.show();
		}
	}
	
	/**
	 * 手機不支援Google Map時的錯誤訊息
	 */
	private void showMessage(String msg) {
		// Called only from a tapped row, so locations are loaded then.
		ErrorDialogs.showError(this, msg).show();
	}
	
	private void setupItemClickListener() {
		m_ListView.setOnItemClickListener(new MTLinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(MTLinearListView.ItemTag data) {
				ListItem item = (ListItem)data.item;
				String itemName = item.getName();
				if (itemName.equals("More")) {
					// A row named "More" asks the current city's parser for the next page instead
					// of opening a map.
					specifiedParser.loadNextPage();
				}else {
					showLocationOnMap(data.position, item.m_Intent);	
				}
			}
		});			
	}
	
	@Override
	protected BaseIndexChild.IndexAdapter createIndexAdapter() {
		// Returns null when no shops are loaded; otherwise builds one row per location in list
		// order, matching the positions used by showLocationOnMap.
		if (locations != null && !locations.isEmpty()) {
			BaseIndexChild.IndexAdapter adapter = new BaseIndexChild.IndexAdapter(this);
			for (int i = 0; i < locations.size(); i++) {
				PlaceInfo location = locations.get(i);
				String name = location.getName();
				String tel = location.getPhone();
				String addr = location.getAddress();
				String note = location.getNote();
				ListItem item = new ListItem(name, tel, addr, note);
				adapter.addWraper(LocationMapView.class, getString(R.string.fix_specified_query), item);
			}				
			return adapter;
		}
		return null;
	}
	/**
	 * 抓取縣市資料對應的parser
	 */
	private StrongholdCityParser regionParser = null;
	/**
	 * 抓取所選取的縣市的修廠資料的parser
	 */
	private OrderedStrongholdParser specifiedParser = null;
	
	@Override
	public void onStartPushIn() {
		super.onStartPushIn();
		
		regionParser = new StrongholdCityParser(this, "repair");
		regionParser.setOnPostListener(new BaseParseNetXML.OnPostListener() {
			@Override
			public void onTaskPost() {
				showRegionDialog();
			}
		});
		regionParser.startParse();
	}
	
	@Override
	protected String getActivityTitle() {
		// Falls back to the plain fix_location string until a city has been chosen.
		if (regionTitle == null) {
			regionTitle = getString(R.string.fix_location);
		}
		return regionTitle;
	}
	
	@Override
	public void finish() {
		// Routes through closeScreen, which calls the parent class's finish.
		closeScreen();
	}

}
