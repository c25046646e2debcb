/*
 * Lists transaction items in a searchable RecyclerView and opens a detail screen for a tapped row.
 * On onActivityCreated the views are bound, the search box is wired, a progress dialog is shown
 * and the presenter is asked to load. The list comes back through showTransactions, which
 * dismisses the dialog and installs a new TransactionAdapter. Search text goes to that adapter's
 * filter, and row taps read the adapter's filtered items, so the adapter is the state that search
 * and navigation share. Closing the search box leaves the screen.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.model.TransactionItem;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener;
import ae.gov.jallanor.flagship.presenters.MyTransactionsPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.TransactionAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MyTransactionsFragment extends ToolBarFragment implements SearchView.OnQueryTextListener {
    /**
     * Null until the first non-null list reaches showTransactions, which is why both query
     * handlers check it before filtering.
     */
    TransactionAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.shadowView)
    View shadowView;
    @BindView(R.id.titleText)
    TextView titleText;

    /**
     * Given this fragment as its view in the constructor, so it exists before any lifecycle
     * callback runs.
     */
    MyTransactionsPresenter presenter;
    /**
     * Starts empty and is replaced as a whole by showTransactions. Row taps look up the tapped
     * position in the adapter's filtered list, not in this one.
     */
    List<TransactionItem> transactions = new ArrayList<>();

    public MyTransactionsFragment() {
        presenter = new MyTransactionsPresenter(this);
    }

    private void setupHeader() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.transactions));
    }

    /**
     * setHasFixedSize tells RecyclerView that adapter changes will not resize the view itself. The
     * progress dialog is shown before the load request, and showTransactions is the place that
     * dismisses it.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        getMainActivity().showProgressDialog();
        presenter.loadTransactions();

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each tap pushes a detail fragment built from the item at the tapped row onto the
                // dashboard navigator.
                DashboardNavigator.getInstance(getActivity()).showFragment(MyTransactionDetailsFragment.newInstance(adapter.getFilteredItems().get(position)));
            }

            @Override
            public void onItemLongPress(View view, int position) {}
        }));
    }

    /**
     * Stores param1 under the key "param1" in the arguments Bundle and keeps the no-argument
     * constructor, so the system can recreate the fragment with the same arguments.
     */
    public static MyTransactionsFragment newInstance(String param1) {
        MyTransactionsFragment fragment = new MyTransactionsFragment();
        Bundle args = new Bundle();
        args.putCharSequence("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (adapter != null) adapter.getFilter().filter(query);
        if (query.equals("")) {
            getMainActivity().hideKeyboard();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        if (adapter != null) adapter.getFilter().filter(s);
        return true;
    }

    public void showMessage(String message) {}


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding has to come first, because every view field used below stays null until
        // ButterKnife fills it from getView().
        ButterKnife.bind(this, getView());

        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets SearchView still run its own close handling after the
                // screen has been left.
                goBack();
                return false;
            }
        });

        setupRecyclerView();
        setupHeader();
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.my_transactions_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
     * Returns early without touching any view when the fragment has no activity. A null list still
     * dismisses the dialog and clears the field, but keeps the current adapter. Otherwise a new
     * adapter wraps the list, the fall-down layout animation is set first so it plays on the new
     * rows, and setAdapter runs through runOnUiThread.
     */
    public void showTransactions(List<TransactionItem> transactions) {
        if (getActivity() == null) return;
        getMainActivity().dismissProgressDialog();
        this.transactions = transactions;
        if (transactions == null) return;

        adapter = new TransactionAdapter(getActivity(), this.transactions);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_fall_down);
        recyclerView.setLayoutAnimation(controller);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * Expands the collapsed search view on any tap, so the text field can be edited at once.
     */
    @OnClick
    void searchViewClicked(){
        searchView.setIconified(false);
    }
}
