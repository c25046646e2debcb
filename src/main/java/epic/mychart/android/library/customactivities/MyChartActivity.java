/*
 * Base activity for the app's screens. It themes the action bar and status bar, shows progress,
 * message and error-report dialogs, routes permission results to a callback, and leaves session
 * and saved-state handling to abstract hooks. Errors come in through handleResponseError, which
 * picks a dialog from the exception type or HTTP status; network and unknown errors first run a
 * connection test and then show either a report dialog or a plain network message. One reused
 * progress fragment is guarded by the resumed and progressShowing flags, so it only appears
 * between onResume and onPause. onCreate builds the custom bar first; applyActionBarBranding then
 * wires the collapsing app bar, whose scroll offset drives a cross-fade between the two title
 * sets.
 */
package epic.mychart.android.library.customactivities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.utilities.color.ColorUtils;
import com.google.android.material.appbar.AppBarLayout;

import epic.mychart.android.library.R;
import epic.mychart.android.library.analytics.Analytics;
import epic.mychart.android.library.api.shared.IWPPerson;
import epic.mychart.android.library.custominterfaces.IDialogHost;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.customobjects.PatientAvatarDrawable;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.dialogs.ProgressDialogBuilder;
import epic.mychart.android.library.fragments.AlertDialogFragment;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.general.DefaultThemeProvider;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.images.ImageCallback;
import epic.mychart.android.library.images.ImageKeyUtil;
import epic.mychart.android.library.images.ImageLoader;
import epic.mychart.android.library.images.ImageRequest;
import epic.mychart.android.library.images.ImageResult;
import epic.mychart.android.library.preferences.PreferencesFragmentActivity;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.prelogin.LoginOrganizationUtil;
import epic.mychart.android.library.utilities.AccountColors;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.BitmapScaler;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.NetworkUtil;
import epic.mychart.android.library.utilities.PermissionUtil;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParserException;

/**
 * An abstraction for the activities (screens) in the myChart app.
 */
public abstract class MyChartActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, IDialogHost, AppBarLayout.OnOffsetChangedListener
{
    /**
     * Set only when a show call wins the false-to-true change, and cleared by the progress
     * dialog's onDismiss listener. It keeps a second showProgressDialog call from adding the same
     * fragment twice.
     */
    private final AtomicBoolean progressShowing = new AtomicBoolean();
    /**
     * Built lazily by showProgressDialog and reused until its onDismiss listener sets it back to
     * null. A later show call made while it is still non-null keeps the old message and buttons.
     */
    private AlertDialogFragment progressDialog;
    protected ActionBar actionBar;
    protected TextView actionBarTitle;
    protected ImageView actionBarIcon;
    protected RelativeLayout titleContainer;
    protected AppBarLayout appBarLayout;
    protected Toolbar toolbar;
    protected ImageView toolbarIcon;
    protected TextView toolbarTitle;
    protected ImageView combinedLogo;
    /**
     * Makes initializeViews run at most once per activity instance. ensureSessionReady sets it
     * right after the first call.
     */
    private boolean initialized;
    /**
     * Updated on every app bar offset change: true only while the offset is exactly 0, meaning
     * fully expanded.
     */
    protected boolean appBarExpanded = true;
    protected boolean pendingFlag = false;
    /**
     * True on the logout screen, which is shown while the session ends.
     */
    protected boolean isLogoutScreen = false;

    //Tracks whether the activity is between onResume and onPause, so progress dialogs are only shown while it is visible
    private final AtomicBoolean resumed =  new AtomicBoolean(false);

    /**
     * Stored by requestPermissions and read in onRequestPermissionsResult. Only one request is
     * tracked, so a second request replaces the earlier callback.
     */
    private PermissionUtil.PermissionRationaleCallback permissionCallback;

    /**
     * Get current state of the activity
     * @return Current state
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance()
    {
        // The object returned here is handed back through getLastCustomNonConfigurationInstance in
        // restoreInstanceState, after which onStateRestored receives it.
        return createSessionState();
    }

    /**
     * Builds the object kept across a configuration change. It may be null, because
     * restoreInstanceState passes whatever is retained straight to onStateRestored.
     */
    protected abstract Object createSessionState();

    /**
     * Restore from previous state
     * @param state Previous state
     * @return true if the state was restored, false if no state to restore
     */
    protected abstract boolean onStateRestored(Object state);

