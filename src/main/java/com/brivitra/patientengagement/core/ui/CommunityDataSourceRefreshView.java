package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

/**
 * View used to indicate if the data for an application component is up to date and
 * allow updating the data.
 * 
 * This view has three states:
 * NORMAL: Data is up-to-date. Should show last update date.
 * LOADING: Refresh call is loading data.
 * ERROR: An error occurred while attempting to get data.
 * 
 * Tapping on this view should call upon the proper source to refresh data.
 */
public class CommunityDataSourceRefreshView extends FrameLayout {

    private View bannerView;
    private TextView titleText;
    private ImageView iconView;
    private RefreshClickListener refreshClickListener;
    private boolean bound;

    /**
     * Inflating with a null parent means the XML root's layout attributes are not applied, so
     * addView gives the container default FrameLayout layout params.
     */
    private void initViews() {
        int layoutResId = R.layout.wp_community_datasource_refresh;
        LinearLayout mainContainer = (LinearLayout) View.inflate(getContext(), layoutResId, null);
        addView(mainContainer);

        bannerView = mainContainer.findViewById(R.id.wp_h2g_refresh_banner);
        iconView = mainContainer.findViewById(R.id.wp_h2g_refresh_icon);
        titleText = mainContainer.findViewById(R.id.wp_h2g_refresh_banner_text);
    }

    public CommunityDataSourceRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommunityDataSourceRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public boolean isBound() {
        return bound;
    }

    /**
     * Initialize the view to prepare to use it to show up-to-date or refresh status for an organization.
     * 
     * @param context context
     * @param refreshClickListener callback to hook up with the click on this view.
     *                             The code should call for update the data
     *                             and change the status of refresh view accordingly.
     */
    public void bind(Context context, RefreshClickListener refreshClickListener) {
        // With no session theme, the banner background and icon tint stay as the layout defines
        // them.
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            bannerView.setBackgroundColor(theme
                    .getBrandedColor(context, IPETheme.BrandedColor.INFORMATIONAL_BACKGROUND_COLOR));
            UiThemeUtils.tintDrawable(iconView.getDrawable(), theme
                    .getBrandedColor(context, IPETheme.BrandedColor.TINT_COLOR));
        }

        this.refreshClickListener = refreshClickListener;
        // The click handler reads the field at tap time, so a later bind swaps the callback
        // without rewiring. A null listener makes a tap do nothing.
        this.setOnClickListener(v -> {
            if (this.refreshClickListener == null ) {
                return;
            }
            this.refreshClickListener.onRefreshClick();
        });
        // The flag is set only after the click handler is wired, so callers can use isBound to
        // skip binding again.
        bound = true;
    }

    /**
     * Set a status of the refresh view
     * @param organizationName organization name
     * @param defaultStringResId resource id for string value to use for normal status
     * @param status the status of View
     */
    public void setStatus (String organizationName,
                           int defaultStringResId,
                           CommunityDataRefreshStatus status ) {
        // The color is reset on every call because ERROR switches to the error color. Without the
        // reset, that color would stay after leaving ERROR.
        titleText.setTextColor(getResources().getColor(R.color.wp_Black));
        String statusString;
        switch (status) {
            case ERROR:
                statusString = this.getContext().getString(R.string.wp_community_data_has_error);
                titleText.setTextColor(getResources().getColor(R.color.wp_ErrorTextColor));
                break;
            case LOADING:
                statusString = this.getContext().getString(R.string.wp_community_data_is_updating);
                break;
            default:
                // NORMAL, or any other status, uses the caller's string resource, formatted with
                // the organization name as its argument.
                statusString = this.getContext().getString(defaultStringResId, organizationName);
                break;
        }

        titleText.setText(statusString);
    }

    /**
     * Set a status of refresh view
     * @param organizationName organization name
     * @param status the status of View
     */
    public void setOutOfDateStatus(String organizationName, CommunityDataRefreshStatus status) {
        // This is setStatus with the out-of-date warning as the normal-status text.
        setStatus(organizationName, R.string.wp_community_organization_out_of_date_warning, status);
    }

    /**
     * Callback when user taps on this view
     */
    public interface RefreshClickListener {
        void onRefreshClick();
    }
    public enum CommunityDataRefreshStatus {
        NORMAL,
        LOADING,
        ERROR
    }
}
