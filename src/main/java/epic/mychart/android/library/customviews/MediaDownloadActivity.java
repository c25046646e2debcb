package epic.mychart.android.library.customviews;

import android.os.Bundle;

import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.utilities.AppModeUtil;

/**
 * A screen that shows a downloaded media file (a video, a document) the user may save to the
 * device. It needs a logged-in session and keeps no data across configuration changes.
 */
public abstract class MediaDownloadActivity extends TitledMyChartActivity {

    /** The media file's content, once read. */
    protected byte[] fileBytes;

    @Override
    protected Object createSessionState() {
        return null;
    }

    @Override
    protected boolean onStateRestored(Object state) {
        return false;
    }

    @Override
    protected void initializeViews() {
    }

    @Override
    protected void onSessionReady() {
    }

    @Override
    protected void onSessionNotReady() {
        finish();
    }

    @Override
    protected boolean isAuthenticated() {
        return AppModeUtil.isLoggedIn();
    }

    @Override
    protected boolean hasCachedData() {
        return fileBytes != null;
    }

    @Override
    protected void restoreFromBundle(Bundle b) {
    }

    @Override
    protected void saveState(Bundle savedInstanceState) {
    }
}
