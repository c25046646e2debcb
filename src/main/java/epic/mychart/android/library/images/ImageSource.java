package epic.mychart.android.library.images;

/**
 * A model object with a picture (for example a provider's photo).
 */
public interface ImageSource extends ImageResult {
}
