package epic.mychart.android.library.custominterfaces;

/**
 * Told when a load is finished (successful or not).
 */
public interface LoadCallback {
    void complete();
}
