package epic.mychart.android.library.springboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the library's broadcasts that change what the springboard shows (campaigns refreshed, a
 * community connection updated, the care team widget changed) and has the entries built again.
 */
public class SpringboardBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_CAMPAIGNS_REFRESH = "WPCampaigns.PatientCampaignsRefresh";
    public static final String ACTION_COMMUNITY_UPDATE = "epic.mychart.android.library.utilities.COMMUNITY_CONNECTION_UPDATE";
    public static final String ACTION_CARE_TEAM_RELOAD = "epic.mychart.android.library.utilities.CARE_TEAM_WIDGET_NEED_RELOADED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ACTION_CAMPAIGNS_REFRESH:
            case ACTION_COMMUNITY_UPDATE:
            case ACTION_CARE_TEAM_RELOAD:
                SpringboardManager.refresh();
                break;
            default:
                break;
        }
    }
}
