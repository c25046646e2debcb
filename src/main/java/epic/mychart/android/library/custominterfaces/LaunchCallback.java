package epic.mychart.android.library.custominterfaces;

/**
 * A screen that launches something else (another app, a web page) and closes itself when the
 * user comes back.
 */
public interface LaunchCallback {
    /**
     * Asks the screen to close when it is resumed.
     */
    void setFinishOnResume();
}
