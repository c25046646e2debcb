/*
 * Displays one test result's detail. A launch intent is built from a test id, and once the session
 * is ready the detail is requested from a server service. The detail is then shown either in a
 * hosted web view fragment or as native sections built by TestResultSectionFactory. loadData calls
 * loadTestDetail; its callback stores the TestResultDetail, sets isDetailLoaded and calls
 * showDetailWebView, which picks the fragment or showDetailContent. On the native path,
 * contentLayout holds the section views, and a sticky header over the scroll view follows
 * whichever sticky section the scroll position is inside. The activity is also the navigation
 * controller for the fragments it hosts.
 */
package epic.mychart.android.library.testresults;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.component.NavigationUtils;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import epic.mychart.android.library.R;
import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.messages.ComposeActivity;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.sharedmodel.ServiceResponse;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.testresults.listener.TestResultDetailListener;
import epic.mychart.android.library.testresults.sections.TestResultSection;
import epic.mychart.android.library.testresults.sections.TestResultStickySection;
import epic.mychart.android.library.testresults.views.TestResultDetailSectionHeader;
import epic.mychart.android.library.testresults.views.TestResultDetailSectionStickyHeader;
import epic.mychart.android.library.utilities.AccountColors;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.DeviceUtil;
import epic.mychart.android.library.utilities.JsonUtils;
import epic.mychart.android.library.utilities.NotificationHelper;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.TextUtils2;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows detail view of a Test Result.
 */
public class TestResultDetailActivity extends TitledMyChartActivity implements TestResultDetailListener, ViewTreeObserver.OnScrollChangedListener, NavigationController {
    /**
     * Name of the query parameter, matched case-insensitively, whose value replaces the test id
     * and marks it as encrypted.
     */
    public static String orderIdKey = "orderid";
    /**
     * Name of the query parameter whose value, read with Boolean.valueOf, explicitly sets whether
     * the order id is encrypted.
     */
    private static String isOrderIdEncryptedKey = "isOrderIdEncrypted";
    /**
     * Set by the load callbacks or setLoadedDetail; read by the web/native choice, compose and
     * section building.
     */
    private TestResultDetail testResultDetail;
    private View loadingContainer;
    private NestedScrollView scrollView;
    private LinearLayout contentLayout;
    private TestResultDetailSectionStickyHeader stickyHeader;
    /**
     * Section whose header content the sticky header currently shows, or null while it is hidden;
     * lets updateStickyHeader skip rebuilding header views on every scroll event.
     */
    private TestResultSection currentSection;
    /**
     * Sections in display order, built once the native content is shown; null until then, so
     * scroll lookups find nothing.
     */
    private List<TestResultSection> sections;
    /**
     * Scan whose contents are written out when the save request 733 returns a Uri.
     */
    private TestScan testScan;
    private String activityTitle;
    /**
     * Optional Uri read from the launch extras; it goes to the detail request and to the section
     * factory.
     */
    private String overrideUri;
    /**
     * Turns true the first time a non-null detail is set through setLoadedDetail and is never
     * reset here.
     */
    private boolean hasDetailData;
    /**
     * True once a load callback has stored a detail, so loadData does not request it again.
     */
    private boolean isDetailLoaded;
    /**
     * True once the native sections were shown; isDataLoaded returns it, so the load callbacks
     * call showDetailWebView only while it is false.
     */
    private boolean fallbackShown;
    private PatientContext patientContext;
    private EncounterContext encounterContext;

    /**
     * Instantiates and returns an intent that launches the given activity
     * class and populates some basic data.
     *
     * @param context The current context
     * @return The generated intent
     */
    public static Intent createIntent(Context context, int userId, String testId) {
        // An empty test id gives no intent, so callers must handle a null result.
        if (TextUtils2.isEmptyText(testId)) { return null; }

        // The intent is also withheld when the user at this index lacks the LABDETAILS patient
        // flag.
        if (!Session.hasPatientFlagAt("LABDETAILS", userId)) { return null; }

        Intent intent = new Intent(context, TestResultDetailActivity.class);
        intent.putExtra("id", testId);
        return intent;
    }

