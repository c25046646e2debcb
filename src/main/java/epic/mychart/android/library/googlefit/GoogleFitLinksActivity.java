/*
 * Starts the Google Fit links screen. createIntent packs the Google Fit info, three Integer-keyed
 * maps (row names, decimals and weight units) and a sign-in flag into extras. onCreate hands them
 * unchanged to a new GoogleFitLinksFragment placed in the content view.
 */
package epic.mychart.android.library.googlefit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import epic.mychart.android.library.R;

import java.util.HashMap;

/**
 * Hosts the Google Fit links screen (connect, choose rows, sync, unlink devices). Its result
 * tells the flowsheets what changed.
 */
public class GoogleFitLinksActivity extends AppCompatActivity {

    static final String EXTRA_INFO = "GoogleFitLinksActivity#info";
    static final String EXTRA_ROWS = "GoogleFitLinksActivity#rows";
    static final String EXTRA_DECIMALS = "GoogleFitLinksActivity#decimals";
    static final String EXTRA_UNITS = "GoogleFitLinksActivity#units";
    static final String EXTRA_TRY_SIGN_IN = "GoogleFitLinksActivity#trysignin";

    /**
     * The HashMaps travel as Serializable extras, so onCreate casts them back unchecked. Any of
     * them may be null, and a null map is passed on as is.
     */
    public static Intent createIntent(Context context, GoogleFitInfo googleFitInfo, HashMap<Integer, String> rowNames,
                                      HashMap<Integer, Integer> decimals, HashMap<Integer, String> weightUnits, boolean trySignIn) {
        Intent intent = new Intent(context, GoogleFitLinksActivity.class);
        intent.putExtra(EXTRA_INFO, googleFitInfo);
        intent.putExtra(EXTRA_ROWS, rowNames);
        intent.putExtra(EXTRA_DECIMALS, decimals);
        intent.putExtra(EXTRA_UNITS, weightUnits);
        intent.putExtra(EXTRA_TRY_SIGN_IN, trySignIn);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.wp_google_fit_name);
        // Only on first creation: after a recreation the fragment manager restores the earlier
        // fragment, and replacing it would throw away the restored fragment's state.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            GoogleFitLinksFragment fragment = GoogleFitLinksFragment.newInstance(intent.<GoogleFitInfo>getParcelableExtra(EXTRA_INFO),
                    (HashMap<Integer, String>) intent.getSerializableExtra(EXTRA_ROWS),
                    (HashMap<Integer, Integer>) intent.getSerializableExtra(EXTRA_DECIMALS),
                    (HashMap<Integer, String>) intent.getSerializableExtra(EXTRA_UNITS),
                    intent.getBooleanExtra(EXTRA_TRY_SIGN_IN, false));
            // The fragment fills android.R.id.content directly, so no layout is inflated for the
            // activity, and a missing sign-in extra reaches it as false.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
