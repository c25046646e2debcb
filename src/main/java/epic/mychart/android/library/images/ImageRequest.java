package epic.mychart.android.library.images;

/**
 * A one-off request for a picture at an address, cached under its own key.
 */
public interface ImageRequest extends ImageResult {

    String getUrl();

    String getCacheKey();

    @Override
    default String getImageUrl() {
        return getUrl();
    }

    @Override
    default String getImageKey() {
        return getCacheKey();
    }
}
