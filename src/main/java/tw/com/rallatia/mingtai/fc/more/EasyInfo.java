/*
 * Hosts an in-app web page and connects it to native features. The page address is built in
 * onCreate from a server URL template and the current network token. The WebViewClient intercepts
 * custom mtkschema: links and tel: links. A location request injects a JavaScript call carrying
 * the last-known coordinates. An external link is confirmed in a dialog and then opened by the
 * system, and leftclick or the back key steps back through history or closes the activity.
 * Permission requests go through the parent activity, and onPermissionResult resumes the pending
 * call or location read. easyInfoUri is the reference origin that gates location requests and the
 * page's geolocation prompts.
 */
package tw.com.rallatia.mingtai.fc.more;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.maps.GeoPoint;
import com.drateto.android.phone.app.tab.AnimatorRootChild;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.ServerUrls;
import tw.com.rallatia.mingtai.fc.menu.Menu;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.util.CallUtil;
import tw.com.rallatia.mingtai.util.NetworkUtil;
import tw.com.rallatia.mingtai.view.AlertDialogs;
import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.view.ProgressDialogs;

/**
 * WebClient
 * <p/>
 * Easy資訊匯聚
 */
public class EasyInfo extends RootChildActivity implements TabParent.PermissionListener {

    private WebView webView = null;
    /**
     * Created in onCreate before initWebView runs, so it exists before any page-load callback
     * shows or dismisses it.
     */
    private Dialog progressDialog;
    /**
     * Set on each tel: click before the permission check, so onPermissionResult can open the call
     * dialog for that same number after the request returns.
     */
    private String pendingTelUrl = "";
    /**
     * Parsed from the start URL in onCreate. Its scheme, host and effective port define the only
     * origin allowed to trigger location reads. It is null before that, and isEasyInfoOrigin
     * returns false while it is null.
     */
    private Uri easyInfoUri;

    private boolean isEasyInfoOrigin(String url) {
        if (url == null || easyInfoUri == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return scheme != null && host != null
                && scheme.equalsIgnoreCase(easyInfoUri.getScheme())
                && host.equalsIgnoreCase(easyInfoUri.getHost())
                && effectivePort(uri) == effectivePort(easyInfoUri);
    }

    /**
     * Uri.getPort returns -1 when no port is written. In that case this supplies 443 for https and
     * 80 for any other scheme, so an explicit :443 and an omitted port compare equal for https.
     */
    private static int effectivePort(Uri uri) {
        int port = uri.getPort();
        if (port != -1) {
            return port;
        }
        return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Clears any earlier view, history and cache before configuring. It then enables
        // JavaScript, DOM storage and geolocation, disables zoom, and installs both clients before
        // onCreate loads the first URL.
        webView = (WebView) findViewById(R.id.webViewEasyInfo);
        webView.clearView();
        webView.clearHistory();
        webView.clearCache(true);
        webView.setBackgroundColor(Color.LTGRAY);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        setupWebViewClient();
        setupChromeClient();
    }

    /**
     * 設定 WebView 載入狀態、錯誤處理，並攔截自訂的 mtkschema 與 tel: 連結
     */
    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with the show in onPageStarted, so the progress dialog is visible only
                // while a page loads.
                progressDialog.dismiss();
                Menu.clearWebViewCache(EasyInfo.this);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failed page with plain not-found text, then shows an error dialog
                // whose button closes the activity.
                view.loadDataWithBaseURL(null, "找不到網頁", "text/html", "utf-8", null);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                };
                ErrorDialogs.showErrorAction(EasyInfo.this, "連線異常，請先確認網路狀態，稍後再試。", listener).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Starts as true so every recognised custom link is consumed by the app; only the
                // final branch defers to WebViewClient's default decision.
                boolean isHandled = true;
                // 如果是自訂的格式，就攔截下來自行處理
                if (url.startsWith("mtkschema:getlocation")) {

                    // Ignores location requests unless the page currently shown comes from the
                    // start origin. It still returns true, so the custom link itself is never
                    // loaded.
                    if (!isEasyInfoOrigin(view.getUrl())) {
                        return true;
                    }
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        //檢查Fine_Location權限
                        int hasFineLocation = ActivityCompat.checkSelfPermission(EasyInfo.this, Manifest.permission.ACCESS_FINE_LOCATION);
                        int hasCoarseLocation = ActivityCompat.checkSelfPermission(EasyInfo.this, Manifest.permission.ACCESS_COARSE_LOCATION);

                        //兩個都沒權限才進入
                        if(hasFineLocation != PackageManager.PERMISSION_GRANTED && hasCoarseLocation != PackageManager.PERMISSION_GRANTED) {
                            // Registers for the result before asking, and asks the parent activity
                            // for fine location only, with request code 200. If either fine or
                            // coarse location is already held, the location is read directly.
                            TabParent.setPermissionListener(EasyInfo.this);
                            ActivityCompat.requestPermissions(getParent(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                        }else{
                            //有權限↓
                            requestUserLocation();
                        }
                    }else {
                        //版本低於M
                        requestUserLocation();
                    }
                } else if (url.startsWith("mtkschema:http-//")) {

                    final String targetUrl = url.replace("mtkschema:http-//", "http://");
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only after the user confirms is the URL handed to the hosting
                            // AnimatorRootChild activity, which opens it through the system.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                            ((AnimatorRootChild) view.getContext()).startActivityBySystem(intent);
                        }
                    };

