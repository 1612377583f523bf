/*
 * Shows a map page loaded from the app's assets in a WebView and lets the user take a fresh device
 * fix to send back. Coordinates passed as string extras are parsed in onCreate and handed to the
 * page's init function once loading finishes. Tapping the locate button registers this activity
 * with the location manager. Each successful fix shows the address and builds a static map image
 * URL in path, and send returns that URL as the "path" extra with RESULT_OK. Updates are removed
 * in onDestroy.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.view.TopBar;

public class LocationActivity extends MySecurityInterceptActivity implements TencentLocationListener {
    private WebView mWebView;
    TencentLocationManager locationManager;
    TencentLocationRequest request;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_activity);
        request = TencentLocationRequest.create();
        request.setRequestLevel(3);
        locationManager = TencentLocationManager.getInstance(this);
        textView = (TextView) findViewById(R.id.address);
        mWebView = (WebView) findViewById(R.id.location_webview);
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setPageTitle("位置信息");
        topBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageHelpClick() {
            }

            @Override
            public void onPageBackClick() {
                finish();
            }
        });

        Intent intent = getIntent();
        String lon = intent.getStringExtra(ARGU_LONTITUDE);
        String lat = intent.getStringExtra(ARGU_LATITUDE);
        // Both stay 0 when an extra is missing or not a number, since Double.valueOf throws and
        // the exception is only logged; if only the latitude fails, lo keeps its parsed value and
        // la stays 0.
        double lo = 0,la = 0;
        try {
            lo = Double.valueOf(lon);
            la = Double.valueOf(lat);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Copied into final locals so the anonymous WebViewClient can read them.
        final double finalLat = la;
        final double finalLo = lo;
        final WebSettings setting = mWebView.getSettings();
        // Script, geolocation and a writable geolocation database path are configured before the
        // page is loaded, so the map page can use them from the start.
        setting.setJavaScriptEnabled(true);
        setting.setGeolocationEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setGeolocationDatabasePath(getFilesDir().getPath());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view,String url) {
                super.onPageFinished(view, url);
                // A zero on either coordinate counts as no position, and the page is left as
                // loaded; lon "116.4" with no latitude gives la = 0 and no init call. The page
                // receives latitude first, then longitude.
                if(finalLo != 0 && finalLat != 0) {
                    mWebView.loadUrl("javascript:init(" + finalLat + "," + finalLo + ")");
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming the JsResult completes the script's alert call, and returning true
                // tells the WebView not to show its own dialog.
                result.confirm();//这个必须要
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to every requesting origin without prompting; retain false means
                // the grant is not stored for later.
                callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
            }
        });
        mWebView.loadUrl("file:///android_asset/map1.html");
        Button button = (Button) findViewById(R.id.location);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap registers this activity with the stored request, and fixes then arrive
                // in onLocationChanged until removeUpdates runs in onDestroy.
                locationManager.requestLocationUpdates(request, LocationActivity.this);
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send does nothing until a successful fix has set path.
                if (StringUtils.hasText(LocationActivity.this.path)) {
                    setResult(RESULT_OK, new Intent().putExtra("path", LocationActivity.this.path));
                    finish();
                }
            }
        });
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener so the location manager stops calling this activity once it is
        // destroyed.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    public static String ARGU_LONTITUDE ="LONTITUDE";
    public static String ARGU_LATITUDE ="LATITUDE";
    /**
     * Static map image URL from the latest successful fix; null until the first one.
     */
    String path = null;
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Fixes that report any error code are ignored, so the previous address and path remain.
        if(error == TencentLocation.ERROR_OK){
            // Parts are joined with no separators, from nation down to street number.
            String address = tencentLocation.getNation()+tencentLocation.getProvince()+tencentLocation.getCity()+tencentLocation.getDistrict()+tencentLocation.getTown()
                    +tencentLocation.getVillage()+tencentLocation.getStreet()+tencentLocation.getStreetNo();
            textView.setText(address);
            double lon = tencentLocation.getLongitude();
            double lat = tencentLocation.getLatitude();
            // This URL puts longitude before latitude, the reverse of the order given to the
            // page's init function.
            path = "http://st.map.qq.com/api?size=200*150&center="+lon+","+lat+"&zoom=13&markers="
                    +lon+","+lat+",1&format=png&zoom=10";
            System.out.println(path);
        }
    }

    /**
     * Launches the screen with startActivity, so this path asks for no result; both coordinates
     * travel as strings and are parsed in onCreate.
     */
    public static void handAction(String lon, String lat, Context context){
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra(ARGU_LATITUDE,lat);
        intent.putExtra(ARGU_LONTITUDE, lon);
        context.startActivity(intent);
    }
}
