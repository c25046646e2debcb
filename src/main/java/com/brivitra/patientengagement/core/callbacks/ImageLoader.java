package com.brivitra.patientengagement.core.callbacks;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.util.Size;
import android.webkit.URLUtil;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.BitmapUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import java.util.HashSet;

/**
 * Loads and caches images from various sources.
 *
 */
public class ImageLoader {
    //Default required bitmap size for Providers
    private static final Size DEFAULT_SIZE = new Size(400,400);

    //Caching properties to keep track and limit memory usage
    private static final int MAX_MEMORY_KB = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * The cache measures each entry by its bitmap size in KB, so this limit is in kilobytes.
     * A 256 MB heap gives 262144 KB and a limit of 32768 KB.
     */
    private static final int CACHE_SIZE_KB = MAX_MEMORY_KB / 8;
    private static BitmapRequestFactory requestFactory = BitmapRequestFactory.getInstance();
    private static ProviderPhotoRequester providerRequester = ImageServiceProvider.getInstance();

    private static LruCache<String, BitmapDrawable> bitmapCache = new LruCache<String, BitmapDrawable>(CACHE_SIZE_KB) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return value.getBitmap() == null ? 1 : Math.max(1, value.getBitmap().getByteCount() / 1024);
        }
    };

    /**
     * Entries here are only ever added. A source that failed once is rejected by isLoadable for
     * the rest of the process.
     */
    private static HashSet<String> failedUrls = new HashSet<>();
    private static HashSet<String> failedProviderIds = new HashSet<>();

    /**
     * Checks if the given ImageSource can be loaded.
     *
     * @param source The image source to check
     * @param patientContext The patient context to verify for non-URL based sources (e.g. providers)
     * @return true if the source can be loaded, false if not
     */
    public static boolean canLoad(ImageSource source, PatientContext patientContext) {
        return isLoadable(source, patientContext);
    }

    /**
     * Builds a unique cache key like "ORG|x1234|url" for an image.
     *
     * @param source The UrlImage to build key for
     * @return Cache key string, or null if it can't be determined
     */
    static String buildCacheKey(UrlImage source) {
        // Keys are prefixed with an organization ID so the same URL or provider under different
        // organizations does not share a cache entry.
        String usedOrgId = null;

        if (SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null) {
            usedOrgId = SessionStore.getInstance().getOrganizationContext().getOrganization().getIdentifier();
        }

        //Determine the key based on the type of source. Blob sources utilize the provider ID.
        if (source instanceof ProviderImage && ((ProviderImage) source).hasImageOnBlob()) {
            if (StringUtils.isBlankText(((ProviderImage) source).getProviderID()))
                return null;
            // An external organization's own ID replaces the session organization in the key.
            if (((ProviderImage) source).getOrganization() != null && ((ProviderImage) source).getOrganization().isExternal()) {
                usedOrgId = ((ProviderImage) source).getOrganization().getOrganizationID();
            }
            if (!StringUtils.isBlankText(usedOrgId))
                return buildOrgPrefix(usedOrgId) + "Provider|" + ((ProviderImage) source).getProviderID();

            //No cache key can be created
            return null;
        } else {
            // A URL source with no session organization is keyed by the bare URL.
            if (StringUtils.isBlankText(source.getImageURL())) {
                return null;
            }

            if (StringUtils.isBlankText(usedOrgId))
                return source.getImageURL();

            return buildOrgPrefix(usedOrgId) + source.getImageURL();
        }
    }

    /**
     * Builds a prefix for the org identifier
     *
     * @param orgIdentifier the org id
     */
    private static String buildOrgPrefix(String orgIdentifier) {
        return "ORG|" + orgIdentifier + "|";
    }

    private static boolean isLoadable(ImageSource source, PatientContext patientContext) {
        // Drawable sources have no URL, so they are decided before any key or URL check.
        if (source instanceof DrawableImage) {
            return ((DrawableImage) source).getDrawable() != null;
        }

        // A UrlImage that yields no cache key can never be loaded.
        if (source instanceof UrlImage && StringUtils.isBlankText(buildCacheKey((UrlImage) source)))
            return false;

        // Blob photos need the PROVIDER_PHOTOS feature and skip URL validation, because their URL
        // is not used.
        if (source instanceof ProviderImage && ((ProviderImage) source).hasImageOnBlob()) {
            return (patientContext != null && patientContext.getOrganization() != null && patientContext.getOrganization().supportsFeature(SupportedFeature.PROVIDER_PHOTOS))
                    && !StringUtils.isBlankText(((ProviderImage) source).getProviderID())
                    && !failedProviderIds.contains(((ProviderImage) source).getProviderID());
        }

        return !StringUtils.isBlankText(source.getImageURL())
                && URLUtil.isValidUrl(source.getImageURL())
                && !failedUrls.contains(source.getImageURL());
    }

    /**
     * Loads an image asynchronously without a patient context.
     *
     * @param context  The application context
     * @param source   The ImageSource (e.g. web URL or Provider)
     * @param listener Callback to be invoked when the image has been loaded or an error occurs
     */
    public static void load(Context context, ImageSource source, ImageLoadListener listener) {
        loadWithContext(context, source, listener, null);
    }

    /**
     * Loads an image asynchronously, with optional patient context for provider photos.
     *
     * @param context       The application context
     * @param source        The ImageSource (e.g. web URL or Provider)
     * @param listener      Callback to be invoked when the image has been loaded or an error occurs
     * @param patientContext Optional patient context used in some provider lookups
     */
    public static void loadWithContext(final Context context, final ImageSource source, final ImageLoadListener listener, final PatientContext patientContext) {
        // When the source can't be loaded, failure is reported synchronously, before any request
        // is made.
        if (!canLoad(source, patientContext)) {
            listener.onImageFailed(source);
            return;
        }

        //Check if the image is already a BitmapDrawable, if so dont load it
        if (source instanceof DrawableImage) {
            listener.onImageLoaded(((DrawableImage) source).getDrawable(), source);
            return;
        }

        //Otherwise check if the image is already cached in the loader
        if (source instanceof UrlImage) {
            // On a cache hit the listener is called synchronously and no request runs.
            String cacheKey = buildCacheKey((UrlImage) source);
            if (!StringUtils.isBlankText(cacheKey)) {
                BitmapDrawable result = bitmapCache.get(cacheKey);
                if (result != null) {
                    listener.onImageLoaded(result, source);
                    return;
                }
            }
        }

        final String requestKey = source instanceof UrlImage ? buildCacheKey((UrlImage) source) : null;
        loadImage(context, source, new ImageResultCallback() {
            @Override
            public void onImageLoaded(BitmapDrawable drawable) {
                if (source instanceof UrlImage) {
                    // The key is the one computed when the request was started.
                    String cacheKey = requestKey;
                    if (!StringUtils.isBlankText(cacheKey)) {
                        bitmapCache.put(cacheKey, drawable);
                    }
                }
                listener.onImageLoaded(drawable, source);
            }

            @Override
            public void onFailure() {
                // The failure is recorded before the listener is notified, so a retry from inside
                // onImageFailed is already refused.
                if (source instanceof ProviderImage && ((ProviderImage) source).hasImageOnBlob()) {
                    failedProviderIds.add(((ProviderImage) source).getProviderID());
                } else {
                    failedUrls.add(source.getImageURL());
                }
                listener.onImageFailed(source);
            }
        }, patientContext);
    }

    /**
     * Dispatches image loading based on the source type.
     *
     * Uses patient context if given for blob loading for provider images else loads from url.
     *
     * @param context  The application context
     * @param source        The ImageSource (e.g. web URL or Provider)
     * @param callback Callback to be invoked when the image has been loaded or an error occurs
     * @param patientContext Optional patient context used in some provider lookups
     */
    private static void loadImage(final Context context, final ImageSource source, final ImageResultCallback callback, final PatientContext patientContext) {
        if (source instanceof ProviderImage && ((ProviderImage) source).hasImageOnBlob()) {
            // A blob photo without a patient context fails and is marked failed by its provider
            // ID, so later calls are refused even when they have a context.
            if (patientContext != null) {
                loadProviderPhoto(context, (ProviderImage) source, patientContext, callback);
            } else {
                callback.onFailure();
            }
        } else {
            loadFromUrl(context, source, callback);
        }
    }

    /**
     * Loads a provider photo from a blob using the provided patient context.
     *
     * @param context  The application context
     * @param provider        The ProviderImage to load
     * @param callback Callback to be invoked when the image has been loaded or an error occurs
     * @param patientContext The patient context used for the web request to fetch the provider blob photo
     */
    private static void loadProviderPhoto(final Context context, ProviderImage provider, PatientContext patientContext, final ImageResultCallback callback) {
        // A null organization sends a null organization ID and IsExternal=false.
        ServiceRequest<ProviderPhotoResponse> request = providerRequester.createProviderPhotoRequest(patientContext,
                provider.getProviderID(),
                provider.getOrganization() == null ? null : provider.getOrganization().getOrganizationID(),
                provider.getOrganization() != null && provider.getOrganization().isExternal(), provider.isProviderIdEncrypted());

        request.setCompleteListener(new WebServiceCallback<ProviderPhotoResponse>() {
            @Override
            public void onWebServiceComplete(ProviderPhotoResponse result) {
                // A missing response or undecodable photo data is treated the same as a web
                // service error.
                if(result != null) {
                    BitmapDrawable drawable = result.toDrawable(context);
                    if (drawable != null) {
                        callback.onImageLoaded(drawable);
                    }
                    else {
                        callback.onFailure();
                    }
                }
                else {
                    callback.onFailure();
                }
            }
        });

        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException ex) {
                callback.onFailure();
            }
        });

        request.run();
    }

    /**
     * Loads an image from the given url.
     *
     * @param context  The application context
     * @param source   The ImageSource (e.g. web URL or Provider)
     * @param callback Callback to be invoked when the image has been loaded or an error occurs
     */
    private static void loadFromUrl(final Context context, ImageSource source, final ImageResultCallback callback) {
        // Only provider images are decoded toward 400x400. Other URLs pass null, which the handler
        // turns into 0x0.
        final Size size = source instanceof ProviderImage?DEFAULT_SIZE:null;

        BaseWebServiceRequest<BitmapUtil.DecodedBitmap> request = requestFactory.createRequest(source.getImageURL(),size);

        request.setCompleteListener(new WebServiceCallback<BitmapUtil.DecodedBitmap>() {
            @Override
            public void onWebServiceComplete(BitmapUtil.DecodedBitmap result) {
                if (result == null) {
                    callback.onFailure();
                } else if (result.hasBitmap()) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), result.getBitmap());
                    callback.onImageLoaded(drawable);
                } else if (result.isSampled()) {
                    request.setResponseParser(new BitmapResponseHandler(result, size));
                    request.setCompleteListener(new WebServiceCallback<BitmapUtil.DecodedBitmap>() {
                        @Override
                        public void onWebServiceComplete(BitmapUtil.DecodedBitmap result) {
                            if (result == null || !result.hasBitmap()) {
                                callback.onFailure();
                            } else {
                                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), result.getBitmap());
                                callback.onImageLoaded(drawable);
                            }
                        }
                    });
                    request.run();
                } else {
                    callback.onFailure();
                }
            }
        });
        request.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException ex) {
                callback.onFailure();
            }
        });
        request.run();
    }

    /**
     * Internal callback used for image decoding results.
     */
    private static interface ImageResultCallback {
        void onImageLoaded(BitmapDrawable drawable);
        void onFailure();
    }
}
