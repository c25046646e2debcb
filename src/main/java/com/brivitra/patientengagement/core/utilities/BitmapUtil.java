package com.brivitra.patientengagement.core.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.opengl.GLES10;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Utility class for creating and transforming bitmaps.
 */
public class BitmapUtil {

    /**
     * The same bound is used for both width and height.
     */
    public static Bitmap decodeSampledBytes(byte[] imageBytes, int reqSize) {
        return decodeScaledBytes(imageBytes, reqSize, reqSize);
    }

    /**
     * Use this method as a wrapper around {@link Build.VERSION_CODES#P}'s ImageDecoder and the previous
     * {@link BitmapFactory#decodeByteArray(byte[], int, int)} method.
     *
     * @param imageBytes the byte array to decode
     * @param reqWidth the intended display width of the image (pixels)
     * @param reqHeight the intended display height of the image (pixels)
     * @return the {@link Bitmap}, or null if ImageDecoder fails to decode it
     */
    private static Bitmap decodeScaledBytes(final byte[] imageBytes, final int reqWidth, final int reqHeight) {
        // ImageDecoder exists only from API 28 (P); older devices take the BitmapFactory path
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.Source src = ImageDecoder.createSource(ByteBuffer.wrap(imageBytes));
            ImageDecoder.OnHeaderDecodedListener listener = new ImageDecoder.OnHeaderDecodedListener() {
                @Override
                public void onHeaderDecoded(ImageDecoder decoder,
                                            ImageDecoder.ImageInfo info,
                                            ImageDecoder.Source source) {
                    // This is integer division, so reqWidth and reqHeight must be positive.
                    // Example: 4000x3000 with 1000x1000 gives max(4, 3) = 4, about 1000x750.
                    int sampleSize = Math.max((info.getSize().getWidth() / reqWidth),
                            (info.getSize().getHeight() / reqHeight));
                    // A source smaller than the request gives 0, which is raised to 1 so the image
                    // is never upscaled.
                    decoder.setTargetSampleSize(sampleSize >= 1 ? sampleSize : 1);
                }
            };
            // Only IOException is caught; a decode failure of that kind returns null.
            Bitmap bitmap = null;
            try {
                // The bitmap we're creating is not likely to be perfectly the size we want
                bitmap = ImageDecoder.decodeBitmap(src, listener);
            } catch (IOException e) {
                return null;
            }
            return bitmap;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);

