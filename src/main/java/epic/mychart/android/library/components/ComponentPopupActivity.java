/*
 * Shows a hosted fragment in a popup-styled activity with its own action bar, which holds an icon
 * and a title. It reuses ComponentActivity's fragment restoring through the same
 * "fragmentArguments" and "fragmentClassName" extras, but swaps in its own layout. onCreate finds
 * the action bar views and applies the theme colours after the base setup. Titles go to the custom
 * title view, and the icon shows the patient avatar or the launcher icon. Navigation keeps
 * drilldowns and popovers inside this window and sends new workflows to a full ComponentActivity.
 */
package epic.mychart.android.library.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.utilities.AccountColors;

public class ComponentPopupActivity extends ComponentActivity {
    /**
     * These views are looked up in onCreate after super.onCreate; before that they are null, which
     * setTitle and updateActionBarIcon check for.
     */
    private ImageView actionBarIcon;
    private TextView actionBarTitle;
    private View actionBarView;

    /**
     * Creates an Intent to launch a separate ComponentPopupActivity to display the specified Fragment.
     * @param context A context with which an intent will be created
     * @param fragment A Fragment that has a valid no-arg, void constructor
     * @return An Intent containing the reachable Fragment and its arguments that can be used to start a ComponentPopupActivity
     */
    public static Intent createIntent(Context context, Fragment fragment) {
        // Unlike ComponentActivity.createIntentWithOptions, there is no null check, so the
        // fragment must not be null. No title-bar or transition extras are set, so those options
        // take their defaults.
        Intent intent = new Intent(context, ComponentPopupActivity.class);
        intent.putExtra("fragmentArguments", fragment.getArguments());
        intent.putExtra("fragmentClassName", fragment.getClass());
        return intent;
    }

    /**
     * Applies the current theme to the ActionBar
     */
    private void applyTheme() {
        IPETheme theme = SessionStore.getTheme();

        // The bar keeps its layout colour when there is no session theme; the title is set to
        // white either way.
        if (theme != null) {
            // Needs actionBarView, so it may be called only after onCreate has found the view.
            actionBarView.setBackgroundColor(theme.getBrandedColor(this, IPETheme.BrandedColor.BAR_TINT_COLOR));
        }

        actionBarTitle.setTextColor(getResources().getColor(R.color.wp_White));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wp_com_component_popup_activity;
    }

    @Override
    public void setTitleText(String title) {
        // Calls setTitle, which this class overrides to write into the custom title view.
        setTitle(title);
    }

    @Override
    public void navigateToFragment(Fragment fragment, NavigationType type) {
        // Overrides the inherited mapping without calling navigateWithTransitions, so
        // shared-element views are never used from here. Calling navigateWithTransitions directly
        // still follows ComponentActivity's rules.
        switch (type) {
            case ALERT:
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).show(getSupportFragmentManager(), "fragmentTag");
                }
                break;
            case DRILLDOWN:
            // Popovers are already shown in a popup here, so they are pushed in the same frame
            // like a drilldown, and back returns from them.
            case INFORMATION_POPOVER:
                androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.wp_component_frame, fragment, "fragmentTag");
                ft.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case NEW_WORKFLOW:
                // A new workflow leaves the popup for a full ComponentActivity.
                startActivity(ComponentActivity.createIntent(this, fragment));
                break;
            case REPLACEMENT:
                // Flag 1 with a null name clears the whole back stack, so the replacement becomes
                // the new root.
                getSupportFragmentManager().popBackStack(null, 1);
                androidx.fragment.app.FragmentTransaction replacement = getSupportFragmentManager().beginTransaction();
                replacement.replace(R.id.wp_component_frame, fragment, "fragmentTag");
                replacement.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                replacement.commit();
                break;
        }
    }

    /**
     * Updates the icon displayed on the action bar
     */
    @Override
    protected void updateActionBarIcon(PatientAccess account) {
        // If this runs before onCreate has assigned the field, the view is looked up here instead.
        if (actionBarIcon == null) {
            actionBarIcon = (ImageView) findViewById(R.id.wp_actionbar_icon);
        }

        // Nothing changes when the layout has no icon view.
        if (actionBarIcon == null) {
            return;
        }

        actionBarIcon.setVisibility(View.VISIBLE);

        // Apply the padding all around
        int padding = getResources().getDimensionPixelSize(R.dimen.wp_general_margin_half);
        actionBarIcon.setPadding(padding, padding, padding, padding);

        // Without an account the launcher icon is shown; otherwise the account's avatar drawable
        // is shown.
        if (account == null) {
            actionBarIcon.setImageResource(R.mipmap.branding_launcher_icon);
        } else {
            actionBarIcon.setImageDrawable(AccountColors.getAccessAvatar(this, account));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base setup comes first so the views below can be found. applyTheme and
        // updateTitleBar run last because they use those views.
        super.onCreate(savedInstanceState);
        actionBarView = findViewById(R.id.wp_component_popup_action_bar);
        actionBarIcon = (ImageView) findViewById(R.id.wp_actionbar_icon);
        actionBarTitle = (TextView) findViewById(R.id.wp_actionbar_title);
        applyTheme();
        updateTitleBar();
    }

    /**
     * Sets the Title
     */
    @Override
    public void setTitle(CharSequence title) {
        // Titles set before onCreate has found the view are dropped.
        if (actionBarTitle != null) {
            actionBarTitle.setText(title);
        }
    }
}
