package epic.mychart.android.library.prelogin;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.utilities.NetworkUtil;

import java.util.ArrayList;

/**
 * Android adapter for the ViewPager used in LoginActivity. It is responsible for
 * creating the views for individual webserver elements within the pager, and
 * delegating interaction with these views to the view handler.
 */
public class LoginPagerAdapter extends PagerAdapter {
    private final LoginActivity activity;
    private final LayoutInflater inflater;
    private final ArrayList<WebServer> webServers;
    private final LoginViewHandler viewHandler;
    /**
     * Page views keyed by position. Only pages the pager has instantiated are held here, and
     * destroyItem removes them, so a lookup for an off-screen page returns null.
     */
    private final SparseArray<View> itemViews;

    public LoginPagerAdapter(LoginActivity activity, ArrayList<WebServer> webServers) {
        this.activity = activity;
        this.webServers = webServers;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.viewHandler = new LoginViewHandler(activity);
        this.itemViews = new SparseArray<>();
    }

    /**
     * A position counts as valid only if it is in range and its page view is currently
     * instantiated. The guarded methods below do nothing, or return false, for any other position.
     */
    private boolean isValidPosition(int position) {
        return position >= 0 && this.itemViews.indexOfKey(position) > -1 && position < webServers.size();
    }

    /**
     * Returns false for an uninstantiated page. Otherwise returns the view handler's
     * canNavigateBack result for that page's view and server.
     */
    public boolean canLogin(int position) {
        if (isValidPosition(position)) {
            return this.viewHandler.canNavigateBack(itemViews.get(position), this.webServers.get(position));
        }
        return false;
    }

    /**
     * There is no position check here, so the caller must pass an instantiated page. Otherwise the
     * handler receives a null view.
     */
    public void setBackgroundVisible(int position, boolean visible) {
        View itemContainer = this.itemViews.get(position);
        this.viewHandler.setRememberUserVisibleOnView(itemContainer, visible);
    }

    /**
     * Returns false for an uninstantiated page. Otherwise returns the view handler's
     * isWebViewAnimating result.
     */
    public boolean isSessionExpired(int position) {
        if (isValidPosition(position)) {
            return this.viewHandler.isWebViewAnimating(itemViews.get(position), webServers.get(position));
        }
        return false;
    }

    @Override
    public String getPageTitle(int position) {
        return this.webServers.get(position).getListedOrganizationName();
    }

    /**
     * Lets the page handle the back button (e.g. a web login page going back). An uninstantiated
     * page does not.
     *
     * @return true when the page used the back press
     */
    public boolean handleBackPressed(int position) {
        if (isValidPosition(position)) {
            return this.viewHandler.handleBackPressed(itemViews.get(position), webServers.get(position));
        }
        return false;
    }

