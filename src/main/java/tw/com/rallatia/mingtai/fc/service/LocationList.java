/*
 * Shows a fetched list of service places and opens a tapped one on a map. onStartPushIn starts a
 * StrongholdDetailParser with a post listener. When the parser posts, the places are stored in
 * locations, the screen is rebuilt through reStartInit, and a row click listener is bound.
 * createIndexAdapter adds one row per place in list order, so a tapped row's position is also that
 * place's index for showOnMap, while a "More" row asks the same parser for its next page.
 */
package tw.com.rallatia.mingtai.fc.service;

import android.content.Intent;

import java.util.Vector;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.BaseParseNetXML;
import tw.com.rallatia.mingtai.fc.service.stronghold.StrongholdDetailParser;
import tw.com.rallatia.mingtai.map.MapLocationList;
import tw.com.rallatia.mingtai.map.LocationMapView;
import tw.com.rallatia.mingtai.map.PlaceInfo;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.view.MTLinearListView;

/**
 * <pre>
 * 服務地點資料
 * </pre>
 **/
public class LocationList extends ServiceIndexChild {
	private StrongholdDetailParser locationTask = null;
	/**
	 * Stays null until the parser posts; createIndexAdapter and showOnMap both read it.
	 */
	private Vector<PlaceInfo> locations = null;

	private void showOnMap(int position, Intent intent) {
		// The map screen needs the Google Maps add-on on the device
		try {
			Class.forName("com.google.android.maps.MapActivity");
		} catch (Exception ex) {
			showMessage("手機目前不支援Goole Map");
			return;
		}
		// Only the tapped place is sent to the map, so the index passed with it is 0.
		Vector<PlaceInfo> places = new Vector<PlaceInfo>();
		places.add(this.locations.get(position));
		intent.putExtra("MAP_LOCATION_INFO", new MapLocationList(places));
		intent.putExtra("MAP_LOCATION_INDEX", 0);
		intent.putExtra("LOCATION_TYPE", LocationMapView.LocationType.ELT_SERVICE);
		try {
			startActivity(intent);
		} catch (Exception ex) {
			Debuk.WriteLine(ex + "");
		}
	}

	/**
	 * Called only from a tapped row, so locations are loaded then.
	 */
	private void showMessage(String msg) {
		ErrorDialogs.showError(LocationList.this, msg).show();
	}

	private void bindItemClick() {
		m_ListView.setOnItemClickListener(new MTLinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(MTLinearListView.ItemTag it) {
				ServiceIndexChild.ListItem item = (ServiceIndexChild.ListItem) it.item;
				if (item.getName().equals("More")) {
					// locationTask is already set here, because this listener is only bound from
					// inside the parser's post listener.
					LocationList.this.locationTask.loadNextPage();
				} else {
					LocationList.this.showOnMap(it.position, item.m_Intent);
				}
			}
		});
	}

	protected void closeActivity() {
		// Calls super.finish rather than finish, because finish is overridden to come here and
		// calling it would recurse without end.
		super.finish();
	}

	@Override
	protected IndexAdapter createIndexAdapter() {
		IndexAdapter indexAdapter = null;
		// A null or empty locations list gives a null adapter.
		if (this.locations != null && !this.locations.isEmpty()) {
			indexAdapter = new IndexAdapter(this);
			for (int i = 0; i < this.locations.size(); i++) {
				PlaceInfo pi = this.locations.get(i);
				ListItem childItem = new ListItem(pi.getName(), pi.getPhone(), pi.getAddress(), pi.getNote());
				indexAdapter.addWraper(LocationMapView.class, getString(R.string.service_location_list), childItem);
			}
		}
		return indexAdapter;
	}

	@Override
	public void finish() {
		closeActivity();
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.service_location_list);
	}

	@Override
	public void onStartPushIn() {
		super.onStartPushIn();
		this.locationTask = new StrongholdDetailParser(this, "service");
		this.locationTask.setOnPostListener(new BaseParseNetXML.OnPostListener() {
			@Override
			public void onTaskPost() {
				// Stored first because createIndexAdapter and showOnMap read this field.
				LocationList.this.locations = LocationList.this.locationTask.getItems();
				LocationList.this.reStartInit();
				LocationList.this.bindItemClick();
			}
		});
		// The post listener is set before parsing starts, so it is in place when the parse
		// finishes.
		this.locationTask.startParse();
	}
}
