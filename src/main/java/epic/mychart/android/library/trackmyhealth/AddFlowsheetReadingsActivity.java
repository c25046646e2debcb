package epic.mychart.android.library.trackmyhealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import epic.mychart.android.library.R;
import epic.mychart.android.library.springboard.BaseFeatureType;

import java.util.Date;
import java.util.HashMap;

/**
 * Hosts the form where the patient enters readings of a flowsheet: new readings, or those of one
 * time to change (or only to see). Opened from the flowsheet, or by a link with the flowsheet's
 * episode id. The result is RESULT_OK once readings were saved.
 */
public class AddFlowsheetReadingsActivity extends AppCompatActivity implements AddFlowsheetReadingsFragment.Callbacks {

    static final String EXTRA_FLOWSHEET = "AddFlowsheetReadingsActivity#flowsheet";
    static final String EXTRA_DATE = "AddFlowsheetReadingsActivity#date";
    static final String EXTRA_READINGS = "AddFlowsheetReadingsActivity#readings";
    static final String EXTRA_READONLY = "AddFlowsheetReadingsActivity#readonly";
    public static final String EXTRA_EPISODE_ID = "episodeid";
    static final String FRAGMENT_TAG = "AddFlowsheetReadingsFragment";

    /**
     * Opens the form for new readings of the flowsheet.
     */
    public static Intent createIntent(Context context, Flowsheet flowsheet) {
        Intent intent = new Intent(context, AddFlowsheetReadingsActivity.class);
        intent.putExtra(EXTRA_FLOWSHEET, flowsheet);
        return intent;
    }

    /**
     * Opens the form with the readings of one time, to change them (or only to see them).
     */
    public static Intent createIntent(Context context, Flowsheet flowsheet, Date date, HashMap<String, FlowsheetReading> readings, boolean isReadonly) {
        Intent intent = createIntent(context, flowsheet);
        if (date != null) {
            intent.putExtra(EXTRA_DATE, date.getTime());
        }
        if (readings != null) {
            intent.putExtra(EXTRA_READINGS, readings);
        }
        intent.putExtra(EXTRA_READONLY, isReadonly);
        return intent;
    }

    /**
     * Opens the form for the flowsheet of an episode (it is loaded first).
     */
    public static Intent createIntentForEpisode(Context context, String episodeId) {
        Intent intent = new Intent(context, AddFlowsheetReadingsActivity.class);
        intent.putExtra(EXTRA_EPISODE_ID, episodeId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(BaseFeatureType.ADD_FLOWSHEET_READINGS.getName(this));
        if (savedInstanceState == null) {
            Fragment fragment = createFragment(getIntent());
            if (fragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, FRAGMENT_TAG).commit();
        }
    }

    @SuppressWarnings("unchecked")
    static Fragment createFragment(Intent intent) {
        Flowsheet flowsheet = intent.getParcelableExtra(EXTRA_FLOWSHEET);
        if (flowsheet != null) {
            if (intent.hasExtra(EXTRA_DATE)) {
                HashMap<String, FlowsheetReading> readings = (HashMap<String, FlowsheetReading>) intent.getSerializableExtra(EXTRA_READINGS);
                return AddFlowsheetReadingsFragment.newInstanceWithReadings(flowsheet, new Date(intent.getLongExtra(EXTRA_DATE, 0)),
                        readings, intent.getBooleanExtra(EXTRA_READONLY, false));
            }
            return AddFlowsheetReadingsFragment.newInstanceForFlowsheet(flowsheet);
        }
        String episodeId = intent.getStringExtra(EXTRA_EPISODE_ID);
        if (episodeId == null) {
            episodeId = intent.getStringExtra("EpisodeID");
        }
        return episodeId == null ? null : AddFlowsheetReadingsFragment.newInstanceForEpisode(episodeId);
    }

    /** Called, under this name, after a save or delete that fully succeeded. */
    @Override
    public void onSaveFailed() {
        onSaveCompleted();
    }

    @Override
    public void onRequestFailed() {
        Toast.makeText(this, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveCompleted() {
        setResult(RESULT_OK);
        finish();
    }
}
