/*
 * Edits a list of authorities, each with a name and an email, in an overlay. newInstance hands
 * over the caller's list by reference. loadAuthorities copies its entries into the working list
 * that the adapter adds to, removes from and edits. On save, the entries are validated, the
 * caller's list is cleared and refilled with copies, the overlay is popped, and a refresh event is
 * posted on EventBus. Cancel pops the overlay without writing back. Scrolling the list fades the
 * toolbar's colored view.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.model.Authority;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.AuthorityListAdapter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GSCAuthoritiesFragment extends ToolBarFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    AuthorityListAdapter adapter;

    /**
     * The caller's list, held by reference. It is written only in saveAuthorities, so edits are
     * discarded on cancel.
     */
    List<Authority> savedAuthorities;
    /**
     * Working copies shown by the adapter. Add and remove act here, not on the caller's list.
     */
    List<Authority> authorities = new ArrayList<>();

    private void setSavedAuthorities(List<Authority> authoritiesList){
        savedAuthorities = authoritiesList;
    };

    /**
     * The left action does nothing. The right action, wired to the Cancel text button, pops the
     * overlay and leaves savedAuthorities unchanged.
     */
    private ToolBarFragment.ToolbarActionListener toolbarListener = new ToolBarFragment.ToolbarActionListener(){
        @Override
        public void onLeftAction() {

        }

        @Override
        public void onRightAction() {
            DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
        }
    };

    /**
     * Uses the home style with a black 16sp title, hides both icon buttons and shows a Cancel text
     * button on the right instead.
     */
    private void setupToolbar(){
        applyStyle(STYLE_HOME);
        setTitle(getString(R.string.sheryan_authorities));
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        this.setLeftButtonVisibility(View.GONE);
        this.setRightButtonVisibility(View.GONE);
        this.configureRightText(getString(R.string.cancel_text), toolbarListener);
        this.rightTextButton.setTextColor(getResources().getColor(R.color.toolbar_text));
    }

    private void setupRecyclerView(){
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Must run before the adapter is built, so the adapter receives the filled list; it
        // iterates savedAuthorities, so newInstance must supply one.
        loadAuthorities();

        adapter = new AuthorityListAdapter(getActivity(), authorities, new AuthorityListAdapter.AuthorityListener() {
            @Override
            public void onRemoveAuthority(int index) {
                // Removes by the position the adapter reports, then refreshes the whole list on
                // the UI thread.
                authorities.remove(index);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onSaveClick() {
                // On failure the error is shown and the overlay stays open with the edits kept.
                if(!validateAuthorities()){
                    getMainActivity().showErrorMessage(getString(R.string.please_fill_all_required_fields));
                    return;
                }

                // The save happens before the event is posted, so a receiver that reloads on the
                // refresh key already sees the new entries.
                saveAuthorities();
                DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SHERYAN_GSC_REFRESH_KEY));
            }

            @Override
            public void onAddClick() {
                // New rows start blank with id 1, the same as the placeholder added by
                // loadAuthorities.
                Authority tempAuthority = new Authority(1,"", "");
                authorities.add(tempAuthority);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // Layout animation
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation);
        recyclerView.setLayoutAnimation(animation);

        recyclerView.setAdapter(adapter);
    }

    private boolean validateAuthorities(){
        for(Authority authority : authorities){
            if(authority.getName().equals("") || authority.getEmail().equals("") || !Utils.matchesPattern(authority.getEmail().toLowerCase(), "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$")){
                return false;
            }
        }

        return true;
    }

    /**
     * Copies each saved entry so edits never touch the caller's objects. If none exist, one blank
     * row is added so the form has a row to fill.
     */
    private void loadAuthorities(){
        for(Authority authority : savedAuthorities){
            Authority tempAuthority = new Authority(authority.getId(), authority.getName(), authority.getEmail());
            authorities.add(tempAuthority);
        }

        if(authorities.size() == 0){
            Authority tempAuthority = new Authority(1, "", "");
            authorities.add(tempAuthority);
        }
    }

    private void saveAuthorities(){
        // Refills the caller's list in place, so anyone holding the same reference sees the saved
        // entries.
        savedAuthorities.clear();
        for(Authority authority : authorities){
            Authority tempAuthority = new Authority(authority.getId(), authority.getName(), authority.getEmail());
            savedAuthorities.add(tempAuthority);
        }
    }

    private static final String ARG_PARAM2 = "param2";

    public GSCAuthoritiesFragment() {
        // Required empty public constructor
    }

    /**
     * The list is held in a field rather than put in the Bundle; only param2 is stored in the
     * arguments.
     */
    public static GSCAuthoritiesFragment newInstance(List<Authority> authoritiesList,  String param2) {
        GSCAuthoritiesFragment fragment = new GSCAuthoritiesFragment();

        fragment.setSavedAuthorities(authoritiesList);

        Bundle args = new Bundle();
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gsc_authorities, container, false);
    }

    /**
     * Derives an offset from the first attached child's top plus 200, capped at 256, then uses
     * alpha = offset / 256. A top of 0 gives 200 and an alpha of 0.78125. A top of -100 gives 300,
     * capped to 256, so the alpha is 1. With no child, the offset stays 256.
     */
    private void onRecyclerScrolled() {
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
        int offset = 256;
        if(linearLayoutManager.getChildAt(0)!= null){
            offset = -linearLayoutManager.getChildAt(0).getTop() + 200;
            if(offset > 256) {
                offset = 256;
            }
        }

        // Set the alpha for colored view
        float alpha = 1.0f;
        if(offset < 256){
            alpha = offset / 256f;
        }

        setColoredAlpha(alpha);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM2);
        }

        // API 23 and later use the view scroll-change listener; older versions use RecyclerView's
        // scroll listener. Both paths call onRecyclerScrolled.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    onRecyclerScrolled();
                }
            });
        }else{
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    onRecyclerScrolled();
                }
            });
        }

        // The toolbar is set up before the list, because the scroll handler and the Cancel button
        // act on toolbar views.
        setupToolbar();
        setupRecyclerView();
    }

}
