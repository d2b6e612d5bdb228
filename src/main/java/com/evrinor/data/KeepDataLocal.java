/*
 * Same store as KeepData but on the preferences file "data", with its own static preferences,
 * editor and instance, so the two classes never see each other's keys. The file and editor are
 * opened only on the first getInstance call, with the context passed then.
 */
package com.evrinor.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

public class KeepDataLocal {
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    public static KeepDataLocal keepDataLocal;

    Context context;
    public String TAG = KeepDataLocal.class.getSimpleName();

    public KeepDataLocal(Context context) {
        super();
        this.context = context;
    }


    public static synchronized KeepDataLocal getInstance(Context context) {
        Context mcontext = context.getApplicationContext();
        if (keepDataLocal == null || keepDataLocal.context != null) {
            keepDataLocal = new KeepDataLocal(mcontext);
        }
        if (null == sharedPreferences) {
            sharedPreferences = context.getSharedPreferences("data",
                    0);
            editor = sharedPreferences.edit();
        }
        return keepDataLocal;
    }

    /**
     * Entries are only staged on the shared editor; they are written only after the caller calls
     * commit or apply on the returned editor.
     */
    public SharedPreferences.Editor setData(Map<String, String> map) {
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {

            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            editor.putString((String) key, (String) val);

        }
        return editor;
    }


    /**
     * Returns "" for a key that was never stored, which callers such as the "isuu" check in
     * FindFragment rely on.
     */
    public String getData(String tag) {
        String data = sharedPreferences.getString(tag, "");
        return data;
    }


    public void deleteData() {
        sharedPreferences.edit().clear().commit();
    }
}
