package ae.gov.jallanor.flagship.MVP.view.activities;

import ae.gov.jallanor.flagship.MVP.model.AppStoreUpgrade;
import ae.gov.jallanor.flagship.MVP.view.customViews.DialogFactory;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Circle;

import epic.mychart.android.library.api.general.WPAPIMyChartLibrary;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Locale;

/**
 * Base for screens that need the shared dialogs, a progress dialog, app locale, layout direction
 * and locale overrides for the MyChart library.
 */
public class BaseActivity extends AppCompatActivity {

    public Dialog dialog;
    ProgressDialog progressDialog;
    Locale languageLocale = null;
    Locale formatterLocale = null;

    public void showDialog(int type, String title, String subTitle, String text, String buttonPositive) {
        showDialogWithListener(type, title, subTitle, text, buttonPositive, null);
    }



    /**
     * A null listener is replaced by one that just dismisses the dialog. The dialog is built on
     * the UI thread after any shown one is dismissed, so the dialog field holds the latest dialog.
     */
    public void showDialogWithListener(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener listener) {
        View.OnClickListener listener1;
        if(listener == null ){
            listener1 = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            };
        }else{
            listener1 = listener;
        }

        // Copied into finals so the anonymous Runnable can capture them.
        final int gType = type;
        final String gTitle = title;
        final String gSubTitle = subTitle;
        final String gText = text;
        final String gButtonPositive = buttonPositive;

        final View.OnClickListener gListener = listener1;

