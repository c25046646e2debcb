/*
 * Stands in for the component host in tests: onCreate builds a single frame, show adds the entry
 * fragment to it at once, and each navigation call replaces the frame's fragment while pushing a
 * back-stack entry, which popBackStack unwinds and hasBackStack reports. The link and page checks
 * and the navigation lock always answer false. The toolbar, menu and back-button setters do
 * nothing, and the title setters pass through to the activity's own title.
 */
package com.brivitra.patientengagement.todo;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.todo.R;

/**
 * The activity a component's screen opens in for the tests, as the library's component activity
 * holds a component's fragment: one frame (wp_component_frame) the entry fragment is added to under
 * "fragmentTag", drill-downs replace it on the back stack.
 */
public class ToDoTestHost extends FragmentActivity implements NavigationController {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that fragments inflating Material Components
        // widgets find its attributes.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        // The frame takes the layout id that show and the navigation methods target; without it
        // the fragment transactions would have no container.
        frame.setId(R.id.wp_component_frame);
        setContentView(frame);
    }

    /** Shows the component's entry fragment, as the component activity does when it starts. */
    public void show(Fragment fragment) {
        // commitNow runs the add at once, so the fragment's views exist when show returns. The add
        // is not put on the back stack, so hasBackStack stays false until a navigation.
        getSupportFragmentManager().beginTransaction().add(R.id.wp_component_frame, fragment, "fragmentTag").commitNow();
    }

    @Override
    public boolean canOpenLink(WebServiceException webServiceException) {
        return false;
    }

    @Override
    public boolean canOpenPage(WebServiceException webServiceException) {
        return false;
    }

    @Override
    public boolean hasBackStack() {
        // Only entries pushed by navigateWithTransitions count here, because the fragment from
        // show adds none.
        return getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public boolean isNavigationLocked() {
        return false;
    }

    @Override
    public void navigateToFragment(Fragment fragment, NavigationType navigationType) {
        navigateWithTransitions(fragment, navigationType, null);
    }

    @Override
    public void navigateWithTransitions(Fragment fragment, NavigationType navigationType, Pair<View, String>[] sharedElements) {
        // Shared elements are ignored, and the same tag is reused so a lookup by "fragmentTag"
        // finds the newest fragment. commit is asynchronous, so the new fragment appears only once
        // the main looper runs pending transactions.
        getSupportFragmentManager().beginTransaction().replace(R.id.wp_component_frame, fragment, "fragmentTag")
                .addToBackStack(null).commit();
    }

    @Override
    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
    }

    @Override
    public void setMenuEnabled(boolean enabled) {
    }

    @Override
    public void setTitleText(String title) {
        setTitle(title);
    }

    @Override
    public void setTitleResource(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
    }
}
