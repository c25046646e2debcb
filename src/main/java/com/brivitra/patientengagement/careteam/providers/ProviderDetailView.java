/*
 * Builds a provider detail panel for a CareTeamProvider2, with all work done in the constructor.
 * It inflates the layout, fills in the photo, name, role, specialty and external-organization
 * details, and decides which of the message, schedule and hide buttons appear. The boolean
 * arguments and the patient organization's supported features gate those buttons, and each button
 * left active gets this object as its click listener. Callers take the finished view from getView
 * and may attach a ProviderDetailListener at any time, since onClick reads the listener only when
 * a button is tapped.
 */
package com.brivitra.patientengagement.careteam.providers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.careteam.R;
import com.brivitra.patientengagement.careteam.data.CareTeamOrganization;
import com.brivitra.patientengagement.careteam.data.CareTeamProvider2;
import com.brivitra.patientengagement.core.callbacks.ImageLoader;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.ui.ProviderImageView;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * Contains the rendering logic for provider details
 */
public class ProviderDetailView implements View.OnClickListener {
    /**
     * Kept so each click callback reports the provider this panel was built for.
     */
    private final CareTeamProvider2 provider;
    private final View rootView;
    /**
     * Null until setListener is called; taps made while it is null are ignored.
     */
    private ProviderDetailListener listener;

