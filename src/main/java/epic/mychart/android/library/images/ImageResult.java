package epic.mychart.android.library.images;

/**
 * Something the library shows a picture of, loaded from the web server (a feature's icon, a
 * provider's photo, a logo).
 */
public interface ImageResult {

    /**
     * The address of the picture (null or blank when there is none).
     */
    String getImageUrl();

    /**
     * The key the loaded picture is cached under.
     */
    default String getImageKey() {
        return ImageKeyUtil.keyForUrl(getImageUrl());
    }
}
