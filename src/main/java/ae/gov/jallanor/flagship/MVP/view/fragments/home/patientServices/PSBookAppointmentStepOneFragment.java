/*
 * Shows the first step of booking an appointment: a searchable list of doctors loaded through
 * PSBookAppointmentStepOnePresenter. The presenter is created with the fragment, attached in
 * onCreate and detached in onDestroy. Once the activity exists, the views are bound, the toolbar
 * gets a back style and a cancel action, and loading starts. The public methods showDoctors,
 * setDoctorImage and showErrorMessage post their view updates to the UI thread. Search text
 * filters the full list into the adapter, and tapping a card or its book action opens the next
 * screen for that doctor.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.DoctorItem;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.presenters.PSBookAppointmentStepOnePresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.DoctorAdapter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class PSBookAppointmentStepOneFragment extends ToolBarFragment implements TextWatcher {

    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;

    @BindView(R.id.search_edittext)
    EditText searchEditText;

    @BindView(R.id.doctorsNumberText)
    TextView doctorsNumberText;

    @BindView(R.id.titleText)
    TextView titleText;

    /**
     * Holds the full, unfiltered list and starts empty, so the count shows 0 and filterDoctors
     * returns early until showDoctors replaces it; doctorsAdapter stays null until that same call.
     */
    List<DoctorItem> doctors = new ArrayList<>();

    DoctorAdapter doctorsAdapter;

    PSBookAppointmentStepOnePresenter presenter;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Creating the presenter here, before onCreate, means attach and detach always have an
     * instance to act on.
     */
    public PSBookAppointmentStepOneFragment() {
        // Required empty public constructor
        presenter = new PSBookAppointmentStepOnePresenter(this);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PSBookAppointmentStepOneFragment.
     */
    public static PSBookAppointmentStepOneFragment newInstance(String param1, String param2) {
        PSBookAppointmentStepOneFragment fragment = new PSBookAppointmentStepOneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ps_book_appointment_step_one, container, false);
    }

    private void setupToolBar() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(R.string.book_appointment_title);
        configureRightText(getString(R.string.cancel), toolBarListener);
    }

    private ToolbarActionListener toolBarListener = new ToolbarActionListener() {
        @Override
        public void onRightAction() {
            DashboardNavigator.getInstance(getActivity()).handleBack();

        }

        @Override
        public void onLeftAction() {
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before the toolbar, list and search setup below, because those fields
        // are null until bound; getView is already set because onCreateView has returned the
        // layout.
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
        }
        setupToolBar();
        setupRecyclerView();
        searchEditText.addTextChangedListener(this);
        // This first count uses the still-empty initial list, so it reads 0 until showDoctors
        // updates it.
        doctorsNumberText.setText(String.format(getString(R.string.showing_doctors_format), ""+doctors.size()));
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(mLayoutManager);

        // The loading indicator shown here is hidden again by showDoctors or showErrorMessage.
        getMainActivity().showLoading();
        presenter.loadDoctors();
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    public void showDoctors(final List<DoctorItem> doctors) {
        getMainActivity().hideLoading();
        this.doctors = doctors;
        // A fresh adapter is built on each result and installed on the UI thread below.
        doctorsAdapter = new DoctorAdapter(getMainActivity(), this.doctors, itemClickListener);
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(),R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(controller);
                recyclerView.setAdapter(doctorsAdapter);
                // With no doctors, only the empty panel shows and no thumbnails are requested.
                if(PSBookAppointmentStepOneFragment.this.doctors.isEmpty())
                    emptyLayout.setVisibility(View.VISIBLE);
                else {
                    emptyLayout.setVisibility(View.GONE);
                    requestDoctorImages();
                }
                // The count shows the full list size; for 12 doctors it formats "12". Filtering
                // later replaces it with the match count.
                doctorsNumberText.setText(String.format(getString(R.string.showing_doctors_format), ""+ PSBookAppointmentStepOneFragment.this.doctors.size()));
            }
        });
    }

    private void requestDoctorImages(){
        // Each request carries the doctor's position; for example, the doctor at index 3 is
        // requested with 3, and setDoctorImage(3, image) later updates that same entry.
        for(int i=0;i<doctors.size();i++){
            DoctorItem doctor = doctors.get(i);
            presenter.loadProfessionalThumbnail(doctor.getUniqueId(), i);
        }

    }

    public void setDoctorImage(final int index, String image) {
        // A null image leaves the doctor entry unchanged and skips the redraw.
        if(image == null)
            return;
        // The index refers to the full doctors list, not the adapter's filtered list.
        doctors.get(index).setImage(image);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whole list is redrawn because only the full-list index is known here, not
                // the adapter position.
                doctorsAdapter.notifyDataSetChanged();
            }
        });
    }


    public void showErrorMessage(final String errorMessage) {
        // hide loading and show the error
        com.orhanobut.logger.Logger.e("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showError(errorMessage);
            }
        });
    }

    DoctorAdapter.DoctorListener itemClickListener = new DoctorAdapter.DoctorListener() {
        @Override
        public void onBookClick(int position) {
            // The position is read from the adapter's own list, which after a search is the
            // filtered one; with two matches, position 1 is the second match, not doctors.get(1).
            DashboardNavigator.getInstance(getActivity()).showFragment(PSBookAppointmentStepTwoFragment.newInstance(doctorsAdapter.doctors.get(position)));
        }

        @Override
        public void onMapClick(int position) {

        }

        @Override
        public void onDoctorCardClick(int position) {
            DashboardNavigator.getInstance(getActivity()).showFragment(PSProfessionalDetailForTelemedicineFragment.newInstance(doctorsAdapter.doctors.get(position)));
        }
    };


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only this callback acts, so the filter runs once per edit, using the box's complete
        // current text.
        filterDoctors(searchEditText.getText().toString());

    }

    void filterDoctors(String text){
        // The guard also keeps the still-null adapter from being used when the user types before
        // any doctors have loaded.
        if(doctors == null || doctors.isEmpty())
            return;
        List<DoctorItem> searchDoctors = new ArrayList<>();

        for(DoctorItem doctor: doctors){
            // Matching is case-insensitive substring search on the name; "ali" matches "Dr.
            // Khalid". An empty query matches every doctor and restores the full list.
            if(doctor.getName().toLowerCase().contains(text.toLowerCase()))
                searchDoctors.add(doctor);
        }
        // Filtering always starts from the full list rather than the last result, so deleting
        // characters widens the matches again.
        doctorsAdapter.setDoctors(searchDoctors);

        doctorsNumberText.setText(String.format(getString(R.string.showing_doctors_format), ""+searchDoctors.size()));

    }
}
