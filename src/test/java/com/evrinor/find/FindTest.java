package com.evrinor.find;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.AppTest;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.server.FindMethods;
import com.evrinor.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Base of the "发现", share and ride-share tests: users, the logged-in state, the stored location. */
public abstract class FindTest extends AppTest {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static FindMethods find() {
        return FindMethods.of(server);
    }

    /** A registered user with these profile fields (pairs). */
    protected static String user(String phone, String... profile) {
        String loginId = server.register(phone, "pw");
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i + 1 < profile.length; i += 2) {
            fields.put(profile[i], profile[i + 1]);
        }
        server.store.update(server.store.find(loginId), fields);
        return loginId;
    }

    /** A companion (优侣) standing at the point. */
    protected static String companion(String phone, String nick, String sex, double wd, double jd) {
        return user(phone, "nick", nick, "sex", sex, "isuu", "Y", "wd", String.valueOf(wd), "jd", String.valueOf(jd),
                "signature", nick + "的签名");
    }

    /** Logs the user in as LoginHX leaves it: loginId and token in both stores, isuu as the profile has it. */
    protected static void loginAs(String loginId) {
        Store.User u = server.store.find(loginId);
        Map<String, String> data = new HashMap<>();
        data.put("loginId", loginId);
        data.put("token", server.token(loginId));
        String isuu = server.store.profile(u).get("isuu");
        data.put("isuu", isuu == null ? "" : isuu);
        KeepDataLocal.getInstance(app()).setData(data).commit();
        KeepData.getInstance(app()).setData(data).commit();
    }

    /** The stored location of this device (what LocatService keeps). */
    protected static void here(double wd, double jd) {
        Map<String, String> data = new HashMap<>();
        data.put("wd", String.valueOf(wd));
        data.put("jd", String.valueOf(jd));
        KeepData.getInstance(app()).setData(data).commit();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent the activity started last, after the looper has run. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(View view) {
        view.performClick();
    }

    /** The popup window shown last, or null. */
    protected static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** A small PNG file in the app's cache, as a photo on the device. */
    protected static File photo(String name, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The device's media store: the pictures it lists, newest first. */
    public static class Gallery extends ContentProvider {
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PATHS) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's media store holds these pictures (what the image chooser lists). */
    protected static void gallery(File... photos) {
        Gallery.PATHS.clear();
        for (File f : photos) {
            Gallery.PATHS.add(f.getAbsolutePath());
        }
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    /** Clicks row position of the list in the popup shown last. */
    protected static void popupItem(int listId, int position) {
        ListView list = (ListView) popup().getContentView().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
