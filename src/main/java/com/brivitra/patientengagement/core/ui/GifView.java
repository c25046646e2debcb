/*
 * Plays an animated GIF from a raw resource. A background task decodes the resource into a Movie,
 * the result is cached per resource id, and onDraw renders the frame that matches the elapsed
 * time. play records the wanted id and either shows a cached Movie or starts a decode, while
 * preload only starts decodes. When a decode finishes it is cached and its decodeTasks entry is
 * removed, and it is shown only if its id is still playResourceId. release cancels pending decodes
 * and drops both maps.
 */
package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple control to present an animated gif in a view.
 * Uses a cache and async loading.
 */
public class GifView extends View {

    private static class GifDecodeTask extends AsyncTask<InputStream, Void, Movie> {

        /**
         * Weak, so a pending decode does not keep the view alive; the result is dropped if the
         * view is gone.
         */
        private WeakReference<GifView> viewRef;
        private int resourceId;

        GifDecodeTask(GifView gifView, int resId) {
            this.viewRef = new WeakReference<>(gifView);
            this.resourceId = resId;
        }

        @Override
        protected Movie doInBackground(InputStream... mInputStreams) {
            Movie mMovie = Movie.decodeStream(mInputStreams[0]);
            // Closes and drops the task's reference to the stream once decoding is done.
            try {
                mInputStreams[0].close();
            } catch (IOException e) {
                // Nothing more to do with the stream.
            }
            mInputStreams[0] = null;
            return  mMovie;
        }

        @Override
        protected void onPostExecute(Movie movie) {
            super.onPostExecute(movie);
            GifView gifView = this.viewRef.get();
            if (gifView != null) {
                // A null Movie from a failed decode is cached too, so play neither shows nor
                // decodes that id again.
                gifView.movieCache.put(resourceId, movie);
                gifView.decodeTasks.remove(resourceId);

                // Plays the gif if available
                if (gifView.getGifToPlayResourceId() == resourceId) {
                    gifView.showMovie(movie);
                }
            }
        }
    }

    private void startDecode(int resId) {
        // Id 0 is ignored, and an id already in decodeTasks is being decoded, so play and preload
        // never start a duplicate decode.
        if (resId == 0) return;
        if (this.decodeTasks.containsKey(resId)) return;

        InputStream inputStream = getResources().openRawResource(resId);
        GifDecodeTask task = new GifDecodeTask(this, resId);
        this.decodeTasks.put(resId, task);
        // The thread pool lets several preloads decode in parallel.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inputStream);
    }

    private Movie movie;
    /**
     * Repeats left after the current pass; -1 loops forever, and 0 stops on the last frame.
     */
    private int loopCount;
    private long startTime;
    private int playResourceId;
    private Map<Integer, Movie> movieCache = new HashMap<>();
    private Map<Integer, GifDecodeTask> decodeTasks = new HashMap<>();
    public boolean alignBottom = false;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Renders on a software layer, which Movie drawing needs on hardware-accelerated windows.
        enableSoftwareLayer();
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        enableSoftwareLayer();

    }

    /**
     * Example: with a 1000 ms duration, 1200 ms elapsed and loopCount 2, loopCount becomes 1, the
     * method returns 200 and startTime restarts at now; with loopCount 0 it returns 1000, the last
     * frame.
     */
    private int getCurrentGifTime() {
        long timeElapsed = SystemClock.uptimeMillis() - startTime;
        if (timeElapsed >= movie.duration()) {
            if (loopCount > 0 || loopCount == -1) {
                if (loopCount != -1) loopCount--;
                timeElapsed -= movie.duration();
                startTime = SystemClock.uptimeMillis();
            } else {
                timeElapsed = movie.duration();
            }
        }

        return (int) timeElapsed;
    }

    private void enableSoftwareLayer() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void showMovie(Movie movie) {
        this.movie = movie;
        this.startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    /**
     * Plays a gif. If it is not loaded in the cached table, it will be decoded. It'll also register its
     * interest, in case the load is asynchronous
     */
    public void play(int resourceId, int loopCount) {
        playResourceId = resourceId;
        this.loopCount = loopCount;

        // An uncached id starts decoding and onPostExecute shows it later; a cached null shows
        // nothing.
        if (!movieCache.containsKey(resourceId)) {
            // If GIF decode has not started, start it
            startDecode(resourceId);
        } else if (movieCache.get(resourceId) != null) {
            showMovie(movieCache.get(resourceId));
        }
    }

    public void preload(int[] resourceIds) {
        for (int id : resourceIds) {
            startDecode(id);
        }
    }

    public void release() {
        if (decodeTasks != null) {
            for (Integer key : decodeTasks.keySet()) {
                GifDecodeTask task = decodeTasks.get(key);
                if (task != null) {
                    task.cancel(true);
                }

                // Replacing the value under an existing key does not change the map's structure,
                // so the keySet iteration continues.
                decodeTasks.put(key, null);
            }
            decodeTasks = null;
        }
        movie = null;
        movieCache = null;
    }

    public int getGifToPlayResourceId() {
        return playResourceId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (movie != null) {
            // Example: a 400x200 view and a 100x100 GIF give scales 4 and 2; the smaller, 2, draws
            // the GIF at 200x200 so it fits.
            float xScale = (float)canvas.getWidth() / (float)movie.width();
            float yScale = (float)canvas.getHeight() / (float)movie.height();
            float minScale = Math.min(xScale, yScale);
            canvas.save();
            canvas.scale(minScale, minScale);

            // The centered offset is (400 - 200) / 2 = 100 view pixels; it is divided by minScale
            // when drawing because the canvas is already scaled, giving 50.
            float xStart = (canvas.getWidth() - movie.width() * minScale) / 2;
            if (xStart < 0) xStart = 0;

            float yStart = 0;
            if (this.alignBottom) {
                yStart = (canvas.getHeight() - movie.height() * minScale);
                if (yStart < 0) yStart = 0;
            }
            movie.setTime(getCurrentGifTime());
            movie.draw(canvas, xStart / minScale, yStart / minScale);

            canvas.restore();
            // Schedules another draw, so frames keep advancing as long as a movie is set.
            invalidate();
        }
    }
}
