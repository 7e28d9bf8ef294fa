package com.belretec.kmatelematicsapp.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazy loads specific photos, given as URL.
 */
public class UrlPhotoLoader implements Handler.Callback {

    private static final int LOAD_IMAGE = 1;
    private static final int LOAD_COMPLETE = 2;
    private ImageView imageView;
    private LoaderThread loaderThread;
    private boolean loadPending;
    private boolean paused;
    private Bitmap bitmap = null;
    private final int placeholderResId;
    private final Context context;
    /**
     * Maps each background view to the foreground view it was swapped with, for as long as the
     * swap is pending.
     */
    private final ConcurrentHashMap<ImageView, ImageView> pendingViews = new ConcurrentHashMap<ImageView, ImageView>();
    /**
     * Created with this object as callback on the constructing thread's looper, so that thread
     * must have a Looper.
     */
    private final Handler handler = new Handler(this);
    private String url = null;
    private boolean needsWebLoad = true;

    /**
     * Constructor.
     *
     * @param context          Context
     * @param placeholderResId A resource ID of placeholder image.
     */
    public UrlPhotoLoader(Context context, int placeholderResId) {
        this.placeholderResId = placeholderResId;
        this.context = context;

    }

    /**
     * Swaps the views.
     *
     * @param foreground         The view which should be brought to the foreground.
     * @param background         The view
     * @param requestTransitions Request that crossfading is used to swap the views.
     */
    private void swapViews(ImageView foreground, ImageView background, boolean requestTransitions) {
        // Both branches do nothing when background is null. true records the pair and shows
        // foreground; false forgets it and shows background, hiding foreground if there is one.
        if (requestTransitions) {
            if (background != null) {
                pendingViews.put(background, foreground);
                background.setVisibility(View.INVISIBLE);
                foreground.setVisibility(View.VISIBLE);
            }
        } else {
            if (background != null) {
                pendingViews.remove(background);
                background.setVisibility(View.VISIBLE);
                if (foreground != null) {
                    foreground.setVisibility(View.INVISIBLE);
                    foreground.clearAnimation();
                }
            }
        }
    }