    /**
     * Handle errors in response to both network requests and local data operations.
     * @param error The {@link ServiceError} returned from a network or database operation.
     * @param finishOnDismiss True if the activity should be finished when the dialog is dismissed, otherwise false.
     * @param showTestRequestDialog whether a progress dialog should be shown while the connection is tested
     */
    public void handleResponseError(final ServiceError error, final boolean finishOnDismiss, boolean showTestRequestDialog)
    {
        // A null error carries no details, so only a short toast is shown, with no report option.
        // When finishOnDismiss is set the activity finishes at once, since no dialog waits for
        // dismissal.
        if (error == null)
        {
            Toast.makeText(this, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();

            if (finishOnDismiss)
            {
                finish();
            }
        }
        else if (error.hasException())
        {
            // The security check runs before any exception-type test, so an error flagged as
            // security is reported as such whatever its exception class.
            if (error.isSecurityError())
            {
                showSecurityError(finishOnDismiss, error);
            }
            else if (error.getException() instanceof ClassCastException || error.getException() instanceof RuntimeException || error.getException() instanceof XmlPullParserException || error.getException() instanceof VirtualMachineError)
            {
                // IOException is tested only after this branch. Any RuntimeException therefore
                // goes to the device-error report, and only checked I/O failures reach the network
                // path.
                showDeviceError(finishOnDismiss, error);
            }
            else if(error.getException() instanceof IOException)
            {
               // Network errors may not reach the report dialog: showNetworkError first checks
               // connectivity, and then runs a connection test.
               showNetworkError(finishOnDismiss, error, showTestRequestDialog);
            }
            else
            {
                showUnknownError(finishOnDismiss, error, showTestRequestDialog);
            }
        }
        else
        {
            // No exception, so the HTTP status picks the dialog. Examples: 400 gives a device
            // error, 401 a security error, 404 falls in 402 to 499 and gives a network error, 503
            // a server error, and 302 or 700 go to the unknown-error path.
            int respCode = error.getResponseCode();

            if (respCode >= 400 && respCode < 600 )
            {
                if (respCode == HttpURLConnection.HTTP_BAD_REQUEST)
                {
                    showDeviceError(finishOnDismiss, error);
                }
                else if (respCode == HttpURLConnection.HTTP_UNAUTHORIZED)
                {
                    showSecurityError(finishOnDismiss, error);
                }
                else if (respCode >= HttpURLConnection.HTTP_PAYMENT_REQUIRED && respCode < HttpURLConnection.HTTP_INTERNAL_ERROR)
                {
                    showNetworkError(finishOnDismiss, error, showTestRequestDialog);
                }
                else if (respCode >= 500 && respCode < 600)
                {
                    showServerError(finishOnDismiss, error);
                }
            }
            else
            {
                // Anything outside 400 to 599 is treated as unknown. That path also runs a
                // connection test before offering a report.
                showUnknownError(finishOnDismiss, error, showTestRequestDialog);
            }
        }
    }

    /**
     * Shared by the device, security, server, unknown and network report paths. It shows a
     * two-button dialog whose send button posts the error report in the background.
     */
    private void showReportDialog(final int message, final int title, final boolean finishOnDismiss, final ServiceError error)
    {
        // No dialog is attached to a finishing activity, so the whole report path is skipped while
        // the activity is finishing.
        if (this.isFinishing())
        {
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final Dialog dialog;
        // Prepares the report content up front, so getReportContent has data when the send button
        // is pressed later.
        error.prepareReport(this);

        alert.setMessage(message);

        alert.setPositiveButton(R.string.wp_generic_button_send,
                       new DialogInterface.OnClickListener()
                       {
                           public void onClick(DialogInterface dialog, int which)
                           {
                               // The post runs with no progress dialog, and its failure callback
                               // is empty, so a failed send is silent; only success shows a toast.
                               CustomAsyncTask<String> asyncTask = new CustomAsyncTask<>(
                                       MyChartActivity.this,
                                       new AsyncCallback<String>()
                                       {
                                           @Override
                                           public void onSuccess(String response)
                                           {
                                               Toast.makeText(MyChartActivity.this, R.string.wp_generic_reportsent, Toast.LENGTH_LONG).show();
                                           }

                                           @Override
                                           public void onError(final ServiceError e)
                                           {

                                           }
                                       });
                               asyncTask.setShowProgress(false);
                               // The report address comes from the "Preference_Report_Address"
                               // preference, with the literal as the fallback when that key is
                               // unset.
                               asyncTask.executePost(PreferenceUtil.getString("Preference_Report_Address", "https://reporting.example/app/web/Report"), error.getReportContent());
                               // Each way out of the dialog (send, don't send, cancel) dismisses
                               // it and then honours finishOnDismiss, so the activity ends the
                               // same way whichever the user picks.
                               dialog.dismiss();

                               if (finishOnDismiss)
                               {
                                   MyChartActivity.this.finish();
                               }
                           }
                       }
	        );
        alert.setNegativeButton(R.string.wp_generic_button_donotsend,
                       new DialogInterface.OnClickListener()
                       {
                           public void onClick(DialogInterface dialog, int which)
                           {
                               dialog.dismiss();

                               if (finishOnDismiss)
                               {
                                   MyChartActivity.this.finish();
                               }
                           }
                       }
	        );

        alert.setOnCancelListener(
                new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface iface)
                    {
                        iface.dismiss();

                        if (finishOnDismiss)
                        {
                            MyChartActivity.this.finish();
                        }
                    }
                }
	    );

        // A title resource of 0 means none was given, so an empty title is set instead.
        if (title != 0)
        {
            alert.setTitle(title);
        }
        else
        {
            alert.setTitle("");
        }

        dialog = alert.create();
        try
        {
            dialog.show();
        }
        catch (WindowManager.BadTokenException e)
        {
            // show throws BadTokenException when the activity's window token is no longer valid.
            // The dialog is cancelled so the exception does not escape.
            dialog.cancel();
        }
    }

    /**
     * Called once, from the first ensureSessionReady call, before the first session callback.
     */
    protected abstract void initializeViews();

    /**
     * Initializes the views on first use, then notifies the subclass whether the session is ready.
     */
    protected void ensureSessionReady()
    {
        // Later calls only refresh an authenticated session that has no cached data. A signed-out
        // state always gets onSessionNotReady, so subclasses must handle that callback more than
        // once.
        if (initialized)
        {
            // The child has been initialized.  Only refresh if there is no cached data.
            if (isAuthenticated())
            {
                if (!hasCachedData())
                {
                    onSessionReady();
                }
            }
            else
            {
                onSessionNotReady();
            }
        }
        else
        {
            // Views must exist before onSessionReady or onSessionNotReady touches them, so
            // initializeViews runs first and the flag is set before either callback.
            initializeViews();
            initialized = true;

            if (isAuthenticated())
            {
                onSessionReady();
            }
            else
            {
                onSessionNotReady();
            }
        }
    }

