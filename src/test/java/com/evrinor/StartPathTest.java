/*
 * Start-path tests against the BackendServer that AppTest sets up. Each one launches
 * WelcomeActivity, answers its location permission question and runs LocatService by hand. The
 * first test checks that a first launch stores the server's WeChat appid and secret and opens the
 * guide, and that a later launch goes to MainActivity. The second checks that LocatService sends a
 * logged-in user's new position after a move of about 445 m but not after one of about 111 m.
 */
package com.evrinor;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.evrinor.activity.GuideActivity;
import com.evrinor.activity.MainActivity;
import com.evrinor.activity.ShowActivity;
import com.evrinor.activity.WelcomeActivity;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.service.LocatService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartPathTest extends AppTest {

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the welcome screen, answers the permission dialog and starts the location service. */
    private WelcomeActivity launch() throws Exception {
        // setup() runs create, start and resume, so the dialog comes from the activity's own start
        // path.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> permissionDialog() != null);
        permissionDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // No system permission screen runs under Robolectric, so the grant is set on the shadow
        // and the result is handed to the activity directly.
        welcome.onRequestPermissionsResult(WelcomeActivity.REQUEST_CODE_ASK_PERMISSIONS,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(LocatService.class.getName(), service.getComponent().getClassName());
        // Started services do not run on their own here; the service is built and given one start
        // command.
        Robolectric.buildService(LocatService.class, service).create().startCommand(0, 1);
        return welcome;
    }

    /**
     * The latest dialog if it is WelcomeActivity's location permission question, else null. The
     * "正在定位..." HUD that a first launch shows while the WeChat key is fetched is a ProgressDialog,
     * an AlertDialog too, so it must not count as the permission dialog.
     */
    private static AlertDialog permissionDialog() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf also covers a null message, which then never equals the question.
        return latest != null && "是否允许获取定位权限？".equals(String.valueOf(shadowOf(latest).getMessage())) ? latest : null;
    }

    /**
     * Enables GPS and sets its last known location to lat and lng, stamped with the current time.
     */
    private void fix(double lat, double lng) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private Intent nextStarted(final WelcomeActivity welcome) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            started[0] = shadowOf(welcome).getNextStartedActivity();   // the permission request comes first
            // Only an intent that names a component counts as the next screen.
            return started[0] != null && started[0].getComponent() != null;
        });
        return started[0];
    }

    @Test
    public void firstLaunchFetchesTheWeChatKeyAndShowsTheGuideThenLaterLaunchesShowMain() throws Exception {
        fix(22.6, 113.1);
        WelcomeActivity welcome = launch();
        // The APPID and APP_KEY kept in KeepData must equal the values the server hands out.
        assertEquals(server.appid(), KeepData.getInstance(app()).getData("APPID"));
        assertEquals(server.appSecret(), KeepData.getInstance(app()).getData("APP_KEY"));
        Intent guide = nextStarted(welcome);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity shown = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        shown.findViewById(R.id.guide_start).performClick();
        assertEquals(ShowActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class).setup();   // stays open, as Main does while its tabs load
        // The most recent broadcast must be exit.welcome, sent once MainActivity is set up.
        assertEquals("exit.welcome", shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1).getAction());

        // A second launch after the guide was shown must skip the guide.
        WelcomeActivity again = launch();
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void locatServiceSendsALoggedInUsersMoveOfThreeHundredMetres() throws Exception {
        // The user is logged in by writing loginId and token straight into KeepDataLocal, with a
        // stored position of wd 22.5, jd 113.0 in KeepData.
        String loginId = server.register("13800000001", "pw");
        Map<String, String> login = new HashMap<>();
        login.put("loginId", loginId);
        login.put("token", server.token(loginId));
        KeepDataLocal.getInstance(app()).setData(login).commit();
        Map<String, String> here = new HashMap<>();
        here.put("wd", "22.5");
        here.put("jd", "113.0");
        KeepData.getInstance(app()).setData(here).commit();

        fix(22.5010, 113.0);   // about 111 m: not sent
        Intent service = new Intent(app(), LocatService.class);
        Robolectric.buildService(LocatService.class, service).create().startCommand(0, 1);
        // Once dialog.dismiss has been broadcast, the profile must still have no wd, since 0.001
        // degrees of latitude is only about 111 m.
        waitFor(() -> hasBroadcast("dialog.dismiss"));
        assertEquals(null, server.store.profile(server.store.find(loginId)).get("wd"));

        fix(22.5040, 113.0);   // about 445 m from the stored point: sent
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);   // the service's next fix
        // After the 445 m move (0.004 degrees) is sent, both the server's profile and KeepData
        // hold 22.504.
        waitFor(() -> "22.504".equals(server.store.profile(server.store.find(loginId)).get("wd")));
        assertEquals("22.504", KeepData.getInstance(app()).getData("wd"));
    }

    /**
     * True if any broadcast so far, not only the latest one, had this action.
     */
    private boolean hasBroadcast(String action) {
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
