/*
 * Robolectric tests that drive the profile tab's screens against the test server and the local
 * store. Each test logs in a fresh phone number or builds a companion with the inherited helpers
 * and seeds the local store with `setData(...).commit()`. It then works the screen through view
 * ids, popups and dialogs, uses `waitFor` for results that arrive asynchronously, and finally
 * checks the records in `server.store` or `AcctMethods` and the local keys. `find` and `pickDate`
 * walk a dialog's view tree so the tests can reach the date picker and its confirm button.
 */
package com.evrinor.acct;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.easemob.chat.EMChatManager;
import com.evrinor.R;
import com.evrinor.activity.AboutActivity;
import com.evrinor.activity.BecomeActivity;
import com.evrinor.activity.CertificateActivity;
import com.evrinor.activity.DataActivity;
import com.evrinor.activity.LoginActivity;
import com.evrinor.activity.SettingActivity;
import com.evrinor.activity.TalkActivity;
import com.evrinor.server.AcctMethods;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "我" tab's own screens: profile, companion profile, real-name check, about and settings. */
public class ProfileTest extends AcctTest {

    /**
     * Depth-first pre-order search that returns the first view of `type` whose text equals `text`,
     * where a null `text` matches any view; `text` may be non-null only when `type` is a TextView
     * kind, because the match casts to TextView.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((android.widget.TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // Children are searched in index order, so when two buttons share a label the one earlier
        // in the tree is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches; callers use the result at once, so a missing view shows up as
        // a NullPointerException in the test.
        return null;
    }

    /** Picks the date in the TimeSelector dialog that shows now and confirms it. */
    private static void pickDate(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // DatePicker months are zero-based, so `pickDate(1995, 6, 15)` sets index 5 (June), which
        // the screen then shows as 1995-06-15.
        find(root, DatePicker.class, null).updateDate(year, month - 1, day);
        find(root, Button.class, "确定").performClick();
        // Runs the callbacks posted by the confirm click so the chosen date is on screen before
        // the next assertion reads it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Grants the permission on the shadow application, so the image-picker steps that follow run
     * with it already held.
     */
    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void editTheBasicProfile() throws Exception {
        // No birthday is seeded, and the screen is expected to show 1990-01-01 for it; the stored
        // sex "man" is expected as 男.
        String loginId = loggedIn(newPhone());
        Map<String, String> mine = new HashMap<>();
        mine.put("nick", "旧名字");
        mine.put("sex", "man");
        local().setData(mine).commit();

        DataActivity data = start(DataActivity.class);
        assertEquals("旧名字", text(data, R.id.data_name));
        assertEquals("男", text(data, R.id.data_sex_tv));
        assertEquals("1990-01-01", text(data, R.id.data_age_tv));
        type(data, R.id.data_name, "新名字");
        click(data, R.id.data_sex);
        // The second option in the sex choice is the one the server later holds as "woman".
        choose(1);
        click(data, R.id.data_age_tv);
        pickDate(1995, 6, 15);
        assertEquals("1995-06-15", text(data, R.id.data_age_tv));
        grantStorage();
        click(data, R.id.data_img_bg);
        // The first option of the avatar source choice, followed by a pick-and-crop of a generated
        // image in the given colour.
        choose(0);
        File avatar = pickAndCrop(data, "33AA55");

        click(data, R.id.me_back_login);
        // Saving is asynchronous, so the test waits for the screen to finish before reading the
        // server store.
        waitFor(data::isFinishing);
        Map<String, String> p = server.store.profile(server.store.find(loginId));
        assertEquals("新名字", p.get("nick"));
        assertEquals("woman", p.get("sex"));
        assertEquals("1995-06-15", p.get("birthday"));
        // The server's `head` is the uploaded file, whose bytes match the picked image; locally
        // `head` mirrors the server value and `head1` holds the local file path.
        assertArrayEquals(bytes(avatar), uploaded(p.get("head")));
        assertEquals(p.get("head"), local().getData("head"));
        assertEquals(avatar.getPath(), local().getData("head1"));
        assertEquals("新名字", local().getData("nick"));
        // The screen finishes without setting a result, so the shadow reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(data).getResultCode());
    }

    /** An approved companion, as the review leaves her: her application and the store MeFragment fills. */
    private String companion() throws Exception {
        // The application starts in status "init" and is approved only after the profile is
        // written, so the approval applies to the seeded values.
        String loginId = loggedIn(newPhone());
        Map<String, String> p = new HashMap<>();
        p.put("sex", "woman");
        p.put("nick", "小雅");
        p.put("birthday", "1996-03-01");
        p.put("worth", "8800");
        p.put("height", "165");
        p.put("tags", "爬山,看电影");
        p.put("tagName", "萌妹子,高校学生,闷骚");
        p.put("signature", "爱旅行");
        p.put("photo", server.url() + "/files/none");
        p.put("status", "init");
        server.store.update(server.store.find(loginId), p);
        AcctMethods.of(server).approveCompanion(loginId);
        Map<String, String> mine = new HashMap<>();
        // The local copy mirrors what the server holds: `isuu` Y marks her as a companion.
        mine.put("isuu", "Y");
        mine.put("sex", "woman");
        mine.put("nick", "小雅");
        mine.put("birthday", "1996-03-01");
        local().setData(mine).commit();
        return loginId;
    }

    @Test
    public void editTheCompanionProfile() throws Exception {
        String loginId = companion();
        BecomeActivity become = start(BecomeActivity.class);
        assertEquals("优侣资料", text(become, R.id.title_txt));
        // The profile loads asynchronously, and the top-right text reads 修改 only once it has
        // arrived; `worth` 8800 is shown as 88, so the rate is stored in hundredths.
        waitFor(() -> "修改".equals(text(become, R.id.top_right_txt)));
        assertEquals("88", text(become, R.id.become_money));
        assertEquals("165", text(become, R.id.become_height));

        // Typing 120 is saved as 12000 on the same ×100 scale.
        type(become, R.id.become_money, "120");
        type(become, R.id.become_height, "166");
        click(become, R.id.become_tag3);          // 游泳 joins 爬山 and 看电影
        click(become, R.id.top_right_txt);
        waitFor(become::isFinishing);
        Map<String, String> p = server.store.profile(server.store.find(loginId));
        assertEquals("12000", p.get("worth"));
        assertEquals("166", p.get("height"));
        assertEquals("爬山,看电影,游泳", p.get("tags"));
        assertEquals("normal", p.get("status"));
        // The signature was not edited, but it still ends up in the local store from the server's
        // profile.
        assertEquals("爱旅行", local().getData("signature"));
    }

    @Test
    public void aCompanionIsAskedBeforeLeavingUnsavedChangesOthersLeave() throws Exception {
        // Companion path: back with unsaved changes opens a popup and keeps the screen open, and
        // `follow_cancel` leaves without saving.
        companion();
        BecomeActivity become = start(BecomeActivity.class);
        waitFor(() -> "修改".equals(text(become, R.id.top_right_txt)));
        type(become, R.id.become_height, "170");
        become.onBackPressed();
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ask.isShowing());
        assertFalse(become.isFinishing());
        click(ask.getContentView().findViewById(R.id.follow_cancel));
        assertTrue(become.isFinishing());

        // With `isuu` N the same screen acts as the application form, and back closes it at once
        // even after an edit.
        Map<String, String> notYet = new HashMap<>();
        notYet.put("isuu", "N");
        local().setData(notYet).commit();
        BecomeActivity applicant = start(BecomeActivity.class);
        assertEquals("成为优侣", text(applicant, R.id.title_txt));
        type(applicant, R.id.become_height, "170");
        applicant.onBackPressed();
        assertTrue(applicant.isFinishing());
    }

