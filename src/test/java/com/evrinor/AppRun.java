/*
 * Drives the app end to end under Robolectric on a fixed 360x640dp xhdpi screen. It starts
 * BackendServer, points NetworkTools at it through a system property and fakes a GPS fix. It then
 * launches the launcher activity, confirms its first alert dialog, grants coarse location and runs
 * the service that was started. After registering the fixed user, it follows started activities
 * for up to six screens until MainActivity, filling phone and password fields and tapping 立即体验 or
 * 登录. The last screen is drawn to a PNG, and the server stops in every case.
 */
package com.evrinor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrinor.activity.MainActivity;
import com.evrinor.net.NetworkTools;
import com.evrinor.server.BackendServer;
import com.evrinor.utils.Md5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's run command (mvn test -Prun): the backend replacement on a loopback port, then the app
 * from its launcher activity along its start path, as a user would go; it prints each screen's
 * visible text and saves the last one to target/screenshot.png. On the login entry it logs in as a
 * user that the run registers on the backend first (13800138000 / 123456).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "123456";

    @Test
    public void run() throws Exception {
        // The port comes from run.port; if that is unset, 0 lets the server take a free port.
        BackendServer server = new BackendServer(Integer.getInteger("run.port", 0)).start();
        // Set before the app starts, so its requests go to this server.
        System.setProperty(NetworkTools.SERVER_PROPERTY, server.url());
        Context app = RuntimeEnvironment.getApplication();
        try {
            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // GPS is enabled and given a last known fix, so the app's location lookup has a
            // result.
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(22.5431);
            here.setLongitude(114.0579);
            here.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Takes the first activity that resolves for MAIN/LAUNCHER in this package; get(0)
            // throws if there is none.
            ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
            launcher.setClassName(app, info.activityInfo.name);
            Activity activity = start(launcher);

            AlertDialog dialog = null;
            // Up to 500 rounds of idling plus 20 ms sleeps, about ten seconds. If no dialog
            // appears, dialog stays null and the next line throws.
            for (int i = 0; i < 500 && dialog == null; i++) {
                ShadowLooper.idleMainLooper();
                dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                Thread.sleep(20);
            }
            System.out.println("dialog: " + shadowOf(dialog).getMessage() + " -> " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // No system permission screen runs here, so the grant is set on the shadow and the
            // result is handed to the activity with request code 1.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            // Robolectric does not run started services itself, so the started one is built by
            // class name and given one start command.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService((Class) Class.forName(service.getComponent().getClassName()), service).create().startCommand(0, 1);

            // The stored password is MD5 salted with APPKEY, the form the app sends, so typing
            // PASSWORD on the login screen matches it.
            String user = server.register(PHONE, Md5Utils.encryptMD5(PASSWORD, NetworkTools.getInstance(app).APPKEY));
            server.store.update(server.store.find(user), java.util.Collections.singletonMap("sex", "man"));   // onboarded before
            // Stops after six screens, on reaching MainActivity, or as soon as a screen starts no
            // further activity within about ten seconds.
            for (int screen = 0; screen < 6 && !(activity instanceof MainActivity); screen++) {
                Intent next = null;
                for (int i = 0; i < 500 && next == null; i++) {
                    ShadowLooper.idleMainLooper();
                    next = shadowOf(activity).getNextStartedActivity();
                    if (next != null && next.getComponent() == null) {
                        next = null;   // the permission request
                    }
                    Thread.sleep(20);
                }
                if (next == null) {
                    break;
                }
                // Each new screen is shown and acted on; the next round then waits for what that
                // action opens.
                activity = start(next);
                act(activity);
            }
            // Saved from the activity the loop ended on, whether or not it is MainActivity.
            screenshot(activity, new File("target/screenshot.png"));
        } finally {
            server.stop();
        }
    }

    /**
     * The intent must name a component. The activity is built through create, start and resume,
     * pending main-thread work is run, and the visible text is printed.
     */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        StringBuilder text = new StringBuilder();
        visibleText(activity.getWindow().getDecorView(), text);
        System.out.println("showing: " + type.getSimpleName() + " | " + text.toString().trim());
        return activity;
    }

    /**
     * Depth-first walk. A view that is not VISIBLE hides its whole subtree, and each non-empty
     * TextView, Buttons and EditTexts included, adds its text and " | ".
     */
    private static void visibleText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** What a user does on each screen of the start path: fills phone and password, taps on. */
    private static void act(Activity activity) {
        // Labels are tried in order, and only the first one found is tapped, after the form is
        // filled. Nothing happens if neither label is shown.
        View root = activity.getWindow().getDecorView();
        for (String label : new String[]{"立即体验", "登录"}) {
            View target = find(root, label);
            if (target != null) {
                fill(root);
                System.out.println("click: " + label);
                target.performClick();
                return;
            }
        }
    }

    /**
     * Phone-class inputs get PHONE and text-password inputs get PASSWORD. For example,
     * TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD is 0x81, and masking with 0xff0 leaves 0x80,
     * so it is filled with the password.
     */
    private static void fill(View view) {
        if (view instanceof EditText) {
            int type = ((EditText) view).getInputType();
            if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {
                ((EditText) view).setText(PHONE);
            } else if ((type & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                ((EditText) view).setText(PASSWORD);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fill(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The first visible view showing text; a Button before plain text. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // A matching Button returns at once; otherwise the first match of any kind is kept and
            // returned after all the children are searched.
            View plain = null;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found instanceof Button) {
                    return found;
                }
                plain = plain != null ? plain : found;
            }
            return plain;
        }
        // A leaf matches only as a TextView whose text equals text exactly.
        return view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }
}
