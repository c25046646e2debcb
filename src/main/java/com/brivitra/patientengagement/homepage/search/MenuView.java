package com.brivitra.patientengagement.homepage.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EdgeEffect;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.homepage.HeaderMetrics;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuGroup;
import com.brivitra.patientengagement.homepage.menu.webservice.items.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * MenuView is the modal that appears over the homepage to list and search the user's menu features
 */
public class MenuView extends FrameLayout implements MenuSearcher.SearchResultsListener, View.OnTouchListener {
    private MenuAdapter adapter;
    private EditText searchBar;
    private ImageView clearButton;
    private RecyclerView recyclerView;
    private Person person;
    private FrameLayout menuView;
    private LinearLayout container;
    private List<MenuGroup> groups;
    private MenuSearcher searchFilter = new MenuSearcher();
    private MenuCallbacks listener;
    private TextView titleView;

    /**
     * Builds the modal. featuredGroups must not be null, and person must not be null. The filtered
     * group list is shared by reference with the adapter and the searcher.
     */
    public MenuView(Context context,
                    UserContext userContext,
                    Person person,
                    MenuGroup[] featuredGroups,
                    String selectedTabTitle,
                    MenuCallbacks listener) {
        super(context);
        this.person = person;
        this.listener = listener;
        // Consume touches so they don't reach the views beneath the menu
        setOnTouchListener(this);

        // Load the user's features into the menu
        groups = new ArrayList<>();
        // Null entries are dropped along with groups whose item array is null or empty, so no
        // section is shown without rows.
        for (MenuGroup group : featuredGroups) {
            // Filter out empty groups, we don't want to show them
            if (group != null && group.getMenuItems() != null && group.getMenuItems().length > 0) {
                groups.add(group);
            }
        }

        // Inflated without a parent, so the XML root's layout params are ignored; addView supplies
        // MATCH_PARENT in both directions.
        menuView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.wp_hmp_menu_view, null);
        addView(menuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleView = (TextView) menuView.findViewById(R.id.wp_menu_title);
        titleView.setText(selectedTabTitle);
        titleView.setTextColor(person.getTextColor(getContext()));

        searchBar = (EditText) menuView.findViewById(R.id.wp_menu_search_bar);
        searchBar.setHint(getResources().getString(R.string.wp_home_menu_search_the_menu));
        Drawable searchIcon = getResources().getDrawable(R.drawable.wp_ic_search);
        UiThemeUtils.tintDrawable(searchIcon, getSelectedPerson().getColor(getContext()));
        ((ImageView) menuView.findViewById(R.id.wp_search_icon)).setImageDrawable(searchIcon);
        recyclerView = (RecyclerView) menuView.findViewById(R.id.wp_menu_recycler_view);
        TextView cancelButton = (TextView)menuView.findViewById(R.id.wp_menu_cancel_button);
        cancelButton.setTextColor(
                userContext.getOrganization().getTheme().getBrandedColor(
                getContext(),
                IPETheme.BrandedColor.TINT_COLOR));

        // setupList must run first: it creates the adapter that search results are written to.
        setupList();
        setupSearch();

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuView.this.listener.onCancel();
            }
        });
    }

    private void setupList() {
        recyclerView.setEdgeEffectFactory(new RecyclerView.EdgeEffectFactory() {
            @Override
            protected EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
                EdgeEffect effect = super.createEdgeEffect(view, direction);
                effect.setColor(getContext().getResources().getColor(R.color.wp_Grey));
                return effect;
            }
        });

        container = (LinearLayout) menuView.findViewById(R.id.wp_main_container);
        // Portrait clips the container to rounded corners. Landscape gives it an opaque white
        // background and moves it down by the header inset instead.
        if (HeaderMetrics.isPortrait()) {
            //Clip the corners to a rounded outline.
            container.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The radius is read on each outline request and reuses the general margin
                    // dimension.
                    float radius = MenuView.this.getContext().getResources().getDimension(R.dimen.wp_general_margin);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            container.setClipToOutline(true);
        } else {
            container.setBackgroundColor(getResources().getColor(R.color.wp_White));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
            params.setMargins(0, HeaderMetrics.getInsetTopOffset(getContext()), 0, 0);
            container.setLayoutParams(params);
        }

        // set the layout for the list
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // create an adapter for the recyclerview and set the initial sections
        adapter = new MenuAdapter(getContext(), listener, person);
        recyclerView.setAdapter(adapter);
        // The menu opens in groups mode; search results replace these sections until the query is
        // blank again.
        adapter.showGroups(groups);

    }

    private void setupSearch() {
        // Stores the same list reference, so the searcher and the adapter always see the same
        // groups.
        searchFilter.setGroups(groups);
        searchFilter.setListener(this);
        // Two watchers run on every edit: the searcher debounces the query, and the watcher below
        // shows or hides the clear button right away.
        searchBar.addTextChangedListener(searchFilter);

        // When the searchbar receives input from the keyboard, dismiss the keyboard if the user presses "enter" or "search"
        searchBar.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Fires for both key down and key up. Returning true consumes both, so Enter never
                // reaches the EditText as input.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBar.getApplicationWindowToken(), 0);
                    return true;
                }

                return false;
            }
        });

        // By default, the clear (X) button in the searchbar is invisible and only appears once the user types
        clearButton = (ImageView) menuView.findViewById(R.id.wp_menu_clear_search);
        clearButton.setVisibility(View.GONE);

        // Add a listener to detect when the user types in the searchbar, we use this to show/hide the clear button
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(searchBar.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Add the clear (X) button with the appropriate color
        Drawable xIcon = getResources().getDrawable(R.drawable.action_x);
        UiThemeUtils.tintDrawable(xIcon, getResources().getColor(R.color.wp_VeryLightGrey));
        clearButton.setImageDrawable(xIcon);

        // Clear the searchbar text if the clear button is pressed
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });
    }

    public void clearSearch() {
        // Setting empty text fires both watchers: the searcher posts a blank query at once, which
        // restores the groups, and the clear button hides.
        searchBar.setText("");
    }

    /**
     * This should be called if a relevant object has updated.  This will refresh the menu contents using the pre-supplied groups and selected Person
     */
    public void refresh() {
        if (adapter != null) {
            // Only rebinds the current rows. Sections are not rebuilt, so the current mode (groups
            // or search results) is kept.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onSearchResults(List<SearchResult> searchResults) {
        // Null means there is no query, so the full group listing is restored. An empty list
        // instead shows the no-results header.
        if (searchResults == null) {
            adapter.showGroups(groups);
        } else {
            adapter.showSearchResults(getContext(), searchResults);
        }
    }

    public void announceTitle() {
        // The Handler binds to the calling thread's looper, so call this from the UI thread. The
        // focus event is sent 50 ms later, not inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 50);
    }

    /**
     * @return The person that should be shown as selected in the UI
     */
    public Person getSelectedPerson() {
        return person;
    }

    /**
     * Consume any touch events that reach this view
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for every event stops touches that the children leave unhandled from
        // reaching the views beneath the modal.
        return true;
    }

}
