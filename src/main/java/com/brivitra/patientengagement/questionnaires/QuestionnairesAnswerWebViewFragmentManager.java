package com.brivitra.patientengagement.questionnaires;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Questionnaires web view manager that broadcasts a refresh whenever its fragment is resumed.
 */
public class QuestionnairesAnswerWebViewFragmentManager extends QuestionnairesWebViewFragmentManager {

    @Override
    public boolean allowsBack() {
        return false;
    }

    @Override
    public void onFragmentResumed(MyChartWebViewFragment fragment) {
        //When we return to this fragment, broadcast a refresh so the questionnaires page is reloaded.
        broadcastRefresh(fragment);

        // The refresh goes out before the base handler does its own resume handling.
        super.onFragmentResumed(fragment);
    }

    /**
     * A detached fragment has no context, so the refresh is skipped without error. The refresh
     * action is sent only when this answer manager is resumed, not the plain questionnaires
     * manager.
     */
    private void broadcastRefresh(MyChartWebViewFragment fragment) {
        Context context = fragment.getContext();
        if(context != null) {
            Intent localIntent = new Intent("MyChartWebViewFragmentManager.ACTION_REFRESH");
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
        }
    }
}
