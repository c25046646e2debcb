/*
 * Bottom-sheet dialog that shows one COVID status. Arguments from newInstance are read in
 * onCreate. onCreateDialog inflates the sheet, adds a CovidStatusView bound to that status, and
 * applies the organization theme when one exists. A show listener then expands the sheet.
 */
package com.brivitra.patientengagement.infectioncontrol.covid;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.views.CovidStatusView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PreloginStatusBottomSheet extends BottomSheetDialogFragment {

    /**
     * Static because it needs only the dialog passed in from the click lambda. The clicked view is
     * not used.
     */
    private static void onHideClicked(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    private void onShow(DialogInterface dialogInterface) {
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;

        configureBottomSheet(dialog);
    }

    private void configureBottomSheet(BottomSheetDialog dialog) {
        // design_bottom_sheet is the Material library's container inside a BottomSheetDialog. This
        // lookup runs from the show listener, after setContentView has placed the content in it.
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);

        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // Opens fully expanded rather than peeking. Being hideable lets the user swipe it away.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(true);
    }

    public static PreloginStatusBottomSheet newInstance (CovidStatus status, PatientContext context, boolean isPrelogin){
        PreloginStatusBottomSheet fragment = new PreloginStatusBottomSheet();
        Bundle args = new Bundle();


        // Stored as a Serializable, so CovidStatus is read back with getSerializable in onCreate.
        args.putSerializable("COVID_STATUS", status);
        args.putParcelable("PATIENT_CONTEXT", context);
        args.putBoolean("IS_PRELOGIN", isPrelogin);

        fragment.setArguments(args);
        return fragment;
    }

    private PatientContext patientContext;
    private CovidStatus covidStatus;
    private boolean isPrelogin;
    private IPETheme theme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All three fields are read only when the patient-context key is present. Otherwise they
        // stay null and false, and the view is bound with those values.
        if(getArguments() != null && getArguments().containsKey("PATIENT_CONTEXT")) {
            this.patientContext = (PatientContext) getArguments().getParcelable("PATIENT_CONTEXT");
            this.covidStatus = (CovidStatus) getArguments().getSerializable("COVID_STATUS");
            this.isPrelogin = (boolean) getArguments().getBoolean("IS_PRELOGIN");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(this.getContext());
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.covid_status_bottom_sheet_fragment, null);

        ViewGroup details = (ViewGroup) view.findViewById(R.id.wp_covid_status_bottom_sheet_details);
        TextView hideButton = (TextView) view.findViewById(R.id.wp_covid_status_bottom_sheet_hide_button);
        hideButton.setOnClickListener(view1 -> {
            PreloginStatusBottomSheet.onHideClicked(dialog, view1);
        });

        CovidStatusView covidStatusView = new CovidStatusView(getContext());
        // A PatientContext is usable where an OrganizationContext is expected. The null check
        // covers both a missing context and a missing organization.
        OrganizationContext organizationContext = this.patientContext;
        if(organizationContext != null && organizationContext.getOrganization() != null && this.patientContext.getOrganization().getTheme() != null){
            // theme stays null when no theme is available. CovidStatusView then receives null, and
            // the background color below is skipped.
            this.theme = this.patientContext.getOrganization().getTheme();
        }
        covidStatusView.bind(this.covidStatus, this.patientContext, this.theme, this.isPrelogin, null, false, null);
        details.addView(covidStatusView);

        dialog.setContentView(view);
        if(theme != null){
            view.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }
        // Expansion is deferred to onShow because the sheet's behavior is configured only once the
        // dialog is showing.
        dialog.setOnShowListener(this::onShow);
        return dialog;
    }
}
