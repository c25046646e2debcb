/*
 * Shows a list of strings taken from its arguments and reports the one the user picked. onCreate
 * reads the title and items. onActivityCreated binds views, adds the scroll shadow and builds a
 * SingleChoiceAdapter whose callback keeps the chosen index. The right toolbar action closes the
 * overlay and then passes items.get(selectedIndex) to an ItemSelectionListener taken from the host
 * context on attach; the left action just closes it.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.SingleChoiceAdapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class CommonSingleChoiceFragment extends ToolBarFragment {

    private String title;

    private ArrayList<String> items;

    /**
     * -1 means nothing is chosen, and notifySelection skips the callback while the value stays -1.
     */
    private int selectedIndex = -1;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.shadow_view)
    View shadowView;

    SingleChoiceAdapter adapter;

    private void setupToolbar() {
        applyStyle(STYLE_HOME);

        setTitle(title);

        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setLeftButtonVisibility(View.GONE);
        setRightButtonVisibility(View.GONE);

        configureLeftText(getString(R.string.clear_all), toolBarListener);
        configureRightText(getString(R.string.done), toolBarListener);
    }

    private void setupRecyclerView() {


        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter reports indices into items, so selectedIndex is valid for items.get as long
        // as that list is not changed.
        adapter = new SingleChoiceAdapter(items, new SingleChoiceAdapter.ChoiceListener() {
            @Override
            public void onItemSelected(int index) {
                selectedIndex = index;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    // Shows the shadow once the list has scrolled away from its top
    private void updateShadow() {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // findViewByPosition(0) returns the first item's view only while it is laid out. Once item
        // 0 scrolls off, v is null and the default of 10 shows the shadow. With item 0 at a top of
        // -6 the value is 6, under 10, so the shadow stays hidden.
        View v = lm.findViewByPosition(0);
        int top = v != null ? -v.getTop() : 10;
        float alpha = top < 10 ? 0 : 1;
        shadowView.setAlpha(alpha);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ButterKnife.bind(this, getView());

        // The View scroll-change listener needs API 23 (M); older devices fall back to the
        // RecyclerView scroll listener, and both recompute the shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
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
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener comes only from a host context that implements ItemSelectionListener; with
        // any other host, no selection is ever reported.
        if (context instanceof ItemSelectionListener) {
            listener = (ItemSelectionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments both fields stay null, and setupRecyclerView then hands a null
            // list to the adapter.
            title = getArguments().getString("ARG_TITLE");
            items = getArguments().getStringArrayList("ARG_ITEMS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_common_single_choice, container, false);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void notifySelection() {
        if (listener != null && selectedIndex != -1) {
            // The chosen string is looked up by index in the same list the adapter was built from.
            listener.onItemSelected(items.get(selectedIndex));
        }
    }

    public interface ItemSelectionListener {
        void onItemSelected(String item);
    }

    private ItemSelectionListener listener;

    private ToolbarActionListener toolBarListener = new ToolbarActionListener() {
        @Override
        public void onLeftAction() {
            // The left action closes the overlay without reporting, which discards any choice.
            DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
        }

        @Override
        public void onRightAction() {
            // The overlay is popped before notifying, so the listener runs after this screen has
            // been asked to close.
            DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
            notifySelection();
        }
    };
}
