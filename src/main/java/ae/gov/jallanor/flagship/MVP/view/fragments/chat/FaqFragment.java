/*
 * Shows FAQ groups loaded by FaqPresenter in a vertical list and lets the user search the
 * questions across all groups. setupRecyclerView shows the loading indicator and starts loading.
 * showGroups stores the groups, installs a FaqAdapter and flattens every group's items into
 * children, which the search then scans. Each change in the search box calls filterChildren, which
 * shows matching children in a FaqChildAdapter, or restores the group list when the box is empty.
 * Tapping a group item or a result toggles its expanded state and redraws the current adapter.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.chat;

import ae.gov.jallanor.flagship.MVP.model.FaqChild;
import ae.gov.jallanor.flagship.MVP.model.FaqGroup;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.adapters.FaqAdapter;
import ae.gov.jallanor.flagship.adapters.FaqChildAdapter;
import ae.gov.jallanor.flagship.presenters.FaqPresenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import com.orhanobut.logger.Logger;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FaqFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FaqFragment extends ToolBarFragment implements TextWatcher {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.faq_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.search_edit_text)
    EditText searchEditText;
    @BindView(R.id.shadow_view)
    View shadowView;

    FaqPresenter presenter = new FaqPresenter(this);
    FaqAdapter groupAdapter;
    FaqChildAdapter childAdapter;
    /**
     * groups holds the last list passed to showGroups. children is the flattened list of all their
     * items, rebuilt by flattenChildren and searched by filterChildren.
     */
    List<FaqGroup> groups = new ArrayList<>();
    List<FaqChild> children = new ArrayList<>();
    /**
     * The adapter reports a group and a position, and the position is used as the index into that
     * group's items. The matching child's expanded state is toggled and the whole group list is
     * redrawn.
     */
    private FaqAdapter.OnGroupClickListener groupListener = new FaqAdapter.OnGroupClickListener() {
        @Override
        public void onGroupClick(FaqGroup faqGroup, int adapterPosition) {
            FaqChild child = faqGroup.getItems().get(adapterPosition);
            child.updateExpandedValue();
            groupAdapter.notifyDataSetChanged();
        }
    };
    private FaqChildAdapter.OnChildClickListener childListener = new FaqChildAdapter.OnChildClickListener() {
        @Override
        public void onChildClick(FaqChild faqChild) {
            faqChild.updateExpandedValue();
            childAdapter.notifyDataSetChanged();
        }
    };

    public FaqFragment() {
        // Required empty public constructor
    }

    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.faq));



    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The loading indicator shown here is hidden again by showGroups or showError.
        getMainActivity().showLoading();

        presenter.loadFaqCategories();
    }

    public static FaqFragment newInstance(String param1, String param2) {
        FaqFragment fragment = new FaqFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupToolbar();
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
        }
        setupRecyclerView();
        // The watcher is attached after loading starts; until showGroups fills children,
        // filterChildren returns at once and typing has no effect.
        searchEditText.addTextChangedListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_faq, container, false);
        return v;
    }

    /**
     * Concatenates the items of every group, in group order, into a new list, so search results
     * keep that order; an empty groups list gives an empty children list.
     */
    private void flattenChildren() {
        children = new ArrayList<>();
        for (FaqGroup group : groups) {
            children.addAll(group.getItems());
        }
    }

    /**
     * Logs the message, hides the loading indicator, then displays the error through the main
     * activity on the UI thread.
     */
    public void showError(String errorMessage) {
        com.orhanobut.logger.Logger.e("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().displayError(errorMessage);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the whole current text from the field, so each keystroke re-runs the search over
        // the full query.
        String searchText = searchEditText.getText().toString();
        filterChildren(searchText);
    }

    void filterChildren(String searchText) {
        if (children == null || children.isEmpty()) return;
        if (searchText == null || searchText.isEmpty()) {
            groupAdapter = new FaqAdapter(groups, groupListener);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setAdapter(groupAdapter);
                }
            });
        } else {
            List<FaqChild> searchResult = new ArrayList<>();
            for (FaqChild child : children
            ) {
                if (FlagshipApplication.currentLanguage.equals(LanguageCodes.ar)) {
                    if (child.getQuestionAr().contains(searchText)) {
                        searchResult.add(child);
                    }
                } else {
                    if (child.getQuestion().toLowerCase().contains(searchText.toLowerCase())) {
                        searchResult.add(child);
                    }

                }
            }
            childAdapter = new FaqChildAdapter(searchResult, childListener);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setAdapter(childAdapter);
                }
            });
        }
    }

    /**
     * The layout animation is set before setAdapter so the fall-down animation plays for the new
     * rows. flattenChildren runs last so the search sees the new groups.
     */
    public void showGroups(List<FaqGroup> list) {
        getMainActivity().hideLoading();
        groups = list;
        groupAdapter = new FaqAdapter(list, groupListener);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(groupAdapter);
            }
        });

        flattenChildren();
    }

}
