package com.evrinor.lx;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evrinor.AppTest;
import com.evrinor.R;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.server.Reply;
import com.evrinor.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the date tests: users, their login on this device, screens, pickers and the backend's answers. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp")
public abstract class DateTest extends AppTest {

    static final String PNG_1X1 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /** Shenzhen, Nanshan: near the backend's places. */
    static final String JD = "113.94", WD = "22.53";

    /** Each test on a backend of its own. */
    @org.junit.Before
    public void freshBackend() {
        server.stop();
        server = new com.evrinor.server.BackendServer(0).start();
        System.setProperty(com.evrinor.net.NetworkTools.SERVER_PROPERTY, server.url());
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A registered user with a nick and a sex; balance in fen. */
    protected String user(String phone, String nick, String sex, long balance) {
        String loginId = server.register(phone, sentPassword());
        Map<String, String> profile = new HashMap<>();
        profile.put("nick", nick);
        profile.put("sex", sex);
        profile.put("age", "25");
        profile.put("amount", String.valueOf(balance));
        server.store.update(server.store.find(loginId), profile);
        return loginId;
    }

    /** This device logged in as the user (a 优侣 when isuu), at JD, WD, as LoginHX and LocatService leave it. */
    protected void loginAs(String loginId, boolean isuu) {
        Map<String, String> login = new HashMap<>();
        login.put("loginId", loginId);
        login.put("token", server.token(loginId));
        login.put("isuu", isuu ? "Y" : "N");
        KeepDataLocal.getInstance(app()).setData(login).commit();
        Map<String, String> here = new HashMap<>();
        here.put("jd", JD);
        here.put("wd", WD);
        here.put("loginId", loginId);   // BaseActivity.LoginHX keeps the login in both stores
        here.put("token", server.token(loginId));
        KeepData.getInstance(app()).setData(here).commit();
    }

    protected String profile(String loginId, String key) {
        return server.store.profile(server.store.find(loginId)).get(key);
    }

    /** Calls a backend method as the app would, the user's token added when loginId is given; the reply's JSON. */
    protected JSONObject call(String method, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("method", method);
        for (int i = 0; i + 1 < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        if (p.containsKey("loginId") && !p.containsKey("token")) {
            Store.User u = server.store.find(p.get("loginId"));
            if (u != null) p.put("token", server.token(u.loginId));
        }
        Reply r;
        try {
            r = server.methods.get(method).handle(p);
        } catch (Reply.Failure f) {
            r = f.reply;
        }
        return new JSONObject(r.toJson());
    }

    /** A published random-time date of the type; its id. */
    protected int publish(String loginId, String type, String motive, String... extra) throws Exception {
        List<String> kv = new ArrayList<>();
        String[] base = {"loginId", loginId, "type", type, "motive", motive, "dest", "川味人家", "poisId", "B0FFF00001",
                "outlay", "directly", "sextype", "unknown", "timestatus", "random", "prix", "176", "from", "113.9468,22.5405",
                "loc", JD + "," + WD, "imgs", "http://x/a.png"};
        for (String s : base) kv.add(s);
        if ("cine".equals(type)) {
            kv.add("concrete");
            kv.add("星际远航");
            kv.add("concreteId");
            kv.add("246188");
        }
        for (String s : extra) kv.add(s);
        JSONObject reply = call("tty.myeat.req", kv.toArray(new String[0]));
        assertEquals(reply.toString(), "9000", reply.getString("code"));
        return reply.getJSONObject("data").getInt("id");
    }

    /** The date as the public list or tty.myeat.get give it (with the viewer's application when logged in). */
    protected JSONObject date(int eatId, String viewer) throws Exception {
        JSONObject reply = viewer == null ? call("tty.myeat.get", "eatId", "" + eatId) : call("tty.myeat.get", "eatId", "" + eatId, "loginId", viewer);
        return reply.getJSONArray("data").getJSONObject(0);
    }

    /** The date as a list entry, the bean the screens pass on. */
    protected com.evrinor.bean.LastEatInfo info(JSONObject entry) {
        return new com.google.gson.Gson().fromJson(entry.toString(), com.evrinor.bean.LastEatInfo.class);
    }

    /** The public list's entry of the date. */
    protected JSONObject listed(String type, int eatId) throws Exception {
        JSONArray list = call("tty.myeat.list.get", "type", type, "jd", JD, "wd", WD, "pageSize", "20", "pageNo", "1").getJSONArray("data");
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).getInt("id") == eatId) return list.getJSONObject(i);
        return null;
    }