    /**
     * Builds the same intent as {@link #createIntent} and adds the given encounter context, if any.
     *
     * @return Intent
     */
    public static Intent createIntentWithEncounter(Context context, int userId, String testId, EncounterContext encounterContext) {
        // The encounter is attached only when createIntent produced an intent; a null encounter
        // adds no extra.
        Intent intent = createIntent(context, userId, testId);
        if (intent != null && encounterContext != null) {
            intent.putExtra("encounterContext", encounterContext);
        }
        return intent;
    }

    /**
     * Instantiates and returns an intent that launches the given activity
     * class and populates some basic data plus an override uri, which is
     * passed on to the loading request.
     *
     * @return The generated intent
     */
    public static Intent createIntentWithOverride(Context context, int userId, String testId, String overrideUri, boolean includeLink) {
        if (TextUtils2.isEmptyText(testId)) { return null; }

        // With includeLink true the LABDETAILS flag check is skipped, so only an empty test id
        // yields null.
        if (!includeLink && !Session.hasPatientFlagAt("LABDETAILS", userId)) { return null; }

        Intent intent = new Intent(context, TestResultDetailActivity.class);
        intent.putExtra("id", testId);
        // Read back in loadTestDetail and passed to both the request and the section factory.
        intent.putExtra("overrideUri", overrideUri);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wp_tes_test_detail;
    }

    @Override
    protected Object getDetailModel() {
        return testResultDetail;
    }

    @Override
    public void setTestScan(TestScan scan) {
        this.testScan = scan;
    }

    @Override
    protected void initializeViews() {
        // The caller may pass a title in the activityTitle extra; a blank or missing one falls
        // back to the test results feature name.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            activityTitle = extras.getString("activityTitle");
        }

        if (StringUtils.isBlankText(activityTitle)) {
            activityTitle = BaseFeatureType.TEST_RESULTS_LIST.getName(this);
        }

        // Set title.
        setTitle(activityTitle);

        ViewGroup root = (ViewGroup)findViewById(R.id.wp_testdetail_root);

        IPETheme theme = SessionStore.getTheme();