        // There is no lower clamp here; BitmapFactory treats values below 1 as 1.
        options.inSampleSize = Math.max((options.outWidth / reqWidth), (options.outHeight / reqHeight));
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
    }

    /**
     * Reuse the sample size (if available) from the passed in {@link DecodedBitmap}.
     * If not supplied then compute it based on the defined requirements.
     *
     * @param inputStream the stream to decode
     * @param reqWidth the minimum width of the sampled bitmap
     * @param reqHeight the minimum height of the sampled bitmap
     * @param sample a DecodedBitmap whose sample size is reused, or null to compute a new one.
     * @return the {@link DecodedBitmap} containing the decoded {@link Bitmap} and the associated sample size used,
     * a {@link DecodedBitmap} without a bitmap if the stream can't be reset, or null if the bounds can't be decoded.
     * @throws IOException if the stream is in an error state
     */
    public static DecodedBitmap decodeSampledStream(final InputStream inputStream, final int reqWidth, final int reqHeight,
                                                    DecodedBitmap sample) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The bounds pass runs only when no usable sample is supplied. The mark's read limit is
        // the byte count available now, so reset fails if bounds decoding reads past it or mark
        // isn't supported.
        if (sample == null || !sample.isSampled()) {
            // Mark the current position of the input stream
            if (inputStream.markSupported()) inputStream.mark(inputStream.available());

            // BitmapFactory reports -1 dimensions when it can't parse the header, and null is
            // returned in that case.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);

            // Check if the bitmap could be decoded
            if (options.outHeight == -1 || options.outWidth == -1) return null;

            int sampleSize = 1;

            // A side whose bound is 0 or less is left out via MAX_VALUE in the min. Example:
            // 8000x6000 with 1000x1000 gives 8 for width and 4 for height; the min is 4, about
            // 2000x1500.
            if (reqWidth > 0 || reqHeight > 0) {
                // Calculate the largest inSampleSize value that is a power of 2 that keeps both
                // height and width larger than the requested height and width.
                sampleSize = (reqWidth > 0) ? computeMinSampleSize(options.outWidth, reqWidth) : Integer.MAX_VALUE;
                sampleSize = (reqHeight > 0) ? Math.min(computeMinSampleSize(options.outHeight, reqHeight), sampleSize) : sampleSize;
            }

            final int maxTexture = getMaxTextureSize();
            // This raises the size so neither side exceeds the texture limit. With a 4096 limit
            // the example above needs only 2, so 4 stands.
            sampleSize = Math.max(computeMaxSampleSize(options.outWidth, maxTexture), sampleSize);
            sampleSize = Math.max(computeMaxSampleSize(options.outHeight, maxTexture), sampleSize);

            // The size is stored before reset so that a caller whose stream can't be rewound still
            // gets it.
            sample = new DecodedBitmap(sampleSize, null);

            //Attempt to reset the input stream
            try {
                inputStream.reset();
            } catch (IOException ignored) {
                // The returned object has no bitmap. Passing it back as sample with a fresh stream
                // skips the bounds pass.
                return sample;
            }

            options.inJustDecodeBounds = false;
        }
        // A reused sample skips the bounds pass, so the stream must be positioned at the start of
        // the image.
        options.inSampleSize = sample.getSampleSize();

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        return new DecodedBitmap(sample.getSampleSize(), bitmap);
    }

    /**
     * Get the graphics hardware maximum texture size.
     *
     * @return the maximum supported size of one side of a texture, capped at 4096. Returns 1024 if no config is
     * found or the size can't be read.
     */
    private static int getMaxTextureSize() {
        int maxTextureSize = 0;

        // A GL query needs a current context, so a temporary display, a 64x64 pbuffer surface and
        // a GLES 1 context are set up just for this query.
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] vers = new int[2];
        egl.eglInitialize(dpy, vers);

        // Requests one RGB, level-0 config that supports pbuffer surfaces.
        int[] configAttr = {EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER, EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE};

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        egl.eglChooseConfig(dpy, configAttr, configs, 1, numConfig);
        if (numConfig[0] == 0) { // No config found.
            return 1024;
        }
        EGLConfig config = configs[0];
        int[] surfAttr = { EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE };

        EGLSurface surf = egl.eglCreatePbufferSurface(dpy, config, surfAttr);
        final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;  // missing in EGL10
        int[] ctxAttrib = {
                EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE
        };
        EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrib);

        egl.eglMakeCurrent(dpy, surf, surf, ctx);
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        maxTextureSize = maxSize[0];

        // The context is unbound before the surface and context are destroyed, and the display is
        // terminated last.
        egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(dpy, surf);
        egl.eglDestroyContext(dpy, ctx);
        egl.eglTerminate(dpy);

        // 0 means the query failed. Values above 4096 are capped.
        if (maxTextureSize == 0) return 1024;
        if (maxTextureSize > 4096) return 4096;

        return maxTextureSize;
    }

    /**
     * Largest inSampleSize value that is a power of 2 and keeps the sampled value larger than the minimum.
     *
     * @param imageSize original size
     * @param minimumSize minimum size
     * @return power of two scaling factor
     */
    private static int computeMinSampleSize(final int imageSize, final int minimumSize) {
        int sampleSize = 1;
        if (minimumSize > 0 && imageSize > minimumSize) {
            final int halfSize = imageSize / 2;
            int currentSize = halfSize;

            // Example: 8000 with minimum 1000 gives a half of 4000. The values 4000, 2000 and 1000
            // each stay at or above 1000, doubling the size to 8, and 8000/8 = 1000. An image no
            // larger than the minimum gets 1.
            while (currentSize / sampleSize >= minimumSize) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * Smallest inSampleSize value that is a power of 2 where the sampled value no longer exceeds the maximum.
     *
     * @param imageSize original size
     * @param maximumSize maximum size
     * @return power of two scaling factor
     */
    private static int computeMaxSampleSize(final int imageSize, final int maximumSize) {
        int sampleSize = 1;
        // Example: 8000 with maximum 4096. 8000 exceeds it, giving 2; 4000 fits, so the result is
        // 2.
        while (maximumSize > 0 && imageSize > maximumSize && (imageSize / sampleSize) > maximumSize) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Pairs a decoded bitmap, possibly null, with the sample size used, so later decodes of the
     * same source can reuse that size.
     */
    public static class DecodedBitmap {

        private final int sampleSize;
        private final Bitmap bitmap;

        DecodedBitmap(int sampleSize, Bitmap bitmap) {
            this.sampleSize = sampleSize;
            this.bitmap = bitmap;
        }

        public boolean hasBitmap() {
            return bitmap != null;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        int getSampleSize() {
            return sampleSize;
        }

        /**
         * Every size computed by decodeSampledStream is at least 1, so instances built there
         * always report true.
         */
        public boolean isSampled() {
            return sampleSize >= 1;
        }
    }

}
