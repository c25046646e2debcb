package epic.mychart.android.library.custominterfaces;

import java.io.IOException;

import epic.mychart.android.library.customobjects.ImageAttachment;

/**
 * Told, on the main thread, how copying a picture the user picked into the app went. Each step
 * has two names (both are implemented by the library's screens); an implementer overrides the
 * ones it needs.
 */
public interface ImageRetrieveCallback {

    /** The copy started. */
    default void onRetrieveStarted(ImageAttachment attachment) {
        onImageLoading(attachment);
    }

    /** The same as {@link #onRetrieveStarted(ImageAttachment)}. */
    default void onImageLoading(ImageAttachment attachment) {
    }

    /** The picture is in the app. */
    default void onRetrieved(ImageAttachment attachment) {
        onImageLoaded(attachment);
    }

    /** The same as {@link #onRetrieved(ImageAttachment)}. */
    default void onImageLoaded(ImageAttachment attachment) {
    }

    /** The copy failed. */
    default void onFailed(IOException exception) {
        onError(exception);
    }

    /** The same as {@link #onFailed(IOException)}. */
    default void onError(IOException exception) {
        onImageLoadFailed(exception);
    }

    /** The same as {@link #onFailed(IOException)}. */
    default void onImageLoadFailed(IOException exception) {
    }

    /** The work is over (after success or failure). */
    default void onCompleted(ImageAttachment attachment) {
    }
}
