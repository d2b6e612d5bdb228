/*
 * Tests the post screen together with the image chooser, running the chooser as its own activity
 * and handing its result back by hand. Photos come from the inherited photo and gallery helpers.
 * tick sends a real touch sequence to a checkbox. After a post is published, the test reads back
 * the stored profile, the post and each uploaded file to check what was sent, and postsOf finds
 * the posts by scanning post ids.
 */
package com.evrinor.find;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.evrinor.R;
import com.evrinor.activity.ImageChooseActivity;
import com.evrinor.activity.ReleaseActivity;
import com.evrinor.server.FindMethods;
import com.evrinor.server.Uploads;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting to the square with photos picked in the image chooser. */
public class ReleaseTest extends FindTest {

    /**
     * Sends a down and an up touch at (1,1), 10 ms apart, as a tap would arrive, then idles the
     * main looper so anything the tap posted, such as a toast or the caption update, has run
     * before the caller asserts.
     */
    private static void tick(CheckBox box) {
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCompanionPostsTextWithTwoPhotosPickedInTheChooser() throws Exception {
        String me = companion("13800002001", "小美", "woman", 22.60, 113.08);
        loginAs(me);
        here(22.61, 113.07);
        // Three different solid colours make the files' bytes differ, so the uploaded bytes can be
        // matched to the chosen files.
        File red = photo("red.png", 0xffff0000), blue = photo("blue.png", 0xff0000ff), green = photo("green.png", 0xff00ff00);
        gallery(red, blue, green);

        ReleaseActivity release = start(ReleaseActivity.class);
        click(release.findViewById(R.id.release_add));
        popupItem(R.id.list_popu_list, 0);                     // 从相册获取
        Intent pick = started(release);
        assertEquals(ImageChooseActivity.class.getName(), pick.getComponent().getClassName());
        // number is 0 because nothing has been picked yet; the caption below counts the picks
        // against 9.
        assertEquals(0, pick.getIntExtra("number", -1));

        ImageChooseActivity choose = start(ImageChooseActivity.class, pick);
        GridView grid = (GridView) choose.findViewById(R.id.gv_main);
        // Cells 0 and 2 are ticked, and the upload check at the end expects red and green, the
        // first and third files given to gallery.
        tick((CheckBox) grid.getChildAt(0).findViewById(R.id.cb_imageview));
        tick((CheckBox) grid.getChildAt(2).findViewById(R.id.cb_imageview));
        assertEquals("(2/9)选择", text(choose, R.id.top_right_txt));
        click(choose.findViewById(R.id.top_right_txt));
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent picked = shadowOf(choose).getResultIntent();
        // path_map holds one entry per ticked picture.
        assertEquals(2, ((HashMap<?, ?>) picked.getSerializableExtra("path_map")).size());

        // The chooser's result is delivered to the post screen against the original pick intent.
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(2, ((GridView) release.findViewById(R.id.rel_gallery)).getAdapter().getCount());
        ((EditText) release.findViewById(R.id.release_ed)).setText("  周末去爬山  ");
        // The text was typed with spaces around it, and the stored content below comes out
        // trimmed.
        click(release.findViewById(R.id.top_right_txt));
        waitFor(release::isFinishing);
        assertEquals("发表成功", lastToast());

        // the location went first, then the two photos, then the post
        assertEquals("22.61", server.store.profile(server.store.find(me)).get("wd"));
        List<FindMethods.Post> posts = postsOf(me);
        assertEquals(1, posts.size());
        assertEquals("周末去爬山", posts.get(0).content);
        assertEquals(2, posts.get(0).imgs.size());
        java.util.Set<String> sent = new java.util.HashSet<>();
        for (String url : posts.get(0).imgs) {
            // Each image URL ends in the upload's key, which is looked up in server.uploads to
            // check the uploader, the folder and the bytes.
            Uploads.Stored stored = server.uploads.get(url.substring(url.lastIndexOf('/') + 1));
            assertEquals(me, stored.loginId);
            assertEquals("consultant", stored.folder);
            // ISO-8859-1 maps each byte to one char, so the bytes compare exactly as strings, and
            // sets make the comparison independent of order.
            sent.add(new String(stored.bytes, "ISO-8859-1"));
        }
        java.util.Set<String> chosen = new java.util.HashSet<>();
        chosen.add(new String(Files.readAllBytes(red.toPath()), "ISO-8859-1"));
        chosen.add(new String(Files.readAllBytes(green.toPath()), "ISO-8859-1"));
        assertEquals(chosen, sent);
    }

    @Test
    public void aPostWithoutPhotosIsRefusedBeforeAnythingIsSentAndEmptyTextGetsTheDefault() throws Exception {
        String me = companion("13800002002", "阿强", "man", 22.60, 113.08);
        loginAs(me);
        here(22.60, 113.08);
        ReleaseActivity release = start(ReleaseActivity.class);
        // Publishing with no picture raises a toast, leaves the screen open and stores no post.
        click(release.findViewById(R.id.top_right_txt));
        ShadowLooper.idleMainLooper();
        assertEquals("图片不能为空！", lastToast());
        assertFalse(release.isFinishing());
        assertTrue(postsOf(me).isEmpty());

        File photo = photo("one.png", 0xff123456);
        // The chooser's result is built directly, with path_map mapping a cell index to a file
        // path.
        Intent picked = new Intent();
        HashMap<Integer, String> paths = new HashMap<>();
        paths.put(0, photo.getAbsolutePath());
        picked.putExtra("path_map", paths);
        click(release.findViewById(R.id.release_add));
        popupItem(R.id.list_popu_list, 0);
        shadowOf(release).receiveResult(started(release), Activity.RESULT_OK, picked);
        // With the text left empty, the stored post gets 发布了新内容.
        click(release.findViewById(R.id.top_right_txt));
        waitFor(release::isFinishing);
        assertEquals("发布了新内容", postsOf(me).get(0).content);
    }

    @Test
    public void theChooserStopsAtNinePictures() throws Exception {
        loginAs(companion("13800002003", "小美", "woman", 22.60, 113.08));
        File a = photo("a.png", 0xff111111), b = photo("b.png", 0xff222222);
        gallery(a, b);
        // number 8 tells the chooser that eight pictures are already taken, so a single tick
        // reaches 9 of 9.
        Intent pick = new Intent(app(), ImageChooseActivity.class).putExtra("number", 8);
        ImageChooseActivity choose = start(ImageChooseActivity.class, pick);
        GridView grid = (GridView) choose.findViewById(R.id.gv_main);
        tick((CheckBox) grid.getChildAt(0).findViewById(R.id.cb_imageview));
        assertEquals("(9/9)选择", text(choose, R.id.top_right_txt));
        CheckBox second = (CheckBox) grid.getChildAt(1).findViewById(R.id.cb_imageview);
        // A further tick at the limit is refused: the box stays unchecked and the caption stays
        // 9/9.
        tick(second);
        assertFalse(second.isChecked());
        assertEquals("图片选择上限", lastToast());
        assertEquals("(9/9)选择", text(choose, R.id.top_right_txt));
    }

    /**
     * Looks up post ids 1 to 99 one at a time and keeps those whose loginId matches, so a post
     * with a higher id would not be found.
     */
    private static List<FindMethods.Post> postsOf(String loginId) {
        List<FindMethods.Post> mine = new java.util.ArrayList<>();
        for (int id = 1; id < 100; id++) {
            FindMethods.Post p = find().findPost(String.valueOf(id));
            if (p != null && p.loginId.equals(loginId)) {
                mine.add(p);
            }
        }
        return mine;
    }
}
