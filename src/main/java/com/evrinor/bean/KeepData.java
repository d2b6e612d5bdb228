/*
 * Holds one private preference file behind static fields. getInstance opens the file once and
 * keeps it and a single editor, so every instance reads and writes the same store. Values are
 * strings: setData stages them, getData reads them and deleteData wipes the file. The four
 * constants are key names for callers.
 */
package com.evrinor.bean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 本地存储的数据
 */
public class KeepData {
    public  String TAG = KeepData.class.getSimpleName();
    Context context;
    /**是否需要震动*/
    public final static String VIBRATE = "VIBRATE";
    /**是否需要声音*/
    public final static  String SOUND = "SOUND";
    /**是否需要通知*/
    public final static  String NOTIFI = "NOTIFI";
    /**是否需要在听筒播放*/
    public final static  String SPEAKER = "SPEAKER";

    public KeepData(Context context) {
        this.context = context;
    }

    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;

    public static KeepData keepDataLocal;

    /**
     * Switching to the application context keeps an Activity out of the static fields. Call this
     * method before any instance method, because those methods use the statics set here.
     */
    static public synchronized KeepData getInstance(Context context1){

        context1 = (Context) context1.getApplicationContext();
        if(keepDataLocal==null || keepDataLocal.context!=null)
            keepDataLocal = new KeepData(context1);// new instance
        if(sharedPreferences==null){
            sharedPreferences = context1.getSharedPreferences("prvate_data",Context.MODE_PRIVATE);;
            editor =  sharedPreferences.edit();
        }
        return  keepDataLocal;
    }

    /**
     * Nothing is written until the caller calls commit or apply on the returned editor.
     */
    public  SharedPreferences.Editor setData(Map<String,String> data){
        for (Map.Entry<String, String> map : data.entrySet()) {
            editor.putString(map.getKey(),map.getValue());
        }
        return editor;
    };
    public  String getData(String key){
        // A missing key returns "", so an absent value and a stored empty string read the same.
        String value = sharedPreferences.getString(key,"");
        return value;
    };

    /**
     * 清楚本地数据
     */
    public void deleteData(){
        sharedPreferences.edit().clear().commit();
    }

}
