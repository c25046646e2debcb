/*
 * Shows a tappable summary of the patient's COVID vaccination status on the login screen, without
 * a full login. setup stores the fragment manager and tints the title. It then asks the
 * Authentication component from ComponentRegistry to log in with the prelogin COVID restricted
 * token. On success it keeps the PatientContext and observes the view model's status with the
 * caller's lifecycle. bindStatus fills the two text lines and shows the widget, and openStatus
 * needs the status, the patient context and the fragment manager before it opens the bottom sheet.
 */
package com.brivitra.patientengagement.infectioncontrol.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.covid.PreloginStatusBottomSheet;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatusViewModel;

/**
 * The COVID status entry on the login page, shown before login: it logs in with the restricted
 * prelogin COVID token kept on the device, loads the patient's COVID status and opens it in a
 * bottom sheet when tapped.
 */
public class PreloginCovidStatusWidget extends LinearLayout {
    private final TextView titleView;
    private final TextView statusView;
    /**
     * The last value the observed status delivered; it is null before the first delivery or after
     * a null update, and openStatus reads it.
     */
    @Nullable
    private CovidStatus status;
    @Nullable
    private PatientContext patientContext;
    @Nullable
    private FragmentManager fragmentManager;

    public PreloginCovidStatusWidget(Context context) {
        this(context, null);
    }

    public PreloginCovidStatusWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.qr_code);
        icon.setPadding(0, 0, padding, 0);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        statusView = new TextView(context);
        texts.addView(titleView);
        texts.addView(statusView);
        addView(icon);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setOnClickListener(v -> openStatus());
        // Hidden from the start, so nothing shows while the login and the status load run, or when
        // either of them fails.
        setVisibility(GONE);
    }

    public void setup(FragmentActivity activity, CovidStatusViewModel viewModel, IAuthenticationComponentAPI.LoginConfig config, IPETheme theme) {
        setup(activity, activity.getSupportFragmentManager(), viewModel, config, theme);
    }

    public void setup(Fragment fragment, CovidStatusViewModel viewModel, IAuthenticationComponentAPI.LoginConfig config, IPETheme theme) {
        // The child fragment manager makes the bottom sheet belong to the hosting fragment.
        setup(fragment, fragment.getChildFragmentManager(), viewModel, config, theme);
    }

    private void setup(final LifecycleOwner owner, FragmentManager manager, final CovidStatusViewModel viewModel,
                       IAuthenticationComponentAPI.LoginConfig config, IPETheme theme) {
        fragmentManager = manager;
        if (theme != null) {
            titleView.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        }
        IAuthenticationComponentAPI authentication = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        // With no Authentication component registered, no login is tried and the widget stays
        // hidden; the fragment manager and title colour are already set by then.
        if (authentication == null) {
            return;
        }
        authentication.loginWithRestrictedAccessToken(getContext(), IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus,
                config, theme, new IAuthenticationComponentAPI.LoginListener() {
                    @Override
                    public void onError(String message) {
                        // A failed restricted login hides the widget; this listener does not
                        // retry.
                        setVisibility(GONE);
                    }

                    @Override
                    public void onLogin(PatientContext context) {
                        patientContext = context;
                        // Observing with the caller's lifecycle owner ties updates to that owner's
                        // lifecycle, and each new status rebinds the widget.
                        viewModel.getStatus(context).observe(owner, PreloginCovidStatusWidget.this::bindStatus);
                    }
                });
    }

    private void bindStatus(@Nullable CovidStatus covidStatus) {
        // Stored before the checks, so a null update also makes openStatus do nothing.
        status = covidStatus;
        if (covidStatus == null || patientContext == null) {
            setVisibility(GONE);
            return;
        }
        IPEOrganization organization = patientContext.getOrganization();
        String title = organization == null ? null : organization.getCustomText(getContext(), IPEOrganization.OrganizationCustomString.COVID_ACTIVITY_TITLE);
        // The organization's custom COVID title wins; when it is null or empty, the patient's name
        // is used.
        titleView.setText(title == null || title.isEmpty() ? covidStatus.getPatientName() : title);
        // The status line reuses the vaccine row's wording, built from the vaccination state, the
        // doses given and required, whether any vaccine is on record, and whether the patient is
        // up to date.
        statusView.setText(VaccineStatusView.getStatusText(getContext(), covidStatus.getVaccinationState(),
                covidStatus.getDosesGiven(), covidStatus.getRequiredDoses(), !covidStatus.getVaccines().isEmpty(), covidStatus.isUpToDate()));
        setVisibility(VISIBLE);
    }

    private void openStatus() {
        // A tap does nothing until setup has logged in and a non-null status has been bound.
        if (status != null && patientContext != null && fragmentManager != null) {
            PreloginStatusBottomSheet.newInstance(status, patientContext, true).show(fragmentManager, null);
        }
    }
}
