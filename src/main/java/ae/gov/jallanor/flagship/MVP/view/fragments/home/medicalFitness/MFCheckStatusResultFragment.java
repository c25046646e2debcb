/*
 * Shows the reference, status and optional reason that the check screen passes in as arguments.
 * The reason title and value are shown only for a non-empty reason other than "OK". Back from the
 * toolbar pops the stack to the entry tagged with HomeMainFragment's class name instead of
 * returning to the form.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalFitness;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class MFCheckStatusResultFragment extends ToolBarFragment {
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.txt_request)
    TextView requestTextView;
    @BindView(R.id.txt_status)
    TextView statusTextView;
    @BindView(R.id.txt_reason)
    TextView reasonTileTextView;
    @BindView(R.id.txt_reason_Value)
    TextView reasonValueTextView;
    private String reference;
    private String status;
    private String reason;
    @BindView(R.id.tv_title)
    TextView titleText;

    /**
     * The left action uses popToTag with HomeMainFragment's class name, so back skips the check
     * form. The right button is hidden and its action is empty.
     */
    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.check_status));
        setActionListener(new ToolbarActionListener() {
            @Override
            public void onLeftAction() {
                DashboardNavigator.getInstance(getActivity()).popToTag((HomeMainFragment.class).getName());
            }

            @Override
            public void onRightAction() {

            }
        });
    }

    /**
     * These argument keys must match the ones read in onActivityCreated.
     */
    public static MFCheckStatusResultFragment newInstance(String reference,String status,String reason) {
        MFCheckStatusResultFragment fragment = new MFCheckStatusResultFragment();
        Bundle args = new Bundle();
        args.putString("REFERENCE_PARAM", reference);
        args.putString("STATUS_PARAM",status);
        args.putString("REASON_PARAM",reason);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The title and value views always change visibility together. A reason of "OK", null or ""
     * hides both views. Any other text, such as "Documents missing", shows both views and puts the
     * text in the value view.
     */
    private void populateViews(){
        requestTextView.setText(reference);
        statusTextView.setText(status);
        if(reason!=null&&!reason.isEmpty()) {
            if(reason.equals("OK")) {
                reasonTileTextView.setVisibility(View.GONE);
                reasonValueTextView.setVisibility(View.GONE);
            }
            else {
                reasonTileTextView.setVisibility(View.VISIBLE);
                reasonValueTextView.setVisibility(View.VISIBLE);
                reasonValueTextView.setText(reason);
            }
        }
        else {
            reasonTileTextView.setVisibility(View.GONE);
            reasonValueTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupToolbar();
        // Without arguments the three fields stay null before populateViews runs, and the reason
        // row is hidden.
        if (getArguments() != null) {
            reference = getArguments().getString("REFERENCE_PARAM");
            status=getArguments().getString("STATUS_PARAM");
            reason=getArguments().getString("REASON_PARAM");
        }
        populateViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medical_fitness_check_status_result, container, false);
    }

}
