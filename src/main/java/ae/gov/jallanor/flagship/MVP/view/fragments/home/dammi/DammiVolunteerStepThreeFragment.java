/*
 * Final volunteer-registration screen, showing the volunteer's mobile number and blood group with
 * a way back to the Dammi main screen. After onCreateView inflates the layout, onActivityCreated
 * binds the views, styles the toolbar and fills the two text views from fields of the DammiManager
 * singleton. Those fields must therefore be set before this screen is shown. The toolbar's left
 * button and the ready button both pop the back stack to the entry tagged with DammiMainFragment's
 * class name.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.R;

public class DammiVolunteerStepThreeFragment extends ToolBarFragment {
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.mobileTextView)
    TextView mobileTextView;
    @BindView(R.id.bloodGroupTextView)
    TextView bloodGroupTextView;

    @BindView(R.id.titleText)
    TextView titleText;

    public DammiVolunteerStepThreeFragment() {
    }
    private void setupToolbar(){
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.volunteer_title));

        // The right action does nothing because setupToolbar hides the right button.
        setActionListener(new ToolbarActionListener() {
            @Override
            public void onRightAction() {

            }

            @Override
            public void onLeftAction() {
                DashboardNavigator.getInstance(getActivity()).popToTag(DammiMainFragment.class.getName());
            }
        });
    }
    /**
     * Both values are read from the singleton when this runs, so the screen shows what the manager
     * held at activity creation, not anything passed in the arguments.
     */
    private void showVolunteerDetails() {
        mobileTextView.setText(DammiManager.getInstance(getActivity()).volunteerMobilePhone);
        bloodGroupTextView.setText(DammiManager.getInstance(getActivity()).volunteerBloodGroup);
    }

    @OnClick
    void submitClicked(){
        DashboardNavigator.getInstance(getActivity()).popToTag(DammiMainFragment.class.getName());
    }

    /**
     * The two values are stored under "param1" and "param2"; the details shown on screen come from
     * DammiManager instead.
     */
    public static DammiVolunteerStepThreeFragment newInstance(String param1, String param2) {
        DammiVolunteerStepThreeFragment fragment = new DammiVolunteerStepThreeFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before setupToolbar and showVolunteerDetails, which use the bound
        // views. getView is non-null here because onCreateView returned the inflated layout.
        ButterKnife.bind(this, getView());
        setupToolbar();
        if (getArguments() != null) {
            getArguments().getString("param1");
        }
         showVolunteerDetails();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the fragment manager add the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_dammi_volunteer_step_three, container, false);
    }
}
