/*
 * Lists the selected dependent's medications, opens PSMedicationDetailsFragment for a tapped row
 * and sets the toolbar's alpha as the list scrolls. The presenter is initialised in onCreate.
 * onActivityCreated binds views, installs a scroll listener suited to the API level and sets the
 * toolbar, and then setupRecyclerView shows a loader and requests the list. showMedications and
 * showErrorMessage hide that loader, and the medications field that showMedications fills is what
 * row taps index into.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Medication;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener;
import ae.gov.jallanor.flagship.presenters.MedicationsPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.MedicationAdapter;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.util.List;

public class PSMedicationsFragment extends ToolBarFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.no_data_layout)
    RelativeLayout emptyLayout;

    /**
     * Null until showMedications runs; a row tap reads it by adapter position.
     */
    List<Medication> medications;

    /**
     * Built with this fragment at construction; init is called in onCreate before any view exists.
     */
    MedicationsPresenter presenter = new MedicationsPresenter(this);

    public PSMedicationsFragment() {

    }

    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_HOME);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle(getString(R.string.ps_menu_medications));
    }

    private void setupRecyclerView() {

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // RecyclerTouchListener reports the tapped row's position; long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ItemListener() {

            @Override
            public void onItemClick(View view, int position) {
                DashboardNavigator.getInstance(getActivity()).showFragment(PSMedicationDetailsFragment.newInstance(medications.get(position)));
            }

            @Override
            public void onItemLongPress(View childView, int position) {

            }
        }));

        getMainActivity().showLoader();
        // Nothing catches here, so a null selected dependent throws out of onActivityCreated with
        // the loader still showing.
        presenter.loadMedications(PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getHcNumber());

    }

    /**
     * Alpha is below 1.0 only when the first attached child's top is more than 190 pixels down. A
     * top of 195 gives scrollY 5 and alpha 5 / 256 ≈ 0.02. A top of 0 gives scrollY 200 and full
     * alpha, and a list with no children uses 256 and also gets full alpha.
     */
    private void updateToolbarAlpha(){
        // The cast holds because setupRecyclerView installs a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View firstVisibleView = layoutManager.getChildAt(0);
        int scrollY=256;
        if(firstVisibleView!=null){
            final int top = firstVisibleView.getTop();
            final int firstVisibleRowTop = -top;
            scrollY = (firstVisibleRowTop+200);
        }

        float curAlpha = 1.0f;
        if (scrollY < 10) {
            curAlpha = (float) scrollY / (float) 256;
        }
        setColoredAlpha(curAlpha);
    }

    /**
     * The loader is hidden on the calling thread and the error is posted to the UI thread; no
     * exception is caught here.
     */
    public void showErrorMessage(final String errorMessage) {
        Logger.log("showErrorMessage : errorMessage : " + errorMessage);
            getMainActivity().hideLoader();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getMainActivity().showError(errorMessage);

                }
            });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ps_medications, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
        }
        // View.setOnScrollChangeListener exists from API 23. Older versions fall back to
        // RecyclerView's scroll listener, and both recompute the toolbar alpha on every scroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    updateToolbarAlpha();
                }
            });
        } else {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int scrollX, int scrollY) {
                    super.onScrolled(recyclerView, scrollX, scrollY);
                    updateToolbarAlpha();
                }

            });
        }
        setupToolbar();
        // Runs last because it starts the request whose reply fills the list.
        setupRecyclerView();
    }

    /**
     * Builds a new adapter on the calling thread and posts setAdapter and the empty-state toggle
     * to the UI thread.
     */
    public void showMedications(List<Medication> medications){
        getMainActivity().hideLoader();
        this.medications = medications;
        MedicationAdapter adapter = new MedicationAdapter(getMainActivity(),this.medications);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
                // An empty list shows the no-data layout; a null list throws here.
                if (PSMedicationsFragment.this.medications.isEmpty()){
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
