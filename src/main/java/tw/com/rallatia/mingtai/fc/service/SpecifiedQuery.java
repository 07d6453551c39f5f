/*
 * Lets the user pick a region, then lists that region's service places and opens a tapped one on a
 * map. onStartPushIn starts a StrongholdCityParser whose post listener opens a region picker.
 * Choosing a region stores its index and title and starts an OrderedStrongholdParser keyed by that
 * city's order id. When that parser posts, the places go into locations, an empty result raises a
 * retry dialog, the list is rebuilt and row clicks are bound. selectedIndex, title, queryTask and
 * locations are shared between these callbacks.
 */
package tw.com.rallatia.mingtai.fc.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Vector;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.BaseParseNetXML;
import tw.com.rallatia.mingtai.fc.service.stronghold.OrderedStrongholdParser;
import tw.com.rallatia.mingtai.fc.service.stronghold.StrongholdCityParser;
import tw.com.rallatia.mingtai.fc.service.stronghold.StrongholdCityParser.CityItem;
import tw.com.rallatia.mingtai.map.MapLocationList;
import tw.com.rallatia.mingtai.map.LocationMapView;
import tw.com.rallatia.mingtai.map.PlaceInfo;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.view.MTLinearListView;

/**
 * <pre>
 * 服務地點查詢
 * 
 * SpecifiedQuery.java
 * </pre>
 **/
public class SpecifiedQuery extends ServiceIndexChild {
	/**
	 * Index of the chosen region. It is the same in cities and regionNames because both are built
	 * in the same order.
	 */
	private int selectedIndex = 0;
	/**
	 * Null until a region is chosen; getActivityTitle then fills in the plain service location
	 * string.
	 */
	private String title = null;
	private StrongholdCityParser regionTask = null;
	private OrderedStrongholdParser queryTask = null;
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

	private void showMessageWithRetry(String msg) {
		// Shows nothing when places were found. The dialog's action restarts the region task,
		// whose post listener opens the picker again.
		if (this.locations == null || this.locations.isEmpty())
			ErrorDialogs.showErrorAction(SpecifiedQuery.this, msg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SpecifiedQuery.this.regionTask.startParse();
				}
			}).show();
	}

	private void showRegionPicker() {
		final Vector<CityItem> cities = this.regionTask.getCities();

		// With no cities, no picker appears and the screen stays as it is.
		if (cities != null && !cities.isEmpty()) {
			final String[] regionNames = new String[cities.size()];
			for (int i = 0; i < cities.size(); i++) {
				regionNames[i] = cities.get(i).getCity();
			}

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setCancelable(true);
			alertDialogBuilder.setTitle(R.string.service_specified_query);
			// Cancelling the picker closes the screen, since there is nothing to list without a
			// region.
			alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					closeActivity();
				}
			});
			alertDialogBuilder.setItems(regionNames, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int position) {
					SpecifiedQuery.this.selectedIndex = position;
					// For example, a region named "North" gives the title "North" followed by the
					// service location string.
					SpecifiedQuery.this.title = regionNames[SpecifiedQuery.this.selectedIndex] + SpecifiedQuery.this.getString(R.string.service_location);
					// A new query task is made for each choice, so "More" later pages through the
					// current region's results.
					SpecifiedQuery.this.queryTask = new OrderedStrongholdParser(SpecifiedQuery.this, "service");
					SpecifiedQuery.this.queryTask.setOrderId(cities.get(SpecifiedQuery.this.selectedIndex).getOrderId());
					SpecifiedQuery.this.queryTask.setOnPostListener(new BaseParseNetXML.OnPostListener() {
						public void onTaskPost() {
							// Stored before showMessageWithRetry is called, because that method
							// tests this field to decide whether to warn.
							SpecifiedQuery.this.locations = SpecifiedQuery.this.queryTask.getItems();
							String msg = "你所搜尋的區域 : " + regionNames[SpecifiedQuery.this.selectedIndex] + "\n\t\t" + "無範例保險服務據點";
							SpecifiedQuery.this.showMessageWithRetry(msg);
							SpecifiedQuery.this.reStartInit();
							SpecifiedQuery.this.bindItemClick();
						}
					});
					SpecifiedQuery.this.queryTask.startParse();
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();

			alertDialog.show();
		}
	}

	private void showMessage(String msg) {
		ErrorDialogs.showError(SpecifiedQuery.this, msg).show();
	}

	private void bindItemClick() {
		m_ListView.setOnItemClickListener(new MTLinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(MTLinearListView.ItemTag it) {
				ServiceIndexChild.ListItem item = (ServiceIndexChild.ListItem) it.item;
				if (item.getName().equals("More")) {
					// queryTask is already set here, because this listener is only bound from
					// inside the query task's post listener.
					SpecifiedQuery.this.queryTask.loadNextPage();
				} else {
					SpecifiedQuery.this.showOnMap(it.position, item.m_Intent);
				}
			}
		});
	}

	protected void closeActivity() {
		// Calls super.finish, because finish is overridden to come here and calling it would
		// recurse.
		super.finish();
	}

	@Override
	protected IndexAdapter createIndexAdapter() {
		IndexAdapter indexAdapter = null;
		if (this.locations != null && !this.locations.isEmpty()) {
			indexAdapter = new IndexAdapter(this);
			for (int i = 0; i < this.locations.size(); i++) {
				PlaceInfo pi = this.locations.get(i);
				ListItem childItem = new ListItem(pi.getName(), pi.getPhone(), pi.getAddress(), pi.getNote());
				indexAdapter.addWraper(LocationMapView.class, getString(R.string.service_specified_query), childItem);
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
		// Caches the default title before any choice; after a choice, title already holds the
		// region title.
		if (this.title == null)
			this.title = getString(R.string.service_location);
		return this.title;
	}

	@Override
	public void onStartPushIn() {
		super.onStartPushIn();
		this.regionTask = new StrongholdCityParser(this, "service");
		this.regionTask.setOnPostListener(new BaseParseNetXML.OnPostListener() {
			@Override
			public void onTaskPost() {
				SpecifiedQuery.this.showRegionPicker();
			}
		});
		this.regionTask.startParse();
	}
}