    public ProviderDetailView(final Context context, final CareTeamProvider2 provider, PatientContext patientContext, boolean useMessage, boolean useRequestAppointment, boolean allowProvidersToBeHidden) {
        this.provider = provider;

        // Inflate the provider detail view
        rootView = LayoutInflater.from(context).inflate(R.layout.wp_careteam_outpatient_providerdetail_fragment, null);

        // Set up the provider's photo
        ProviderImageView imageView = (ProviderImageView) rootView.findViewById(R.id.wp_fragment_pt_providers_photo);
        // When ImageLoader.canLoad rejects this provider, the photo view is removed from the
        // layout with GONE.
        if (ImageLoader.canLoad(provider, patientContext)) {
            imageView.loadDefaultImage(provider, provider.getName(), patientContext);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // A null patient organization skips the external badge; the badge appears only when
        // HAPPY_TOGETHER is supported and the provider is external.
        if (patientContext.getOrganization() != null && patientContext.getOrganization().supportsFeature(SupportedFeature.HAPPY_TOGETHER)) {
            ImageView externalImageView = (ImageView) rootView.findViewById(R.id.wp_careteam_outpatient_providerdetail_fragment_external_data_badge);
            if (this.provider.isOrganizationExternal()) {
                RelativeLayout imageLayout = (RelativeLayout) rootView.findViewById(R.id.wp_careteam_outpatient_providerdetail_fragment_photo_group);
                // Converts 8dp to pixels with rounding: at density 2.0, 8 × 2.0 + 0.5 = 16.5,
                // which truncates to 16 px of end padding on the photo group.
                imageLayout.setPaddingRelative(0, 0, (int) (8f * context.getResources().getDisplayMetrics().density + 0.5f), 0);
                externalImageView.setVisibility(View.VISIBLE);
            }
        }

        //set up hidden provider icon
        ImageView hiddenProviderIcon = rootView.findViewById(R.id.wp_careteam_providerlist_item_hidden_provider_icon);
        if (provider.isStatusHidden()) {
            hiddenProviderIcon.setVisibility(View.VISIBLE);
        } else {
            hiddenProviderIcon.setVisibility(View.GONE);
        }

        // Set up the provider's name
        TextView nameText = (TextView) rootView.findViewById(R.id.wp_careteam_outpatient_providerdetail_fragment_name);
        nameText.setText(this.provider.getName());

        // Set up the provider's role
        TextView roleText = (TextView) rootView.findViewById(R.id.wp_careteam_outpatient_providerdetail_fragment_role);
        String providerRoleString = this.provider.getRolesText(roleText.getContext());
        // A blank role or specialty removes its line with GONE instead of showing empty text.
        if (!StringUtils.isBlankText(providerRoleString)) {
            roleText.setText(providerRoleString);
        } else {
            roleText.setVisibility(View.GONE);
        }

        // Set up the provider's specialty
        TextView specialtyText = (TextView) rootView.findViewById(R.id.wp_careteam_outpatient_providerdetail_fragment_specialty);

        String specialty = this.provider.getSpecialtyName();
        if (!StringUtils.isBlankText(specialty)) {
            specialtyText.setText(specialty);
        } else {
            specialtyText.setVisibility(View.GONE);
        }

        // If the provider is from an external organization, show the organization names
        if(this.provider.isOrganizationExternal()){
            LinearLayout externalOrgList = rootView.findViewById(R.id.wp_careteam_outpatient_providerdetail_fragment_external_org_list);
            if ( this.provider.getOrganizations() != null ) {
                for (CareTeamOrganization org : this.provider.getOrganizations()) {
                    TextView organizationView = (TextView) LayoutInflater.from(context).inflate(R.layout.wp_empty_text_view, externalOrgList, false);
                    organizationView.setText(org.getOrganizationName());
                    organizationView.setTextAppearance(context, R.style.WP_Text_Subhead_Secondary);
                    organizationView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    externalOrgList.addView(organizationView);
                }
            }
            // The message starts as the "organization does not support hiding" text; when
            // canHideProvider is true it is replaced by a can't-hide or can't-unhide text chosen
            // by the current hidden status. With more than one organization each variant names the
            // organization from getOrganization(); with zero or one the plain string is used. For
            // example, a hideable, currently hidden provider with two organizations gets the
            // can't-unhide text that includes the organization name.
            if (allowProvidersToBeHidden) {
                TextView cantHideMessage = rootView.findViewById(R.id.wp_careteam_outpatient_providerdetail_fragment_cant_hide_provider);
                String message;
                if (provider.getOrganizations() != null && provider.getOrganizations().length > 1) {
                    message = context.getResources().getString(R.string.wp_care_team_popup_org_not_support_hide_provider_with_org_name, provider.getOrganization().getOrganizationName());
                } else {
                    message = context.getResources().getString(R.string.wp_care_team_popup_org_not_support_hide_provider);
                }
                if (provider.canHideProvider()) {
                    if (provider.isStatusHidden()) {
                        if (provider.getOrganizations() != null && provider.getOrganizations().length > 1) {
                            message = context.getResources().getString(R.string.wp_care_team_popup_cant_unhide_provider_with_org_name, provider.getOrganization().getOrganizationName());
                        } else {
                            message = context.getResources().getString(R.string.wp_care_team_popup_cant_unhide_provider);
                        }
                    } else {
                        if (provider.getOrganizations() != null && provider.getOrganizations().length > 1) {
                            message = context.getResources().getString(R.string.wp_care_team_popup_cant_hide_provider_with_org_name, provider.getOrganization().getOrganizationName());
                        } else {
                            message = context.getResources().getString(R.string.wp_care_team_popup_cant_hide_provider);
                        }
                    }
                }
                // A blank resolved string hides the message view instead of showing it empty.
                if (!StringUtils.isBlankText(message)) {
                    cantHideMessage.setText(message);
                } else {
                    cantHideMessage.setVisibility(View.GONE);
                }
            }
        }

        // Set up the provider's message button
        Button messageButton = (Button) rootView.findViewById(R.id.wp_careteam_outpatient_providerdetail_fragment_messagebutton);
        // The message button is hidden when messaging is off, the provider has no message
        // organizations, or the provider is external and the patient organization is missing or
        // lacks H2G_ACTIONS; otherwise a tap calls onMessageClicked.
        if (!useMessage || !this.provider.hasMessageOrgs() || (this.provider.isOrganizationExternal() && (patientContext.getOrganization() == null || !patientContext.getOrganization().supportsFeature(SupportedFeature.H2G_ACTIONS)))) {
            messageButton.setVisibility(View.GONE);
        } else {
            messageButton.setOnClickListener(this);
        }

        // Set up the provider's schedule button
        Button scheduleButton = (Button) rootView.findViewById(R.id.wp_careteam_outpatient_providerdetail_fragment_schedulebutton);
        // The schedule button needs useRequestAppointment plus at least one direct-schedule or
        // request-appointment organization, then a non-null patient organization supporting
        // CARETEAM_SCHEDULING and new scheduling enabled on the provider.
        if (!useRequestAppointment || (!this.provider.hasDirectScheduleOrgs() && !this.provider.hasRequestAppointmentOrgs())) {
            scheduleButton.setVisibility(View.GONE);
        } else if(patientContext.getOrganization() == null || !patientContext.getOrganization().supportsFeature(SupportedFeature.CARETEAM_SCHEDULING) || !this.provider.isNewSchedulingEnabled()) {
            scheduleButton.setVisibility(View.GONE);
        } else {
            // Direct scheduling takes the label when the provider has both kinds of organization.
            if (this.provider.hasDirectScheduleOrgs()) {
                scheduleButton.setText(R.string.wp_care_team_popup_schedule_appointment);
            } else if (this.provider.hasRequestAppointmentOrgs()) {
                scheduleButton.setText(R.string.wp_care_team_popup_request_appointment);
            }
            // getOrganization() cannot be null here, because a null organization was already sent
            // to the GONE branch above.
            if (this.provider.isOrganizationExternal() && !patientContext.getOrganization().supportsFeature(SupportedFeature.H2G_ACTIONS) ) {
                scheduleButton.setVisibility(View.GONE);
            } else {
                scheduleButton.setOnClickListener(this);
            }
        }

        // Set up the provider's hide button
        Button hideButton = rootView.findViewById(R.id.wp_careteam_outpatient_providerdetail_fragment_hidebutton);
        // External providers never get a hide button; otherwise it appears when canHideProvider is
        // true and is labelled unhide or hide according to the current hidden status.
        if (this.provider.isOrganizationExternal() || !this.provider.canHideProvider()) {
            hideButton.setVisibility(View.GONE);
        } else {
            hideButton.setOnClickListener(this);
            hideButton.setText(this.provider.isStatusHidden() ? R.string.wp_care_team_popup_unhide_provider : R.string.wp_care_team_popup_hide_provider);
        }
    }

    public View getView() {
        return rootView;
    }

    public void setListener(ProviderDetailListener listener) {
        this.listener = listener;
    }

    public interface ProviderDetailListener {
        public void onMessageClicked(CareTeamProvider2 provider);
        public void onScheduleClicked(CareTeamProvider2 provider);
        public void onHideClicked(CareTeamProvider2 provider);
    }

    @Override
    public void onClick(View view) {
        // Matches the tapped view's id against the three buttons; any other id is ignored.
        if (listener != null) {
            if (view.getId() == R.id.wp_careteam_outpatient_providerdetail_fragment_messagebutton) {
                listener.onMessageClicked(provider);
            } else if (view.getId() == R.id.wp_careteam_outpatient_providerdetail_fragment_schedulebutton) {
                listener.onScheduleClicked(provider);
            } else if (view.getId() == R.id.wp_careteam_outpatient_providerdetail_fragment_hidebutton) {
                listener.onHideClicked(provider);
            }
        }
    }
}
