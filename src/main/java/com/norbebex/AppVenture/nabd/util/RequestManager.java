package com.norbebex.AppVenture.nabd.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Holds one Volley RequestQueue and ImageLoader shared by every caller.
 */
public class RequestManager {

    private static RequestManager instance;
    private static Context appContext;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    /**
     * Singleton pattern. Should be called first before any other function
     * @param context activity context. prefer application context
     * @return instance of this class
     */
    public static synchronized  RequestManager getInstance(Context context) {
        /**
         * use passed  context to construct the instance if not created.
         */
        if (instance == null)
            instance = new RequestManager(context);

        // Only the first caller's context is kept; contexts passed on later calls are ignored.
        return instance;
    }

    /**
     * Private constructor, will construct new imageLoader.
     * As well as, create holder for the context
     */
    private RequestManager(Context context) {
        // Kept in a static field for as long as the class lives; the queue itself is built from
        // its application context.
        appContext = context;
        requestQueue = getRequestQueue();

        // create imageLoader
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // create cache
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            // The LruCache uses the default size of one per entry, so it holds at most 20 bitmaps
            // whatever their byte size.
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
    /**
     * Create  new request queue using the application context.
     * @return return the requestQueue created or if the request queue is already created, the it will
     * return it.
     */
    public RequestQueue getRequestQueue(){
        // Built lazily, so it is created again after release() has set it to null.
        if(requestQueue == null){
            requestQueue =  Volley.newRequestQueue(appContext.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                // The "webservices.origin" setting (e.g. -Dwebservices.origin=http://127.0.0.1:8080)
                // points the fixed https web-services addresses at another server; unset, URLs stay.
                @Override
                public String rewriteUrl(String url) {
                    String origin = System.getProperty("webservices.origin");
                    return origin == null ? url : url.replaceFirst("^https://203\\.0\\.113\\.\\d+", origin);
                }
            }));
        }
        return requestQueue;
    }



    /**
     * Release the request queue and nullify it.
     */
    public void release(){
        if(requestQueue != null){
            requestQueue.stop();
            // Cleared so that the next getRequestQueue() call builds a fresh queue.
            requestQueue = null;
        }

    }

}
