/*
 * Shows a two-row list of COVID test types and opens the first booking step for the chosen row.
 * onActivityCreated binds the views, then sets up the header with a back button and a cancel text
 * on the right, then builds the list. A row tap checks the network before navigating, and cancel
 * pops back to the instructions screen.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.CovidTypeAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class PSCovidTestTypeFragment extends ToolBarFragment {

    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.titleText)
    TextView titleText;
    CovidTypeAdapter adapter;

    /**
     * The right-hand cancel action pops the navigation stack back to the entry tagged with the
     * instructions fragment's class name; the left action does nothing here.
     */
    private ToolbarActionListener navigationCallback = new ToolbarActionListener() {
        @Override
        public void onRightAction() {
            DashboardNavigator.getInstance(getActivity()).popToTag(PSCovidDriveTestInstructionsFragment.class.getName());
        }

        @Override
        public void onLeftAction() {

        }
    };


    public PSCovidTestTypeFragment() {
    }


    /**
     * Both strings go into the arguments bundle under "param1" and "param2", so they survive
     * re-creation of the fragment.
     */
    public static PSCovidTestTypeFragment newInstance(String param1, String param2) {
        PSCovidTestTypeFragment fragment = new PSCovidTestTypeFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ps_covid_test_type, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here rather than in onCreateView because getView() only returns the
        // inflated layout after onCreateView has returned.
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            getArguments().getString("param1");
        }
        setupHeader();
        setupRecyclerView();
    }

    private void setupHeader() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        // The right button is hidden; the right-hand action comes from the text configured just
        // below instead.
        setRightButtonVisibility(View.GONE);

        titleText.setText(getString(R.string.book_covid_test_title));
        configureRightText(getString(R.string.cancel), navigationCallback);
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The dataset is just the row indices 0 and 1, so the adapter draws two rows and a tapped
        // position is also the type index.
        ArrayList<Integer> dataset = new ArrayList<>();
        dataset.add(0);
        dataset.add(1);
        adapter = new CovidTypeAdapter(dataset);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // When the network check fails, nothing is opened. When it passes, tapping row 1
                // calls newInstance(1, false) and sets the new fragment's from-search flag before
                // showing it.
                if (getMainActivity().checkNetworkOrAlert()) {
                    PSCovidDriveTestStepOneFragment fragment = PSCovidDriveTestStepOneFragment.newInstance(position, false);
                    fragment.setFromSearch(true);
                    DashboardNavigator.getInstance(getActivity()).showFragment(fragment);
                } else {
                    return;
                }
            }

            @Override
            public void onItemLongPress(View view, int position) {
            }
        }));
    }

}