    /**
     * Makes the page visible to accessibility services or hides it (while a dialog covers it).
     */
    public void setPageAccessible(int position, boolean accessible) {
        if (isValidPosition(position)) {
            itemViews.get(position).setImportantForAccessibility(accessible
                    ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * Opens the password recovery of the page's organization.
     */
    public void startPasswordRecovery(int position) {
        if (isValidPosition(position)) {
            this.viewHandler.openPasswordRecovery(webServers.get(position));
        }
    }

    /**
     * Lays the page out again after the configuration changed.
     */
    public void onConfigurationChanged(int position) {
        refreshItem(position);
    }

    public void resetItem(int position) {
        View itemContainer = this.itemViews.get(position);
        this.viewHandler.clearPassword(itemContainer);
    }

    public void startLogin(int position) {
        if (isValidPosition(position)) {
            this.viewHandler.animateWebViewIn(itemViews.get(position));
        }
    }

    public void refreshItem(int position) {
        if (isValidPosition(position)) {
            View itemContainer = this.itemViews.get(position);
            this.viewHandler.onConfigurationChanged(itemContainer);
        }
    }

    /**
     * Resets the background image on every instantiated page, not only the given one. It then
     * refreshes just the given position, which does nothing if that page is not instantiated.
     */
    public void showBackgroundForItem(int position) {
        for (int i = 0; i < itemViews.size(); i++) {
            View currentView = itemViews.valueAt(i);
            ((ImageView) currentView.findViewById(R.id.wp_Loginitem_Background_ImageView)).setImageResource(R.drawable.branding_login_background);
        }

        this.refreshItem(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The view is detached and its text watcher removed before the map entry is dropped. After
        // that, isValidPosition rejects this position until the page is instantiated again.
        container.removeView(view);
        this.viewHandler.removeTextWatcher(view);
        itemViews.remove(position);
    }

    @Override
    public int getCount() {
        // A null server list is reported as an empty pager.
        if (this.webServers != null) {
            return this.webServers.size();
        }
        return 0;
    }

    /**
     * Inflates the individual view within the ViewPager
     * @param container the ViewPager itself
     * @param position the position at which the individual view is to be created
     * @return the newly created view for the page identified by position
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WebServer server = webServers.get(position);
        View layout = inflater.inflate(R.layout.wp_login_item, container, false);
        this.viewHandler.bindView(layout, server, position);
        container.addView(layout);
        // Registered after binding and adding, so that later position-based calls reach a fully
        // bound view.
        this.itemViews.put(position, layout);

        // This runs on every page instantiation. Onboarding is requested only while it has not
        // been shown and the app is not branded.
        if (!SwitchOrganizationOnboardingView.wasShown() && !MyChartManager.isBrandedApp()) {
            activity.showOnboarding();
        }

        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for each page is the view returned from instantiateItem.
        return view.equals(object);
    }

    /**
     * Handles the login button being clicked for the page at the given position.
     */
    public void onLoginClicked(int position) {
        if (isValidPosition(position)) {
            View itemContainer = itemViews.get(position);
            WebServer server = webServers.get(position);
            // Checks run in order: network first, then isSessionExpired, then canLogin. At most
            // one action runs, and with no connection only the alert is shown.
            if (!NetworkUtil.isNetworkConnected(this.activity)) {
                this.activity.showAlert(this.activity.getString(R.string.wp_generic_networkerror), this.activity.getString(R.string.wp_generic_networkerrortitle), false);
            } else if (isSessionExpired(position)) {
                this.startLogin(position);
            } else if (canLogin(position)) {
                this.viewHandler.goBackInWebView(itemContainer, server);
            }
        }
    }

    public void updateServer(int position, WebServer server) {
        this.viewHandler.setRememberUserChecked(itemViews.get(position), server);
    }

    public void setLoginEnabled(int position, boolean enabled) {
        View itemContainer = itemViews.get(position);
        this.viewHandler.setFieldsEnabled(itemContainer, enabled);
    }

    /**
     * Updates the view of the current page and the views of the pages immediately beside it.
     *
     * @param autoOpenKeyboard Passed on to the view handler for each updated view.
     * @param currentIndex The current page index of the ViewPager.
     */
    public void updateNeighborViews(boolean autoOpenKeyboard, int currentIndex) {
        // An out-of-range index is ignored. Neighbours are updated only when the current page is
        // instantiated. For example, index 0 of 3 pages updates pages 0 and 1 only.
        if (currentIndex >= 0 && currentIndex < this.webServers.size()) {
            // Update the current view.
            View currentItemContainer = this.itemViews.get(currentIndex);
            if (currentItemContainer != null) {
                this.viewHandler.scrollToUsername(currentItemContainer, this.webServers.get(currentIndex), autoOpenKeyboard);
                // Update neighbors
                if (currentIndex > 0) {
                    View previousItemView = this.itemViews.get(currentIndex - 1);
                    // If the previousItemView is null it means the view from the previous page hasn't been instantiated yet.
                    if (previousItemView != null) {
                        this.viewHandler.scrollToUsername(previousItemView, this.webServers.get(currentIndex - 1), autoOpenKeyboard);
                    }
                }
                if (currentIndex < this.webServers.size() - 1) {
                    View nextItemContainer = this.itemViews.get(currentIndex + 1);
                    // If the nextItemContainer is null it means the view from the next page hasn't been instantiated yet.
                    if (nextItemContainer != null) {
                        this.viewHandler.scrollToUsername(nextItemContainer, this.webServers.get(currentIndex + 1), autoOpenKeyboard);
                    }
                }
            }
        }
    }

    public void setItemLoading(int position, boolean loading) {
        View itemContainer = this.itemViews.get(position);
        this.viewHandler.setAccessibilityImportant(itemContainer, loading);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as removed on
        // notifyDataSetChanged. It then destroys and re-instantiates the views, which refills
        // itemViews.
        return POSITION_NONE;
    }
}
