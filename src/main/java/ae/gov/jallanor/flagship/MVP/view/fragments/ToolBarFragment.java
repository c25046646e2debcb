/*
 * Base for screens that carry a toolbar. It holds the bound toolbar views, offers setters for
 * their text, visibility and colours, and routes toolbar taps. Subclasses must bind views before
 * calling any configure, style or setup method, because each one touches bound fields;
 * ChatFragment does this with ButterKnife.bind in onActivityCreated. A left tap goes to the
 * listener given to setActionListener and otherwise pops the top overlay. The right button marks
 * notifications read, posts an update on the EventBus and opens the notification list, while login
 * state from CacheManager decides whether the SOS button, the notification button and the badge
 * show.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.NotificationFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.happiness.HappinessMeterFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.search.SearchFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.sos.SosFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

public class ToolBarFragment extends BaseFragment {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Codes read by applyStyle; any other value leaves the views unchanged.
     */
    public static int  STYLE_HOME = 1;
    public static int  STYLE_SECONDARY = 2;
    public static int  STYLE_BACK = 3;
    /** The back style with the logo shown in place of the title. */
    public static int  STYLE_LOGO = 4;
    /**
     * Null until setActionListener is called, and submitLeftAction then pops the top overlay
     * instead.
     */
    private ToolbarActionListener actionListener;

    @BindView(R.id.coloredView)
    public View coloredView;

    @BindView(R.id.titleView)
    public TextView titleView;
    @BindView(R.id.right_button)
    public ImageView rightButton;

    /**
     * Shown only for a logged-in user whose cached notification flag is non-zero; see
     * updateNotifications.
     */
    @BindView(R.id.notifBadge)
    public View notifBadge;



    @BindView(R.id.left_button)
    public ImageView leftButton;

    @BindView(R.id.left_text_button)
    public TextView leftTextButton;
    @BindView(R.id.right_text_button)
    public TextView rightTextButton;

    @BindView(R.id.sos_button)
    public ImageView sosButton;

    @BindView(R.id.dha_logo_image)
    public ImageView dhaLogoImage;

    @BindView(R.id.search_button)
    public ImageView searchButton;

    @BindView(R.id.happiness_button)
    public ImageView happinessButton;

    public void setActionListener(ToolbarActionListener listener){
        this.actionListener = listener;
    };

    public void setLeftButtonVisibility(int visibility){
        leftButton.setVisibility(visibility);
    }

    @OnClick(R.id.happiness_button)
    void happinessButtonAction(){
        DashboardNavigator.getInstance(getActivity()).showOverlay(HappinessMeterFragment.newInstance(null,""));
    }

    /**
     * An abstract class rather than an interface, so each anonymous listener must implement both
     * callbacks, even as an empty body as in ChatFragment.
     */
    public abstract static class ToolbarActionListener {
        public abstract void onLeftAction();
        public abstract void onRightAction();

    }

    /**
     * The listener is captured for this text button only and is separate from actionListener; with
     * null, a tap pops the top overlay. Unlike configureRightText, this does not make the button
     * visible.
     */
    public void configureLeftText(String text,ToolbarActionListener listener){
        leftTextButton.setTextColor(getResources().getColor(R.color.white));
        leftTextButton.setText(text);
        leftTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onLeftAction();
                }else {
                    DashboardNavigator.getInstance(getActivity()).popTopOverlay();
                }
            }
        });
    };

    /**
     * The search button follows the notification button, so this call cannot hide one and keep the
     * other.
     */
    public void setRightButtonVisibility(int visibility){
        rightButton.setVisibility(visibility);
        searchButton.setVisibility(visibility);
    }

    /**
     * Forces the text button visible; with a null listener, taps do nothing.
     */
    public void configureRightText(String text, ToolbarActionListener listener){
        rightTextButton.setTextColor(getResources().getColor(R.color.white));
        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setText(text);
        rightTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightAction();
                }
            }
        });

    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    /**
     * Alpha runs from 0 (transparent) to 1 (opaque) and is set on the coloured background only;
     * the title and buttons keep their own alpha.
     */
    public void setColoredAlpha(float alpha){
        coloredView.setAlpha(alpha);
        // The word buttons take their colour from the bar's alpha (WordImageView), so they are drawn again.
        for (View button : new View[] {leftButton, searchButton, happinessButton, sosButton, rightButton}) {
            button.invalidate();
        }
    }

    /**
     * The branches are separate ifs, but the codes differ, so at most one runs. Each style adds to
     * what is already set. STYLE_BACK swaps the left icon and hides the title but leaves the
     * colours and the logo as they were, and STYLE_LOGO also shows dhaLogoImage. STYLE_HOME tints
     * the search button and hides the logo; STYLE_SECONDARY does neither.
     */
    public void applyStyle(int style){
        if (style == STYLE_HOME){
            coloredView.setBackgroundResource(R.drawable.toolbar_header_background);
            titleView.setTextColor(getResources().getColor(R.color.black));
            rightButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
            leftButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
            searchButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
            dhaLogoImage.setVisibility(View.GONE);

        }
        if (style == STYLE_SECONDARY){
            coloredView.setBackgroundResource(R.drawable.toolbar_header_background);
            titleView.setTextColor(getResources().getColor(R.color.black));
            rightButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
            leftButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));

        }
        if (style == STYLE_BACK){
            leftButton.setImageResource(R.drawable.ic_toolbar_back);
            titleView.setVisibility(View.INVISIBLE);
        }
        if (style == STYLE_LOGO){
            leftButton.setImageResource(R.drawable.ic_toolbar_back);
            titleView.setVisibility(View.INVISIBLE);
            dhaLogoImage.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }





    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         }


    /**
     * Visibility follows the login state at the moment of the call, so the method has to run again
     * after a login or logout. It also refreshes the notification button and badge through
     * updateNotifications.
     */
    public void setupSosButton(){
        if (CacheManager.getInstance(getActivity()).isLoggedIn()){
            sosButton.setVisibility(View.VISIBLE);
        }else {
            sosButton.setVisibility(View.GONE);
        }

        sosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardNavigator.getInstance(getActivity()).showOverlay( SosFragment.Companion.newInstance("",""));
            }
        });

        updateNotifications();



    }

    public void updateNotifications(){
        if (CacheManager.getInstance(getActivity()).isLoggedIn()){
            rightButton.setVisibility(View.VISIBLE);

            //Update notification Visibility
            try {
                // The default of 0 means a missing value counts as read and keeps the badge
                // hidden. Any failure is swallowed and leaves the badge as it was.
                int isNotifRead = CacheManager.getInstance(getActivity()).getValue(CacheManager.IS_NOTIFICATIONS_READ_KEY,0);
                if (isNotifRead == 0)
                    notifBadge.setVisibility(View.GONE);
                else {
                    notifBadge.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){

            }

        }else{
            rightButton.setVisibility(View.GONE);
            notifBadge.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.left_button})
    public void submitLeftAction(){
        // The keyboard is hidden before either branch, so it does not stay open over the previous
        // screen.
        goBack();
        if (actionListener!=null) {
            actionListener.onLeftAction();
        }else {
            DashboardNavigator.getInstance(getActivity()).popTopOverlay();
        }
    }

    @OnClick(R.id.right_button)
    void submitRightAction(){

        // The flag is cleared before the event is posted, so subscribers that re-read it see 0.
        // The notification list then opens through showFragment, not as an overlay.
        CacheManager.getInstance(getActivity()).setValue(CacheManager.IS_NOTIFICATIONS_READ_KEY,0);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_NOTIFICATION_UPDATE_KEY));
        DashboardNavigator.getInstance(getActivity()).showFragment(NotificationFragment.newInstance(""));

    }
    @OnClick(R.id.search_button)
    void submitSearchAction(){
        // Opens search through showFragment, like notifications, with an empty argument.
        DashboardNavigator.getInstance(getActivity()).showFragment(SearchFragment.newInstance(""));

    }
}
