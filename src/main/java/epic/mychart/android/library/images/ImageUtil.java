package epic.mychart.android.library.images;

import epic.mychart.android.library.utilities.Session;

/**
 * Whether pictures of people are shown.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Whether the organization lets the app show providers' photos.
     */
    public static boolean showsProviderPhotos() {
        return Session.hasProviderPhotos();
    }

    /**
     * The same as {@link #showsProviderPhotos()}.
     */
    public static boolean shouldShowProviderImages() {
        return showsProviderPhotos();
    }
}
