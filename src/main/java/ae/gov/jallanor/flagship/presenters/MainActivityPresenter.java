/*
 * Links the main activity to the dashboard navigator and runs two network tasks for it: a
 * professional-access check and an account login. initSession gives the navigator this presenter,
 * the activity and the activity's drawer. Tab switches go through the navigator, and tab
 * highlights come back to the activity through this presenter. Each network callback returns early
 * if the activity reference is null.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.SessionChallengeHandler;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SheryanManager;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import java.util.TimeZone;

import org.json.JSONObject;

public class MainActivityPresenter {
    private MainActivity mainActivity;

    public MainActivityPresenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Any exception from the navigator is caught and dropped, so a failed tab switch makes no
     * sound.
     */
    public void onItemSelected(final int position) {
        try
        {
            DashboardNavigator.getInstance(mainActivity).selectTab(position);
        }catch (Exception ex){

        }
    }

    /**
     * Called by the navigator when it switches to another tab, before the tab is shown: the
     * bottom bar highlights that tab's icon.
     */
    public void onTabSelected(final int tab) {
        mainActivity.selectTab(tab);
    }

    /**
     * Hands the resource id straight to the activity's selectTab, the same call that onTabSelected
     * makes with a tab index.
     */
    public void showScreen(final int screenResourceId) {
        mainActivity.selectTab(screenResourceId);
    }

    /**
     * Calls the navigator's toggleFab and drops any exception; no session state is touched here.
     */
    public void clearSession() {
        try
        {
            DashboardNavigator.getInstance(mainActivity).toggleFab();
        }catch (Exception ex){

        }
    }

    /**
     * Gives the navigator this presenter and the activity first, then the activity's drawer.
     */
    public void initSession() {
        DashboardNavigator.getInstance(mainActivity).init(this, mainActivity);
        DashboardNavigator.getInstance(mainActivity).setDrawer(mainActivity.getDrawer());

    }
    public void checkProfessional(String hcNumber){
        SheryanManager.getInstance(mainActivity).isProfessionalOrFacility(hcNumber, new SheryanManager.SheryanManagerListener() {
            @Override
            public void onFailure(String error) {
                // A failed check still grants access, because the flag is set to true on failure.
                if(mainActivity == null)
                    return;
                mainActivity.setSheryanAllowed(true);

            }

            @Override
            public void onSuccess(String valid) {
                if(mainActivity == null)
                    return;

                // The response must parse as an integer. "1" grants access and any other number
                // denies it, while text that is not a number throws NumberFormatException inside
                // the callback.
                mainActivity.setSheryanAllowed(Integer.valueOf(valid) == 1);
            }
        });
    }

    /**
     * Builds the login JSON from the username and password, blank values for every other
     * identifier, the account login type, the remember flag and the device's default time-zone id,
     * such as "Europe/London".
     */
    public void login(String username, String password, boolean remember){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("password", password);
            jsonObject.put("uaeId", "");
            jsonObject.put("emiratesId", "");
            jsonObject.put("email", "");
            jsonObject.put("hcNumber", "");
            jsonObject.put("yearOfBirth", "");
            jsonObject.put("type", SessionChallengeHandler.LOGIN_TYPE_DHA_ACCOUNT);
            jsonObject.put("rememberMe", remember);
            jsonObject.put("timezone", TimeZone.getDefault().getID());
            SessionManager.getInstance(mainActivity)
                    .loginConnect(jsonObject, SessionChallengeHandler.LOGIN_TYPE_DHA_ACCOUNT, new SessionManager.LoginListener() {
                        @Override
                        public void onSuccess() {
                            if(mainActivity == null)
                                return;
                            mainActivity.onConnectedSuccess();
                        }

                        @Override
                        public void onFailure(String error) {
                            if(mainActivity == null)
                                return;
                            mainActivity.showUserInfo(error);
                        }
                    });

        } catch (Exception e) {
            // A JSONException from put, or anything thrown while starting the login, is only
            // printed; the activity gets no callback in that case.
            e.printStackTrace();
        }

    }

    /**
     * onStop and onPause have no body, so nothing is paused or released along with the activity.
     */
    public void onStop(){
    }
    public void onPause(){
    }

}
