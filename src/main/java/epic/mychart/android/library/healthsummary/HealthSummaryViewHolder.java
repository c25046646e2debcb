package epic.mychart.android.library.healthsummary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.inlineeducation.InlineEducationUser;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.ui.InlineEducationView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.dialogs.OrganizationInfoDialogFragment;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.SessionUtils;
import epic.mychart.android.library.utilities.TextUtils2;

import java.util.List;

/**
 * A view holder for a row in a health summary list.
 */

public class HealthSummaryViewHolder extends RecyclerView.ViewHolder {
    private ImageView externalDataIcon;
    private ImageView healthSummaryIcon;
    private TextView externalDataText;
    private TextView titleView;
    private TextView subtitleView;
    private View titleContainer;
    public InlineEducationView inlineEducationView;

    /**
     * Subclasses pass their own layouts, so any of these lookups can yield null if that layout
     * lacks the id. Only the health summary icon is null-checked before use.
     */
    public HealthSummaryViewHolder(View itemView) {
        super(itemView);
        titleContainer = itemView.findViewById(R.id.wp_title_container);
        titleView = (TextView) itemView.findViewById(R.id.wp_title_view);
        subtitleView = (TextView) itemView.findViewById(R.id.wp_subtitle_view);
        healthSummaryIcon = (ImageView) itemView.findViewById(R.id.wp_health_summary_icon);
        externalDataIcon = (ImageView) itemView.findViewById(R.id.wp_external_data_icon);
        externalDataText = (TextView) itemView.findViewById(R.id.wp_external_data_text);
        inlineEducationView = (InlineEducationView) itemView.findViewById(R.id.wp_inline_ed);
    }

    /**
     * Shows a popup with given data when this is called from the text view.
     *
     * @param title  The title of the summary item
     */
    private static void showOrganizationInfoFromText(List<OrganizationInfo> organizationInfo,
                                                    String title, Context context, View view) {
        // The context must be a FragmentActivity, or the cast throws ClassCastException. Both
        // popup paths show the dialog under the same fragment tag.
        OrganizationInfoDialogFragment.newInstance(organizationInfo, title, true).show(((FragmentActivity) context).getSupportFragmentManager(), "OrganizationInfoPopup");
    }

    /**
     * Shows a popup with given data when this is called from the icon.
     *
     * @param title  The title of the summary item
     */
    private static void showOrganizationInfoFromIcon(List<OrganizationInfo> organizationInfo,
                                                     String title, Context context, View view) {
        OrganizationInfoDialogFragment.newInstance(organizationInfo, title, true).show(((FragmentActivity) context).getSupportFragmentManager(), "OrganizationInfoPopup");
    }

    /**
     * Sets the image for the health summary icon. If it's 0, then it hides the image view.
     */
    public void setHealthSummaryIcon(int imageResId) {
        // When provider photos are unavailable or the layout has no icon view, the icon is left as
        // the layout or an earlier bind set it.
        if (SessionUtils.hasProviderPhotos() && healthSummaryIcon != null) {
            // A resource id of 0 is never valid, so it means "no icon" and hides the view.
            if (imageResId != 0) {
                healthSummaryIcon.setImageResource(imageResId);
                healthSummaryIcon.setVisibility(View.VISIBLE);
            } else {
                healthSummaryIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the inline Ed view if the item is valid
     *
     * @param inlineEducationUser The inline education user for the item
     */
    public void bindInlineEducation(InlineEducationUser inlineEducationUser, PatientContext patientContext,
                                    final NavigationController navigationController, final FragmentActivity currentActivity) {
        // Each branch sets visibility explicitly, and the title's earlier click is dropped first,
        // because recycled holders keep the state of the row they showed before.
        titleContainer.setOnClickListener(null);
        if (inlineEducationUser.getDeviceId()) {
            // The view is shown, and the title opens the education, only when bindToActivity
            // reports success.
            if (inlineEducationView.bindToActivity(inlineEducationUser, navigationController, patientContext, null, currentActivity)) {
                // Launch the education on click
                titleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inlineEducationView.launchEducation();
                    }
                });
                inlineEducationView.setVisibility(View.VISIBLE);
            } else {
                inlineEducationView.setVisibility(View.GONE);
            }
        } else {
            inlineEducationView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the titles of the summary item. If the subtitle is empty (or null) it will be hidden
     */
    public void setTitles(String title, String subtitle) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // Visibility is set on both paths, so a recycled row never keeps an earlier subtitle's
        // visibility.
        if (!TextUtils2.isNullOrEmpty(subtitle)) {
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the details of an external data source for this item.
     * If this is not external, then this view will be hidden.
     */
    public void setExternalDataSource(String externalDataSourceValue, boolean isExternal,
                                      final List<OrganizationInfo> organizationInfo, final String title, final Context context) {
        if (isExternal) {
            // The localized format string takes the data source value as its single argument.
            externalDataText.setText(String.format(context.getString(R.string.wp_community_datasource_from), externalDataSourceValue));
            externalDataText.setVisibility(View.VISIBLE);

            externalDataIcon.setImageResource(R.drawable.wp_external_data);
            externalDataIcon.setVisibility(View.VISIBLE);
            externalDataIcon.setContentDescription(context.getString(R.string.wp_community_outside_organization_label));

            // Both listeners capture this bind's organization list and title. Binding again
            // replaces them.
            externalDataIcon.setOnClickListener((view) -> showOrganizationInfoFromIcon(organizationInfo, title, context, view));

            externalDataText.setOnClickListener((view) -> showOrganizationInfoFromText(organizationInfo, title, context, view));
        } else {
            // Clearing the description keeps a recycled holder from carrying the
            // outside-organization label into an internal row.
            externalDataIcon.setContentDescription("");
            externalDataText.setVisibility(View.GONE);
            externalDataIcon.setVisibility(View.GONE);
        }
    }
}
