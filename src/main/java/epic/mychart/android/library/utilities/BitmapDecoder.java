package epic.mychart.android.library.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.EGL14;
import android.opengl.GLES10;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

//Utility class for decoding bitmap data
public final class BitmapDecoder
{
	/**
	 * Class representing the result of a bitmap decode
	 */
	public static class DecodeResult
	{
		private final Bitmap bitmap;
		private final int sampleSize;
		
		public DecodeResult(int sampleSize, Bitmap bitmap)
		{
			this.sampleSize = sampleSize;
			this.bitmap = bitmap;
		}

		public Bitmap getBitmap()
		{
			return bitmap;
		}
		
		public int getSampleSize()
		{
			return sampleSize;
		}
		
		//Returns true if the image was too large to decode at the requested size (a retry may
		//decode it smaller)
		public boolean isTooLarge()
		{
			return bitmap == null && sampleSize >= 1;
		}

		//Returns true if the decode produced a bitmap
		public boolean isDecoded()
		{
			return bitmap != null;
		}

		//Returns true if the result has a bitmap
		public boolean hasBitmap()
		{
			return bitmap != null;
		}
		
		//Returns true if the decode result's sample size is set to a meaningful value
		public boolean hasSampleSize()
		{
			// Every result built from a bounds pass has a size of 1 or more.
			return sampleSize >= 1;
		}
	}

    //Returns the maximum size that the hardware supports
    @SuppressWarnings("deprecation")
	private static int getMaxTextureSize()
    {
    	// Builds a throwaway 64x64 pbuffer context only because glGetIntegerv needs a current
    	// context. It is torn down before returning.
    	EGL10 egl = (EGL10) EGLContext.getEGL();
    	EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
    	int[] version = new int[2];
    	egl.eglInitialize(display, version);
    	int[] configAttributes =
    	{
    			EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
    			EGL10.EGL_LEVEL, 0,
    			EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
    			EGL10.EGL_NONE
    	};
    	EGLConfig[] configs = new EGLConfig[1];
    	int[] numConfig = new int[1];
    	egl.eglChooseConfig(display, configAttributes, configs, 1, numConfig);
    	if (numConfig[0] == 0)
    	{
    		// Safe default if no config was found
    		egl.eglTerminate(display);
    		return 1024;
    	}
    	EGLConfig config = configs[0];
    	int[] surfaceAttributes =
    	{
    			EGL10.EGL_WIDTH, 64,
    			EGL10.EGL_HEIGHT, 64,
    			EGL10.EGL_NONE
    	};
    	EGLSurface surface = egl.eglCreatePbufferSurface(display, config, surfaceAttributes);
    	int[] contextAttributes =
    	{
    			EGL14.EGL_CONTEXT_CLIENT_VERSION, 1,
    			EGL10.EGL_NONE
    	};
    	EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttributes);
    	egl.eglMakeCurrent(display, surface, surface, context);
    	int[] maxSize = new int[1];
    	GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
    	egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
    	egl.eglDestroySurface(display, surface);
    	egl.eglDestroyContext(display, context);
    	egl.eglTerminate(display);
    	if (maxSize[0] == 0) return 1024; // Conservative default
    	return maxSize[0];
    }

    //Get the best sample size to ensure the image is no larger than the specified dimension
    private static int sampleSizeCeil(int imageDimension, int maxDimension)
    {
    	int ratio = 1;
    	if (maxDimension > 0 && imageDimension > maxDimension)
    	{
    		// Smallest power of two that brings the image within the limit. For example, 3000 with
    		// a maximum of 1000 gives 4, which is 750.
    		while (imageDimension / ratio > maxDimension)
    		{
    			ratio *= 2;
    		}
    	}
    	return ratio;
    }
    
    //Get the best sample size to ensure the image is as small as possible while remaining at least as large as the specified dimension
    private static int sampleSizeFloor(int imageDimension, int minDimension)
    {
    	int ratio = 1;
    	if (minDimension > 0 && imageDimension > minDimension)
    	{
    		// Largest power of two that keeps the image at least the minimum. For example, 3000
    		// with a minimum of 700 gives 4, which is 750; 8 would be 375.
    		while (imageDimension / 2 / ratio >= minDimension)
    		{
    			ratio *= 2;
    		}
    	}
    	return ratio;
    }
    
    //Decode bitmap
    @SuppressWarnings("deprecation")
	public static DecodeResult decodeSampled(InputStream inp, int viewWidth, int viewHeight,
			DecodeResult previousDecode) throws IOException
    {
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	// Only the first pass measures bounds. Later calls reuse the earlier sample size and
    	// decode directly.
    	if (previousDecode == null || !previousDecode.hasSampleSize())
    	{
    		if (inp.markSupported())
    		{
    			// The mark lets the stream be reread after the bounds-only pass.
    			inp.mark(inp.available());
    		}
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeStream(inp, null, options);
    		// -1 means the stream could not be decoded as an image.
    		if (options.outHeight == -1 || options.outWidth == -1) return null;
    		int desiredRatio = 1;
    		int desiredRatioX = Integer.MAX_VALUE;
    		int desiredRatioY = Integer.MAX_VALUE;
    		if (viewWidth > 0 || viewHeight > 0)
    		{
    			if (viewWidth > 0)
    			{
    				desiredRatioX = sampleSizeFloor(options.outWidth, viewWidth);
    			}
    			if (viewHeight > 0)
    			{
    				desiredRatioY = sampleSizeFloor(options.outHeight, viewHeight);
    			}
    			// The smaller ratio keeps the image at least as large as the view on both axes. An
    			// unset axis stays at MAX_VALUE and never wins.
    			desiredRatio = Math.min(desiredRatioX, desiredRatioY);
    		}
    		int glSupport = getMaxTextureSize();
    		int minRatio = Math.max(sampleSizeCeil(options.outWidth, glSupport),
    								sampleSizeCeil(options.outHeight, glSupport));
    		// The texture limit overrides the desired ratio, so the bitmap is never larger than
    		// the GPU can draw.
    		previousDecode = new DecodeResult(Math.max(minRatio, desiredRatio), null);
    		try
    		{
    			inp.reset();
    		}
    		catch (IOException e)
    		{
    			// The stream is spent, so only the sample size comes back. The caller must reopen
    			// the stream and pass this result back in.
    			return previousDecode;
    		}
    		options.inJustDecodeBounds = false;
    	}
    	options.inSampleSize = previousDecode.getSampleSize();
    	return new DecodeResult(previousDecode.getSampleSize(), BitmapFactory.decodeStream(inp, null, options));
    }
}
