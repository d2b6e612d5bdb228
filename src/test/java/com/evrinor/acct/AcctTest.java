package com.evrinor.acct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.soundcloud.android.crop.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Screens of the account, "我" and wallet areas driven as a user would, against the backend
 * replacement. Native graphics, so that images the screens show from files decode.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AcctTest extends AppTest {

    private static int phones;

    /** A phone number that no test has used yet in this server's life. */
    protected static String newPhone() {
        return String.valueOf(13900000000L + (++phones));
    }

    /** Starts the activity of the intent (its component names the class) and lets it settle. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Waits for the next activity that from starts (a permission request or a chooser is skipped). */
    protected static Intent next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null) {
                started[0] = i;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Waits for the next started activity and asserts its class. */
    protected static Intent next(Activity from, Class<? extends Activity> expected) throws Exception {
        Intent intent = next(from);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the latest toast says text. */
    protected static void toast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static KeepDataLocal local() {
        return KeepDataLocal.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Taps row position of the ListPopuWindow that shows now. */
    protected static void choose(int position) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        org.junit.Assert.assertTrue(pop.isShowing());
        ListView list = (ListView) pop.getContentView().findViewById(com.evrinor.R.id.list_popu_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Picks an image for the screen the way android-crop goes: the screen has started the picker
     * (Crop.pickImage); the picker answers with a new PNG, the screen starts the cropper, and the
     * cropper answers with the cropped file. Returns that file.
     */
    protected static File pickAndCrop(Activity screen, String color) throws Exception {
        File picked = png(screen, "picked.png", color);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        org.junit.Assert.assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        org.junit.Assert.assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropped = new File(out.getPath());
        copy(picked, cropped);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        ShadowLooper.idleMainLooper();
        return cropped;
    }

    /** A small PNG of one colour in the app's cache. */
    protected static File png(Context context, String name, String color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.parseColor("#" + color));
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void copy(File from, File to) throws Exception {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        }
    }

    /** The bytes the server keeps for an uploaded file's URL. */
    protected static byte[] uploaded(String url) {
        return server.uploads.get(url.substring(url.lastIndexOf('/') + 1)).bytes;
    }

    protected static byte[] bytes(File file) throws Exception {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    /** Calls a backend method over HTTP as the app does; returns the reply. */
    protected static org.json.JSONObject call(String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(java.net.URLEncoder.encode(kv[i], "UTF-8"))
                    .append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/api").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new org.json.JSONObject(new String(readAll(in), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    /**
     * Puts fen (under 100 yuan, so without bonus) on the user's balance the only way money comes
     * in: a recharge that the payment provider then reports as paid.
     */
    protected static void fund(String loginId, long fen) throws Exception {
        org.json.JSONObject r = call("method", "tty.recharge.req", "loginId", loginId, "token", server.token(loginId),
                "chlType", "alipay", "amount", String.valueOf(fen));
        org.junit.Assert.assertEquals("9000", r.getString("code"));
        org.junit.Assert.assertTrue(com.evrinor.server.AcctMethods.of(server).payNotice(r.getJSONObject("data").getString("out_trade_no")));
    }

    /** Registers a user on the server and logs them in on this device as LoginHX would; returns the loginId. */
    protected static String loggedIn(String phone) {
        String loginId = server.register(phone, "x");
        Map<String, String> login = new HashMap<>();
        login.put("loginId", loginId);
        login.put("token", server.token(loginId));
        local().setData(login).commit();
        KeepData.getInstance(RuntimeEnvironment.getApplication()).setData(login).commit();
        return loginId;
    }
}
