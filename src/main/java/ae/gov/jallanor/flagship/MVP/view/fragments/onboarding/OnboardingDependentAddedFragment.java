/*
 * Shows the dependents now linked to the logged-in user once one has been added. On activity
 * creation it binds views, sets up the header, reads the referral argument and, with loading
 * shown, asks the presenter for dependents of the user's health card number. onDependentsLoaded
 * turns the returned entries into Dependent objects and leaves out those flagged as not
 * displayable. Then, on the UI thread, it inflates one card per dependent into
 * dependentItemLayout. Next closes the whole flow; skip steps back one screen.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.onboarding;

import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.DependentObject;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.FlagshipKeys;
import ae.gov.jallanor.flagship.presenters.DependentsPresenter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.R;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class OnboardingDependentAddedFragment extends ToolBarFragment {
    @BindView(R.id.dependent_item_layout)
    LinearLayout dependentItemLayout;

    DependentsPresenter presenter;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Holds the list last passed to populateDependents; null until the first load.
     */
    ArrayList<Dependent> dependents;
    /**
     * Starts empty rather than null so the contentEquals check in setupHeader can run before any
     * argument is read.
     */
    private String referral = "";

    public OnboardingDependentAddedFragment() {
        presenter = new DependentsPresenter(this);
    }

    private void setupHeader() {

        applyStyle(STYLE_BACK);
        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.header_onboarding)));
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle("");

        // Only for the dependant referral is the left button rebound to closeFlow, leaving the
        // whole flow instead of one screen.
        if (referral.contentEquals(FlagshipKeys.DEPENDANT.getDependantFlag())) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DashboardNavigator.with(getHostActivity()).closeFlow();
                }
            });

        }

    }


    public static OnboardingDependentAddedFragment newInstance(String param1, String param2) {
        OnboardingDependentAddedFragment fragment = new OnboardingDependentAddedFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }


    public void showErrorMessage(String errorMessage) {

        Logger.e("showErrorMessage : errorMessage : " + errorMessage);

        getMainActivity().hideLoading();
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showErrorDialog(errorMessage);
            }
        });

    }

    /**
     * Closes the whole flow rather than returning to the add form.
     */
    @OnClick
    void nextButtonSubmit() {
        DashboardNavigator.with(getHostActivity()).closeFlow();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupHeader();
        if (getArguments() != null) {
            referral = getArguments().getString("param1");
        }

        // Fade the coloured header in over the first 256px of scrolling
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            if (scrollY < 256) {
                setColoredAlpha(scrollY / 256f);
            } else {
                setColoredAlpha(1f);
            }

        });

        // Loading starts here and is hidden in onDependentsLoaded.
        requestDependents();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_onboarding_dependent_added, container, false);
    }

    @OnClick
    void skipButtonSubmit() {
        DashboardNavigator.with(getHostActivity()).goBack();
    }

    public void onDependentsLoaded(List<DependentObject> dependants) {
        getMainActivity().hideLoading();
        // Filled here, then handed to populateDependents inside runOnUiThread, since views must be
        // changed on the main thread.
        ArrayList<Dependent> dependent = new ArrayList<>();
        // If an entry throws, the loop stops there. Only the
        // dependents collected before it are shown.
        try {

            for (DependentObject dep : dependants
            ) {
                // A null relation, or one without "adult" in any letter case, counts as a child:
                // "Adult Son" gives false, "son" gives true.
                boolean isChild = dep.getRelation() == null || !dep.getRelation().toLowerCase().contains("adult");

                // The first argument is always 0; every other value is copied from the entry.
                Dependent dependent1 = new Dependent(0, dep.getPatientID(), dep.getPatientName(), isChild, dep.getDOB(), dep.isEligibleToRenew(), dep.getValidity(), dep.getExpiryDate(), dep.getMobile(), dep.getNatCode());
                // Entries flagged isCannotDisplay are converted but never added to the list.
                if (!dep.isCannotDisplay()) {
                    dependent.add(dependent1);
                }
            }


        } catch (Exception e) {

        }

        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                populateDependents(dependent);
            }
        });


    }

    private void populateDependents(ArrayList<Dependent> dependents) {
        this.dependents = dependents;
        // A null or empty list leaves the layout as it is.
        if (dependents != null && !dependents.isEmpty()) {
            for (Dependent dependent : dependents
            ) {
                // Inflated with no parent and not attached; addView below attaches it.
                View view = getHostActivity().getLayoutInflater().inflate(R.layout.dialog_dependent_added, null, false);
                TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                TextView txtSubTitle = (TextView) view.findViewById(R.id.txtSubTitle);
                TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
                TextView txt4 = (TextView) view.findViewById(R.id.txt4);

                txtSubTitle.setText(dependent.getName());
                txt4.setText(dependent.getDOB());
                txtDesc.setText(dependent.getHcNumber());
                txtTitle.setText(initialsOf(dependent.getName()));

                // Cards are appended, so a second call adds to the cards already shown instead of
                // replacing them.
                dependentItemLayout.addView(view);
            }


        }

    }

    // Upper-case initials of the first two words of the name, separated by a space
    private String initialsOf(String name) {
        String initials = "";
        try {
            if (name != null && !name.isEmpty()) {
                // Collapses runs of three, then two, spaces so split finds no empty words; "ab
                // cd" becomes "ab cd" and yields "A C".
                String out = name.replaceAll("   ", " ").replaceAll("  ", " ");

                // A leading space leaves an empty first word, substring throws, and the catch
                // returns "". Five spaces collapse only to two, leaving an empty second word, so
                // "a     b" gives just "A".
                String[] splited = out.split(" ");
                if (splited != null && splited.length > 0) {
                    initials = splited[0].substring(0, 1).toUpperCase();
                    if (splited.length > 1)
                        initials = initials + " " + splited[1].substring(0, 1).toUpperCase();
                }


            }
        } catch (Exception e) {

        }
        return initials;
    }

    /**
     * Uses the logged-in user's health card number, the same value the add form refuses as a
     * dependent.
     */
    private void requestDependents() {
        getMainActivity().showLoading();
        String mrn = SessionManager.getInstance(getHostActivity()).currentUser.getHealthCardNumber();
        presenter.fetchDependents(mrn);
    }

}