    /**
     * Session hooks used only by ensureSessionReady. isAuthenticated decides which callback runs,
     * and hasCachedData stops a repeat onSessionReady once data is already loaded.
     */
    protected abstract void onSessionReady();
    protected abstract void onSessionNotReady();
    protected abstract boolean isAuthenticated();
    protected abstract boolean hasCachedData();
    /**
     * Dialog-host errors use the same dispatch as handleResponseError. The connection-test
     * progress dialog is always off here.
     */
    @Override
    public void onServiceError(ServiceError error, boolean finishOnDismiss)
    {
        handleErrorNoFinish(error, finishOnDismiss);
    }

    /**
     * Sets up the custom action bar layout and its colors from the given theme.
     * @param iPETheme The theme that provides the bar colors.
     */
    protected void initActionBar(IPETheme iPETheme)
    {
        // Without a support action bar this method returns early and leaves the action bar view
        // fields null. updateHeaderImage and setTitle check actionBar for null first, and setTitle
        // relies on actionBarTitle having been set here whenever actionBar is non-null.
        actionBar = getSupportActionBar();

        if (actionBar == null)
        {
            return;
        }

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        // Set the action bar layout to a custom layout.
        actionBar.setCustomView(R.layout.wp_action_bar);

        // The custom view sits inside a Toolbar, so its parent's content insets are zeroed to let
        // the custom layout reach the bar's edges.
        Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();

        if (parent != null)
        {
            // Remove the default insets.
            parent.setContentInsetsAbsolute(0, 0);
        }

        // Set the background color.
        int BarTintColor = iPETheme.getBrandedColor(this, IPETheme.BrandedColor.BAR_TINT_COLOR);
        ColorDrawable background = new ColorDrawable(BarTintColor);
        actionBar.setBackgroundDrawable(background);

        // These three views come from wp_action_bar and are the ones setTitle, updateHeaderImage
        // and onOffsetChanged update later.
        actionBarTitle = (TextView) actionBar.getCustomView().findViewById(R.id.wp_actionbar_title);
        actionBarIcon = (ImageView) actionBar.getCustomView().findViewById(R.id.wp_actionbar_icon);
        titleContainer = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.wp_actionbar_title_container);
        int BarTextColor = iPETheme.getBrandedColor(this, IPETheme.BrandedColor.BAR_TEXT_COLOR);
        actionBarTitle.setTextColor(BarTextColor);
    }

    /**
     * Shorthand for a header that shows only the access account's avatar, with no person fallback.
     */
    protected void updateAccessHeader(PatientAccess access)
    {
        updateHeaderImage(access, null);
    }

    /**
     * Sets the header image of the action bar based on a patientAccess or an IWPPerson
     * @param access The linked access account
     * @param activePerson The person to show when there is no access account
     */
    protected void updateHeaderImage(PatientAccess access, IWPPerson activePerson)
    {
        // shouldShowActionBar is false unless a subclass overrides it, so by default this does
        // nothing even when the bar exists.
        if (!shouldShowActionBar() || actionBar == null || actionBarIcon == null)
        {
            return;
        }

        actionBarIcon.setVisibility(View.VISIBLE);
        if(toolbarIcon != null) {
            toolbarIcon.setVisibility(View.VISIBLE);
        }
        // The half-margin padding is applied on all four sides of the icon, before any image is
        // set.
        int padding = this.getResources().getDimensionPixelSize(R.dimen.wp_general_margin_half);
        actionBarIcon.setPadding(padding, padding, padding, padding);

        // Image choice: an access account's avatar comes first, then the active person's avatar,
        // then the launcher icon when both are null. The toolbar icon, if present, gets the same
        // image.
        if (access == null)
        {
            if(activePerson == null) {
                actionBarIcon.setImageResource(R.mipmap.branding_launcher_icon);

                if (toolbarIcon != null) {
                    toolbarIcon.setImageResource(R.mipmap.branding_launcher_icon);
                }
            } else {
                PatientAvatarDrawable image = AccountColors.getPersonAvatar(this, activePerson);

                actionBarIcon.setImageDrawable(image);

                if(toolbarIcon != null){
                    toolbarIcon.setImageDrawable(image);
                }
            }
        }
        else {
            PatientAvatarDrawable image = AccountColors.getAccessAvatar(this, access);
            actionBarIcon.setImageDrawable(image);
            if(toolbarIcon != null){
                toolbarIcon.setImageDrawable(image);
            }
        }
        // Asked after the icon changes so the title container re-measures with the new image
        // width.
        titleContainer.requestLayout();
    }

    /**
     * Expects initActionBar to have run, because it reads the combined logo from the action bar's
     * custom view. If the support action bar is missing it does nothing.
     */
    protected void applyActionBarBranding()
    {
        if (actionBar == null)
            return;

        actionBar.setElevation(0);
        appBarLayout = findViewById(R.id.appBarLayout);

        toolbarTitle = findViewById(R.id.wp_actionbar_title);
        toolbarIcon = findViewById(R.id.wp_actionbar_icon);
        toolbar = findViewById(R.id.toolbar);

        combinedLogo = actionBar.getCustomView().findViewById(R.id.wp_actionbar_combined_logo);
        // The combined logo starts fully transparent; onOffsetChanged fades it in and out as the
        // app bar scrolls.
        combinedLogo.setAlpha(0f);

        // The session theme is used when one is set, and otherwise the default theme, as in
        // onCreate.
        final IPETheme iPETheme = SessionStore.getTheme() != null ? SessionStore.getTheme() : DefaultThemeProvider.getTheme();

        int BarTextColor = iPETheme.getBrandedColor(this, IPETheme.BrandedColor.BAR_TEXT_COLOR);
        final WebServer webServer = Session.getWebServer();
        // Get the image from the server and set it.
        if (!MyChartManager.shouldHideToolBar() && webServer != null)
        {
            // With no brand logo URL, the server's bundled action bar logo is combined right away.
            // Otherwise the logo is loaded by URL, and if that load fails the combined logo stays
            // empty.
            if (StringUtil.isNullOrEmpty(webServer.getBrandLogoUrl()))
            {
                // Load the branding logo.
                Bitmap bitmap = buildLogoBitmap(Session.getWebServer().getActionBarLogo(this, false), iPETheme);
                combinedLogo.setImageBitmap(bitmap);
            }
            else
            {
                ImageLoader.load(this, new ImageRequest() {
                    @Override
                    public String getCacheKey()
                    {
                        // The cache key is built from the same URL the request loads, so repeat
                        // loads of one logo can share a cache entry.
                        return ImageKeyUtil.keyForUrl(getUrl());
                    }
                    @Override
                    public String getUrl()
                    {
                        return webServer.getBrandLogoUrl();
                    }
                }, new ImageCallback()
                {
                    @Override
                    public void onImageLoaded(BitmapDrawable bitmapDrawable, ImageResult imageResult)
                    {
                        Bitmap bitmap = buildLogoBitmap(bitmapDrawable.getBitmap(), iPETheme);
                        combinedLogo.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onImageFailed(ImageResult imageResult)
                    {

                    }
                });
            }
        }

        // The toolbar icon gets the current person's avatar but stays hidden until
        // updateHeaderImage makes it visible.
        PatientAvatarDrawable image = AccountColors.getPersonAvatar(this, Session.getCurrentPerson());
        toolbarIcon.setImageDrawable(image);
        toolbarIcon.setVisibility(View.GONE);

        // With no collapsing app bar in the layout, no offset listener is registered, so
        // onOffsetChanged never runs for this activity.
        if (appBarLayout == null)
        {
            return;
        }
        appBarLayout.setVisibility(View.VISIBLE);
        toolbarTitle.setTextColor(BarTextColor);

        int BarTintColor = iPETheme.getBrandedColor(this, IPETheme.BrandedColor.BAR_TINT_COLOR);
        appBarLayout.setBackgroundColor(BarTintColor);
        if (appBarLayout != null)
        {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    /**
     * Joins the branded logo and a built-in logo into one bitmap the height of the built-in logo.
     * The built-in logo is the white or black version, chosen to contrast with the bar tint.
     */
    protected Bitmap buildLogoBitmap(Bitmap bitmap, IPETheme iPETheme)
    {
        int brandedColor = iPETheme.getBrandedColor(this, IPETheme.BrandedColor.BAR_TINT_COLOR);
        // Where the contrasting text colour for the bar tint equals white, the white logo is used;
        // any other result picks the black one.
        int checkWhite = ColorUtils.getContrastingTextColor(this, brandedColor);
        int color = getResources().getColor(R.color.wp_White);


        int logoId = checkWhite == color ? R.drawable.nav_epiclogowhite : R.drawable.nav_epiclogoblack;

        Bitmap overlay = BitmapFactory.decodeResource(getResources(), logoId);

        //Scale the branded logo to the height of the Epic logo
        bitmap = BitmapScaler.scaleBitmap(bitmap, overlay.getHeight());

        //Create a bitmap wide enough to hold both logos side by side
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        // For right-to-left layouts the two bitmaps swap places. Using the example above, the
        // built-in logo is drawn at x 0 and the branded one at x 120, instead of the branded logo
        // at x 0 and the built-in one at x 80.
        if (getResources().getBoolean(R.bool.wp_is_right_to_left))
        {
            Bitmap temp = bitmap;
            bitmap = overlay;
            overlay = temp;
        }

        canvas.drawBitmap(bitmap, 0f, 0f, null);
        canvas.drawBitmap(overlay, bitmap.getWidth(), 0f, null);

        return result;
    }

    /**
     * Sets the visibility of the header image of the action bar
     * @param visibility The visibility to set
     */
    protected void setHeaderVisibility(int visibility)
    {
        // The icon is null when the action bar could not be set up, so the call is ignored in that
        // case.
        if (actionBarIcon != null)
        {
            actionBarIcon.setVisibility(visibility);
        }
    }

    /**
     * Default false: onStart hides the action bar, and setTitle and updateHeaderImage skip their
     * bar updates. Subclasses that show a bar override this.
     */
    protected boolean shouldShowActionBar()
    {
        return false;
    }

    /**
     * Set the title of this activity and the action bar.
     *
     * @param title The text to display.
     */
    @Override
    public void setTitle(CharSequence title)
    {
        // The window title is always updated. The bar title and its content description are only
        // updated when the bar is shown.
        super.setTitle(title);

        if (shouldShowActionBar() && actionBar != null)
        {
            actionBarTitle.setText(title);
            titleContainer.requestLayout();
            if (toolbarTitle != null)
            {
                toolbarTitle.setText(title);
                toolbarTitle.requestLayout();
            }

            // The spoken name prefers the current patient access nickname, then the current
            // person's nickname, and is empty when neither is set.
            IWPPerson currentPerson = Session.getCurrentPerson();
            PatientAccess proxyAccess = Session.getCurrentPatientAccess();
            String proxyName = "";

            if (proxyAccess != null && !StringUtil.isNullOrEmpty(proxyAccess.getNickname()))
            {
                proxyName = proxyAccess.getNickname();
            }
            else if (currentPerson != null && !StringUtil.isNullOrEmpty(currentPerson.getNickname()))
            {
                proxyName = currentPerson.getNickname();
            }

            // The title is spoken along with the name only when it is non-blank and differs from
            // the name. A blank title, or one equal to the nickname, uses the no-title description
            // so the name is not read twice.
            if (!StringUtils.isBlankText(title) && !StringUtils.equalsNullable(title.toString(), proxyName))
            {
                actionBarTitle.setContentDescription(getString(R.string.wp_content_description_action_bar_title, title, proxyName));
            }
            else
            {
                actionBarTitle.setContentDescription(getString(R.string.wp_content_description_action_bar_no_title, proxyName));
            }
        }
    }

    @Override
    public void setTitle(int titleId)
    {
        // Resolves the resource and goes through the CharSequence overload, so the content
        // description logic runs for both.
        setTitle(getString(titleId));
    }


    public void dismissProgressDialog()
    {
        // Does nothing while the activity is not resumed; onPause handles dismissal itself before
        // it clears the resumed flag.
        if (resumed.get())
        {
            if (progressDialog != null)
            {
                if(progressShowing.get())
                {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Calls made outside the resumed window are dropped without any effect. Inside it, the first
     * call builds the fragment and later calls reuse it until it is dismissed.
     */
    public void showProgressDialog(final String message, final DialogInterface.OnCancelListener onCancelListener, final boolean showCancelButton, final DialogInterface.OnClickListener listener, final boolean cancelable)
    {
        if (resumed.get())
        {
            if (progressDialog == null)
            {
                ProgressDialogBuilder builder = new ProgressDialogBuilder(MyChartActivity.this);
                // The cancel button is added only when both a button is requested and a click
                // listener is given.
                if(showCancelButton && listener != null)
                {
                    builder.setPositiveButton(R.string.wp_generic_cancel, listener);
                }

                builder.setShowProgressBar(true);
                builder.setProgressMessage(message);
                builder.setCancelable(true);
                progressDialog = AlertDialogFragment.newInstance();
                progressDialog.setBuilder(builder);
                // The fragment's cancelable flag comes from the caller, separate from the
                // builder's fixed true.
                progressDialog.setCancelable(cancelable);

                progressDialog.setListener(new AlertDialogFragment.AlertDialogListener()
                {
                    @Override
                    public void onCancel(DialogInterface iface)
                    {
                        // With no cancel listener, cancelling the progress dialog finishes the
                        // activity. showProgress relies on this default.
                        if (onCancelListener != null)
                        {
                            onCancelListener.onCancel(iface);
                        }
                        else
                        {
                            MyChartActivity.this.finish();
                        }
                    }

                    @Override
                    public void onDismiss(DialogInterface iface)
                    {
                        // Clearing both the flag and the reference lets the next show call build a
                        // new fragment with the new message.
                        progressShowing.set(false);
                        progressDialog = null;
                    }
                });
            }

            // Atomically mark the progress dialog as showing; only the caller that changed it from false shows it
            if(!progressShowing.getAndSet(true))
            {
                // Only Add the dialog fragment if it hasn't been added
                if(!progressDialog.isAdded())
                {
                    // Shown under a fixed tag through the support fragment manager.
                    progressDialog.show(getSupportFragmentManager(), "epic.mychart.android.customactiviies.MyChartActivity#progressDialog");
                }
            }
        }
    }

    protected int getRequestCode()
    {
        // A negative code makes openPreferences use startActivity, so no result comes back.
        // Subclasses return a value of 0 or more to get one.
        return -1;
    }

    @SuppressWarnings("SameParameterValue")
    public void handleErrorNoFinish(ServiceError error, boolean finishOnDismiss)
    {
        // Forwards with the connection-test progress dialog off; finishOnDismiss is passed through
        // as given.
        handleResponseError(error, finishOnDismiss, false);
    }

    @Override
    public void displayMessage(final String message, final String title, final boolean finishOnDismiss)
    {
        showMessageDialog(message, title, finishOnDismiss);
    }

    /**
     * Like showMessageDialog, except the caller chooses whether back or outside touches can cancel
     * it. Both OK and cancel honour finishOnDismiss.
     */
    public void showAlertDialog(final String message, final String title, final boolean finishOnDismiss, boolean cancelable)
    {
        if (isFinishing())
        {
            return;
        }
        Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(cancelable);
        builder.setMessage(message);

        builder.setPositiveButton(R.string.wp_generic_ok,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (finishOnDismiss)
                        {
                            MyChartActivity.this.finish();
                        }
                    }
                }
        );

        builder.setOnCancelListener(
                new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface iface)
                    {
                        if (finishOnDismiss)
                        {
                            MyChartActivity.this.finish();
                        }
                    }
                }
        );
        if (StringUtil.isNullOrEmpty(title))
        {
            builder.setTitle("");
        }
        else
        {
            builder.setTitle(title);
        }

        dialog = builder.create();
        try
        {
            dialog.show();
        }
        catch (WindowManager.BadTokenException e)
        {
            // The activity window was no longer valid, so the dialog is cancelled rather than left
            // to throw.
            dialog.cancel();
        }
    }

    /**
     * No-op hooks for showFormattedDialog: cancel, positive and negative actions call these, and
     * subclasses override the ones they need.
     */
    protected void onDialogCanceled()
    {
    }

    protected void onDialogConfirmed()
    {
    }

    protected void onNegativeAction()
    {
    }

    /**
     * Device errors go straight to the report dialog, with no connection test.
     */
    protected void showDeviceError(boolean finishOnDismiss, ServiceError error)
    {
        showReportDialog(R.string.wp_generic_deviceerror, R.string.wp_generic_deviceerrortitle, finishOnDismiss, error);
    }

    /**
     * Test the connection, then show a report dialog.
     */
    protected void showUnknownError(boolean finishOnDismiss, final ServiceError error, boolean showProgressDialog)
    {
        // The connection test runs first, so an unknown error with no server reachable ends as a
        // plain network message, not a report.
        showReportDialogAfterConnectionTest(R.string.wp_generic_unknownerror, R.string.wp_generic_unknownerrortitle, finishOnDismiss, error, showProgressDialog);
    }

    protected void showNetworkError(boolean finishOnDismiss, final ServiceError error, boolean showProgressDialog)
    {
        // First, check for a network connection before showing the dialog.
        if (!NetworkUtil.isNetworkAvailable(this))
        {
            // With no network at all, no report is offered, since it could not be sent.
            showMessageDialog(getString(R.string.wp_generic_networkerror), getString(R.string.wp_generic_networkerrortitle), finishOnDismiss);
        }
        else
        {
            showReportDialogAfterConnectionTest(R.string.wp_generic_httperrorwithconnection, R.string.wp_generic_httperrorwithconnectiontitle, finishOnDismiss, error, showProgressDialog);
        }
    }

    /**
     * Security and server errors, like device errors, skip the connection test and offer a report
     * right away.
     */
    protected void showSecurityError(boolean finishOnDismiss, ServiceError error)
    {
        showReportDialog(R.string.wp_generic_badsecurityerror_report, R.string.wp_generic_badsecurityerrortitle, finishOnDismiss, error);
    }

    protected void showServerError(boolean finishOnDismiss, ServiceError error)
    {
        showReportDialog(R.string.wp_generic_servererror_report, R.string.wp_generic_servererrortitle, finishOnDismiss, error);
    }

    /**
     * A connection test request is sent, then a report dialog is shown if it succeeds, or a
     * network error dialog if it fails.
     */
    private void showReportDialogAfterConnectionTest(final int message, final int title, final boolean finishOnDismiss, final ServiceError error, boolean showProgressDialog)
    {
        // The outcome of this test request, not the original error, decides which dialog appears;
        // the original error is only used if the report dialog is shown.
        CustomAsyncTask<String> asyncTask = new CustomAsyncTask<>(this, new AsyncCallback<String>()
        {
            @Override
            public void onSuccess(String response) throws Throwable
            {
                // Response succeeded, show the report dialog.
                showReportDialog(message, title, finishOnDismiss, error);
            }

            @Override
            public void onError(final ServiceError e) throws Throwable
            {
                // Response failed, show a network error dialog.
                showMessageDialog(getString(R.string.wp_generic_networkerror), getString(R.string.wp_generic_networkerrortitle), finishOnDismiss);
            }
        });
        // Show a progress dialog during the test or not.
        asyncTask.setShowProgress(showProgressDialog);
        // The timeout comes from the "ConnectionTestTimeout" preference, with 500 used when that
        // key is unset.
        asyncTask.executeGet(
                "https://reporting.example/app/orginfo.xml" /* url */,
                PreferenceUtil.getInt("ConnectionTestTimeout" /* key */,
                                        500) /* timeout */);
    }

    /**
     * Only the last callback is kept, and request code 1 is the one onRequestPermissionsResult
     * checks before calling it.
     */
    public void requestPermissions(String[] permissions, PermissionUtil.PermissionRationaleCallback callback)
    {
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void displayProgress(String message)
    {
        showProgress(message);
    }

    public void showMessageWithTitleRes(final int message, final int titleRes)
    {
        // Always finishes the activity when the message is dismissed or cancelled. showWarning
        // inherits this.
        showMessageFormatted(message, titleRes, true);
    }

    public void showMessageFormatted(final int message, final int titleRes, boolean finishOnDismiss, Object... formatArgs)
    {
        // formatArgs fill the placeholders in the message resource; a title resource of 0 leaves
        // the title null, which showMessageDialog shows as empty.
        String messageString = getString(message, formatArgs);

        String title = null;
        if (titleRes != 0)
        {
            title = getString(titleRes);
        }

        showMessageDialog(messageString, title, finishOnDismiss);
    }

    /**
     * Called only from restoreInstanceState, and only when AppModeUtil allows restoring from the
     * Bundle.
     */
    protected abstract void restoreFromBundle(Bundle b);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getSharedPreferences("sharedPrefs", MODE_PRIVATE);

        LoginOrganizationUtil.initialize();

        // The theme is resolved before the action bar and status bar are styled, so both use the
        // same theme.
        IPETheme iPETheme = SessionStore.getTheme();
        if (iPETheme == null)
        {
            // If there is no theme, use the default one.
            iPETheme = DefaultThemeProvider.getTheme();
        }

        // Must run before applyActionBarBranding, which reads the custom view set up here.
        initActionBar(iPETheme);
        applyStatusBarTint(iPETheme);

        Window window = getWindow();
        if (window == null)
            return;

        View rootView = window.getDecorView().getRootView();

        if (rootView == null)
            return;

        // Report accessibility events from any view as user activity
        rootView.setAccessibilityDelegate(new View.AccessibilityDelegate()
        {
            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event)
            {
                Analytics.registerUserActivity();
                return super.onRequestSendAccessibilityEvent(host, child, event);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Check if the Preferences menu has been added, otherwise we get a duplicate Preferences menu item.
        if (menu.findItem(R.id.Menu_Preferences) == null && getResources().getBoolean(R.bool.Branding_Enable_App_Preferences))
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.wp_preferences, menu);
        }

        IPETheme iPETheme = SessionStore.getTheme();
        if (iPETheme == null)
        {
            iPETheme = DefaultThemeProvider.getTheme();
        }

        // Icons are tinted after the optional preferences item is inflated, so that item is tinted
        // too.
        UiThemeUtils.tintMenuIcons(this, menu, iPETheme);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        int menuItemId = item.getItemId();

        if (menuItemId == R.id.Menu_Preferences)
        {
            openPreferences();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        // Dismissal happens before resumed is cleared. dismissProgressDialog would ignore the call
        // once the flag is false.
        if (progressDialog != null)
        {
            if(progressShowing.get())
            {
                progressDialog.dismiss();
            }
        }
        resumed.set(false);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first non-granted result is examined: the loop stops there, so
        // permanentlyDenied reflects that one permission's rationale state. A denied permission
        // with no rationale to show counts as permanently denied.
        boolean permanentlyDenied = false;
        boolean allGranted = false;
        if (grantResults.length > 0)
        {
            allGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permanentlyDenied = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);

                    allGranted = false;
                    break;
                }
            }
        }

        // Results for other request codes, or with no stored callback, are ignored here after the
        // base class has seen them.
        if (requestCode == 1 && permissionCallback != null)
        {
            // An empty result array means the request was interrupted without an answer, which is
            // reported as the dialog being dismissed.
            if (grantResults.length > 0)
            {
                if (permanentlyDenied)
                {
                    permissionCallback.onPermissionDeniedPermanently();
                }
                else if (allGranted)
                {
                    permissionCallback.onPermissionGranted();
                }
                else
                {
                    permissionCallback.onPermissionDenied();
                }
            }
            else
            {
                permissionCallback.onPermissionDialogDismissed();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Preferences are applied before resumed is set, so a progress dialog requested during
        // this step is still dropped.
        PreferenceUtil.applyToActivity(this);

        //Run this last so that the progress dialog is only shown once the activity is visible.
        resumed.set(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle state)
    {
        super.onSaveInstanceState(state);
        // The subclass adds its fields after the framework has saved the view hierarchy state.
        saveState(state);
    }

    /**
     * Save the state in a {@link Bundle} so it can be restored later.
     * @param savedInstanceState {@link Bundle} where the data should be saved.
     */
    protected abstract void saveState(Bundle savedInstanceState);

    @Override
    protected void onStart()
    {
        super.onStart();
        // Hides the bar on each start for screens that do not show it; activities without a
        // support action bar skip this.
        if (!shouldShowActionBar() && actionBar != null)
        {
            actionBar.hide();
        }
    }

    /**
     * Report any user interaction as user activity.
     */
    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        Analytics.registerUserActivity();
    }

    public void showProgress(String message)
    {
        // A cancelable progress dialog with no cancel button and no cancel listener, so cancelling
        // it finishes the activity.
        showProgress(message, null, false, null);
    }

    @SuppressWarnings("SameParameterValue")
    public void showMessageNoFinish(int messageRes)
    {
        showMessageFormatted(messageRes, 0, false);
    }

    public void showWarning(int messageRes)
    {
        showMessageWithTitleRes(messageRes, R.string.wp_generic_warning);
    }

    /**
     * Restore the state of this object.
     * @param savedInstanceState Bundle that contains the saved state for this object.
     */
    protected void restoreInstanceState(Bundle savedInstanceState)
    {
        // onStateRestored runs whether or not the Bundle was applied, and may receive null when no
        // object was retained.
        if (AppModeUtil.shouldRestoreState(savedInstanceState, this))
        {
            restoreFromBundle(savedInstanceState);
        }
        onStateRestored(getLastCustomNonConfigurationInstance());
    }

    public void showMessageDialog(final String message, final String title, final boolean finishOnDismiss)
    {
        // A finishing activity gets no dialog, so finishOnDismiss is also not acted on in that
        // case.
        if (isFinishing())
        {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final Dialog dialog;

        builder.setMessage(message);

        builder.setPositiveButton(R.string.wp_generic_ok,
                       new DialogInterface.OnClickListener()
                       {
                           public void onClick(DialogInterface dialog, int which)
                           {
                               if (finishOnDismiss)
                               {
                                   MyChartActivity.this.finish();
                               }
                           }
                       }
	        );

        builder.setOnCancelListener(
                new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface iface)
                    {
                        if (finishOnDismiss)
                        {
                            MyChartActivity.this.finish();
                        }
                    }
                }
	    );
        // A null or empty title is shown as an empty title.
        if (StringUtil.isNullOrEmpty(title))
        {
            builder.setTitle("");
        }
        else
        {
            builder.setTitle(title);
        }

        dialog = builder.create();

        try
        {
            dialog.show();
        }
        catch (WindowManager.BadTokenException e)
        {
            dialog.cancel();
        }
    }

    protected void openPreferences()
    {
        // The -1 default gives a plain start; only a subclass code of 0 or more asks for a result.
        int requestCode = getRequestCode();
        Intent prefActivity = new Intent(MyChartActivity.this, PreferencesFragmentActivity.class);
        if (requestCode < 0) //If request code less than 0 then it was a bad request code
            startActivity(prefActivity);
        else
            startActivityForResult(prefActivity, requestCode);
    }

    public void showProgress(String message, DialogInterface.OnCancelListener onCancelListener, boolean showCancelButton, DialogInterface.OnClickListener listener)
    {
        // Always cancelable; whether cancelling finishes the activity depends on onCancelListener
        // being null.
        showProgressDialog(message, onCancelListener, showCancelButton, listener, true);
    }

    private void applyStatusBarTint(IPETheme iPETheme)
    {
        // Uses the status bar colour from the theme, which is a separate value from the bar tint
        // used for the action bar.
        int brandedColor = iPETheme.getBrandedColor(this, IPETheme.BrandedColor.STATUS_BAR_TINT_COLOR);
        AccountColors.setStatusBarColor(this, brandedColor);
    }

    /**
     * Called when the app bar scrolled; subclasses move their content with it.
     *
     * @param layout the app bar
     * @param offset its vertical offset (0 when fully expanded, negative while collapsing)
     */
    public void onAppBarOffsetChanged(AppBarLayout layout, int offset)
    {
    }

    /**
     * Shows a service error to the user.
     *
     * @param error           the error
     * @param finishOnDismiss whether the screen closes when the message is dismissed
     */
    public void handleServiceError(ServiceError error, boolean finishOnDismiss)
    {
        handleResponseError(error, finishOnDismiss, false);
    }

    @Override
    public void onOffsetChanged(final AppBarLayout layout, final int offset)
    {
        // Subclasses are told about every offset, even when the fade views below are missing.
        appBarExpanded = offset == 0;
        onAppBarOffsetChanged(layout, offset);
        if(appBarLayout != null && toolbarTitle != null && toolbarIcon != null)
        {
            // Make the transparency of the top bar toolbar and logo change
            // Based off of how much of the toolbar is already scrolled
            float alphaIncrement = ((float) Math.abs(offset))/((float)layout.getTotalScrollRange());
            // At exactly full collapse the large app bar is hidden; any smaller fraction shows it
            // again.
            if (alphaIncrement == 1.0f)
            {
                appBarLayout.setVisibility(View.GONE);
            }
            else
            {
                appBarLayout.setVisibility(View.VISIBLE);
            }

            // The large title, icon and logo fade out over the first quarter of the scroll. A
            // fraction of 0.125 gives alpha 0.5, and any fraction of 0.25 or more gives 0.
            toolbarTitle.setAlpha(Math.max(1 - (alphaIncrement * 4), 0.0f));
            toolbarIcon.setAlpha(Math.max(1 - (alphaIncrement * 4), 0.0f));
            combinedLogo.setAlpha(Math.max(1 - (alphaIncrement * 4), 0.0f));
            // The small bar icon and title fade in over the second quarter of the scroll. A
            // fraction of 0.25 gives alpha 0, 0.375 gives 0.5, and 0.5 gives 1.
            actionBarIcon.setAlpha(alphaIncrement*4 - 1);
            actionBarTitle.setAlpha(alphaIncrement*4 - 1);
        }
    }

    @Override
    public void onFragmentFinishRequested(BaseFragment fragment)
    {
        // A fragment that asks to finish closes the whole activity.
        finish();
    }

    public void showFormattedDialog(final int message, final int titleRes, final int positiveButtonTextRes, final int negativeButtonTextRes, Object... formatArgs)
    {
        if (isFinishing())
        {
            return;
        }

        // The message is formatted before the dialog is built; the button labels are resource ids
        // passed in by the caller.
        String messageString = getString(message, formatArgs);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final Dialog dialog;

        builder.setMessage(messageString);

        builder.setPositiveButton(positiveButtonTextRes,
                  new DialogInterface.OnClickListener()
                  {
                     public void onClick(DialogInterface dialog, int which)
                     {
                          dialog.dismiss();
                          // Each path dismisses the dialog and then calls a no-op hook. The
                          // activity never finishes here unless a subclass does so in that hook.
                          MyChartActivity.this.onDialogConfirmed();
                     }
                  }
	    	);

        builder.setNegativeButton(negativeButtonTextRes,
                  new DialogInterface.OnClickListener()
                  {
                      public void onClick(DialogInterface dialog, int which)
                      {
                          dialog.dismiss();
                          MyChartActivity.this.onNegativeAction();
                      }
                  }
		     );

        builder.setOnCancelListener(
                       new DialogInterface.OnCancelListener()
                       {
                           @Override
                           public void onCancel(DialogInterface iface)
                           {
                               MyChartActivity.this.onDialogCanceled();
                           }
                       }
		     );

        // A title resource of 0 gives an empty title, as in the other dialog builders.
        if (titleRes != 0)
        {
            builder.setTitle(titleRes);
        }
        else
        {
            builder.setTitle("");
        }

        dialog = builder.create();
        try
        {
            dialog.show();
        }
        catch (WindowManager.BadTokenException e)
        {
            dialog.cancel();
        }
    }

    @Override
    public void hideProgress()
    {
        // Hidden only while the activity is resumed; otherwise onPause has already done it.
        dismissProgressDialog();
    }

    @Override
    public void displayFormattedMessage(int message, int title, boolean finishOnDismiss, Object... formatArgs)
    {
        // Goes through showMessageFormatted, so a title resource of 0 shows an empty title.
        showMessageFormatted(message, title, finishOnDismiss, formatArgs);
    }
}