        runOnUiThread(new Runnable() {
            public void run() {
                dismissDialog();
                dialog = DialogFactory.createDialog(BaseActivity.this, gType, gTitle, gSubTitle, gText, gButtonPositive, gListener,null, null);
            }
        });
    }

    /**
     * Either button label or listener may be null; they are passed to DialogFactory as given.
     */
    public void showDialogWithTwoButtons(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener clickListenerPositive, String buttonNegative, View.OnClickListener clickListenerNegative)
    {
        final int gType = type;
        final String  gTitle = title;
        final String gSubTitle = subTitle;
        final String gText = text;
        final String gButtonPositive = buttonPositive;
        final String gButtonNegative = buttonNegative;
        final View.OnClickListener gClickListenerPositive = clickListenerPositive;
        final View.OnClickListener gClickListenerNegative = clickListenerNegative;

        runOnUiThread(new Runnable() {
            public void run() {
                dismissDialog();
                dialog = DialogFactory.createDialog(BaseActivity.this, gType, gTitle, gSubTitle, gText, gButtonPositive, gClickListenerPositive, gButtonNegative, gClickListenerNegative);
            }
        });
    }

    // region The names the screens use for the shared dialogs and the progress dialog
    // Screens written at different times call the same two things (a message dialog, the
    // progress dialog) by several names; each name below is one of those calls.

    /** One-button dialog with a listener (type, title, subtitle, text, button, on click). */
    public void showAlertDialog(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener listener) {
        showDialogWithListener(type, title, subTitle, text, buttonPositive, listener);
    }

    /** One-button dialog that the button dismisses (type, title, subtitle, text, button). */
    public void showAlert(int type, String title, String subTitle, String text, String buttonPositive) {
        showDialog(type, title, subTitle, text, buttonPositive);
    }

    /** One-button dialog with a listener, under the name some screens use. */
    public void showAlert(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener listener) {
        showDialogWithListener(type, title, subTitle, text, buttonPositive, listener);
    }

    /** One-button dialog with a listener, under the name some screens use. */
    public void showDialog(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener listener) {
        showDialogWithListener(type, title, subTitle, text, buttonPositive, listener);
    }

    /** The full-screen error (e.g. no connection) is the shared one-button dialog. */
    public void showErrorView(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener listener) {
        showDialogWithListener(type, title, subTitle, text, buttonPositive, listener);
    }

    /** The success dialog some screens show (e.g. a health card linked), the one-button dialog. */
    public void showCustomDialog(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener listener) {
        showDialogWithListener(type, title, subTitle, text, buttonPositive, listener);
    }

    /** A dialog offering one action (e.g. install an app), the one-button dialog. */
    public void showOptionsDialog(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener listener) {
        showDialogWithListener(type, title, subTitle, text, buttonPositive, listener);
    }

    /** A dialog offering an action and a cancel button, the two-button dialog. */
    public void showOptionsDialog(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener listener, String buttonNegative, View.OnClickListener negativeListener) {
        showDialogWithTwoButtons(type, title, subTitle, text, buttonPositive, listener, buttonNegative, negativeListener);
    }

    /** A confirmation with one action button, the one-button dialog. */
    public void showConfirmDialog(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener listener) {
        showDialogWithListener(type, title, subTitle, text, buttonPositive, listener);
    }

    /** The bottom sheet some screens show after a change (e.g. profile updated), the one-button dialog. */
    public void showBottomSheet(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener listener) {
        showDialogWithListener(type, title, subTitle, text, buttonPositive, listener);
    }

    /** Dismisses the sheet shown by showBottomSheet. */
    public void dismissBottomSheet() {
        dismissDialog();
    }

    /** Dismisses the dialog shown by showConfirmDialog. */
    public void hideDialog() {
        dismissDialog();
    }

    /** Dismisses the error shown by showErrorView. */
    public void hideErrorView() {
        dismissDialog();
    }

    /** Two-button dialog: a question such as "log in now?" with its confirm and cancel actions. */
    public void showConfirmationDialog(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener clickListenerPositive, String buttonNegative, View.OnClickListener clickListenerNegative) {
        showDialogWithTwoButtons(type, title, subTitle, text, buttonPositive, clickListenerPositive, buttonNegative, clickListenerNegative);
    }

    /** Two-button confirmation without a subtitle; the negative button only dismisses. */
    public void showConfirmationDialog(int type, String title, String text, String buttonPositive, String buttonNegative, View.OnClickListener clickListenerPositive) {
        showDialogWithTwoButtons(type, title, null, text, buttonPositive, clickListenerPositive, buttonNegative, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    public void showOKCancel(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener clickListenerPositive, String buttonNegative, View.OnClickListener clickListenerNegative) {
        showDialogWithTwoButtons(type, title, subTitle, text, buttonPositive, clickListenerPositive, buttonNegative, clickListenerNegative);
    }

    /** Dismisses the dialog shown by any of the calls above. */
    public void dismissAlertDialog() {
        dismissDialog();
    }

    public void hideOverlay() {
        dismissDialog();
    }

    /** An error text (a failed request's message) in the error dialog. */
    public void showError(String text) {
        showErrorDialog(text);
    }

    public void showErrorMessage(String text) {
        showErrorDialog(text);
    }

    public void showErrorAlert(String text) {
        showErrorDialog(text);
    }

    public void showAlert(String text) {
        showErrorDialog(text);
    }

    public void showOK(String text) {
        showErrorDialog(text);
    }

    /** A plain message (not an error) with an OK button. */
    public void showMessage(String text) {
        showDialog(0, getString(R.string.app_name), null, text, null);
    }

    public void showMessageDialog(String text) {
        showMessage(text);
    }

    public void showLoading() {
        showProgressDialog();
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    public void showProgress() {
        showProgressDialog();
    }

    public void hideProgress() {
        dismissProgressDialog();
    }

    public void showLoader() {
        showProgressDialog();
    }

    public void hideLoader() {
        dismissProgressDialog();
    }

    public void showNetworkLoader() {
        showProgressDialog();
    }

    public void hideNetworkLoader() {
        dismissProgressDialog();
    }

    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    public boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public boolean canSubmit() {
        return checkNetworkOrAlert();
    }

    public boolean isConnected() {
        return isNetworkConnected();
    }

    /** One-button dialog that the button dismisses (type, title, subtitle, text, button). */
    public void showAlertDialog(int type, String title, String subTitle, String text, String buttonPositive) {
        showDialog(type, title, subTitle, text, buttonPositive);
    }

    /** One-button dialog whose button runs the listener (type, title, subtitle, text, button). */
    public void showConfirmationAlert(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener listener) {
        showDialogWithListener(type, title, subTitle, text, buttonPositive, listener);
    }

    public void dismissAlert() {
        dismissDialog();
    }

    /** Whether the device is online; shows nothing (the caller decides what to say). */
    public boolean hasInternet() {
        return isNetworkConnected();
    }

    /** An information text (a validation hint, a server's message) with an OK button. */
    public void showInfoMessage(String text) {
        showMessage(text);
    }

    public void displayError(String text) {
        showErrorDialog(text);
    }

    /** One-button dialog with a listener (type, title, subtitle, text, button, on click). */
    public void showMessageDialog(int type, String title, String subTitle, String text, String buttonPositive, View.OnClickListener listener) {
        showDialogWithListener(type, title, subTitle, text, buttonPositive, listener);
    }

    public void hideMessageDialog() {
        dismissDialog();
    }

    public void hideLoadingView() {
        dismissProgressDialog();
    }

    /** The end of an operation a screen started (a form sent): the keyboard is closed. */
    public void completeFluidOperation() {
        hideKeyboard();
    }

    /** Whether a screen's action can go on: false (after the no-internet alert) when offline. */
    public boolean canProceed() {
        return checkNetworkOrAlert();
    }

    /** Like checkNetworkOrAlert: false (after the no-internet alert) when offline. */
    public boolean checkInternetConnection() {
        return checkNetworkOrAlert();
    }
    // endregion

    public void showErrorDialog(String text)
    {
        showDialog(2 , getString(R.string.error), null, text, null);
    }


    /**
     * The loading text is drawn at 1.5x size in the secondary colour. The dialog cannot be
     * cancelled by the user, so it stays until dismissProgressDialog() is called.
     */
    public void showProgressDialog() {

        // Building and showing are posted to the UI thread, so this can be called from a background thread.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    dismissProgressDialog();
                    progressDialog = new ProgressDialog(BaseActivity.this, 0);

                    SpannableString ss = new SpannableString(getString(R.string.loading));
                    ss.setSpan(new RelativeSizeSpan(1.5f), 0, ss.length(), 0);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorSecondary)), 0, ss.length(), 0);

                    progressDialog.setMessage(ss);
                    progressDialog.setIndeterminate(true);

                    Sprite indeterminateDrawable = new Circle();

                    indeterminateDrawable.setColor(getResources().getColor(R.color.colorSecondary));

                    progressDialog.setIndeterminateDrawable(indeterminateDrawable);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Does nothing unless an update is flagged. When the user is blocked, no cancel button is
     * added, so only the upgrade action is offered.
     */
    public void showUpgradeDialog(AppStoreUpgrade appStoreUpgrade)
    {
        if(!appStoreUpgrade.getUpdate())
            return;

        View.OnClickListener secondaryListener = null;
        String NegativeButton =null;

        if(!appStoreUpgrade.getBlockUser())
        {
            secondaryListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            };
            NegativeButton = getString(R.string.dashboard_cancel);
        }

        // English message only for en; any other language gets the Arabic text.
        showDialogWithTwoButtons(1 , getString(R.string.update_current),  null, FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? appStoreUpgrade.getMessageEnglish() : appStoreUpgrade.getMessageArabic(), getString(R.string.common_upgrade), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceEndpoints.playStoreUrl));
                startActivity(intent);
            }
        },NegativeButton,secondaryListener);
    }

    @Override
    protected  void attachBaseContext(Context newContext) {
        // The locale is applied to the base context before ViewPump wraps it.
        Context dockedLocaleContext = Utils.setAppLocale(newContext, FlagshipApplication.currentLanguage);
        ServiceEndpoints.ErrorMessages.setLanguage(dockedLocaleContext);
        super.attachBaseContext(ViewPumpContextWrapper.wrap(dockedLocaleContext));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // LTR only for en; every other language lays out right-to-left. This is set before
        // super.onCreate.
        if(FlagshipApplication.currentLanguage.equals(LanguageCodes.en)) {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }else{
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        applyLocale();
        try {
            // A failure here is only logged, so screen creation still continues.
            WPAPIMyChartLibrary.setScreenshotEnabled(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns false after showing the no-internet alert; callers should stop the network action
     * when false.
     */
    public boolean checkNetworkOrAlert() {
        if (!isNetworkConnected()) {
            showDialog(2 , getString(R.string.no_internet), getString(R.string.check_connection), getString(R.string.okay_fine), null);
            return false;
        }
        return true;
    }

    /**
     * The showing check runs on the calling thread; the dismiss itself is posted to the UI thread.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * Called by the navigator before it shows or pops a screen: the keyboard of the screen being
     * left is closed, so it does not stay open over the next one.
     */
    public void onBeforeNavigation() {
        hideKeyboard();
    }

    /**
     * Called by the navigator just before it restarts the app from the splash screen (after a
     * language switch). The navigator keeps the tabs of this activity, so it is dropped here and
     * the next MainActivity builds its tabs afresh in the new language.
     */
    public void onBeforeRestart() {
        hideKeyboard();
        DashboardNavigator.clearInstance();
    }

    public void hideKeyboard(){
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }


    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // A network that is still connecting counts as connected; no active network gives false.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * ar maps both locales to ar-AE; any other language falls back to plain en.
     */
    public void applyLocale()
    {
        if(FlagshipApplication.currentLanguage.equals(LanguageCodes.ar)) {
            languageLocale = new Locale("ar", "AE");
            formatterLocale = new Locale("ar", "AE");
        }else{
            languageLocale = new Locale("en");
            formatterLocale = new Locale("en");
        }
        WPAPIMyChartLibrary.getMyChartLibrary().setLanguageLocaleOverride(this, languageLocale);
        WPAPIMyChartLibrary.getMyChartLibrary().setFormatterLocaleOverride(this, formatterLocale);
    }
}
