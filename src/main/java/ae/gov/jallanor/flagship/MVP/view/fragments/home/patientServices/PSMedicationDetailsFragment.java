/*
 * Shows one medication's details and fades the toolbar in as the page scrolls. newInstance stores
 * the medication straight in a field. onActivityCreated binds the views, sets the toolbar and
 * installs the scroll listener, and only then fills the text views through bindMedication. The
 * refill button opens PSRefillMedicationFragment.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Medication;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PSMedicationDetailsFragment extends ToolBarFragment {

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.fees_title)
    public TextView nameTextView;

    @BindView(R.id.daily_dose_textView)
    public TextView dailyDoseTextView;

    @BindView(R.id.instructions_textView)
    public TextView instructionsTextView;

    @BindView(R.id.prescribed_date_textView)
    public TextView prescribedDateTextView;

    @BindView(R.id.refilled_textView)
    public TextView refilledTextView;

    /**
     * Set only by newInstance and read by bindMedication, which does not check it for null.
     */
    private Medication medication;

    public PSMedicationDetailsFragment() {

    }

    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_HOME);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle(getString(R.string.medications_details));
    }

    public static PSMedicationDetailsFragment newInstance(Medication medication) {
        PSMedicationDetailsFragment fragment = new PSMedicationDetailsFragment();
        fragment.medication = medication;
        return fragment;
    }

    /**
     * No ids are given here; the generated binding attaches the submit, pharmacist_submit and
     * prof_details_layout views to these three methods.
     */
    @OnClick
    void refillSubmit() {
        DashboardNavigator.getInstance(getActivity()).showFragment(new PSRefillMedicationFragment());
    }

    @OnClick
    void askPharmacistSubmit() {
    }

    @OnClick
    void professionalDetailsSubmit() {
    }

    private void bindMedication() {
        nameTextView.setText(medication.getDrugDescription());
        // English uses getInstructions; any other language code gets getInstructionsArabic.
        String instructions = FlagshipApplication.currentLanguage.equals(LanguageCodes.en)?medication.getInstructions():medication.getInstructionsArabic();
        instructionsTextView.setText(instructions);

        String dosage = medication.getQuantity();
        // A null or empty quantity or unit becomes '-', while a null or empty duration becomes
        // '0'.
        dosage = dosage!=null&&!dosage.isEmpty()?dosage:"-";

        String unit = medication.getUnit();
        unit = unit!=null&&!unit.isEmpty()?unit:"-";

        String duration = medication.getDuration();
        duration = duration !=null&&!duration.isEmpty()?duration:"0";

        // Quantity 2, unit tablet and duration 5 give '2 tablet  .  5 ' followed by the days
        // string; with all three missing it reads '- -  .  0 ' followed by it.
        dailyDoseTextView.setText(dosage+" "+unit+"  .  "+duration+" "+getString(R.string.days));

        String prescribedDateStr = medication.getVisitDateShortFormatted();
        // Only an empty date is replaced. getVisitDateShortFormatted must not return null, or isEmpty
        // throws.
        prescribedDateStr = prescribedDateStr.isEmpty()?"-":prescribedDateStr;
        prescribedDateTextView.setText(prescribedDateStr);

        String refilledDateStr = medication.getRefillsRemainingDisplay();
        // A null or empty refills value also shows '-'.
        refilledDateStr = refilledDateStr!=null&&!refilledDateStr.isEmpty()?refilledDateStr:"-";
        refilledTextView.setText(refilledDateStr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ps_medication_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupToolbar();
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // fade the toolbar in over the first 256 pixels of scrolling
                float curAlpha = 1.0f;
                if (scrollY < 256) {
                    // A scrollY of 64 gives 64 / 256 = 0.25; from 256 pixels on, the alpha stays
                    // at 1.0.
                    curAlpha = (float) scrollY / (float) 256;
                }
                PSMedicationDetailsFragment.this.setColoredAlpha(curAlpha);
            }
        });
        // Runs last so the views are bound; a medication left null by skipping newInstance throws
        // here.
        bindMedication();
    }
}
