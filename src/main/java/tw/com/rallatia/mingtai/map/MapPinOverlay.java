/*
 * Shows map pins for a list of places, pops up a balloon with the chosen place's details, and
 * offers to phone it. addItem fills pins and places into two parallel vectors together, so index i
 * of one belongs to index i of the other. populate makes the ItemizedOverlay read them back
 * through createItem. The first tap on a pin selects it and shows the balloon, and a second tap on
 * the same pin opens a call dialog. On Android M and later that dialog may ask for CALL_PHONE
 * through TabParent and place the call in onPermissionResult.
 */
package tw.com.rallatia.mingtai.map;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.Vector;

import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.util.CallUtil;

public class MapPinOverlay extends ItemizedOverlay implements
        TabParent.PermissionListener {
    private Vector<OverlayItem> items = new Vector<OverlayItem>();
    private Vector<PlaceInfo> places = new Vector<>();
    private MapView mapView;
    private StrongholdBalloonView infoView;
    /**
     * Index of the pin whose balloon is shown; it starts at 0, and -1 stops showInfoView from
     * preselecting any pin.
     */
    private int selectedIndex;
    private PlaceInfo selectedPlace;
    private int infoLayoutRes;

    public MapPinOverlay(MapView mapView, Drawable pin) {
        // boundCenterBottom sets the drawable's bounds so its bottom centre sits on each item's
        // point; the constructor also makes this overlay TabParent's permission listener.
        super(boundCenterBottom(pin));
        this.mapView = mapView;
        TabParent.setPermissionListener(this);
    }


    private void showCallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mapView.getContext());
        builder.setCancelable(true);
        builder.setTitle("外撥提醒");
        builder.setMessage("確定撥出: " + selectedPlace.getName() + " " + selectedPlace.getPhone());
        builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Below Android M the call is placed at once. From M on, a missing CALL_PHONE
                // grant is requested with code 100 through the parent of the map's context, so
                // that context must be an Activity with a parent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mapView.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Registers again before asking, because TabParent keeps one static
                        // listener and it may have been replaced since construction.
                        TabParent.setPermissionListener(MapPinOverlay.this);
                        ActivityCompat.requestPermissions(((Activity) mapView.getContext()).getParent(), new String[]{Manifest.permission.CALL_PHONE}, 100);
                    } else {
                        CallUtil.makeCall(mapView.getContext(), selectedPlace.getPhone());
                    }
                } else {
                    CallUtil.makeCall(mapView.getContext(), selectedPlace.getPhone());
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void showInfoView(int index, OverlayItem item, PlaceInfo selectedPlace) {
        // Shows the balloon only for the pin added at the preselected index.
        // places.get(selectedIndex) then reads the place just added, so index must equal the
        // item's position, for example 0 for the first addItem after clearItems.
        if (selectedIndex != -1) {
            if (selectedIndex == index) {
                GeoPoint point = item.getPoint();
                if (null == infoView) {
                    infoView = new StrongholdBalloonView(mapView.getContext(), infoLayoutRes);
                }
                this.selectedPlace = places.get(selectedIndex);
                infoView.setInfo(this.selectedPlace.getName(), this.selectedPlace.getPhone(),
                        this.selectedPlace.getAddress(), this.selectedPlace.getNote());
                MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                        MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER);
                // MODE_MAP pins the view to the GeoPoint so it moves with the map, and
                // BOTTOM_CENTER puts its lower edge on the pin.
                params.mode = MapView.LayoutParams.MODE_MAP;
                infoView.setVisibility(View.VISIBLE);
                infoView.setLayoutParams(params);
                mapView.addView(infoView, params);
            }
        }
    }

    /**
     * Empties both vectors and drops the balloon reference; populate follows so the overlay's item
     * count matches the empty vectors.
     */
    public void clearItems() {
        if (places != null) {
            places.clear();
        }
        if (items != null) {
            items.clear();
        }
        if (null != infoView) {
            infoView = null;
        }
        populate();
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Appends item and place together to keep the vectors aligned; populate runs last so the
     * overlay picks up the new size.
     */
    public void addItem(int index, OverlayItem item, PlaceInfo selectedPlace) {
        items.add(item);
        places.add(selectedPlace);
        showInfoView(index, item, selectedPlace);
        populate();
    }

    @Override
    public void onPermissionResult(String permission, int grantResult) {
        // The second argument is not checked. The call goes to selectedPlace, set by the tap that
        // opened the call dialog.
        if (permission.equals(Manifest.permission.CALL_PHONE)) {
            CallUtil.makeCall(mapView.getContext(), this.selectedPlace.getPhone());
        }
    }

    public void setInfoLayoutRes(int infoLayoutRes) {
        this.infoLayoutRes = infoLayoutRes;
    }

    /**
     * Called by ItemizedOverlay during populate and by onTap; i must be below items.size().
     */
    @Override
    protected OverlayItem createItem(int i) {
        return items.get(i);
    }

    @Override
    protected boolean onTap(int index) {
        OverlayItem item = createItem(index);
        GeoPoint point = item.getPoint();
        mapView.getController().animateTo(point);

        // A tap on another pin makes it the selection, clears every child view of the map and
        // shows one balloon at that pin; a tap on the selected pin asks to call instead. For
        // example, tapping pin 2 while 0 is selected shows 2's balloon, and tapping 2 again opens
        // the call dialog.
        if (selectedIndex != index) {
            selectedIndex = index;
            this.selectedPlace = places.get(selectedIndex);

            if (null == infoView) {
                infoView = new StrongholdBalloonView(mapView.getContext(), infoLayoutRes);
            }
            infoView.setInfo(this.selectedPlace.getName(), this.selectedPlace.getPhone(),
                    this.selectedPlace.getAddress(), this.selectedPlace.getNote());
            MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                    MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER);
            params.mode = MapView.LayoutParams.MODE_MAP;

            infoView.setVisibility(View.VISIBLE);
            infoView.setLayoutParams(params);
            // The shared infoView is taken off the map before it is added again, since a view
            // cannot be added to a parent twice.
            mapView.removeAllViews();
            mapView.addView(infoView, params);
        } else if (selectedIndex == index) {
            showCallDialog();
        }
        // Returning true consumes the tap.
        return true;
    }

    public int size() {
        return items.size();
    }
}
