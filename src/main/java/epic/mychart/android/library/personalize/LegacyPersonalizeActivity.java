/*
 * Hosts PersonalizeFragment2 inside a titled activity and turns the fragment's save reports into
 * the activity's result. restoreFragment reuses the fragment the FragmentManager already holds
 * under its tag, or creates one, and addPersonalizeFragment then attaches it under
 * wp_personalize_root. Since addPersonalizeFragment dereferences the field without a null check,
 * restoreFragment must have run first. Back presses and canNavigateAway defer to the fragment's
 * confirmLeave and hasPendingChanges.
 */
package epic.mychart.android.library.personalize;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.utilities.Session;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * TitledMyChartActivity that will display the PersonalizeFragment2.
 */
public class LegacyPersonalizeActivity extends TitledMyChartActivity implements PersonalizeFragment2.PersonalizeListener
{

    /**
     * Null until restoreFragment fills it, either from the FragmentManager by tag or by creating a
     * new instance.
     */
    private PersonalizeFragment2 personalizeFragment;
    /**
     * Collects patient indexes across every save made while the activity is open, with duplicates
     * collapsing; the patient access count is only the initial capacity.
     */
    private HashSet<Integer> changedIndexes = new HashSet<>(Session.getPatientAccessCount());


    /**
     * Creates an intent that will launch this activity
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LegacyPersonalizeActivity.class);
    }

    @Override
    public void onChangesSaved(HashSet<Integer> changedPatientIndexes) {
        // Merging instead of replacing keeps earlier saves in the result. For example, saves
        // reporting {0} and then {2, 0} produce a result list holding 0 and 2, in HashSet order.
        changedIndexes.addAll(changedPatientIndexes);
        Intent returnIntent = new Intent();
        // Each save replaces the previous result intent with the full accumulated list.
        returnIntent.putIntegerArrayListExtra(".springboard.LegacyPersonalizeFragment#changedPtNdxs",
                new ArrayList<>(changedIndexes));
        setResult(RESULT_OK, returnIntent);
    }

    //Restore the personalize fragment.
    // If it is already attached to this activity, get it from the FragmentManager.
    // If not, create a new one
    @Override
    protected void restoreFragment(Bundle savedInstanceState) {
        super.restoreFragment(savedInstanceState);
        if (personalizeFragment == null) {
            // After the activity is recreated, the FragmentManager may already hold the fragment;
            // reusing it by tag avoids attaching a second copy.
            personalizeFragment = (PersonalizeFragment2) getSupportFragmentManager().findFragmentByTag(
                    ".springboard.WPPersonalizeActivity#_personalizeFragment");
        }
        if (personalizeFragment == null) {
            personalizeFragment = PersonalizeFragment2.newInstance();
        }
    }

    @Override
    protected void addPersonalizeFragment() {
        super.addPersonalizeFragment();
        //If this fragment is new, get it a FragmentTransaction and add it
        if (!personalizeFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.wp_personalize_root, personalizeFragment, ".springboard.WPPersonalizeActivity#_personalizeFragment");
            transaction.commit();
        }
    }

    @Override
    protected boolean isValidState(Object state) {
        return false;
    }

    @Override
    protected boolean isCustomFlagged() {
        return false;
    }

    @Override
    protected boolean isSecureScreen() {
        return false;
    }

    @Override
    protected boolean isBlockingOverlay() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.wp_legacy_personalize_activity;
    }

    @Override
    protected Object getToolbarExtra() {return null;}

    @Override
    protected boolean isHomeEnabled() {return true;}

    @Override
    protected void onRestoreCustomState(Bundle savedInstanceState) {/* empty */}

    @Override
    protected void onCustomCreate(Bundle savedInstanceState) {/* empty */}

    @Override
    protected void onCustomStart() {/* empty */}

    @Override
    protected void onCustomStop() {/* empty */}


    /**
     * Handles the tapping of a back button (i.e. the top-left arrow).
     * While the personalize fragment is shown, it decides whether leaving is allowed.
     */
    @Override
    public void onBackPressed() {
        // The fragment only gets a say while it is attached; otherwise back behaves normally.
        if (personalizeFragment != null && personalizeFragment.isAdded()) {
            // If confirmLeave returns false, the user stays on this screen.
            if (personalizeFragment.confirmLeave()) {
                super.onBackPressed();
            }
        }
        else {
            super.onBackPressed();
        }
    }

    //Displays the unsaved changes prompt for a MyChartActivity
    @Override
    protected void showUnsavedChangesDialog() {
        // The go-back and dismiss handlers are empty, so only the logout choice has an effect
        // beyond closing the dialog.
        AlertDialogHelper.showAlertDialog(this, 0, R.string.wp_personalize_unsaved_updates_message,
                R.string.wp_titledmychartactivity_logout, R.string.wp_generic_goback,
                new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onLogoutClicked(DialogInterface dialog, int which) {
                LegacyPersonalizeActivity.this.logout();
            }

            @Override
            public void onGoBackClicked(DialogInterface dialog, int which) {/* empty */}

            @Override
            public void onDismiss(DialogInterface dialog) {/* empty */}
        });
    }

    @Override
    protected void updateTitle() {
        setTitle(getString(R.string.wp_personalize_title));
    }

    @Override
    protected boolean canNavigateAway() {
        // Navigation is refused when no fragment is attached; otherwise it is allowed only when
        // the fragment reports no pending changes.
        if (personalizeFragment == null || !personalizeFragment.isAdded()) {
            return false;
        }
        return !personalizeFragment.hasPendingChanges();
    }
}
