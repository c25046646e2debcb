/*
 * Shows a searchable single-choice list as an overlay. The caller passes the title, items and an
 * auto-complete flag through newInstance and gets the result through ItemSelectionListener. Typing
 * filters items by a case-insensitive substring match on the description, and tapping an item only
 * records it. The toolbar's Done action reports the chosen item with its index in the full list,
 * or, in auto-complete mode with nothing chosen, the typed text with index -1, and then closes the
 * overlay. Items are held in a field, not in the arguments Bundle.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.model.SheryanLookUpItem;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.SingleChoiceAdapter2;

import android.content.Context;
import android.os.Build;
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
import java.util.List;

public class SheryanLookUpChoiceFragment extends ToolBarFragment implements TextWatcher {

    /**
     * selectedItemIndex is the item's position in the full items list, or -1 when the user typed a
     * free value.
     */
    public interface ItemSelectionListener {
        void onItemSelected(int selectedItemIndex, SheryanLookUpItem item);
    }

    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_IS_AUTO_COMPLETE = "ARG_IS_AUTO_COMPLETE";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.searchEditText)
    EditText searchEditText;

    @BindView(R.id.shadowView)
    View shadowView;

    @BindView(R.id.titleText)
    TextView titleText;

    public String title;
    public boolean autoComplete;
    /**
     * Set directly by newInstance rather than stored in arguments. Filtering changes only the
     * adapter's list, so this stays the full list that indexOfItem searches.
     */
    public ArrayList<SheryanLookUpItem> items;

    /**
     * Cleared in onDetach, so results are reported only if setListener is called again after a
     * re-attach.
     */
    private ItemSelectionListener listener;

    /**
     * Null means nothing is chosen; confirmSelection branches on it and filterItems resets it.
     */
    SheryanLookUpItem selectedItem;

    SingleChoiceAdapter2 adapter;

    /**
     * toolbarListener is an instance field set at construction, so it already has a value here
     * although it is declared further down; Done is wired to confirmSelection.
     */
    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);

        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(title);
        rightButton.setVisibility(View.GONE);
        configureRightText(getString(R.string.done), toolbarListener);
    }

    /**
     * Compares keys against the full list and returns the first match. With no match it returns 0,
     * the same result as the first item; for example, keys [a, b, c] with selected key c give 2.
     */
    private int indexOfItem(SheryanLookUpItem item) {

        for (int i = 0; i < items.size(); i++) {
            if (item.getKey().equals(items.get(i).getKey())) {
                return i;
            }
        }

        return 0;
    }

    private void setupRecyclerView() {

        // Init

        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // A tap only records the item; nothing is reported until Done.
        adapter = new SingleChoiceAdapter2(items, new SingleChoiceAdapter2.OnItemSelectedListener() {
            @Override
            public void onItemSelected(SheryanLookUpItem item) {
                selectedItem = item;
            }
        });

        recyclerView.setAdapter(adapter);
    }

    public static SheryanLookUpChoiceFragment newInstance(String title, ArrayList<SheryanLookUpItem> items, boolean isAutoComplete) {
        SheryanLookUpChoiceFragment fragment = new SheryanLookUpChoiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_IS_AUTO_COMPLETE, isAutoComplete);
        fragment.items = items;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The shadow shows fully once the first visible child has scrolled 10 px or more above the
     * top. Top -4 gives 4 and alpha 0, top -12 gives 12 and alpha 1, and with no child the default
     * 10 also shows it.
     */
    private void updateShadow() {
        LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View v = llManager.getChildAt(0);
        int alpha = 10;
        if (v != null) {
            alpha = -v.getTop();
        }

        float shadowAlpha = alpha < 10 ? 0 : 1;
        shadowView.setAlpha(shadowAlpha);
    }

    /**
     * Filters on every edit, reading the field's current text.
     */
    @Override
    public void afterTextChanged(Editable s) {

        String searchTerm = searchEditText.getText().toString();
        filterItems(searchTerm);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Binding comes first since every later step touches bound views. The text listener is added
     * after setupRecyclerView because filterItems needs the adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        // Scroll listener

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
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

        // Init

        setupToolbar();
        setupRecyclerView();

        // Listen for text changes

        searchEditText.addTextChangedListener(this);

        // Set placeholder text

        if (autoComplete) {
            searchEditText.setHint(title);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            autoComplete = getArguments().getBoolean(ARG_IS_AUTO_COMPLETE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sheryan_look_up_choice, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private ToolbarActionListener toolbarListener = new ToolbarActionListener() {
        @Override
        public void onLeftAction() {
            DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
        }

        @Override
        public void onRightAction() {
            confirmSelection();
        }
    };

    /**
     * Each description is matched as a lowercase substring, so "card" matches "Credit Card", and
     * an empty term matches every item, restoring the full list. The selection is cleared so an
     * item hidden by the filter can't be confirmed. Nothing happens when items is null or empty.
     */
    void filterItems(String searchTerm) {
        if (items != null && !items.isEmpty()) {
            selectedItem = null;            // clear selected item

            List<SheryanLookUpItem> filteredItems = new ArrayList<>();
            for (SheryanLookUpItem item : items) {
                String desc = item.getDesc().toLowerCase();
                if (desc.contains(searchTerm.toLowerCase())) {
                    filteredItems.add(item);
                }
            }

            adapter.setItems(filteredItems);
        }
    }

    /**
     * With a selection, reports it with its full-list index. Without one, auto-complete mode
     * accepts non-empty typed text with index -1. Empty text, or no auto-complete, shows a "please
     * select" alert and keeps the overlay open.
     */
    public void confirmSelection() {
        if (selectedItem != null) {
            // user selected item from the list
            if (listener != null) {
                listener.onItemSelected(indexOfItem(selectedItem), selectedItem);
            }

            DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
        } else {

            if (SheryanLookUpChoiceFragment.this.autoComplete) {
                // user typed their own value
                String text = searchEditText.getText().toString();
                if (text.isEmpty()) {
                    // validation message
                    getMainActivity().showAlert(getString(R.string.please_select) + " " + title);
                } else {
                    if (listener != null) {
                        // The typed text is passed as both constructor arguments of the new item.
                        listener.onItemSelected(-1, new SheryanLookUpItem(text, text));
                    }
                    DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
                }
            } else {
                // validation message
                getMainActivity().showAlert(getString(R.string.please_select) + " " + title);
            }
        }
    }

    public void setListener(ItemSelectionListener listener) {
        this.listener = listener;
    }
}