                    // The dialog shows a notice followed by the full target URL, so the user can
                    // check the address before opening it.
                    String message = String.format("%s\n\n%s", "以下連結由台北市政府交通局提供，若發現網址不正確，請按下取消。", targetUrl);
                    AlertDialogs.showConfirm(EasyInfo.this, message, listener, null).show();
                } else if (url.startsWith("mtkschema:leftclick")) {
                    goBackOrFinish();
                } else if (url.startsWith("tel:")) {
                    pendingTelUrl = url;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        //檢查call Phone權限
                        int hascallPhone = ContextCompat.checkSelfPermission(EasyInfo.this, Manifest.permission.CALL_PHONE);
                        if(hascallPhone != PackageManager.PERMISSION_GRANTED){
                            TabParent.setPermissionListener(EasyInfo.this);
                            // Asks the parent activity for CALL_PHONE with request code 100; the
                            // call dialog opens later from onPermissionResult using pendingTelUrl.
                            ActivityCompat.requestPermissions(getParent(), new String[]{Manifest.permission.CALL_PHONE}, 100);
                        }else{
                            //有權限↓
                            CallUtil.createCallDialog(EasyInfo.this, url, url.substring("tel:".length())).show();
                        }
                    }else{
                        // Before Android M, permissions are granted at install, so the call dialog
                        // opens directly. The number passed is the text after tel:, e.g. tel:1999
                        // yields 1999.
                        CallUtil.createCallDialog(EasyInfo.this, url, url.substring("tel:".length())).show();
                    }
                } else {
                    // URLs of any other form get WebViewClient's default decision on whether to
                    // load them.
                    isHandled = super.shouldOverrideUrlLoading(view, url);
                }

                return isHandled;
            }
        });

    }

    /**
     * Reads only last-known fixes and never asks for a fresh one. GPS (with precise location) is
     * preferred and network is the fallback, so this fails when no usable provider has a cached
     * location.
     */
    private void requestUserLocation(){
        // 取得系統定位服務
        LocationManager locationManager = (LocationManager) (this
                .getSystemService(Context.LOCATION_SERVICE));
        GeoPoint gp;
        // GPS fixes need precise location; with approximate location only the network is read.
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Unlike GPS, the network provider is used with either location permission, so
        // approximate-only access still reaches the network fallback.
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // 判斷 GPS 或網路定位是否開啟
        if (gpsEnabled || networkEnabled) {
            // Read up front because the network fix is the fallback in both branches: when GPS is
            // usable but has no cached fix, and when GPS is not usable at all.
            Location networkLocation = locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            Location location;// 取得上次已知的位置

            if (gpsEnabled) {
                location = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                if (location == null) {
                    // 如果是 null，則改用網路定位
                    location = networkLocation;
                }
            } else {
                // 改用網路定位的位置
                location = networkLocation;
            }

            if (location == null) {
                // 沒有任何已知的位置
                ErrorDialogs.showError(this, "啟動GPS發生錯誤，請稍後再試，謝謝！").show();
                return;
            }

            // 程式中使用的經緯度物件
            gp = new GeoPoint((int) (location.getLatitude() * 1E6),
                    (int) (location.getLongitude() * 1E6));

            if (gp.equals(null)) {
                ErrorDialogs.showError(this, "啟動GPS發生錯誤，請稍後再試，謝謝！").show();

            } else {
                // GeoPoint stores truncated integer microdegrees, which are divided back, so the
                // page gets at most six decimal places. For example, latitude 25.0478123 becomes
                // 25047812 and is sent as 25.047812 to the page's getUserLocation function.
                webView.loadUrl(String
                        .format("javascript:getUserLocation(%s, %s)",
                                "" + gp.getLatitudeE6() / 1E6, "" + gp
                                        .getLongitudeE6() / 1E6));
            }
        } else {
            // Reached when neither provider is usable. This includes GPS switched on without
            // fine-location permission while network location is off.
            ErrorDialogs
                    .showError(this, "請開啟精確定位或網路定位功能")
                    .show();
        }
    }

    /**
     * Shared by the mtkschema:leftclick link and the back key. It steps back while the web history
     * has an entry and closes the activity only from the first page.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void setupChromeClient() {
        // Console messages are swallowed by returning true. Page alerts are shown as error dialogs
        // and confirmed at once, so the page's script continues without waiting for the user.
        WebChromeClient mWebClient = new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Answers the page's geolocation prompt without asking the user. It grants only
                // the start origin and passes false for retain, so the decision is not remembered.
                callback.invoke(origin, isEasyInfoOrigin(origin), false);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {

                ErrorDialogs.showError(EasyInfo.this, message).show();
                result.confirm();
                return true;
            }
        };
        webView.setWebChromeClient(mWebClient);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.easyinfo_main01);
        progressDialog = ProgressDialogs.showProgress(this);
        initWebView();
        // Fills the URL template from ServerUrls with three values in order, the last being the
        // current network token. easyInfoUri is then set before loadUrl, so origin checks work
        // from the first callback.
        String easyInfoUrl = String.format(ServerUrls.getMlifeInfoUrl(), "msigXh5hHz", "gPhone", NetworkUtil.getNetworkToken());
        easyInfoUri = Uri.parse(easyInfoUrl);
        webView.loadUrl(easyInfoUrl);

        // Makes this activity the receiver of permission results when it starts. Each permission
        // request also re-registers it right before asking.
        TabParent.setPermissionListener(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isHandled = true;
        // Consumes the back key on release to move back through web history; any other key or
        // action is passed to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            goBackOrFinish();
        } else {
            isHandled = super.onKeyUp(keyCode, event);
        }
        return isHandled;
    }

    /**
     * Dispatches on the permission name only and ignores the request code. CALL_PHONE reopens the
     * call dialog for pendingTelUrl, and ACCESS_FINE_LOCATION reads the location and sends it to
     * the page.
     */
    @Override
    public void onPermissionResult(String permission, int request){
        if(permission.equals(Manifest.permission.CALL_PHONE)){
            CallUtil.createCallDialog(EasyInfo.this, pendingTelUrl, pendingTelUrl.substring("tel:".length())).show();
        }
        if(permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
            requestUserLocation();
        }
    }
}
