package com.evrinor.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.evrinor.EvriNorApp;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: one instance, reached through getInstance(); it holds the WeChat api, the
 * Volley queue and image loader, and the screens that a finished flow closes together.
 */
public class AppController extends EvriNorApp {

    private static AppController instance;

    /** Set by WelcomeActivity once the WeChat app id is known. */
    public IWXAPI api;
    /** Another name for api, which nothing assigns; its callers use api. */
    public IWXAPI wxApi;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private final List<Activity> activities = new ArrayList<Activity>();
    private final List<Activity> flowActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .init(ImageLoaderConfiguration.createDefault(this));
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void addFlowActivity(Activity activity) {
        flowActivities.add(activity);
    }

    /** Finishes every screen that addActivity registered. */
    public void finishActivities() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Finishes every screen that addFlowActivity registered, once their flow is done. */
    public void finishFlowActivities() {
        for (Activity activity : flowActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        flowActivities.clear();
    }
}
