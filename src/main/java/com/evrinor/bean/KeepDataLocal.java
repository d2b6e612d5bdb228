/*
 * Works like KeepData but uses the preference file named "data". Its own static fields mean the
 * two classes never share a file or an editor. getInstance must run before the other methods, and
 * values from setData persist only once the returned editor is committed or applied.
 */
package com.evrinor.bean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 本地存储的数据
 */
public class KeepDataLocal {
    public  String TAG = KeepDataLocal.class.getSimpleName();
    Context context;
    public KeepDataLocal(Context context) {
        this.context = context;
    }

    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;

    public static KeepDataLocal keepDataLocal;

    static public synchronized KeepDataLocal getInstance(Context context1){

        context1 = (Context) context1.getApplicationContext();
        if(keepDataLocal==null || keepDataLocal.context!=null)
            keepDataLocal = new KeepDataLocal(context1);// new instance
        if(sharedPreferences==null){
            sharedPreferences = context1.getSharedPreferences("data",Context.MODE_PRIVATE);;
            editor =  sharedPreferences.edit();
        }
        return  keepDataLocal;
    }

    public  SharedPreferences.Editor setData(Map<String,String> data){
        for (Map.Entry<String, String> map : data.entrySet()) {
            editor.putString(map.getKey(),map.getValue());
        }
        return editor;
    };
    public  String getData(String key){
        String value = sharedPreferences.getString(key,"");
        return value;
    };

    /**
     * 清楚本地数据
     */
    public void deleteData(){
        // commit writes synchronously, and clear removes every key in the file, not only the keys
        // set through setData.
        sharedPreferences.edit().clear().commit();
    }

}
