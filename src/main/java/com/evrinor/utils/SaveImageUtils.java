/*
 * Loads a picture through Universal Image Loader and, once it arrives, writes it as a JPEG into a
 * folder under the public Pictures directory on a new thread. It then registers the file with the
 * media scanner and toasts the saved path. A failed load, a folder that cannot be made, a failed
 * compression or an IOException all end in the same "保存失败" toast. ToastUtils.show posts to the
 * main thread itself, so the worker thread may call it directly.
 */
package com.evrinor.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a viewed picture into the device's gallery.
 */
public class SaveImageUtils {

    /**
     * Loads the picture at url (from Universal Image Loader's cache when it has it), writes it as
     * "Pictures/evrinor/<name>.jpg" on external storage off the main thread, adds it to the media
     * store, and toasts where it went, or that saving failed.
     */
    public static void saveImageToSdCard(final Activity activity, String url, final String name) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                // Compression and the disk write run on their own thread, so the loader's callback
                // returns at once.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // write returns null for every kind of failure, so this single check
                        // covers all of them.
                        File file = write(bitmap, name);
                        if (file == null) {
                            ToastUtils.show("保存失败");
                            return;
                        }
                        // The scan adds the new file to the media store so gallery apps list it.
                        // No MIME type and no completion callback are passed.
                        MediaScannerConnection.scanFile(activity.getApplicationContext(),
                                new String[]{file.getAbsolutePath()}, null, null);
                        ToastUtils.show("图片已保存到 " + file.getAbsolutePath());
                    }
                }).start();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtils.show("保存失败");
            }
        });
    }

    /**
     * Returns the written file, or null on failure. A file of the same name in the folder is
     * overwritten, because FileOutputStream truncates it.
     */
    private static File write(Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "evrinor");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress reports false instead of throwing when encoding fails, so its result is
            // checked before the file is returned.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return null;
            }
            out.flush();
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // The finally block closes the stream on every path, including the early null returns.
            // A failure to close is ignored because the result is already decided.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
