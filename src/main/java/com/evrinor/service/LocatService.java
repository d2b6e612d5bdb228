/*
 * Runs continuous AMap location updates in a started service. When the device has moved at least
 * 300 distance units from the last stored coordinates, it posts the new latitude and longitude as
 * a member info update and stores them. Each onStart rebuilds the location client with a 20-second
 * interval, onLocationChanged compares each successful fix against the wd and jd values held in
 * KeepData, and onDestroy releases the client. Every successful-fix path that skips the network
 * call broadcasts the dialog.dismiss action at once; the network path broadcasts it when the
 * response data arrives.
 */
package com.evrinor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evrinor.bean.Callback;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LocatService extends Service implements AMapLocationListener {


    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;


    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Intervals are in milliseconds, so the 20000 below asks for a fix about every 20 seconds,
        // repeated because once-location is off.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(20000);
        // onStart runs on every startService call, so any previous client is stopped and destroyed
        // first and only one client keeps reporting.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        mLocationClient.setLocationListener(this);
    }

    @Override
    public void onDestroy() {
        // Stops updates and releases the client; nulling it means a later onStart finds nothing to
        // tear down.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only fixes with error code 0 are handled; failed fixes produce no update and no
            // broadcast.
            if (aMapLocation.getErrorCode() == 0) {
                String loginID = KeepDataLocal.getInstance(this).getData("loginId");
                String token = KeepDataLocal.getInstance(this).getData("token");
                String wd = KeepData.getInstance(getApplicationContext()).getData("wd");
                String jd = KeepData.getInstance(getApplicationContext()).getData("jd");
                // wd is latitude and jd longitude, as the map entries below show; they hold the
                // values written back by the commit at the end of the far-move branch.
                double distance = DensityUtil.DistanceOfTwoPoints1(aMapLocation.getLatitude(), aMapLocation.getLongitude(), Double.parseDouble(wd), Double.parseDouble(jd));
                Log.e("111", "" + distance);
                // Example: a distance of 250 skips the update and only broadcasts dismissal; 300
                // or more builds the update request.
                if (distance >= 300) {
                    Log.e("112", "" + distance);
                    Map<String, String> map = new HashMap<>();
                    map.put("method", "tty.memberinfo.update");
                    map.put("loginId", loginID);
                    map.put("token", token);
                    map.put("wd", "" + aMapLocation.getLatitude());
                    map.put("jd", "" + aMapLocation.getLongitude());
                    // With an empty login id nothing is posted, but the new coordinates are still
                    // saved below.
                    if (loginID.isEmpty()) {
                        Log.e("113", "" + distance);
                        Intent intent = new Intent();
                        intent.setAction("dialog.dismiss");
                        sendBroadcast(intent);

                    } else {
                        NetworkTools.getInstance(LocatService.this).netPost(new Callback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onData(String data) throws JSONException {
                                Intent intent = new Intent();
                                intent.setAction("dialog.dismiss");
                                sendBroadcast(intent);
                            }

                        }, map);
                    }
                    // Commits every map entry, including wd and jd, so the next fix is measured
                    // from this position.
                    KeepData.getInstance(getApplicationContext()).setData(map).commit();

                } else {
                    Intent intent = new Intent();
                    intent.setAction("dialog.dismiss");
                    sendBroadcast(intent);
                }
            }
        }

    }


}
