/*
 * Drives the share screen from an empty gallery through picking a photo to publishing, then checks
 * the stored post. The picked photo is handed back as a path_map result, so the chooser activity
 * itself never runs. Sharing cannot complete in the test, so the screen closes with a failure
 * toast and RESULT_CANCELED after the post has been stored. The second test removes a picture by
 * tapping it and checks that publishing needs one.
 */
package com.evrinor.find;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.evrinor.R;
import com.evrinor.activity.ImageChooseActivity;
import com.evrinor.activity.ShareActivity;
import com.evrinor.server.FindMethods;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A post published from the share screen, then shared through the Umeng stand-in. */
public class ShareActivityTest extends FindTest {

    @Test
    public void aPostIsPublishedWithItsPhotoThenSharedAndTheScreenCloses() throws Exception {
        String me = companion("13800005001", "小美", "woman", 22.60, 113.08);
        loginAs(me);
        here(22.62, 113.09);
        File photo = photo("share.png", 0xff00aa00);

        ShareActivity share = start(ShareActivity.class);
        GridView grid = (GridView) share.findViewById(R.id.gv_gallery);
        assertEquals(1, grid.getAdapter().getCount());                 // only the add cell
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        popupItem(R.id.choose_menu_list, 0);                           // 从相册获取
        Intent pick = started(share);
        assertEquals(ImageChooseActivity.class.getName(), pick.getComponent().getClassName());
        // This screen passes its limit to the chooser under sum, unlike the number extra the post
        // screen uses.
        assertEquals(6, pick.getIntExtra("sum", 0));
        HashMap<Integer, String> paths = new HashMap<>();
        paths.put(0, photo.getAbsolutePath());
        shadowOf(share).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path_map", paths));
        // One picture plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) share.findViewById(R.id.et_content)).setText("一起出行");
        click(share.findViewById(R.id.top_right_txt));
        waitFor(share::isFinishing);
        assertEquals("分享失败", lastToast());                            // no WeChat here: nothing is shared
        assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());

        // Scans post ids 1 to 199 for this user's post, and the loop condition stops at the first
        // match.
        FindMethods.Post post = null;
        for (int id = 1; id < 200 && post == null; id++) {
            FindMethods.Post p = find().findPost(String.valueOf(id));
            post = p != null && p.loginId.equals(me) ? p : null;
        }
        assertEquals("一起出行", post.content);
        assertEquals(1, post.imgs.size());
        // Publishing also sent the device position, so the profile's wd is now 22.62.
        assertEquals("22.62", server.store.profile(server.store.find(me)).get("wd"));
    }

    @Test
    public void aTapOnAPictureRemovesItAndNothingIsPublishedWithoutOne() throws Exception {
        loginAs(companion("13800005002", "阿强", "man", 22.60, 113.08));
        here(22.60, 113.08);
        ShareActivity share = start(ShareActivity.class);
        GridView grid = (GridView) share.findViewById(R.id.gv_gallery);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        popupItem(R.id.choose_menu_list, 0);
        HashMap<Integer, String> paths = new HashMap<>();
        paths.put(0, photo("gone.png", 0xff000000).getAbsolutePath());
        shadowOf(share).receiveResult(started(share), Activity.RESULT_OK, new Intent().putExtra("path_map", paths));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);   // the picture itself
        ShadowLooper.idleMainLooper();
        // Only the add cell is left.
        assertEquals(1, grid.getAdapter().getCount());

        click(share.findViewById(R.id.top_right_txt));
        ShadowLooper.idleMainLooper();
        // Without a picture, publishing raises a toast and the screen stays open.
        assertEquals("图片不能为空！", lastToast());
        assertFalse(share.isFinishing());
    }
}
