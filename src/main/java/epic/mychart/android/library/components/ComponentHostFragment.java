/*
 * Gives a fragment the NavigationController role when it is embedded inside another screen rather
 * than inside its own activity. wrapInFragment saves the content fragment's class and arguments in
 * this host's arguments, and onCreateView rebuilds it as a child fragment in the host's frame, or
 * reuses the restored child. Navigation transactions go to the fragment manager that holds the
 * host, while setTitleResource and the content lookup use the child manager. Toolbar and
 * back-button visibility are stored through NavigationUtils, and hasBackStack, isNavigationLocked
 * and popBackStack read or clear those same values. Title text and menu state are ignored.
 */
package epic.mychart.android.library.components;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.NavigationUtils;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import epic.mychart.android.library.R;

public class ComponentHostFragment extends Fragment implements NavigationController {
    private Fragment instantiateContentFragment() {
        // Without arguments there is nothing to rebuild, and no child is added.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }

        Bundle args = getArguments().getBundle("fragmentArguments");
        // The keys match those written by wrapInFragment, which nests the content's own arguments
        // under "fragmentArguments".
        Class<Fragment> fragmentClass = (Class<Fragment>) getArguments().getSerializable("fragmentClassName");

        Fragment fragment = null;
        if (fragmentClass != null) {
            try {
                fragment = fragmentClass.newInstance();
                fragment.setArguments(args);

            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return fragment;
    }

    /**
     * Creates a Fragment that can act as a NavigationController and hosts the given Fragment as a child
     * @param fragment A Fragment that has a valid no-arg, void constructor and needs NavigationController methods
     * @return A ComponentHostFragment set up to host and wrap the given Fragment
     */
    public static Fragment wrapInFragment(Fragment fragment) {
        Fragment output = new ComponentHostFragment();
        Bundle args = new Bundle();
        // When the fragment has no arguments, a null Bundle is stored, and the rebuilt child
        // receives null arguments.
        args.putBundle("fragmentArguments", fragment.getArguments());
        args.putSerializable("fragmentClassName", fragment.getClass());
        output.setArguments(args);
        return output;
    }

    @Override
    public void navigateToFragment(Fragment fragment, NavigationType type) {
        navigateWithTransitions(fragment, type, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class and adds no handling of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup output = (ViewGroup) inflater.inflate(R.layout.wp_com_component_fragment, container, false);

        // The content is a child fragment, so it lives in the frame of this host's own layout and
        // goes with the host's lifecycle.
        FragmentManager fm = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        // After re-creation the child manager has restored the content under this tag, so a new
        // instance is built only when none exists.
        Fragment fragment = fm.findFragmentByTag("fragmentTag");

        if (fragment == null) {
            fragment = instantiateContentFragment();
        }

        if (fragment == null) {
            return output;
        }

        if (!fragment.isAdded()) {
            ft.add(R.id.wp_component_frame, fragment, "fragmentTag");
        }

        if (!ft.isEmpty()) {
            // Nothing is committed when the restored child is already added.
            ft.commit();
        }

        return output;
    }

    @Override
    public void navigateWithTransitions(Fragment fragment, NavigationType type, Pair<View, String>[] views) {
        // Does nothing once the host is detached, since the calls below need a context and an
        // activity.
        if (getContext() == null) { return;}

        switch (type) {
            case ALERT:
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).show(getFragmentManager(), "fragmentTag");
                }
                break;
            case DRILLDOWN:
                // Uses the manager that holds this host, not the child manager, so the replacement
                // lands in the wp_component_frame container of that manager's host.
                androidx.fragment.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.wp_component_frame, fragment, "fragmentTag");
                ft.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case NEW_WORKFLOW:
                // Always a plain ComponentActivity here, without shared-element transitions or a
                // result.
                startActivity(ComponentActivity.createIntent(getActivity(), fragment));
                break;
            case REPLACEMENT:
                // Flag 1 with a null name clears the whole back stack of the host's manager before
                // the replacement, which is not added to the back stack.
                getFragmentManager().popBackStack(null, 1);
                androidx.fragment.app.FragmentTransaction replacement = getFragmentManager().beginTransaction();
                replacement.replace(R.id.wp_component_frame, fragment, "fragmentTag");
                replacement.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                replacement.commit();
                break;
            case INFORMATION_POPOVER:
                // check for two-pane support
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    startActivity(ComponentPopupActivity.createIntent(getActivity(), fragment));
                } else {
                    startActivity(ComponentActivity.createIntent(getActivity(), fragment));
                }
                break;
        }
    }

    @Override
    public void setTitleText(String title) { }

    @Override
    public void setToolbarVisible(boolean visible) {
        // Toolbar visibility is stored as forward availability, which isNavigationLocked reads
        // back.
        NavigationUtils.setForwardAvailable(this, visible);
    }

    @Override
    public void setTitleResource(int fragmentId) {
        // Checks the child manager's content. If it matches, it pops one child entry; with no
        // entries nothing happens, and the host is never closed.
        Fragment currentFragment = getChildFragmentManager().findFragmentByTag("fragmentTag");
        if (currentFragment != null && currentFragment.getId() == fragmentId) {
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStackImmediate();
            }
        }
    }

    @Override
    public void setMenuEnabled(boolean enabled) { }

    @Override
    public void setBackButtonVisible(boolean visible) {
        // Back-button visibility is stored as back availability, which hasBackStack reads back.
        NavigationUtils.setBackAvailable(this, visible);
    }

    @Override
    public boolean canOpenPage(WebServiceException ex) {
        return false;
    }

    @Override
    public boolean canOpenLink(WebServiceException ex) {
        return false;
    }

    @Override
    public boolean hasBackStack() {
        return NavigationUtils.isBackAvailable(this);
    }

    @Override
    public void popBackStack() {
        // Clears the stored navigation state instead of popping any fragments.
        NavigationUtils.clearNavigation(this);
    }

    @Override
    public boolean isNavigationLocked() {
        return NavigationUtils.isForwardAvailable(this);
    }
}
