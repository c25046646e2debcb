/*
 * Shows the signed-in user's first name, last name, email and mobile as the payee for a health
 * card renewal. It then continues to profile confirmation in mode 2 when proceed is tapped. The
 * presenter is created in the constructor. The details are read from the session user once, in
 * onActivityCreated, after the views are bound.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.RenewHCPayeeDetailsPresenter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PSRenewHCPayeeDetailsFragment extends ToolBarFragment {
    //region Member
    RenewHCPayeeDetailsPresenter presenter;

    @BindView(R.id.first_name_text)
    TextView firstNameTextView;
    @BindView(R.id.last_name_text)
    TextView lastNameTextView;
    @BindView(R.id.email_text)
    TextView emailTextView;
    @BindView(R.id.mobile_text)
    TextView mobileTextView;
    @BindView(R.id.submit_button)
    TextView submitButton;

    public PSRenewHCPayeeDetailsFragment() {
        presenter = new RenewHCPayeeDetailsPresenter(this);
    }
    //endregion

    //region Setup
    private void setupToolBar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPsBackground)));
        // Fully opaque from the start, because this screen has no scroll listener to fade the
        // toolbar in.
        setColoredAlpha(1.0f);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle("");
    }

    private void populateUserDetails() {
        // The session must hold a current user. A null user would fail on the first getter call.
        User user = SessionManager.getInstance(getActivity()).currentUser;
        firstNameTextView.setText(user.getFirstname());
        lastNameTextView.setText(user.getLastname());
        emailTextView.setText(user.getEmail());
        mobileTextView.setText(user.getMobile());
    }

    public static PSRenewHCPayeeDetailsFragment newInstance(String param1, String param2) {
        PSRenewHCPayeeDetailsFragment fragment = new PSRenewHCPayeeDetailsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }
    //endregion

    //region Fragment Life Cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.presenter.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.view_renew_hc_payee_details_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
        }

        setupToolBar();
        populateUserDetails();
    }
    //endregion

    //region Events
    @OnClick
    void proceedClicked() {
        // Passes mode 2, while the instructions screen's mode 1 path reaches the same confirmation
        // screen with 1.
        DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.child_view, PSRenewHCProfileConfirmationFragment.newInstance(2, ""));
    }
    //endregion
}
