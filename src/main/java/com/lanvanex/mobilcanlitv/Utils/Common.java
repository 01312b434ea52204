/*
 * Keeps the app-wide Volley request queue and image loader as static values made on first use. Per
 * activity, it also builds AdViews whose unit id comes from a string resource. ImageLoaderGetir
 * builds its loader on the queue from RequestQueueGetir, so image fetches go through the same
 * queue.
 */
package com.lanvanex.mobilcanlitv.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdView;
import com.lanvanex.mobilcanlitv.R;

public class Common {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;
    private final Activity activity;

    public Common(Activity activity) {
        this.activity = activity;
    }

    public AdView AdViewGetirKategoriList() {
        return AdViewGetir(R.string.KategoriListReklamBirimi);
    }

    public AdView AdViewGetirKanalList() {
        return AdViewGetir(R.string.KanalListReklamBirimi);
    }

    /**
     * The two public getters differ only in the resource id they pass here.
     */
    private AdView AdViewGetir(int reklamBirimi) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(reklamBirimi));
        return adView;
    }

    /* One request queue, with its worker threads, for every request of the app. */
    public static synchronized RequestQueue RequestQueueGetir(Context context) {
        if (requestQueue == null) {
            // The application context is used so the static queue keeps no reference to the
            // activity that first asked for it.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /* One image loader, with a small memory cache, for the logos of every list. */
    public static synchronized ImageLoader ImageLoaderGetir(Context context) {
        if (imageLoader == null) {
            // Both methods synchronize on Common.class, so the call to RequestQueueGetir here
            // re-enters the lock already held rather than blocking.
            imageLoader = new ImageLoader(RequestQueueGetir(context), new ImageLoader.ImageCache() {
                // LruCache's default size counts entries, so at most 50 bitmaps are kept whatever
                // their pixel size, and the least recently used goes first.
                private final LruCache<String, Bitmap> cache = new LruCache<>(50);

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
}
