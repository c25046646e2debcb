/*
 * Shows the items of one filter category as a list sorted by name, with a search field that
 * narrows the list by case-insensitive substring match. newInstance stores the category directly
 * on the instance field and leaves the arguments bundle empty. onActivityCreated then binds the
 * views, sets the localized title, decides whether to hide search, builds the adapter and only
 * then registers the fragment as the search field's text watcher. Each text change rebuilds a
 * filtered list from the category's full item list and hands it to the current adapter. The
 * toolbar's "done" action hides the keyboard and navigates back.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory;

import ae.gov.jallanor.flagship.MVP.model.FilterCategory;
import ae.gov.jallanor.flagship.MVP.model.FilterItem;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.adapters.ChooseSpecialityAdapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectFiltersItemsFragment extends ToolBarFragment implements TextWatcher {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.view)
    View shadowView;
    @BindView(R.id.search_edit_text)
    EditText searchEditText;
    ChooseSpecialityAdapter adapter;
    @BindView(R.id.tv_title)
    TextView titleText;
    /**
     * The right action closes the keyboard and returns through the dashboard navigator; the left
     * action does nothing in this listener.
     */
    private ToolbarActionListener toolBarListener = new ToolbarActionListener() {
        @Override
        public void onLeftAction() {
        }

        @Override
        public void onRightAction() {
            getMainActivity().hideKeyboard();
            DashboardNavigator.getInstance(getActivity()).handleBack();
        }
    };
private FilterCategory filterCategory;
// Set for short lists, which are shown without the search field
boolean hideSearch=false;
    /**
     * Needs filterCategory to be non-null. The title uses the English name when the current
     * language equals the English code and the Arabic name in every other case.
     */
    private void setupToolbar() {
        SelectFiltersItemsFragment.this.applyStyle(ToolBarFragment.STYLE_BACK);
        SelectFiltersItemsFragment.this.setLeftButtonVisibility(View.VISIBLE);
        SelectFiltersItemsFragment.this.setRightButtonVisibility(View.GONE);
        titleText.setText(FlagshipApplication.currentLanguage.equals(LanguageCodes.en)?filterCategory.getNameEn():filterCategory.getNameAr());
        configureRightText(getString(R.string.done), toolBarListener);
    }
    /**
     * hideSearch must already be decided here, because it both hides the search field and is
     * passed into the adapter created by showItems.
     */
    private void setupRecyclerView() {
        if(hideSearch)
        searchEditText.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // showItems sorts this list in place, so the category's own list stays sorted for later
        // searches.
        showItems(filterCategory.getFilterItems());
    }
    public static SelectFiltersItemsFragment newInstance(FilterCategory filterCategory) {
        SelectFiltersItemsFragment fragment = new SelectFiltersItemsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // The category is kept only in this field; the bundle carries nothing.
        fragment.filterCategory=filterCategory;
        return fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field's text rather than the Editable argument; both hold the same content
        // after a change.
        String query = searchEditText.getText().toString();
        filterItems(query);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupToolbar();
        // Fewer than 10 items turns search off, so 9 items hides the field and 10 keeps it. This
        // must run before setupRecyclerView, which reads the flag.
        if(filterCategory!=null&&filterCategory.getFilterItems()!=null&&filterCategory.getFilterItems().size()<10)
            hideSearch=true;
        setupRecyclerView();
        // Registered after showItems so that adapter is non-null when the first text change
        // reaches filterItems.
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
        return inflater.inflate(R.layout.fragment_choose_speciality, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Leaves the adapter untouched when the category has no items. An empty query matches every
     * item, because contains("") is true. Matches keep the sorted order of the source list, so
     * "Card" matches "Cardiology" and "Pediatric Cardiology", in that order.
     */
    void filterItems(String query){
        if(filterCategory.getFilterItems()==null||filterCategory.getFilterItems().isEmpty())
        return;
        List<FilterItem> filterItems=new ArrayList<>();
        for(FilterItem filterItem:filterCategory.getFilterItems()){
            if(filterItem.getName().toLowerCase().contains(query.toLowerCase()))
                filterItems.add(filterItem);
        }
        adapter.setItems(filterItems);
    }

    public void showItems(List<FilterItem> filterItems) {
        // Lowercased names are compared by character code, not by locale rules. For example,
        // "cardiology" sorts before "Dermatology" because both are lowercased first.
        Collections.sort(filterItems, new Comparator<FilterItem>(){
            public int compare(FilterItem s1, FilterItem s2) {
                return s1.getName().toLowerCase().compareTo(s2.getName().toLowerCase());
            }
        });
        // A new adapter replaces any earlier one on each call.
        adapter = new ChooseSpecialityAdapter(filterItems,hideSearch);
        recyclerView.setAdapter(adapter);

    }
}
