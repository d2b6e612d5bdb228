/*
 * Drives the launch screen: it makes sure a WeChat app id is available, obtains coarse-location
 * permission, and then waits for a broadcast before moving on. onCreate seeds default "wd" and
 * "jd" values on the first run. It then either registers the stored "APPID" with WXAPIFactory or
 * fetches one through requestWx, and both routes end in locaTion, which starts LocatService once
 * permission is granted there or in onRequestPermissionsResult. The "dialog.dismiss" receiver
 * closes the progress HUD and, after a 2-second pause, opens GuideActivity once and MainActivity
 * afterwards, while an "exit.welcome" broadcast finishes the screen.
 */
package com.evrinor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrinor.R;
import com.evrinor.base.AppController;
import com.evrinor.bean.Callback;
import com.evrinor.data.KeepData;
import com.evrinor.net.NetworkTools;
import com.evrinor.service.LocatService;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.SVProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class WelcomeActivity extends Activity {


    /**
     * Read from KeepData in onCreate; the emptiness check there decides whether requestWx must
     * fetch the app id first.
     */
    String APP_ID ;

    /**
     * Request code used by both requestPermissions calls in locaTion and matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    public static final int REQUEST_CODE__PERMISSIONS = 2;
    public boolean tag = true;
    KeepData keepData ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("exit.welcome");
        // Both receivers are registered before any other work starts and are unregistered together
        // in onDestroy.
        registerReceiver(finishAppReceiver,intentFilter);
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("dialog.dismiss");
        registerReceiver(receiver,intentFilter1);

        keepData = KeepData.getInstance(this);
        APP_ID = keepData.getData("APPID");

        // An empty "jd" value is treated as a first run: defaults are stored so later reads find
        // values, and a "正在定位..." HUD stays up until the "dialog.dismiss" receiver removes it.
        if (KeepData.getInstance(this).getData("jd").isEmpty()){
            Map<String, String> map = new HashMap<String, String>();
            map.put("wd","22.5");
            map.put("jd","113.0");
            KeepData.getInstance(getApplicationContext()).setData(map).commit();
            SVProgressHUD.showWithStatus(this,"正在定位...");
        }

        // A stored app id skips the network fetch; otherwise requestWx stores one and then follows
        // the same registration and locaTion steps.
        if (!APP_ID.equals("")){
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            AppController.getInstance().api = WXAPIFactory.createWXAPI(this, APP_ID);
            // 将应用注册到微信
            AppController.getInstance().api.registerApp(APP_ID);
            Log.e("tag1",keepData.getData("APPID"));
            locaTion();
        }else{
            requestWx();
        }




    }

    /**
     * Looks up this package's PackageInfo with flags 0 and returns its versionName.
     */
    public String getVersionName(){
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        return version;
    }

    public void  locaTion() {
        // The variable name aside, the permission checked and requested here is
        // ACCESS_COARSE_LOCATION.
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            // When the system would not show a rationale, as before the first request or after the
            // user chose not to be asked again, the app's own OK/exit dialog is shown first and OK
            // then issues the request; otherwise the request is made directly.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                showMessageOKCancel("是否允许获取定位权限？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(WelcomeActivity.this,
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                        REQUEST_CODE_ASK_PERMISSIONS);
                            }
                        });
            }else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        } else{
            // Permission is already granted, so the location service starts right away.
            Intent intent = new Intent(this,LocatService.class);
            startService(intent);
        }
    }

    //获取APP_ID  GET_KEY
    public void requestWx(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("method","tty.key.get");
        map.put("apptype","android");
        // The device's ANDROID_ID, prefixed with "DEVICE_ID:", is sent as "termId" together with
        // apptype "android".
        String m_szAndroidID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID); //Secure.ANDROID_ID
        map.put("termId","DEVICE_ID:"+m_szAndroidID);
        NetworkTools.getInstance(this).netPost(new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String data) throws JSONException {
                JsonResolver resolver = JsonResolver.getInstance(WelcomeActivity.this);
                Map<String,String> map = resolver.checkLogin(JsonResolver.changeJson(data));
                // On a "9000" reply the "appid" and "appSecret" fields are committed under "APPID"
                // and "APP_KEY" before being read back, so the registration below and later
                // launches use the stored id; any other code only shows the server's message and
                // locaTion is not reached.
                if (map.get("code").equals("9000")){
                    JSONObject json = new JSONObject(map.get("data"));
                    Map<String, String> wx = new HashMap<String, String>();
                    wx.put("APPID",json.getString("appid"));
                    wx.put("APP_KEY",json.getString("appSecret"));
                    keepData.setData(wx).commit();
                    // 通过WXAPIFactory工厂，获取IWXAPI的实例
                    AppController.getInstance().api = WXAPIFactory.createWXAPI(WelcomeActivity.this, keepData.getData("APPID"));
                    // 将应用注册到微信
                    AppController.getInstance().api.registerApp(keepData.getData("APPID"));
                    locaTion();
                } else {
                    CustomToast.showToast(getBaseContext(), "" + map.get("message"), 1000);
                }
            }
        },map);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Closes the HUD shown on a first run, if it is still up.
            if (SVProgressHUD.isShowing(WelcomeActivity.this)) {
                SVProgressHUD.dismiss(WelcomeActivity.this);
            }

            // The 2-second wait runs on a new thread so that sleep does not block the main thread;
            // startActivity is then called from that thread.
            new Thread(){
                @Override
                public void run() {
                    try {
                        // An empty "guide" value means the guide has not been shown yet; the flag
                        // is committed before the pause, so later launches go to MainActivity
                        // instead.
                        if (keepData.getData("guide").equals("")) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("guide", "true");
                            keepData.setData(map).commit();
                            sleep(2000);
                            startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
                        } else {
                            sleep(2000);
                            Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    };

    protected BroadcastReceiver finishAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WelcomeActivity.this.finish(); // 接收到此广播后finish該activity
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishAppReceiver);
        unregisterReceiver(receiver);
    }


    /**
     * Builds a two-button dialog: the positive button runs okListener, while the negative button
     * finishes this activity.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {

        switch (requestCode){
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty grantResults array, which the platform can deliver when the request is
                // interrupted, counts as a denial: a toast is shown and the launch screen
                // finishes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // Permission Granted
                    Intent intent = new Intent(this,LocatService.class);
                    startService(intent);
                } else {
                    Toast.makeText(this, "获取定位权限失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                // Any other request code is passed to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


}
