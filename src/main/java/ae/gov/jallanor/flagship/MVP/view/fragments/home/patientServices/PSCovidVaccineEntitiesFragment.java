/*
 * Shows a searchable list of vaccination entities, held as Country objects, and hands the one the
 * user picks to a registered listener. Loading starts in onActivityCreated: the presenter is asked
 * for frontliner entities. It answers through showCountries, which stores the full list, builds
 * the adapter and records each tap as the current selection, or through showErrorMessage. Every
 * text change filters the stored list by case-insensitive substring and replaces the adapter's
 * items. The done button needs a selection, passes it to the listener and closes the overlay,
 * while a shadow view is shown or hidden as the list scrolls.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Country;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import com.brivitra.patientengagement.questionnaires.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.CountryAdapter;
import ae.gov.jallanor.flagship.presenters.PSCovidVaccineEntitiesPresenter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class PSCovidVaccineEntitiesFragment extends ToolBarFragment implements TextWatcher {


    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    @BindView(R.id.shadow_view)
    View shadowView;

    @BindView(R.id.search_edittext)
    EditText searchEditText;

    /**
     * Set from outside through setCountrySelectionListener and may stay null, in which case done
     * only closes the screen.
     */
    CountrySelectionListener countrySelectionListener;


    /**
     * Full, unfiltered list from the presenter; filtering builds new lists from it and leaves it
     * unchanged.
     */
    List<Country> countries;
    CountryAdapter adapter;
    /**
     * Last tapped entry. Filtering does not clear it, so done can still return an entry the
     * current search hides.
     */
    Country selectedCountry;
    PSCovidVaccineEntitiesPresenter presenter = new PSCovidVaccineEntitiesPresenter(this);

    /**
     * Chooses how doneSubmit closes the screen: popOverlayIfShown when true, popTopOverlay
     * otherwise.
     */
    public boolean popOnDone = false;


    private void configureView() {

        setTitle(getString(R.string.ps_title_covid19_vaccine_reg_center));

        applyStyle(STYLE_BACK);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(getResources().getColor(R.color.colorblue));
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        dhaLogoImage.setVisibility(View.GONE);

        leftButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));

    }


    private void loadCountries() {
        // The layout manager is set before the request, so the list is ready for the adapter when
        // results arrive. Fixed size lets the RecyclerView skip re-measuring itself when its items
        // change.
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Progress stays visible until showCountries or showErrorMessage hides it.
        getMainActivity().showProgress();
        presenter.loadFrontlinerEntities();


    }


    public static PSCovidVaccineEntitiesFragment newInstance(String param1) {
        PSCovidVaccineEntitiesFragment fragment = new PSCovidVaccineEntitiesFragment();
        Bundle args = new Bundle();
        args.putCharSequence("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }


    // Shows the shadow once the list is scrolled past the first item's top.
    private void updateShadowAlpha() {
        View firstView = ((LinearLayoutManager) recyclerView.getLayoutManager()).getChildAt(0);
        // The first child's top goes negative as the list scrolls up, and alpha becomes 1 once it
        // has moved 10 or more pixels. For example, a top of -4 gives 0 and a top of -12 gives 1.
        // With no child the value 10 is used, so an empty list shows the shadow.
        float newAlpha = (firstView != null ? -firstView.getTop() : 10) < 10 ? 0 : 1;
        shadowView.setAlpha(newAlpha);
    }

    public void showErrorMessage(String errorMessage) {
        getMainActivity().hideProgress();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showAlert(errorMessage);
            }
        });

    }


    @Override
    public void afterTextChanged(Editable s) {
        // Filters on every edit using the field's whole text, not just the changed range.
        filterCountries(searchEditText.getText().toString());
    }


    @OnClick
    void doneSubmit() {
        // Without a selection an alert is shown and the screen stays open.
        if (selectedCountry == null) {
            getMainActivity().showAlert(getString(R.string.select_country));
        } else {
            if (countrySelectionListener != null) {
                countrySelectionListener.onCountrySelected(selectedCountry);
            }
            if (popOnDone) {
                DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
            } else {
                DashboardNavigator.getInstance(getActivity()).popTopOverlay();
            }

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());


        // View.OnScrollChangeListener exists only from API 23, so older devices use RecyclerView's
        // onScrolled callback instead; both just refresh the shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    updateShadowAlpha();
                }
            });
        } else {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    updateShadowAlpha();
                }
            });
        }
        configureView();
        loadCountries();

        searchEditText.setHint(R.string.entity_locator_hint);
        searchEditText.addTextChangedListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vaccine_entity_locator, container, false);
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    void filterCountries(String text) {
        // Before the presenter has answered there is nothing to filter, so typing early does
        // nothing and the still-null adapter is never touched.
        if (countries == null || countries.isEmpty()) return;
        List<Country> filteredCountries = new ArrayList<>();
        for (Country c : countries) {
            // Matches a case-insensitive substring of the name, so typing "cen" keeps "Health
            // Center". Empty search text matches every entry and restores the full list.
            if (c.getName().toLowerCase().contains(text.toLowerCase()))
                filteredCountries.add(c);
        }
        adapter.setCountries(filteredCountries);
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void setCountrySelectionListener(CountrySelectionListener countrySelectionListener) {
        this.countrySelectionListener = countrySelectionListener;
    }

    public void showCountries(List<Country> countries) {
        getMainActivity().hideProgress();

        // The list and adapter are assigned on the calling thread; only setAdapter is posted to
        // the UI thread.
        this.countries = countries;
        adapter = new CountryAdapter(countries);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
            }
        });

        // A tap only records the choice; nothing reaches the listener until done is pressed.
        adapter.setListener(new CountryAdapter.CountryClickListener() {
            @Override
            public void onCountrySelected(Country country) {
                selectedCountry = country;


            }
        });
    }

    /**
     * Implemented by the screen that opens this one, to receive the chosen entry.
     */
    public interface CountrySelectionListener {
        void onCountrySelected(Country country);
    }

}