    private void decodeBitmap(String url, byte[] data) {
        if (data != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 takes 2 bytes per pixel instead of 4, e.g. 1000x600 needs 1.2 MB rather
                // than 2.4 MB; sample size 1 keeps full resolution.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, DeviceUtils.allowPurge(options));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A bitmap already held is shown whatever the url; only without one is the database queried.
     */
    private boolean loadFromCache(ImageView view, String url) {
        AppLog.logDetail("photURL : " + url);
        boolean isLoaded = false;

        if (bitmap != null) {
            AppLog.logDetail("UrlPhotoLoader::imageLoading success!@!!!");
            view.setImageBitmap(bitmap);
            isLoaded = true;
        } else {
            DetailCursor cursor = new DetailCursor(context
                    .getContentResolver().query(
                            Uri.parse("content://com.belretec.provider.kmatelematicsapp/photos"),
                            new String[]{"_id", "photodata"},
                            "photo_url=?", new String[]{url}, null));

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    AppLog.logDetail("UrlPhotoLoader::get Photodata from DB");
                    // Index 1 is "photodata" because of the projection order above.
                    byte[] data = cursor.getBlob(1);
                    decodeBitmap(url, data);

                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                        isLoaded = true;
                    }
                }
                // The cursor is closed whether or not a row matched.
                cursor.close();
            }
        }
        return isLoaded;
    }

    private void downloadBitmap(String photoUrl) {
        AppLog.logDetail("LoaderThread downloadBitmap");
        Picasso picasso = Picasso.with(context);
        // Runs on the loader thread, so the download is waited for here and the caller sees its
        // bitmap. A failed download only logs and leaves bitmap as it was.
        try {
            Bitmap downloaded = picasso.load(photoUrl).get();
            if (downloaded != null) {
                bitmap = downloaded;
            }
        } catch (IOException e) {
            Log.e("bitmap download", "Error download");
        }
    }

    private void loadFromWeb(String url) {
        try {
            AppLog.logDetail("LoaderThread getDrawableVehicleImg");
            downloadBitmap(url);

            AppLog.logDetail("UrlPhotoLoader::bitmap data" + bitmap);

            // The database gets a row only when a bitmap is held at this point.
            if (bitmap != null) {
                saveBitmap(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs once on the handler's thread, where the views are, after the delay unless cancelled:
     * falls back to the cache, else shows the placeholder and marks a web load as still needed.
     */
    private class LoadTimeoutTask implements Runnable {

        public void run() {
            AppLog.logDetail("URLPhotoLoader::LoadingWebImage failed for 5 sec");
            boolean isLoad = loadFromCache(imageView, url);

            AppLog.logDetail("cached photo loading : " + isLoad);

            ImageView prevView = pendingViews.get(imageView);
            swapViews(prevView, imageView, false);

            if (!isLoad) {
                AppLog.logDetail("loadingwebIngTask loading failed");
                imageView.setImageResource(placeholderResId);
                needsWebLoad = true;
            } else {
                needsWebLoad = false;
            }
        }
    }

    private void scheduleLoad() {

        // Each call posts a new timeout; it is cancelled only when the cache load below succeeds,
        // and the delay is 50000 ms, i.e. 50 s.
        LoadTimeoutTask timeoutTask = new LoadTimeoutTask();
        handler.postDelayed(timeoutTask, 50000);

        if (needsWebLoad) {
            boolean isLoad = loadFromCache(this.imageView, url);

            if (isLoad) {
                ImageView prevView = pendingViews.get(imageView);
                swapViews(prevView, imageView, false);
                handler.removeCallbacks(timeoutTask);
                needsWebLoad = false;
            }
        }
    }


    /**
     * Stops processing requests and kills the loader thread.
     */
    public void stop() {
        // Pausing first makes LOAD_IMAGE and LOAD_COMPLETE messages that arrive later do nothing.
        pause();
        if (loaderThread != null) {
            loaderThread.quit();
            loaderThread = null;
        }
        AppLog.logDetail("urlPhotoLoader stop");
        if (bitmap != null) {
            // A recycled bitmap can no longer be drawn, so views must stop showing it before stop
            // is called.
            bitmap.recycle();
            bitmap = null;
            AppLog.logDetail("mPhotoLoader mBitmap is recycled!!!");
        }
        pendingViews.clear();
        System.gc();
        Runtime.getRuntime().gc();
    }

    protected void saveBitmap(String url) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 50 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);

        ContentValues values = new ContentValues();
        values.put("photodata", baos.toByteArray());
        values.put("photo_url", url);
        context.getContentResolver().insert(
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/photos"), values);
        AppLog.logDetail("UrlPhotoLoader::saveBitmap");

        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Temporarily stops loading, otherwise it might compete with other more important
     * operations.
     */
    public void pause() {
        paused = true;
    }

    /**
     * Resumes loading.
     */
    public void resume() {
        paused = false;
    }

    public boolean handleMessage(Message msg) {
        boolean handle = true;
        switch (msg.what) {
            case LOAD_IMAGE: {
                // The pending flag is cleared even when paused, so the request is dropped rather
                // than deferred.
                loadPending = false;
                if (!paused) {
                    // The loader thread is created lazily on the first request and reused until
                    // stop.
                    if (loaderThread == null) {
                        loaderThread = new LoaderThread(context.getContentResolver());
                        loaderThread.start();
                    }
                    loaderThread.requestLoading();
                }
            }
            break;

            case LOAD_COMPLETE: {
                if (!paused) {
                    scheduleLoad();
                }
            }
            break;
            default:
                handle = false;
                break;
        }
        return handle;
    }

    /**
     * A loader thread.
     */
    private class LoaderThread extends HandlerThread implements Handler.Callback {

        private Handler handler;

        public LoaderThread(ContentResolver resolver) {
            super("UrlPhotoLoader");
            // It doesn't use resolver.
        }

        /**
         * Load photo from Internet source.
         */
        private void loadPhotoFromWeb() {
            AppLog.logDetail("loadPhotoFromWeb");
            loadFromWeb(url);
        }

        /**
         * Requests the thread start to loading.
         */
        public void requestLoading() {
            AppLog.logDetail("LoaderThread requestLoading");
            // getLooper waits until the started thread has its looper, which holds because the
            // thread is started before this call.
            if (handler == null)
                handler = new Handler(getLooper(), this);
            handler.sendEmptyMessage(0);
        }

        /**
         * Processing messages on loader thread.
         */
        public boolean handleMessage(Message msg) {
            AppLog.logDetail("LoaderThread handleMessage");
            // Runs on the loader thread; completion is then posted back to the handler of the
            // thread that created this loader.
            loadPhotoFromWeb();
            UrlPhotoLoader.this.handler.sendEmptyMessage(LOAD_COMPLETE);
            return true;
        }
    }

}
