/*
 * Starts background requests for the home screen through manager singletons looked up from the
 * fragment's activity: countries, questions, the unread-notification count and an app-upgrade
 * check. Only the notification and upgrade requests act on their results. The notification request
 * caches the count and announces it on the default EventBus; the upgrade request passes its data
 * to the fragment. The detached flag set by detach is read only in the upgrade callbacks, so other
 * replies are not filtered by it.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.AppStoreUpgrade;
import ae.gov.jallanor.flagship.MVP.model.Category;
import ae.gov.jallanor.flagship.MVP.model.Country;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.model.managers.NotificationsManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class HomeMainPresenter {

    HomeMainFragment view;
    /**
     * Set to true by detach and not cleared anywhere in this class, so once set, every later
     * upgrade reply is dropped.
     */
    boolean detached=false;

    public HomeMainPresenter(HomeMainFragment view) {
        this.view=view;
    }

    public void loadCountries()
    {
        CommonManager.getInstance(view.getActivity()).getCountries(new CommonManager.GetCountriesListener() {
            @Override
            public void onSuccess(List<Country> list) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public void loadQuestions()
    {
        DammiManager.getInstance(view.getActivity()).getQuestions("", new DammiManager.GetQuestionsListener() {
            @Override
            public void onSuccess(List<Category> list) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public void loadUnreadNotifications()
    {
        // Any exception while starting the lookup, such as a failing manager lookup, is swallowed
        // here, so a failed start has no visible effect.
        try {
            // Unread counts are requested only for a logged-in user; otherwise the method does
            // nothing.
            if (CacheManager.getInstance(view.getActivity()).isLoggedIn()) {
                NotificationsManager.getInstance(view.getActivity()).getUnreadNotifications(new NotificationsManager.NotificationManagerListener() {
                    @Override
                    public void onSuccess(String unreadCount) {
                        try {
                            // The count arrives as text. If it is not a whole number, e.g. "3a",
                            // parseInt throws, the stack trace is printed and nothing is cached,
                            // but the event below is still posted.
                            CacheManager.getInstance(view.getActivity()).setValue(CacheManager.IS_NOTIFICATIONS_READ_KEY, Integer.parseInt(unreadCount));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        // Posted after the cache write, so a subscriber that reads
                        // IS_NOTIFICATIONS_READ_KEY on this event sees the new count when parsing
                        // succeeded.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_NOTIFICATION_UPDATE_KEY));
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });

            }
        }
        catch (Exception e){}
    }

    public void detach()
    {
        detached=true;
    }

    public void checkAppUpgrade(String appVersion)
    {
        CommonManager.getInstance(view.getActivity()).upgradeApp(appVersion, new CommonManager.GetAppStoreUpgradeListener() {
            @Override
            public void onSuccess(AppStoreUpgrade appStoreUpgrade) {
                // The reply is delivered only while the view reference is set and detach has not
                // been called.
                if(view!=null&&!detached){
                    view.handleAppStoreUpgrade(appStoreUpgrade);
                }
            }

            @Override
            public void onFailure(String error) {
                if(view!=null&&!detached){
                    // A failure is reported as a null upgrade, so handleAppStoreUpgrade receives
                    // null in that case.
                    view.handleAppStoreUpgrade(null);
                }
            }
        });
    }

}
