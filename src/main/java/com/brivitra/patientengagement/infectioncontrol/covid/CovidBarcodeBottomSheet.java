/*
 * Shows the COVID barcode display in a bottom sheet dialog that opens fully expanded. The status
 * and patient context travel in the arguments bundle, so they survive recreation, and onCreate
 * copies them into fields. onCreateView inflates the sheet, wires the hide button to dismiss,
 * tints the background from the organization theme and registers a show listener that expands the
 * sheet. onViewCreated then embeds a CovidBarcodeDisplayFragment as a child, passing it the same
 * two values, which does the actual loading and drawing.
 */
package com.brivitra.patientengagement.infectioncontrol.covid;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CovidBarcodeBottomSheet extends BottomSheetDialogFragment {
    /**
     * Filled from the arguments in onCreate and handed on unchanged to the child display fragment;
     * null if the fragment was created without the patient-context argument.
     */
    private CovidStatus covidStatus;
    private PatientContext patientContext;
    /**
     * Set only in onCreateView, and only when the patient's organization has a theme; otherwise it
     * stays null and no background colour is applied.
     */
    private IPETheme theme;

    /**
     * Values go into the arguments bundle rather than straight into fields so the framework can
     * restore them when it recreates the fragment; the keys must match the ones read in onCreate.
     */
    public static CovidBarcodeBottomSheet newInstance(CovidStatus covidStatus, PatientContext patientContext) {
        CovidBarcodeBottomSheet fragment = new CovidBarcodeBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("COVID_STATUS", covidStatus);
        args.putParcelable("PATIENT_CONTEXT", patientContext);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used to expand the bottom sheet on launch so that it is taller (containing more of the content)
     */
    private void onDialogShown(DialogInterface dialog) {
        // The cast holds because BottomSheetDialogFragment builds its dialog as a
        // BottomSheetDialog; the show callback runs once the dialog is on screen, when the sheet
        // container exists.
        expandBottomSheet((BottomSheetDialog) dialog);
    }

    /**
     * A listener for the hide button being pressed
     */
    private void onHideClicked(View v) {
        dismiss();
    }

    /**
     * Expands the bottom sheet
     */
    private void expandBottomSheet(@NonNull BottomSheetDialog dialog) {
        // design_bottom_sheet is the Material library's id for the frame that holds the sheet
        // content; its BottomSheetBehavior controls how far the sheet is pulled up.
        FrameLayout layout = dialog.findViewById(R.id.design_bottom_sheet);

        BottomSheetBehavior.from(layout).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // read some arguments here
        if (getArguments() != null && getArguments().containsKey("PATIENT_CONTEXT")) {
            patientContext = getArguments().getParcelable("PATIENT_CONTEXT");
            covidStatus = (CovidStatus) getArguments().getSerializable("COVID_STATUS");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.covid_barcode_bottom_sheet_fragment, null);
        TextView textView = (TextView) contentView.findViewById(R.id.wp_covid_barcode_bottom_sheet_hide_button);
        textView.setOnClickListener((v) -> {
            onHideClicked(v);
        });

        // PatientContext is usable as an OrganizationContext, so the theme lookup walks patient,
        // then organization, then theme, stopping at the first null.
        OrganizationContext orgContext = patientContext;
        if (orgContext != null && orgContext.getOrganization() != null && orgContext.getOrganization().getTheme() != null) {
            theme = orgContext.getOrganization().getTheme();
        }

        if (theme != null) {
            contentView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        // Expansion is deferred to the show listener because the sheet's behavior only takes
        // effect once the dialog has been laid out and shown.
        getDialog().setOnShowListener((dialog) -> {
            onDialogShown(dialog);
        });

        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // add child fragment
        FragmentManager frag = getChildFragmentManager();
        // A saved state means the child fragment manager is restoring the existing display
        // fragment, so adding another on recreation would put a second copy in the container.
        if (savedInstanceState == null) {
            CovidBarcodeDisplayFragment barcodeFrag = CovidBarcodeDisplayFragment.newInstance(patientContext, covidStatus);
            FragmentTransaction transaction = frag.beginTransaction();
            transaction.add(R.id.wp_covid_barcode_bottom_sheet_content, barcodeFrag);
            transaction.commit();
        }
    }
}
