/*
 * Collects a reference number and a date, then asks the presenter for the matching medical fitness
 * status. Focusing the date field opens a date picker that writes the chosen day as dd/MM/yyyy.
 * Submitting requires network and both fields filled. It then shows the loading indicator,
 * converts the date to yyyy-MM-dd and passes both values to the presenter, which was built with
 * this fragment. navigateToResult and showError each clear the loading indicator: the first opens
 * the result screen and the second shows a message.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalFitness;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.MedicalFitnessStatusPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;

public class MFCheckStatusFragment extends ToolBarFragment {
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.edt_reference)
    EditText referenceEditText;
    @BindView(R.id.edt_date)
    EditText dateEditText;
    MedicalFitnessStatusPresenter presenter = new MedicalFitnessStatusPresenter(this);
    @BindView(R.id.tv_title)
    TextView titleText;
    /**
     * Shows the logo and back button, hides the right button and sets the fixed "check status"
     * title.
     */
    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.check_status));

    }

    /**
     * Stores the two strings under the "param1" and "param2" keys.
     */
    public static MFCheckStatusFragment newInstance(String param1, String param2) {
        MFCheckStatusFragment fragment = new MFCheckStatusFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * DatePickerDialog months are zero-based, so the initial month value 10 means November.
     */
    private void showDatePicker(){
        // The picker opens on a fixed default date
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month is shifted to one-based and single digits are zero-padded. Picking 5
                // March 2020 arrives as month 2 and produces "05/03/2020".
                String day = dayOfMonth + "";
                String mon = (month + 1) + "";
                if (dayOfMonth < 10) {
                    day = "0" + day;
                }

                if ((month + 1) < 10) {
                    mon = "0" + mon;
                }
                String date=day+"/"+mon+"/"+year;
                dateEditText.setText(date);            }
        }, 1987, 10, 22
        );
        datePickerDialog.setTitle(getString(R.string.select_Date));
        datePickerDialog.show();
    }

    /**
     * When the field gains focus, the focus is cleared before the picker opens, so a later tap can
     * gain focus again and reopen the picker.
     */
    View.OnFocusChangeListener dateFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                goBack();
                v.clearFocus();
               showDatePicker();
            }
        }
    };
    /**
     * Uses the reference currently in the text field, read when this callback runs.
     */
    public void navigateToResult(String status,String reason){
        getMainActivity().hideLoading();
     DashboardNavigator.getInstance(getActivity()).showFragment(MFCheckStatusResultFragment.newInstance(referenceEditText.getText().toString(),status,reason));
    }
    public void showError(String error){
        getMainActivity().hideLoading();
        getMainActivity().showMessage(error);
    }
    /**
     * Returns without further action here when no network is available.
     */
    @OnClick(R.id.btn_submt)
    void submitClicked() {
        goBack();
    if(!getMainActivity().isNetworkAvailable())
        return;
        String reference=referenceEditText.getText().toString();
        String date=dateEditText.getText().toString();
        String error = null;
        // The second check runs only when the first found nothing, so at most one message is
        // shown; both cases use the same "mandatory field" text.
        if(reference.isEmpty())
            error = getString(R.string.mandatory_field);
        if(error==null&&date.isEmpty())
            error = getString(R.string.mandatory_field);
        if (error != null) {
            getMainActivity().showMessage(error );
            return;
        }
        getMainActivity().showLoading();
        // Converts the picker's format for the request, so "22/11/1987" becomes "1987-11-22", with
        // Locale.ENGLISH given for the output.
        String date2 = Utils.Companion.formatDate(Utils.Companion.parseDate(date, "dd/MM/yyyy"), "yyyy-MM-dd", Locale.ENGLISH);
        presenter.loadMedicalFitnessStatus(reference,date2);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupToolbar();
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
        }
        // The focus listener is attached after binding, because dateEditText is null before
        // ButterKnife.bind.
        dateEditText.setOnFocusChangeListener(dateFocusListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medical_fitness_check_status, container, false);
    }
}
