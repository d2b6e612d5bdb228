/*
 * Stores string key-value pairs in the private SharedPreferences file "prvate_data" through a
 * static preferences object and editor shared by every instance. getInstance opens the file and
 * the editor only on its first call, and later calls reuse them whatever context is passed.
 * setData stages entries on the shared editor and returns it, so nothing is saved until the caller
 * commits or applies it, while deleteData clears the file and commits at once.
 */
package com.evrinor.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

public class KeepData {
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    public static KeepData keepDataLocal;

    public static final String SOUND = "SOUND";
    public static final String VIBRATE = "VIBRATE";
    public static final String SPEAKER = "SPEAKER";
    public static final String NOTIFI = "NOTIFI";


    Context context;
    public String TAG = KeepData.class.getSimpleName();

    public KeepData(Context context) {
        super();
        this.context = context;
    }


    public static synchronized KeepData getInstance(Context context) {
        Context mcontext = context.getApplicationContext();
        if (keepDataLocal == null || keepDataLocal.context != null) {
            keepDataLocal = new KeepData(mcontext);
        }
        if (null == sharedPreferences) {
            sharedPreferences = context.getSharedPreferences("prvate_data",
                    0);
            editor = sharedPreferences.edit();
        }
        return keepDataLocal;
    }

    public SharedPreferences.Editor setData(Map<String, String> map) {
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {

            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            // Keys and values are cast to String, which holds for any caller passing the declared
            // Map<String, String>.
            editor.putString((String) key, (String) val);

        }
        return editor;
    }


    public String getData(String tag) {
        // A key that was never stored comes back as "", never null.
        String data = sharedPreferences.getString(tag, "");
        return data;
    }


    public void deleteData() {
        sharedPreferences.edit().clear().commit();
    }
}