    /** The caller's application entry (tty.myeat.shuttle) of the date. */
    protected JSONObject applied(String loginId, String type, int eatId) throws Exception {
        JSONArray list = call("tty.myeat.shuttle", "loginId", loginId, "type", type, "pageSize", "80", "pageNo", "1").getJSONArray("data");
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).optInt("eatId") == eatId) return list.getJSONObject(i);
        return null;
    }

    /** Applies to the date as the app does (no photo needed here); the reply. */
    protected JSONObject apply(String loginId, int eatId, int flowers) throws Exception {
        return call("tty.applicant.req", "loginId", loginId, "eatId", "" + eatId, "flower", "" + flowers * 100,
                "loc", JD + "," + WD, "chlTypes", "yep", "imgs", "http://x/me.png");
    }

    /** The shown row (under the list) whose text includes the text: a tap on it. */
    protected void clickRow(android.widget.AbsListView list, String text) throws Exception {
        waitFor(() -> row(list, text) != null);
        View row = row(list, text);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static View row(android.widget.AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    protected JSONObject suitor(JSONObject date, String loginId) throws Exception {
        JSONArray suitors = date.getJSONArray("suitors");
        for (int i = 0; i < suitors.length(); i++) {
            if (loginId.equals(suitors.getJSONObject(i).getString("loginId"))) return suitors.getJSONObject(i);
        }
        return null;
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        return c.get();
    }

    /** The next screen the activity started, of the class. */
    protected Intent started(Activity from, Class<?> screen) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A small PNG in the app's files, as a photo picked from the gallery. */
    protected String photo(String name) throws Exception {
        File f = new File(app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(android.util.Base64.decode(PNG_1X1, android.util.Base64.DEFAULT));
        }
        return f.getAbsolutePath();
    }

    /** The popup on show: a tap on its list's row. */
    protected void popupItem(int position) {
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        android.widget.ListView list = all(popup.getContentView(), android.widget.ListView.class).get(0);
        shadowOf(list).performItemClick(position);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The confirmation popup on show: 确定. */
    protected void confirm() {
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        popup.getContentView().findViewById(R.id.confirm_popup_confirm).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** A photo added to a form's grid as a user does: the add cell, 从相册获取, a picked image. */
    protected void addPhoto(Activity form, String name) throws Exception {
        android.widget.GridView grid = (android.widget.GridView) form.findViewById(R.id.gv_gallery);
        shadowOf(grid).performItemClick(grid.getAdapter().getCount() - 1);
        popupItem(0);
        Intent chooser = started(form, com.evrinor.activity.ImageChooseActivity.class);
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, chosen(photo(name)));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The result the image chooser gives for the paths. */
    protected Intent chosen(String... paths) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < paths.length; i++) map.put("" + i, paths[i]);
        Intent data = new Intent();
        data.putExtra("path_map", map);
        return data;
    }

    /** In the open time picker: every wheel to its last value (the range's end, or as near as it goes), then 确定. */
    protected void pickLatestTime() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no time picker", dialog);
        View root = dialog.getWindow().getDecorView();
        for (NumberPicker p : all(root, NumberPicker.class)) p.setValue(p.getMaxValue());
        for (android.widget.DatePicker d : all(root, android.widget.DatePicker.class)) {
            java.util.Calendar max = java.util.Calendar.getInstance();
            max.setTimeInMillis(d.getMaxDate());
            d.updateDate(max.get(java.util.Calendar.YEAR), max.get(java.util.Calendar.MONTH), max.get(java.util.Calendar.DAY_OF_MONTH));
        }
        for (android.widget.TimePicker t : all(root, android.widget.TimePicker.class)) {
            t.setHour(23);
            t.setMinute(59);
        }
        for (Button b : all(root, Button.class)) if ("确定".contentEquals(b.getText())) b.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** In the open time picker: 确定 at the wheels' first values (the range's start). */
    protected void pickEarliestTime() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no time picker", dialog);
        for (Button b : all(dialog.getWindow().getDecorView(), Button.class)) if ("确定".contentEquals(b.getText())) b.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    protected static <V extends View> List<V> all(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The visible text views' texts under the view. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : all(root, TextView.class)) if (t.isShown()) out.add(t.getText().toString());
        return out;
    }
}
