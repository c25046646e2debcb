/*
 * Shows the media screen: two toggle buttons switch one RecyclerView between a news list and a
 * list of video categories. A tab tap restyles the buttons, shows the progress dialog and asks
 * MediaMainPresenter to load data. The presenter answers through showNews or showVideoCategories,
 * which dismiss the dialog, store the list and call refreshAdapter so MediaMainAdapter draws in
 * the mode held by currentType. Row taps open a news detail or a category's videos through
 * DashboardNavigator, and adapter links open in an external viewer. EventBus delivery is limited
 * to the span from onStart to onStop, and isEmbedded changes the toolbar and turns off
 * notification and profile refreshes.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.media;

import ae.gov.jallanor.flagship.MVP.model.MediaVideoCategory;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.New;
import ae.gov.jallanor.flagship.MVP.view.activities.WebViewActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.news.NewsFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener;
import ae.gov.jallanor.flagship.presenters.MediaMainPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.adapters.MediaMainAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.orhanobut.logger.Logger;

public class MediaMainFragment extends ToolBarFragment {

    /**
     * Display modes passed to MediaMainAdapter through setDisplayMode and compared with
     * currentType. noClickType makes refreshAdapter remove the row touch listener, and selectTab
     * greys both tab buttons for it.
     */
    public static int newsType = 0;
    public static int galleriesType = 1;
    public static int noClickType = 2;

    MediaMainAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.news_button)
    Button newsButton;
    @BindView(R.id.galleria_button)
    Button galleriesButton;

    MediaMainPresenter presenter = new MediaMainPresenter(this);
    ArrayList<New> news = new ArrayList<>();
    ArrayList<MediaVideoCategory> videoCategories = new ArrayList<>();

    /**
     * Starts at newsType to match the loadNews call in setupRecyclerView. The first tap on the
     * news button therefore leaves the button styling alone, because selectTab returns early, but
     * it still reloads the news.
     */
    int currentType = newsType;

    /**
     * Set only by newInstance. When true, the toolbar shows the back button and hides the
     * happiness, notification and right buttons. onResume and the EventBus handlers also skip
     * their refreshes.
     */
    boolean isEmbedded = false;

    /**
     * Uses toolbar views inherited from ToolBarFragment and the bound titleText, so it must run
     * after ButterKnife.bind. The embedded branch shows a back button, while the standalone branch
     * shows happiness, search and SOS instead.
     */
    private void configureToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText((getString(R.string.media)));
        if (isEmbedded){
            happinessButton.setVisibility(View.GONE);
            notifBadge.setVisibility(View.GONE);
            setLeftButtonVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
            setRightButtonVisibility(View.GONE);
        }else{
            setLeftButtonVisibility(View.GONE);
            setRightButtonVisibility(View.GONE);
            happinessButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            setupSosButton();
        }
    }

    /**
     * Dispatches row taps by currentType. In news mode the position indexes news and opens
     * NewsFragment with an empty second argument. In galleries mode it indexes videoCategories and
     * opens MediaVideosFragment for that category, and any other mode ignores the tap. The
     * position must fall inside whichever list the adapter is showing.
     */
    private RecyclerView.OnItemTouchListener itemTouchListener = new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            if(currentType == newsType){
                DashboardNavigator.getInstance(getActivity()).showFragment(NewsFragment.newInstance(news.get(position), ""));
            }else if(currentType == galleriesType){
                DashboardNavigator.getInstance(getActivity()).showFragment(MediaVideosFragment.newInstance(videoCategories.get(position)));
            }
        }

        @Override
        public void onItemLongPress(View view, int position) {

        }
    });



    /**
     * Called by the adapter with a link string, which is parsed into a URI and opened with
     * ACTION_VIEW. Any exception, such as no app handling the URI, is caught, and the tap then
     * does nothing.
     */
    private MediaMainAdapter.LinkListener linkListener = new MediaMainAdapter.LinkListener() {
        @Override
        public void onLinkSelected(String link) {
            try{
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(browserIntent);
            }catch (Exception ex){

            }
        }
    };


    /**
     * The adapter is created here but is not attached until the first refreshAdapter call, when
     * the news arrives. The progress dialog shown here is dismissed by showNews.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnItemTouchListener(itemTouchListener);
        adapter = new MediaMainAdapter();
        adapter.setLinkListener(linkListener);

        getMainActivity().showProgressDialog();
        presenter.loadNews();
    }


    public MediaMainFragment() {
        // Required empty public constructor
    }

    /**
     * param2 goes into the arguments bundle under "param2". isEmbedded is written straight to the
     * new instance's field.
     */
    public static MediaMainFragment newInstance(boolean isEmbedded,String param2) {
        MediaMainFragment fragment = new MediaMainFragment();
        Bundle args = new Bundle();

        args.putString("param2", param2);
        fragment.isEmbedded = isEmbedded;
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

        return inflater.inflate(R.layout.fragment_media_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come first because configureToolbar and setupRecyclerView both touch bound
        // views.
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
        }
        configureToolbar();
        setupRecyclerView();
    }



    /**
     * Runs only while registered, between onStart and onStop. The two keys are checked
     * independently. Both updates are skipped for an embedded fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        if(event.key == MessageEvent.EVENT_NOTIFICATION_UPDATE_KEY) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isEmbedded)return;
                    updateNotifications();
                }
            });
        }

        if(event.key == MessageEvent.EVENT_UPDATE_PROFILE_KEY) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isEmbedded)return;
                    setupSosButton();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isEmbedded)return;
        updateNotifications();
    }

    /**
     * Registration here pairs with unregistering in onStop, so events reach the fragment only
     * while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Pushes both lists every time and lets the adapter choose by display mode. setAdapter is
     * called again so the RecyclerView redraws. The listener is always removed before it is
     * re-added, so at most one copy stays registered; repeated refreshes would otherwise stack
     * copies, and one tap would navigate several times.
     */
    private void refreshAdapter(){
        adapter.setDisplayMode(currentType);
        adapter.setNews(news);
        adapter.setCategories(videoCategories);
        recyclerView.setAdapter(adapter);

        // Item clicks are disabled in the no-click mode
        try{
            if(currentType == noClickType){
                recyclerView.removeOnItemTouchListener(itemTouchListener);
            }else{
                recyclerView.removeOnItemTouchListener(itemTouchListener);
                recyclerView.addOnItemTouchListener(itemTouchListener);
            }
        }catch(Exception ex){

        }

    }

    /**
     * Called by the presenter and hops to the UI thread. The activity is checked again inside the
     * runnable because the fragment may detach before the runnable executes. The field takes the
     * given list reference.
     */
    public void showVideoCategories(final ArrayList<MediaVideoCategory> categories){
        if(getMainActivity() !=null){

            getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(getMainActivity() == null) return;
                    getMainActivity().dismissProgressDialog();
                    videoCategories = categories;
                    refreshAdapter();
                }
            });


        }
    }


    /**
     * The parameter shadows the field, so the assignment goes through MediaMainFragment.this.
     * Otherwise it follows the same main-thread hop and detach check as showVideoCategories.
     */
    public void showNews(final ArrayList<New> news){
        Logger.d("updateNewsSuccess");
        if(getMainActivity() !=null){

            getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(getMainActivity() == null) return;
                    getMainActivity().dismissProgressDialog();
                    MediaMainFragment.this.news = news;
                    refreshAdapter();
                }
            });
        }
    }

    /**
     * Returns early when the type is already current. The selected button gets white text and the
     * toggle background, and a background resource of 0 clears the other button. currentType is
     * updated last.
     */
    private void selectTab(int type){
        if(this.currentType == type){
            return;
        }

        if(type == newsType){
            newsButton.setTextColor(Color.WHITE);
            newsButton.setBackgroundResource(R.drawable.toggle_btn_background);
            galleriesButton.setTextColor(getResources().getColor(R.color.dove_gray));
            galleriesButton.setBackgroundResource(0);
        }else if(type == galleriesType){
            newsButton.setTextColor(getResources().getColor(R.color.dove_gray));
            newsButton.setBackgroundResource(0);
            galleriesButton.setTextColor(Color.WHITE);
            galleriesButton.setBackgroundResource(R.drawable.toggle_btn_background);
        }else {
            newsButton.setTextColor(getResources().getColor(R.color.dove_gray));
            newsButton.setBackgroundResource(0);
            galleriesButton.setTextColor(getResources().getColor(R.color.dove_gray));
            galleriesButton.setBackgroundResource(0);
        }

        this.currentType = type;

    }

    /**
     * Reloads on every tap, even when news is already selected. showNews then dismisses the
     * dialog.
     */
    @OnClick(R.id.news_button)
    void newsSubmit(){
        selectTab(newsType);
        getMainActivity().showProgressDialog();
        presenter.loadNews();
    }

    /**
     * Switches to gallery mode before loading, so showVideoCategories draws the list with the
     * galleries display mode.
     */
    @OnClick(R.id.galleria_button)
    void galleriesSubmit(){
        selectTab(galleriesType);
        getMainActivity().showProgressDialog();
        presenter.loadMediaGalleries();
    }


    /**
     * Stops when checkNetworkOrAlert returns false. Otherwise it opens WebViewActivity with
     * ServiceEndpoints.liveStreamingUrl passed as the URL extra.
     */
    @OnClick(R.id.online_magazine_card)
    void clickLiveCard(){
        if(!getMainActivity().checkNetworkOrAlert()){return;}
        Intent openWebActivity = new Intent(getActivity(), WebViewActivity.class);
        openWebActivity.putExtra(WebViewActivity.EXTRA_URL_PARAMS, ServiceEndpoints.liveStreamingUrl);
        startActivity(openWebActivity);
    }




}
