package epic.mychart.android.library.custominterfaces;

/**
 * Told when a piece of work is done.
 */
public interface CompletionCallback {
    void onComplete();
}