        if (root != null) {
            // The root and the sticky header both take the theme's branded background color.
            root.setBackgroundColor(theme.getBrandedColor(this, IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        loadingContainer = findViewById(R.id.Loading_Container);
        scrollView = (NestedScrollView)findViewById(R.id.wp_testdetail_scrollview);
        contentLayout = (LinearLayout)findViewById(R.id.wp_testdetail_content_linearlayout);
        // The sticky header reports taps back through onSectionHeaderTapped because this activity
        // is its listener.
        stickyHeader = (TestResultDetailSectionStickyHeader)findViewById(R.id.wp_testdetail_stickyheader);
        stickyHeader.setBackgroundColor(theme.getBrandedColor(this, IPETheme.BrandedColor.BACKGROUND_COLOR));
        stickyHeader.setListener(this);
        // Every scroll of the detail scroll view calls onScrollChanged, which places or hides the
        // sticky header.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void onPostCreateState(Bundle savedInstanceState) {
    }

    @Override
    public void showError(ServiceError error, boolean finishOnDismiss) {
        // A 500 status gets the specific no-details message; the title is the same in both special
        // cases.
        if (error != null && error.getStatusCode() == 500) {
            showAlertResources(R.string.wp_testdetail_no_details, R.string.wp_alert_title_details_not_available, finishOnDismiss);
        } else if (error != null && error.getException() != null && error.getException().getClass().equals(OutOfMemoryError.class)) {
            showAlertResources(R.string.wp_test_results_outofmemory_error, R.string.wp_alert_title_details_not_available, finishOnDismiss);
        } else {
            // All other errors, including a null error, use the inherited handling.
            super.showError(error, finishOnDismiss);
        }
    }

    @Override
    protected boolean setLoadedDetail(Object detail) {
        this.testResultDetail = (TestResultDetail)detail;

        // A null detail leaves hasDetailData as it was, so the return value reports whether any
        // detail has ever been set, not this one.
        if (this.testResultDetail != null) {
            hasDetailData = true;
        }

        return hasDetailData;
    }

    @Override
    protected void showDetailWebView() {
        // The web fragment is used only for a non-external organization with web details while the
        // web app is available; otherwise the native sections are built.
        if (!testResultDetail.getOrganization().isExternal() && testResultDetail.hasWebDetails() && Session.isWebAppAvailable()) {
            UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
            // Without a user context for the current server and user, neither the fragment nor the
            // native sections are shown.
            if(userContext == null) { return; }
            ArrayList<Parameter> parameters = new ArrayList<>();
            try {
                // The encrypted order id is URL-encoded as UTF-8 and sent as the eorderid
                // parameter of the labdetail page; the encoding exception ends the method with
                // nothing shown.
                parameters.add(new Parameter("eorderid", URLEncoder.encode(testResultDetail.getEncryptedOrderId(), "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                return;
            }
            MyChartWebArgs args = new MyChartWebArgs(userContext, patientContext, "labdetail", parameters);

            MyChartWebViewFragment fragment = MyChartWebViewFragment.createForWebArgs(args, null, null, MyChartWebViewFragment.ButtonStyle.NONE);

            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The fragment replaces the content of the root container, taking the place of the
            // native layout.
            transaction.replace(R.id.wp_testdetail_root, fragment);
            transaction.commit();
        } else {
            showDetailContent();
            // Setting this after showDetailContent makes isDataLoaded true, so a later load
            // callback does not build the sections a second time.
            fallbackShown = true;
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, final Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        // Only request 733 with RESULT_OK and a returned Uri is handled, and only when a scan with
        // contents has been set.
        if (requestCode == 733) {
            if (resultCode == RESULT_OK) {
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                }

                if ((uri != null) && (testScan != null) && (testScan.getContents() != null)) {
                    try {
                        // The Uri is opened in write mode and the scan bytes are written through
                        // the descriptor before the success toast.
                        ParcelFileDescriptor fileDescriptor = getContentResolver().openFileDescriptor(uri, "w");
                        DeviceUtil.writeToDescriptor(fileDescriptor, testScan.getContents());
                        ToastUtils.makeToast(this, R.string.wp_file_download_success_message, Toast.LENGTH_SHORT).show();

                        // Besides the toast, a notification is posted whose tap opens the system
                        // downloads view.
                        NotificationHelper.notifyGeneral(this,
                                getString(R.string.app_name),
                                getString(R.string.wp_file_download_success_message),
                                50001,
                                new Intent(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS),
                                PendingIntent.FLAG_UPDATE_CURRENT);
                    } catch (FileNotFoundException e) {
                        // A Uri that cannot be opened shows an error toast and posts no
                        // notification.
                        ToastUtils.makeToast(this, R.string.wp_file_download_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onScrollChanged() {
        // The section is found from the scroll offset, which is compared with each anchor view's
        // top and bottom in content coordinates.
        TestResultSection section = findSectionAt(scrollView.getScrollY());

        // Non-sticky sections and positions outside every section hide the header.
        if (section != null && section.isStickyEnabled()) {
            updateStickyHeaderPosition(section);
        } else {
            hideStickyHeader();
        }
    }

    @Override
    public void onSectionHeaderTapped(View headerView) {
        // A tap on either the sticky header or an in-list section header scrolls to the matching
        // section; an unmatched header does nothing.
        TestResultSection section = findSectionForHeader(headerView);

        if (section == null) { return; }

        scrollToSection(section);
    }

    @Override
    public void onComposeClicked() {
        // Only an external organization whose result is not restricted uses the native compose
        // screen; every other case goes through a deep link.
        if (testResultDetail.getOrganization().isExternal() && !testResultDetail.isRestricted()) {
            Intent intent = ComposeActivity.createIntentForTestResult(this, testResultDetail);
            startActivity(intent);
        } else {
            HashMap<String, String> paramsMap = new HashMap<>();
            // The subject is the localized format string filled with the test name; fromActivity
            // is the fixed value "2".
            paramsMap.put("subject", String.format(getString(R.string.wp_testdetail_composesubject), testResultDetail.getTestName()));
            paramsMap.put("fromActivity", Integer.toString(2));

            // External organizations that reach this branch, which means restricted results, also
            // pass the organization id as h2g_org_id.
            if (testResultDetail.getOrganization().isExternal()) {
                paramsMap.put("h2g_org_id", testResultDetail.getOrganization().getOrganizationId());
            }

            // The link is built for the medadvice target with the parameters and then opened from
            // this activity.
            String url = DeepLinkManager.buildEpicHttpUrl("medadvice", paramsMap);
            DeepLinkManager.launchDeepLinkUrl(this, url, null);
        }
    }

    @Override
    protected boolean isDataLoaded() {
        // Loaded here means the native sections are showing; the web fragment path leaves this
        // false.
        return fallbackShown;
    }

    @Override
    protected boolean hasAnyData() {
        // Either a detail set through setLoadedDetail or one stored by a load callback counts as
        // data.
        return hasDetailData || isDetailLoaded;
    }

    /**
     * The detail is requested once the session is ready (and not again once it arrived).
     */
    @Override
    protected void loadData() {
        if (!isDetailLoaded) {
            loadTestDetail();
        }
    }

    /**
     * Requests the test detail from the 2017 service when H2G is enabled, otherwise from the 2011 service.
     */
    @Override
    public void loadTestDetail() {
        Bundle extras = getIntent().getExtras();
        // Values read from the extras are defaults; query parameters below can replace the test id
        // and supply the organization id and the encryption flag.
        String testId = extras.getString("id");
        overrideUri = extras.getString("overrideUri");
        final OrganizationInfo fromOrganization = extras.getParcelable("fromOrganization");
        final String testResultName = extras.getString("testResultName");
        String orgId = null;
        String nowEncounterCSN = "";
        String nowEncounterUCI = "";
        boolean isEncrypted = false;
        patientContext = extras.getParcelable("patientContext");
        encounterContext = extras.getParcelable("encounterContext");
        // The encounter CSN and UCI are sent only when logencountercsn is set and an encounter
        // context exists; otherwise both request elements are empty strings.
        boolean shouldLogEncounterCSN = extras.getBoolean("logencountercsn");

        if (shouldLogEncounterCSN) {
            if (encounterContext != null) {
                nowEncounterCSN = encounterContext.getEncounter().getIdentifier();
                nowEncounterUCI = encounterContext.getEncounter().getUci();
            }
        }

        Intent intent = getIntent();
        if (intent != null && getIntent().hasExtra("queryparameters")) {
            String isEncryptedValue = null;
            ArrayList<epic.mychart.android.library.webapp.Parameter> parameters = getIntent().getParcelableArrayListExtra("queryparameters");
            // Parameters are scanned in order, so for duplicate names the last value wins.
            for (epic.mychart.android.library.webapp.Parameter param : parameters) {
                if (param.getName().equalsIgnoreCase(orderIdKey)) {
                    testId = param.getValue();
                    // Finding an order id implies it is encrypted, unless an explicit
                    // isOrderIdEncrypted value overrides it below.
                    isEncrypted = true;
                }

                if (param.getName().equalsIgnoreCase(isOrderIdEncryptedKey)) {
                    isEncryptedValue = param.getValue();
                }

                if (param.getName().equalsIgnoreCase("h2g_org_id")) {
                    orgId = param.getValue();
                }
            }

            // An explicit encryption flag overrides the one implied by the order id.
            if (isEncryptedValue != null) {
                isEncrypted = Boolean.valueOf(isEncryptedValue);
            }
        }

        // The H2G_ENABLED feature selects the 2017 request with a built XML body and a
        // ServiceResponse wrapper; without it, the 2011 legacy request takes only the test id.
        if (Session.hasFeature2017(AuthenticateResponse.Available2017Features.H2G_ENABLED)) {
            CustomAsyncTask task = new CustomAsyncTask<ServiceResponse>(this, new AsyncCallback<ServiceResponse>() {
                @Override
                public void onSuccess(ServiceResponse result) {
                    // A blank response body shows the unavailable alert, which finishes the
                    // activity on dismiss.
                    if (StringUtils.isBlankText(result.getResponse())) {
                        showDetailsUnavailableAlert(fromOrganization, testResultName);
                        return;
                    }

                    // The body is tried as JSON under the TestDetail key first.
                    testResultDetail = JsonUtils.fromJson(result.getResponse(), "TestDetail", TestResultDetail.class);
                    // A server that answers the detail in XML (TestDetail element) is read as such.
                    if (testResultDetail == null) {
                        testResultDetail = XmlParserUtil.parseObject(result.getResponse(), "TestDetail", TestResultDetail.class);
                    }
                    if (testResultDetail == null) {
                        showDetailsUnavailableAlert(fromOrganization, testResultName);
                        return;
                    }

                    // A detail carrying an error shows the server's message, or the default
                    // no-details text when that is blank, and finishes on dismiss.
                    if (testResultDetail.hasError()) {
                        String serviceErrorMessage = StringUtils.isBlankText(testResultDetail.getErrorMessage()) ? getBaseContext().getString(R.string.wp_testdetail_no_details) : testResultDetail.getErrorMessage();
                        showAlert(serviceErrorMessage, getBaseContext().getString(R.string.wp_alert_title_details_not_available), true);
                        return;
                    }

                    if (fromOrganization != null) {
                        // The organization passed in by the caller replaces the one parsed from
                        // the response, which drives the web/native choice and compose routing.
                        testResultDetail.setOrganization(fromOrganization);
                    }

                    // Set before showing content so a later loadData does not send the request
                    // again.
                    isDetailLoaded = true;

                    if (!isDataLoaded()) {
                        showDetailWebView();
                    }

                    // Alerts are checked on both success and error for the current patient access.
                    AlertManager.getInstance().checkAlerts(TestResultDetailActivity.this, Session.getCurrentPatientAccess());

                    // When an encounter context came with the intent, the encounter activities are
                    // opened with the WB_RESULTS value, if that component is registered.
                    if (encounterContext != null) {
                        IMyChartNowComponentAPI myChartNowComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
                        if (myChartNowComponentAPI != null) {
                            myChartNowComponentAPI.openEncounterActivities(TestResultDetailActivity.this, encounterContext, "WB_RESULTS");
                        }
                    }
                }

                @Override
                public void onError(ServiceError error) {
                    AlertManager.getInstance().checkAlerts(TestResultDetailActivity.this, Session.getCurrentPatientAccess());
                    // Service errors go through showError and finish the activity when the alert
                    // is dismissed.
                    showError(error, true);
                }
            });

            try {
                task.setNamespace(CustomAsyncTask.Namespace.MyChart_2017_Service);
                task.setCacheable(false);
                task.setResponseClass(ServiceResponse.class);
                // The request body is built synchronously here, so an IOException from building it
                // is reported like a service error.
                task.executeRequest("testDetail",
                        buildTestDetailsRequest(testId, fromOrganization, orgId, isEncrypted, nowEncounterCSN, nowEncounterUCI),
                        Session.getLocalUserIndex(),
                        overrideUri);
            } catch (IOException e) {
                ServiceError error = new ServiceError();
                error.setException(e);
                showError(error, true);
            }
        } else {
            // The legacy path stores the result without blank or error checks and without
            // replacing the organization.
            CustomAsyncTask<TestResultDetail> task = new CustomAsyncTask<TestResultDetail>(this, new AsyncCallback<TestResultDetail>() {

                @Override
                public void onSuccess(TestResultDetail result) {
                    testResultDetail = result;
                    isDetailLoaded = true;

                    if (!isDataLoaded()) {
                        showDetailWebView();
                    }

                    AlertManager.getInstance().checkAlerts(TestResultDetailActivity.this, Session.getCurrentPatientAccess());
                }

                @Override
                public void onError(ServiceError error) {
                    AlertManager.getInstance().checkAlerts(TestResultDetailActivity.this, Session.getCurrentPatientAccess());
                    showError(error, true);
                }
            });

            task.setNamespace(CustomAsyncTask.Namespace.MyChart_2011_Service);
            task.setCacheable(false);
            // The test id is the only argument, and the reply is parsed from the TestDetail
            // element into a TestResultDetail.
            task.executeLegacyRequest("testDetail", new String[]{testId}, TestResultDetail.class, "TestDetail", overrideUri);
        }
    }

    /**
     * Writes a GetTestDetailsRequest document for the 2017 namespace; organization fields come
     * from the caller's organization first, then from a query-parameter org id, else empty and not
     * external.
     */
    private String buildTestDetailsRequest(String testId, OrganizationInfo fromOrganization, String orgId, boolean isEncrypted, String nowEncounterCSN, String nowEncounterUCI) throws IOException {
        XmlRequestBuilder requestBuilder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2017_Service);
        requestBuilder.startDocument();
        requestBuilder.startElement("GetTestDetailsRequest");
        requestBuilder.writeElement("TestDetailID", testId);

        if (fromOrganization != null) {
            requestBuilder.writeElement("OrganizationID", fromOrganization.getOrganizationId());
            requestBuilder.writeElement("IsExternal", String.valueOf(fromOrganization.isExternal()));
            // Cached data is requested only when the organization's link type equals the Dxr
            // value.
            requestBuilder.writeElement("loadCachedH2GData", Boolean.toString(fromOrganization.getOrganizationLinkType() == PEOrganizationInfo.OrganizationLinkType.Dxr.getValue()));
        } else if (!StringUtils.isBlankText(orgId)) {
            requestBuilder.writeElement("OrganizationID", orgId);
            requestBuilder.writeElement("IsExternal", "true");
            requestBuilder.writeElement("loadCachedH2GData", "false");
        } else {
            requestBuilder.writeElement("OrganizationID", "");
            requestBuilder.writeElement("IsExternal", "false");
            requestBuilder.writeElement("loadCachedH2GData", "false");
        }

        // The encryption flag and both encounter values are always written, the encounter ones as
        // empty strings when unused.
        requestBuilder.writeElement("IsTestDetailIDEncrypted", Boolean.toString(isEncrypted));
        requestBuilder.writeElement("NowEncounterCSN", nowEncounterCSN);
        requestBuilder.writeElement("NowEncounterUCI", nowEncounterUCI);
        requestBuilder.endElement("GetTestDetailsRequest");
        requestBuilder.endDocument();

        return requestBuilder.toString();
    }

    /**
     * Shows an alert telling the user that the test details are not available.
     */
    private void showDetailsUnavailableAlert(OrganizationInfo fromOrganization, String testResultName) {
        // The patient themselves at local user index 0 get first-person messages; everyone else
        // gets proxy wording with the current patient's nickname.
        if (Session.getUser().isPatient() && Session.getLocalUserIndex() == 0) {
            // The organization-specific message needs a non-blank organization name; the test name
            // is inserted as given.
            if (fromOrganization != null && !StringUtils.isBlankText(fromOrganization.getOrganizationName())) {
                showAlertMessage(getBaseContext().getString(R.string.wp_alert_message_test_details_not_available_org, fromOrganization.getOrganizationName(), testResultName),
                        getBaseContext().getString(R.string.wp_alert_title_details_not_available),
                        true,
                        false);
            } else {
                showAlertResources(R.string.wp_alert_message_test_details_not_available,
                        R.string.wp_alert_title_details_not_available,
                        true, Boolean.FALSE);
            }
        }
        // Proxy user
        else {
            // The proxy organization message needs both an organization name and a test name;
            // otherwise the generic proxy message is used.
            if (fromOrganization != null && !StringUtils.isBlankText(fromOrganization.getOrganizationName()) && !StringUtils.isBlankText(testResultName)) {
                showAlertMessage(getBaseContext().getString(R.string.wp_alert_message_test_details_not_available_org_proxy, fromOrganization.getOrganizationName(), Session.getCurrentPatientAccess().getNickname(), testResultName),
                        getBaseContext().getString(R.string.wp_alert_title_details_not_available),
                        true,
                        false);
            } else {
                showAlertMessage(getBaseContext().getString(R.string.wp_alert_message_test_details_not_available_proxy, Session.getCurrentPatientAccess().getNickname()),
                        getBaseContext().getString(R.string.wp_alert_title_details_not_available),
                        true,
                        false);
            }
        }
    }

    @Override
    public void setTitleText(String title) {
        return;
    }

    private void addSections(TestResultDetail detail) {
        if (detail == null) { return; }

        // The factory gets this activity as context and as listener/controller arguments, plus the
        // override Uri and patient context.
        sections = TestResultSectionFactory.createSections(detail, this, this, this, overrideUri, patientContext);

        // Each section's view is appended in factory order.
        for (TestResultSection section : sections) {
            addSectionView(section);
        }
    }

    private void addSectionView(TestResultSection section) {
        View view = section.createView(this);

        // Sections that produce no view are skipped and add nothing to the layout or its spacing.
        if (view == null) { return; }

        int childCount = contentLayout.getChildCount();

        // Before appending, the current last child gets 8 dp of bottom padding, so every section
        // but the final one ends with a gap; its other paddings become zero.
        if (childCount > 0) {
            contentLayout.getChildAt(childCount - 1).setPadding(0, 0, 0, AccountColors.dpToPixels(this, 8));
        }

        contentLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void updateStickyHeader(TestResultSection section) {

        // Rebuilding is skipped while the scroll stays inside the same section.
        if (section == currentSection) { return; }

        // Sticky sections supply a header view, a label and an offset; other sections supply only
        // a header view and an offset.
        if (section instanceof TestResultStickySection) {
            TestResultStickySection stickySection = (TestResultStickySection)section;
            stickyHeader.setStickyContent(stickySection.createHeaderView(this), stickySection.getStickyLabel(), stickySection.getStickyOffset());
        } else {
            stickyHeader.setSectionContent(section.createHeaderView(this), section.getStickyOffset());
        }

        currentSection = section;
    }

    private TestResultSection findSectionForHeader(View headerView) {
        if (headerView instanceof TestResultDetailSectionStickyHeader) {
            // The sticky header always stands for the section it currently shows.
            return currentSection;
        } else if (headerView instanceof TestResultDetailSectionHeader) {
            TestResultDetailSectionHeader sectionHeader = (TestResultDetailSectionHeader)headerView;

            for (TestResultSection section : sections) {

                // Only sticky-enabled sections are compared, so a matching non-sticky section
                // returns null.
                if (!section.isStickyEnabled()) { continue; }

                if (section.matchesHeader(sectionHeader)) {
                    return section;
                }
            }
        }

        return null;
    }

    private void scrollToSection(TestResultSection section) {
        // Scrolls so that the section's anchor top reaches the top of the scroll view.
        scrollView.smoothScrollTo(0, section.getAnchorView().getTop());
    }

    /**
     * Places the sticky header for the section under the scroll position; it shows only near the
     * end of the section and is pushed up as the anchor's bottom edge approaches.
     */
    private void updateStickyHeaderPosition(TestResultSection section) {
        updateStickyHeader(section);
        LinearLayout contentLayout = section.getContentLayout();

        if (contentLayout == null) {
            hideStickyHeader();
            return;
        }

        // offset is the distance from the visible top to the anchor's bottom; anchorHeight minus
        // offset is how far the view has scrolled past the anchor's top.
        int offset = section.getAnchorView().getBottom() - scrollView.getScrollY();
        int headerHeight = getStickyHeaderHeight();
        int anchorHeight = section.getAnchorView().getHeight();

        // The header stays hidden while the content layout height minus that scrolled distance
        // exceeds the header height. For example, content 300, anchor 100 to 600, header 60: at
        // scroll 120 the result is 280, so it is hidden; at scroll 450 it is -50, so it shows.
        if (contentLayout.getHeight() - (anchorHeight - offset) > headerHeight) {
            hideStickyHeader();
            return;
        }

        // As the anchor bottom comes within the header height, the header slides up by the
        // overlap; at scroll 560 in that example the offset is 40, so it moves up 20.
        if (offset < headerHeight) {
            setStickyHeaderOffset(headerHeight - offset);
        } else {
            setStickyHeaderOffset(0);
        }

        stickyHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the first section whose anchor spans yPos, with top inclusive and bottom exclusive,
     * or null before sections exist.
     */
    private TestResultSection findSectionAt(int yPos) {
        if (sections == null) { return null; }

        for (TestResultSection section : sections) {
            View anchorView = section.getAnchorView();

            if (anchorView.getTop() <= yPos && anchorView.getBottom() > yPos) {
                return section;
            }
        }

        return null;
    }

    private void setStickyHeaderOffset(int offset) {
        // A positive offset becomes a negative top margin that moves the header up; zero or
        // negative leaves it at the top.
        int topMargin = offset > 0 ? -offset : 0;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)stickyHeader.getLayoutParams();
        params.setMargins(0, topMargin, 0, 0);
        stickyHeader.setLayoutParams(params);
    }

    private int getStickyHeaderHeight() {
        return stickyHeader.getHeight();
    }

    private void hideStickyHeader() {
        stickyHeader.setVisibility(View.GONE);
        setStickyHeaderOffset(stickyHeader.getHeight()); // Shift it up by its own height
        // Clearing this forces the next updateStickyHeader call to rebuild the header content.
        currentSection = null;
    }

    private void showDetailContent() {
        // The loading view is hidden before the sections are added; a null detail then leaves the
        // content empty.
        loadingContainer.setVisibility(View.GONE);
        addSections(testResultDetail);
    }

    /**
     * Opens the fragment in a {@code ComponentActivity}.
     *
     * @param fragment The fragment to navigate to
     * @param navigationType Optional enum describing how the user navigated to the fragment
     */
    @Override
    public void navigateToFragment(Fragment fragment, NavigationType navigationType) {
        // The navigation type is not used; the fragment is opened in ComponentActivity.
        Intent intent = ComponentActivity.createIntent(this, fragment);

        startActivity(intent);
    }

    /**
     * Opens the fragment in a {@code ComponentActivity}.
     *
     * @param fragment The fragment to navigate to
     * @param navigationType Optional enum describing how the user navigated to the fragment
     * @param sharedViewPairs Optional {@link Pair} array describing shared element transitions
     */
    @Override
    public void navigateWithTransitions(Fragment fragment, NavigationType navigationType, Pair<View, String>[] sharedViewPairs) {
        // As with navigateToFragment, only the fragment is passed to ComponentActivity.
        Intent intent = ComponentActivity.createIntent(this, fragment);

        startActivity(intent);
    }

    @Override
    public void popBackStack() {
        // Navigation state is cleared through the shared utility.
        NavigationUtils.clearNavigation(this);
    }

    @Override
    public void openUrl(String url) {
        // Without an organization context no dialog is shown.
        OrganizationContext organizationContext = SessionStore.getInstance().getOrganizationContext();

        if (organizationContext == null) { return; }

        // The link is shown in an organization alert dialog with an OK button.
        DialogUtil.AlertDialogFragment dialog = DialogUtil.newAlertDialogForOrganization(this, organizationContext, null, url, true);
        dialog.setOkButton(this, null);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public boolean canOpenLink(WebServiceException error) {
        return false;
    }

    @Override
    public boolean canOpenPage(WebServiceException error) {
        return false;
    }

    @Override
    public void setTitleResource(int resId) {
        return;
    }

    @Override
    public void setMenuEnabled(boolean enabled) {
        return;
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        // Toolbar visibility is mapped onto forward availability in the navigation utilities.
        NavigationUtils.setForwardAvailable(this, visible);
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        // Back button visibility is forwarded as back availability.
        NavigationUtils.setBackAvailable(this, visible);
    }

    @Override
    public boolean isNavigationLocked() {
        return NavigationUtils.isForwardAvailable(this);
    }
}
