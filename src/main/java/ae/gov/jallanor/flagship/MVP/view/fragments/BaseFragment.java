/*
 * Base screen class for fragments hosted in the main activity. Once the activity exists it makes
 * its root view clickable, and it offers casts of the host activity plus a few actions that
 * subclasses share. getMainActivity, getHostActivity and getDashboardActivity all return the same
 * cast, so each throws ClassCastException if the host is not a MainActivity. showLoginPrompt opens
 * a two-button dialog on the host and, on confirm, pushes the login screen onto the navigator's
 * overlay stack.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments;

import ae.gov.jallanor.flagship.MVP.view.activities.BaseActivity;
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A clickable root consumes touches, so taps on a fragment stacked over another do not
        // fall through to the views beneath it. This needs onCreateView to have returned a view,
        // because getView() is null otherwise.
        getView().setClickable(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public MainActivity getMainActivity(){
        return (MainActivity) getActivity();
    }

    /** The activity this screen is shown in; every screen lives in MainActivity. */
    public MainActivity getHostActivity(){
        return getMainActivity();
    }

    public MainActivity getDashboardActivity(){
        return getMainActivity();
    }

    public BaseActivity getBaseActivity(){
        return (BaseActivity) getActivity();
    }

    /**
     * Here this only hides the keyboard; ToolBarFragment.submitLeftAction calls it before its own
     * back handling.
     */
    public void goBack(){
        getMainActivity().hideKeyboard();
    }

    /**
     * Hands the url to whatever app handles ACTION_VIEW. Uri.parse does not validate the text, and
     * startActivity throws ActivityNotFoundException when no app matches.
     */
    public void openUrl(String url){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        getActivity().startActivity(i);
    }

    public void showLoginPrompt(){


        // Both buttons dismiss the dialog first. Only the login button then pushes
        // LoginMainFragment, with empty arguments, onto the overlay stack.
        getMainActivity().showDialogWithTwoButtons(1,getString(R.string.login_required_title),null,getString(R.string.login_required_message),
                getString(R.string.dialog_login), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMainActivity().dismissDialog();
                        DashboardNavigator.getInstance(getMainActivity()).showOverlay(LoginMainFragment.newInstance("",""));
                    }
                },getString(R.string.cancel),new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMainActivity().dismissDialog();
                    }
                });

    }
}
