package epic.mychart.android.library.trackmyhealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import epic.mychart.android.library.googlefit.GoogleFitInfo;
import epic.mychart.android.library.springboard.BaseFeatureType;

import java.util.HashMap;

/**
 * Track My Health: the patient's flowsheets; a flowsheet opens its entry form, and the list is
 * loaded again when readings were saved there.
 */
public class TrackMyHealthActivity extends AppCompatActivity implements FlowsheetListFragment.FlowsheetListListener {

    static final String FRAGMENT_TAG = "FlowsheetListFragment";

    public static Intent createIntent(Context context) {
        return new Intent(context, TrackMyHealthActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(BaseFeatureType.TRACK_MY_HEALTH.getName(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, FlowsheetListFragment.newInstance(false), FRAGMENT_TAG).commit();
        }
    }

    @Override
    public void openFlowsheetDetail(Flowsheet flowsheet, GoogleFitInfo googleFitInfo, HashMap<Integer, String> messageRowNames,
                                    HashMap<Integer, Integer> messageRowDecimals, HashMap<Integer, String> googleFitRowNames,
                                    boolean relinkConfirmed) {
        // Opened by the episode, the form loads the flowsheet and builds its rows; given the flowsheet, it builds none.
        startActivityForResult(AddFlowsheetReadingsActivity.createIntentForEpisode(this, flowsheet.getEpisodeId()), 12345);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the form, or readings saved, changed or deleted there: the list is loaded again to show them,
        // and a patient with one active flowsheet now sees it too.
        if (requestCode == 12345) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, FlowsheetListFragment.newInstance(true), FRAGMENT_TAG).commit();
        }
    }
}
