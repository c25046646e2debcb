/*
 * A retained fragment with no UI, registered under the tag "SavedInstanceFragment", that keeps one
 * Bundle across activity recreation. getOrCreate finds or adds it, mergeBundle accumulates state
 * into it, and takeBundle returns that state once and clears it.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class StateHolderFragment extends Fragment {
    private Bundle savedState = null;

    public StateHolderFragment() {
        setRetainInstance(true);
    }

    /**
     * The add is committed asynchronously, so a second call made before the commit runs can create
     * another instance. A commit failure is ignored and the new, unattached instance is still
     * returned.
     */
    public static final StateHolderFragment getOrCreate(FragmentManager fm) {
        StateHolderFragment stateHolder = (StateHolderFragment) fm.findFragmentByTag("SavedInstanceFragment");
        if (stateHolder == null) {
            try {
                stateHolder = new StateHolderFragment();

            }catch (Exception e){
                return stateHolder;
            }
            try {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(stateHolder, "SavedInstanceFragment");
                fragmentTransaction.commit();
            }catch (Exception e){
            }

        }
        return stateHolder;
    }

    /**
     * Clears the stored bundle, so a second call returns null until something is merged again.
     */
    public Bundle takeBundle() {
        Bundle b = this.savedState;
        this.savedState = null;
        return b;
    }

    /**
     * With no stored state, b itself is kept. Otherwise keys are overwritten: {a:1} merged with
     * {a:2,b:3} gives {a:2,b:3}.
     */
    public StateHolderFragment mergeBundle(Bundle b) {
        if (this.savedState == null)
            this.savedState = b;
        else
            this.savedState.putAll(b);
        return this;
    }
}
