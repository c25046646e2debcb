/*
 * Lets the user pick a country from a searchable list and hands the choice to a
 * CountrySelectionListener. On activity creation it binds views, hooks a scroll listener that
 * toggles a header shadow, styles the toolbar, asks ChooseCountryPresenter to load countries and
 * starts watching the search box. setCountries receives the full list, builds the adapter and
 * records taps as selectedCountry, and typing filters that stored list into the adapter. The done
 * button checks that a country was chosen, notifies the listener, then closes the overlay in one
 * of two ways depending on fromSettings.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.MVP.model.Country;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.presenters.ChooseCountryPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.CountryAdapter;

import android.app.Activity;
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

public class ChooseCountryFragment extends ToolBarFragment implements TextWatcher {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.search_edit_text)
    EditText searchEditText;

    @BindView(R.id.shadow_view)
    View shadowView;

    /**
     * The full, unfiltered list. Filtering never replaces it, so clearing the search brings back
     * every country.
     */
    List<Country> countries;

    Country selectedCountry;

    /**
     * The presenter is built at field initialisation with the fragment itself, before any view
     * exists.
     */
    ChooseCountryPresenter countriesLoader  = new ChooseCountryPresenter(this);

    CountryAdapter adapter;

    /**
     * When true, doneSubmit closes with popOverlayIfShown instead of popTopOverlay.
     */
    public boolean fromSettings = false;

    private void setupToolbar() {
        setTitle(getString(R.string.choose_country_title));
        applyStyle(STYLE_BACK);

        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

        dhaLogoImage.setVisibility(View.GONE);
        leftButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.choose_country_back_tint));
    }


    private void setupRecyclerView()
    {
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity() );
        recyclerView.setLayoutManager(linearLayoutManager);

        countriesLoader.loadCountries();
    }

    ChooseCountryFragment.CountrySelectionListener listener;


    private static final String ARG_PARAM1 = "param1";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment ChooseCountryFragment.
     */
    public static ChooseCountryFragment newInstance(String param1) {
        // Stores param1 in the arguments under ARG_PARAM1 as a CharSequence.
        ChooseCountryFragment f = new ChooseCountryFragment();
        Bundle args = new Bundle();
        args.putCharSequence(ARG_PARAM1, param1);
        f.setArguments(args);
        return f;
    }

    // Shows the shadow once the list has scrolled away from its top
    private void updateShadow() {
        // getChildAt(0) is the first attached child, and its negated top is how far it sits above
        // the list's top edge. At a top of -4 the value is 4, below 10, so the shadow is hidden;
        // at -25 it is 25 and the shadow shows fully. With no children the value defaults to 10,
        // which also shows the shadow.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        View v = lm.getChildAt(0);
        int top = v != null ? -v.getTop() : 10;
        float alpha = top < 10 ? 0 : 1;
        shadowView.setAlpha(alpha);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ButterKnife.bind(this, getView());

        // View.setOnScrollChangeListener exists only from API 23 (M), so older devices use
        // RecyclerView's own scroll listener. Both paths just recompute the shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener( new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    updateShadow();
                }
            });
        } else {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    updateShadow();
                }
            });
        }

        setupToolbar();

        setupRecyclerView();

        // The fragment itself is the TextWatcher, so each edit ends in afterTextChanged.
        searchEditText.addTextChangedListener(ChooseCountryFragment.this);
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
        View v = inflater.inflate(R.layout.fragment_choose_country, container, false);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /*************************************************************************/
    /**                          Search functions                           **/
    /*************************************************************************/

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Reads the EditText's current text rather than the Editable argument; both hold the same
        // content.
        filterCountries(searchEditText.getText().toString());

    }

    void filterCountries(String query){
        // Before setCountries has supplied data there is nothing to filter. The adapter is also
        // built there, so returning here avoids touching it while it is still null.
        if (countries == null || countries.isEmpty())
            return;

        List<Country> tempCountries =  new ArrayList<Country>();

        for (Country country : countries) {
            // The match is a case-insensitive substring test: the query "ind" keeps "India" and
            // "Indonesia". An empty query matches every name, which restores the full list.
            if (country.getName().toLowerCase().contains(query.toLowerCase())) {
                tempCountries.add(country);
            }
        }

        // Only the adapter's list changes; countries stays whole for later queries.
        adapter.setCountries(tempCountries);


    }
    
    @OnClick
    void doneSubmit(){
        // The user must tap a country in the adapter first. Otherwise a message is shown and the
        // screen stays open.
        if(selectedCountry == null){
            getMainActivity().showMessage(getString(R.string.error_select_country));
        }else {

            // The listener runs before the overlay is popped, so it is notified while this
            // fragment is still in place.
            if(listener != null)
                listener.onCountrySelected(selectedCountry);

            if(fromSettings)
                DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
            else
                DashboardNavigator.getInstance(getActivity()).popTopOverlay();
        }
    }

    public interface CountrySelectionListener{
        public void onCountrySelected(Country country);
    }

    public void setListener(ChooseCountryFragment.CountrySelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the full list for filtering and builds a fresh adapter over it on every call.
     */
    public void setCountries(List<Country> countries) {

        this.countries = countries;

        adapter = new CountryAdapter(countries);

        Activity activity = getActivity();
        // With no host activity, the list is stored, but the adapter is not attached and no tap
        // listener is set.
        if (activity == null)
            return;

        // setAdapter is posted to the UI thread, so this method works when called from any thread.
        // The tap listener below is set on the adapter at once and does not wait for that post.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
            }
        });

        adapter.setListener(new CountryAdapter.CountryClickListener() {
            @Override
            public void onCountrySelected(Country country) {
                // Only records the tap; nothing is sent to the listener until doneSubmit.
                ChooseCountryFragment.this.selectedCountry = country;
            }
        });
    }
}