    @Test
    public void submitTheRealNameCheck() throws Exception {
        String loginId = loggedIn(newPhone());
        CertificateActivity cert = start(CertificateActivity.class);
        type(cert, R.id.certificate_card_name, "张三");
        // The lowercase x is stored as uppercase X, per the assertion below.
        type(cert, R.id.certificate_card_id, "44030119900101123x");
        click(cert, R.id.btn_commit);
        // A commit without the ID photo is refused with a toast, and the test goes on to supply
        // the photo.
        toast("身份证正面照不能为空");

        grantStorage();
        click(cert, R.id.certificate_card_img);
        choose(0);
        // The picker must be an ACTION_PICK on external images; its result is delivered by hand
        // with a file Uri of a generated PNG.
        Intent pick = shadowOf(cert).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        File idPhoto = png(cert, "id.png", "2255DD");
        shadowOf(cert).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(idPhoto)));

        click(cert, R.id.btn_commit);
        waitFor(cert::isFinishing);
        toast("提交成功，请等待审核结果");
        Map<String, String> c = AcctMethods.of(server).certificate(loginId);
        assertEquals("张三", c.get("name"));
        assertEquals("44030119900101123X", c.get("idCard"));
        // A fresh submission waits for review in status "init".
        assertEquals("init", c.get("status"));
        assertArrayEquals(bytes(idPhoto), uploaded(c.get("idImage")));
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdatesAndOpensTheTerms() throws Exception {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("当前版本：1.0", text(about, R.id.about_version));
        click(about, R.id.about_updata);
        toast("当前已是最新版本");
        click(about, R.id.about_talk);
        next(about, TalkActivity.class);
    }

    @Test
    public void logOutFromTheSettings() throws Exception {
        String loginId = loggedIn(newPhone());
        // Logs into the chat SDK so the logout has a session to end; the callbacks ignore the
        // outcome.
        EMChatManager.getInstance().login(loginId, "123456", new com.easemob.EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.setting_logout);
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // `pop_back` in the confirmation popup is the button that goes ahead with the logout.
        click(ask.getContentView().findViewById(R.id.pop_back));
        next(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());   // closed by its own net.exitapp
        // After logout the token is the empty string and the chat SDK has no current user.
        assertEquals("", local().getData("token"));
        assertEquals(null, EMChatManager.getInstance().getCurrentUser());
    }
}
