package epic.mychart.android.library.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.accountsettings.AccountSettingsHelper;
import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.analytics.Analytics;
import epic.mychart.android.library.analytics.AnalyticsSettings;
import epic.mychart.android.library.api.patient.IWPPatient;
import epic.mychart.android.library.api.shared.IWPPerson;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.general.AuditLog;
import epic.mychart.android.library.general.AuditLogItem;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.general.MyChartBrandingConfiguration;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.general.ServerColors;
import epic.mychart.android.library.general.TermsConditionsEnum;
import epic.mychart.android.library.medications.Medication;
import epic.mychart.android.library.prelogin.AuthenticationService;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.springboard.CustomFeature;
import epic.mychart.android.library.springboard.SpringboardHelper;
import epic.mychart.android.library.trackmyhealth.FlowsheetReading;
import epic.mychart.android.library.trackmyhealth.FlowsheetRowWithReadings;
import epic.mychart.android.library.webapp.JumpTokenHelper;
import epic.mychart.android.library.webapp.WebSessionHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The Session class stores cached values for the current session.
 */
public final class Session{

    private final static String KEY_FLOWSHEET_READINGS = ".utilities.Session#KEY_FLOWSHEET_READINGS";
    private final static String KEY_FLOWSHEET_READINGS_FULL_MAP = ".utilities.Session#KEY_FLOWSHEET_READINGS_FULL_MAP";
    private final static String KEY_FLOWSHEET_LAST_READINGS = ".utilities.Session#KEY_FLOWSHEET_LAST_READINGS";
    private final static String KEY_FLOWSHEET_ADJUSTED_ROWS = ".utilities.Session#KEY_FLOWSHEET_ADJUSTED_ROWS";
    private final static String KEY_MEDICATIONLIST = ".utilities.Session#KEY_MEDICATIONLIST";

    private static final Map<String, SessionValue> values = new HashMap<>();
    private static MyChartBrandingConfiguration brandingConfiguration;

    static AuditLog getAuditLog() {
        return (AuditLog) getValue2("keep_auditLog");
    }

    static String getTicket() {
        return (String) getValue2("keep_sTicket");
    }


    /**
     * Checks for the index of the passed-in patient account in the patient list
     *
     * @param patient the patient in question
     * @return the index of the patient Account associated with the given patient
     */
    public static int indexOfPatient(IWPPatient patient) {
        List<PatientAccess> patients = getPatientAccessList();
        // Matching uses the elements' equals. The result is -1 when the patient is not in the
        // list, including when nothing is stored.
        return patients.indexOf(patient);
    }

    public static boolean isValidIndex(int patientIndex) {
        // -1 counts as valid because it means "no patient selected". The valid range is -1 to size
        // - 1.
        return patientIndex >= -1 && patientIndex < getPatientAccessList().size();
    }

    public static boolean isLocalProxy() {
        return isProxyContext(getLocalUserIndex());
    }

    public static boolean isUsingBluetoothBeacons() {
        Object value = getValue2("keep_isUsingBluetoothBeacons");
        // A value that is absent or null counts as false. The same rule applies to the other
        // Boolean getters here.
        return value != null && (Boolean)value;
    }

    public static boolean isShowNonProductionWarning() {
        Object showNotProductionVersion = getValue2("keep_showNonProductionWarning");
        return showNotProductionVersion != null && (Boolean)showNotProductionVersion;
    }

    public static boolean isFinlandEnv() {
        Object changeTicket = getValue2("keep_finlandEnv");
        return changeTicket != null && (Boolean)changeTicket;
    }

    public static boolean canUseMedicationsOnWeb() {
        // canUseMedicationsOnWeb and canUseMedicationsOffline are never both true, because one
        // needs the web app and the other needs its absence.
        return isWebAppAvailable() && hasMedicationsFeature();
    }

    public static boolean canUseMedicationsOffline() {
        return !isWebAppAvailable() && hasMedicationsFeature();
    }

    // region Patient Access Methods


    /**
     * Returns the PatientAccess object at the given index.
     * If the index is not valid, then null is returned.
     *
     * @param index the index to return
     * @return the associated PatientAccess
     */
    public static PatientAccess getPatientAccess(int index) {
        ArrayList<PatientAccess> patientAccesses = Session.getPatientAccessList();
        // -1 is a patient user's own access, which the login puts first in the list.
        if (index == -1 && isUserPatient()) { index = 0; }
        // Out-of-range indexes, including -1 when the user is not a patient, yield null.
        if (patientAccesses == null || patientAccesses.size() <= index || index < 0) {
            return null;
        }
        try {
            return patientAccesses.get(index);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the PatientAccess object of the local patient.
     *
     * @return the PatientAccess of the local patient, or null if there is none
     */
    public static PatientAccess getCurrentPatientAccess() {
        return getPatientAccess(getLocalUserIndex());
    }

    /**
     * Returns the index of the local patient.
     *
     * @return the local patient index, or -1 if none is set
     */
    public static int getLocalUserIndex() {
        Integer index = (Integer) getValue2("iLocalUserIndex");
        // -1 means no patient is selected, which is the starting state after a direct login.
        return index != null ? index : -1;
    }

    /**
     * <p>
     * Returns the current person (user or patient)
     * </p>
     *
     * @return the current person (user or patient)
     */
    public static IWPPerson getCurrentPerson() {
        // With no patient selected, the logged-in user acts as the current person.
        if (getCurrentPatientAccess() == null) {
            return getUser();
        }
        else {
            return getCurrentPatientAccess();
        }
    }

    /**
     * Sets the photo URI for a patient account at the specified index.
     *
     * @param index    the index of the patient account
     * @param photoUri a URI for the patient's photo, or null if no photo is available
     */
    static void setPatientPhotoUri(int index, Uri photoUri) {
        PatientAccess patientAccess = Session.getPatientAccess(index);
        if (patientAccess != null) {
            patientAccess.setPhotoUri(photoUri);
        }
    }

    /**
     * <p>
     * This method returns the number of patient accesses that are set on the patient.
     * </p>
     *
     * @return Returns the number of patient accesses that are set on the patient.
     */
    public static int getPatientAccessCount() {
        Object o = getValue2("keep_sPatientAccess");
        // Anything other than a stored list counts as zero accesses.
        if (o instanceof List) {
            return ((List) o).size();
        } else {
            return 0;
        }
    }

    // region User Methods

    /**
     * Gets a {@link UserContext}.
     *
     * @return The {@link UserContext}.
     */
    public static UserContext getUserContext() {
        return SessionStore.getInstance().getUserContext(getServer(), getUser());
    }

    /**
     * Returns the logged-in user
     *
     * @return the logged-in user
     */
    public static epic.mychart.android.library.general.AuthenticateResponse getUser() {
        return (epic.mychart.android.library.general.AuthenticateResponse) getValue2("keep_user");
    }

    public static void setUpcomingApptLinks(List<CustomFeature> links)
    {
        HashMap<String,CustomFeature> linksMap = new HashMap();
        for (CustomFeature link : links)
        {
            // Links without an FDI id are dropped. If two links share an id, the later one
            // replaces the earlier.
            if (link.getFdiId() != null && !link.getFdiId().isEmpty())
            {
                linksMap.put(link.getFdiId(), link);
            }
        }

        // The map is stored under a keep_ key, so it survives patient switches but not
        // clearSession.
        putValue("keep_upcomingApptLinks", linksMap);
    }

    public static HashMap<String, CustomFeature> getUpcomingApptLinks()
    {
        return (HashMap<String, CustomFeature>) getValue2("keep_upcomingApptLinks");
    }


    /**
     * Returns the account wpr id for the local patient
     *
     * @return The account wpr id
     */
    public static String getLocalAccountId() {
        return getPatientAccountId(Session.getLocalUserIndex());
    }


    /**
     * Returns the account wpr id for the user
     *
     * @return The account wpr id
     */
    public static String getAccountId() {
        String sLocalAccountId = "";
        epic.mychart.android.library.general.AuthenticateResponse user = Session.getUser();
        if (user != null) {
            // An empty string is returned when no user is stored.
            sLocalAccountId = user.getAccountId();
        }
        return sLocalAccountId;
    }

    /**
     * Returns the account wpr id for the patient at the given index
     *
     * @return The account wpr id
     */
    public static String getPatientAccountId(int filterIndex) {
        PatientAccess access = Session.getPatientAccess(filterIndex);
        // An out-of-range index gives an empty string, not null.
        return access == null ? "" : access.getAccountId();
    }

    /**
     * Removes the logged-in user from the session
     */
    public static void clearUser() {
        removeValue("keep_user");
    }
    // endregion User Methods

    // region Patient Name
    public static String getLocalPatientName() {
        return getPatientName(getLocalUserIndex());
    }

    /**
     * <p>
     *     Returns the name of the patient at the given index.
     * </p>
     *
     * @param filterIndex The patient index used to lookup the patient
     * @return the name of the patient 
     */
    private static String getPatientName(int filterIndex) {
        String sLocalPatientName = "";
        // -1 (no patient) returns an empty string rather than null.
        if (filterIndex == -1) {
            return sLocalPatientName;
        }

        @SuppressWarnings("unchecked") List<PatientAccess> patientAccessList = (List) getValue2("keep_sPatientAccess");
        if (patientAccessList != null && patientAccessList.size() > filterIndex && patientAccessList.get(filterIndex) != null) {
            sLocalPatientName = patientAccessList.get(filterIndex).getName();
        }
        return sLocalPatientName;
    }
    // endregion Patient Name

    // region Patient NickName
    public static String getLocalPatientNickname() {
        return getPatientNickname(getLocalUserIndex());
    }

    /**
     * <p>
     *     Returns the nickname of the patient at the given index.
     * </p>
     *
     * @param filterIndex The patient index used to lookup the patient
     * @return the nickname of the patient
     */
    public static String getPatientNickname(int filterIndex) {
        String sLocalPatientName = "";

        @SuppressWarnings("unchecked") List<PatientAccess> patientAccessList = (List) getValue2("keep_sPatientAccess");
        // Any out-of-range index, negative or too large, yields an empty string.
        if (patientAccessList != null && filterIndex >= 0 && patientAccessList.size() > filterIndex && patientAccessList.get(filterIndex) != null) {
            sLocalPatientName = patientAccessList.get(filterIndex).getNickname();
        }
        return sLocalPatientName;
    }
    // endregion Patient NickName

    /**
     * Gets a {@link PatientContext} based on the current patient.
     *
     * @return The {@link PatientContext}.
     */
    public static PatientContext getPatientContext() {
        return SessionStore.getInstance().getPatientContext(getServer(), getUser(), getCurrentPatientAccess());
    }

    /**
     * Returns whether the patient at the given index has the given flag
     *
     * @return true if the patient at the given index has the flag
     */
    public static boolean hasPatientFlagAt(String flag, int index) {
        return hasPatientFlag(flag, Session.getPatientAccess(index));
    }

    public static boolean hasAnyFlagForCurrentPatient(Set<String> flags) {
        return hasAnyPatientFlag(flags, Session.getCurrentPatientAccess());
    }

    public static boolean hasCurrentPatientFlag(String flag) {
        return hasPatientFlag(flag, Session.getCurrentPatientAccess());
    }

    public static boolean hasAnyFlagForPatientAt(Set<String> flags, int index) {
        return hasAnyPatientFlag(flags, Session.getPatientAccess(index));
    }

    /**
     * The same as {@link #hasAnyFlagForPatientAt(Set, int)} for flags given as an array (null: no
     * restriction).
     */
    public static boolean hasAnyFlagForPatientAt(String[] flags, int index) {
        return hasAnyFlagForPatientAt(flags == null ? null : new java.util.HashSet<>(java.util.Arrays.asList(flags)), index);
    }

    //Returns whether or not the patient matches any of the passed headers returns true if list is null
    private static boolean hasAnyPatientFlag(Set<String> flags, IWPPatient patient) {
        // A null set means "no restriction" and returns true. An empty set returns false.
        if (flags == null) return true;

        for (String flag : flags) {
            if (hasPatientFlag(flag, patient)) return true;
        }
        return false;
    }

    public static boolean hasPatientFlag(String flag, IWPPatient account) {
        // A null account, or a user that is not a PatientAccess, has no patient flags.
        if(!(account instanceof PatientAccess)) { //This covers both nulls and if someone passes in a User instead of a PatientAccess
            return false;
        }
        PatientAccess p = (PatientAccess) account;
        if (p.getEnabledFeatures() == null) {
            return false;
        }

        for (String enabledFeature : p.getEnabledFeatures()) {
            // Flag matching here ignores case. hasPersonFlag below uses contains, which is
            // case-sensitive, so the same flag can match here and not there.
            if (enabledFeature.equalsIgnoreCase(flag)) {
                return true;
            }
        }

        return false;

    }

    public static boolean hasPersonFlag(String flag, IWPPerson account) {
        if (account ==null) {
            return false;
        }
        else if (account instanceof PatientAccess) {
            Set<String> features = ((PatientAccess)account).getEnabledFeatures();
            return features != null && features.contains(flag);
        }
        else if (account instanceof epic.mychart.android.library.general.AuthenticateResponse) {
            return ((epic.mychart.android.library.general.AuthenticateResponse)account).getEnabledFeatures().contains(flag);
        }

        return false;
    }

    /**
     * Returns the list of patient accesses
     *
     * @return the list of patient accesses, never null
     */
    public static ArrayList<PatientAccess> getPatientAccessList() {
        // If the list wasn't populated, return an empty list so that this value is never null.
        Object patientAccessList = getValue2("keep_sPatientAccess");
        // The empty list returned when nothing is stored is not saved in the session, so adding to
        // it changes nothing.
        if (patientAccessList != null)
            return (ArrayList<PatientAccess>) patientAccessList;
        else {
            return new ArrayList<>();
        }
    }

    /**
     * <p>
     * Returns the photo of the patient at the given index.
     * </p>
     *
     * @param context The Context for this method to use to obtain resources.
     * @return The Bitmap for the patient's photo, or null if there is no patient at the given index.
     */
    public static Bitmap getPatientPhoto(Context context, int filterIndex) {
        PatientAccess access = Session.getPatientAccess(filterIndex);
        if (access != null) {
            return access.getPhoto(context, false);
        } else {
            return null;
        }
    }

    public static IWPPatient getUserAsPatient() {
        // A new wrapper around the stored user is built on every call.
        return new PatientAccess(getUser());
    }
    // endregion Patient Access Methods


    // region Server properties

    /**
     * Returns the website name
     *
     * @return the website name, or an empty string if none is set
     */
    public static String getWebsiteName() {
        String sWebsiteName = (String) getValue2("keep_websitename");
        if (sWebsiteName == null) {
            sWebsiteName = "";
        }
        return sWebsiteName;
    }

    /**
     * Gets the server's brand name
     *
     * @return the name of the brand
     */
    public static String getMyChartBrandName() {
        return (String) getValue2("keep_mychartbrandname");
    }

    /**
     * Get the list of medications stored in the session
     *
     * @return the medications
     */
    public static ArrayList<Medication> getMedications() {
        return (ArrayList<Medication>) getValue2(KEY_MEDICATIONLIST);
    }

    static int getKeepDefaultColor() {
        // 0 is returned when no default color is stored.
        return getValue2("keep_defaultcolor") == null ? 0 : (Integer) getValue2("keep_defaultcolor");
    }

    public static void setMedications(List<Medication> medications) {
        putValue(KEY_MEDICATIONLIST, medications);
    }

    /**
     * Removes the medications from the session
     */
    public static void clearMedications() {
        removeValue(KEY_MEDICATIONLIST);
    }


    public static void switchLocalUser(Context context, int filterIndex) {

        // The old index is read before clearPatientServerValues removes "iLocalUserIndex", so the
        // proxy-exit entry is logged against the context being left.
        int oldIndex = Session.getValue2("iLocalUserIndex") == null ? -1 : (Integer) Session.getValue2("iLocalUserIndex");
        if (oldIndex != filterIndex) {
            if (oldIndex > -1) {
                if (isProxyContext(oldIndex)) {
                    AuditLogger.addItem(new AuditLogItem(AuditLogItem.LogType.ProxyExit, AuditLogItem.CommandActionType.Get, "Leaving proxy context"));
                }
            }
            // Clearing here drops per-patient cached data such as flowsheets and medications
            // before the new index takes effect.
            clearPatientServerValues();
            // The index is stored before the audit entries below, so getLocalAccountId reports the
            // new patient's account id.
            putValue("iLocalUserIndex", filterIndex);
            if (filterIndex > -1) {
                AuditLogger.addItem(new AuditLogItem(AuditLogItem.LogType.SwitchContext, AuditLogItem.CommandActionType.Get, String.format("Child WPR ID: %s", getLocalAccountId()), true));
                if (isProxyContext(filterIndex)) {
                    AuditLogger.addItem(new AuditLogItem(AuditLogItem.LogType.ProxyEnter, AuditLogItem.CommandActionType.Get, "Entering proxy context"));
                }
            }
            IMyChartNowComponentAPI myChartNowComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
            if(myChartNowComponentAPI != null) {
                myChartNowComponentAPI.clearCache();
            }
        }
        // Resume the web session for the local patient
        WebSessionHelper.resumeSession(context, getLocalUserIndex());
    }



    public static WebServer getServer() {
        return (WebServer) getValue2("keep_.utilities.Session#KEY_SERVER");
    }

    /**
     * <p>
     * This method sets the given server as the one currently being used by Session
     * </p>
     *
     * @param server The server.
     */
    public static void saveServer(Context context, WebServer server) {
        MyChartBrandingConfiguration brandingConfiguration = Session.brandingConfiguration;
        // Branding set through setBrandingConfiguration is applied to every server saved
        // afterwards. Servers saved earlier keep what they had.
        if (brandingConfiguration != null) {
            server.setBrandingConfiguration(brandingConfiguration);
        }
        putValue("keep_.utilities.Session#KEY_SERVER", server);
        // Colors are built after branding is applied to the server, so they reflect that branding.
        // This replaces any previous colors with the server.
        putValue("keep_.utilities.Session#KEY_SERVERCOLORS", new ServerColors(context, server));
    }

    public static ServerColors getServerColors() {
        return (ServerColors) getValue2("keep_.utilities.Session#KEY_SERVERCOLORS");
    }

    public static int getThemeResource() {
        ServerColors serverColors = Session.getServerColors();
        // Before any server is saved, the light theme is the default.
        return serverColors == null ? R.style.MyChartTheme_Light : serverColors.getTheme().getThemeResource();
    }

    public static void setRefreshAllHomeAlerts(boolean refreshAllHomeAlerts) {
        putValue("keep_Refresh_All_Home_Alerts", refreshAllHomeAlerts);
    }

    public static boolean isRefreshAllHomeAlerts() {
        Object refreshAllHomeAlerts = getValue2("keep_Refresh_All_Home_Alerts");
        return refreshAllHomeAlerts != null && (Boolean)refreshAllHomeAlerts;
    }

    /**
     * <p>
     * Clears the current user's patient photo from the stored array list of patient accesses at the given index.
     * </p>
     *
     * @param filterIndex The index to clear the photo from.
     */
    public static void clearPatientPhotoAt(int filterIndex) {
        setPatientPhotoUri(filterIndex, null);
    }

    // endregion Server properties

    // region Flowsheets
    public static void addAdjustedRow(String fsFileName, FlowsheetRowWithReadings flowsheetRowWithReadings) {
        // The adjusted-rows map is created on first use, so this method never finds it missing
        // after the first call.
        Object object = (Map<String, List<FlowsheetRowWithReadings>>) getValue2(KEY_FLOWSHEET_ADJUSTED_ROWS);

        if (object == null) {
            putValue(KEY_FLOWSHEET_ADJUSTED_ROWS, new HashMap<String, List<FlowsheetRowWithReadings>>());
            object = getValue2(KEY_FLOWSHEET_ADJUSTED_ROWS);
        }
        @SuppressWarnings("unchecked")
        Map<String, List<FlowsheetRowWithReadings>> adjustedRows = (Map<String, List<FlowsheetRowWithReadings>>) object;
        List<FlowsheetRowWithReadings> existingRows = adjustedRows.get(fsFileName);

        if (existingRows == null) {
            adjustedRows.put(fsFileName, new ArrayList<FlowsheetRowWithReadings>());
            existingRows = adjustedRows.get(fsFileName);
        }

        // The list is the one held in the session map, so the added row is visible to later
        // getAdjustedRows calls.
        existingRows.add(flowsheetRowWithReadings);
    }

    /**
     * <p>
     * Returns the flowsheet readings for a given fsFileName.
     * </p>
     *
     * @param fsFileName The file name of the flowsheet.
     * @return Returns the flowsheet rows with reading for the given fsFileName.
     */
    public static List<FlowsheetReading> getFlowsheetReadings(String fsFileName) {

        Object object = (Map<String, List<FlowsheetReading>>) getValue2(KEY_FLOWSHEET_READINGS);

        if (object == null) {
            return null;
        } else {
            @SuppressWarnings("unchecked")
            Map<String, List<FlowsheetReading>> flowsheetReadings = (Map<String, List<FlowsheetReading>>) object;
            return flowsheetReadings.get(fsFileName);
        }

    }

    /**
     * <p>
     * Stores the flowsheet readings for a given fsFileName.
     * </p>
     *
     * @param fsFileName       The file name of the flowsheet.
     * @param flowsheetReading The readings for the flowsheet.
     */
    public static void setFlowsheetReadings(String fsFileName, List<FlowsheetReading> flowsheetReading) {

        Object object = (Map<String, List<FlowsheetReading>>) getValue2(KEY_FLOWSHEET_READINGS);

        if (object == null) {
            putValue(KEY_FLOWSHEET_READINGS, new HashMap<String, List<FlowsheetReading>>());
            object = getValue2(KEY_FLOWSHEET_READINGS);
        }

        @SuppressWarnings("unchecked")
        Map<String, List<FlowsheetReading>> flowsheetReadings = (Map<String, List<FlowsheetReading>>) object;

        // Removing first and then putting leaves one entry per file name. The new list replaces
        // the old one.
        flowsheetReadings.remove(fsFileName);
        flowsheetReadings.put(fsFileName, flowsheetReading);
    }

    // Get the adjusted rows from the session.
    // Creates a new entry into the adjusted rows map if one does not already exist.
    // Return the list of adjusted rows.
    public static List<FlowsheetRowWithReadings> getAdjustedRows(String fsFileName) {
        Object object = (Map<String, List<FlowsheetRowWithReadings>>) getValue2(KEY_FLOWSHEET_ADJUSTED_ROWS);

        if (object == null) {
            putValue(KEY_FLOWSHEET_ADJUSTED_ROWS, new HashMap<String, List<FlowsheetRowWithReadings>>());
            object = getValue2(KEY_FLOWSHEET_ADJUSTED_ROWS);
        }

        @SuppressWarnings("unchecked")
        Map<String, List<FlowsheetRowWithReadings>> adjustedRows = (Map<String, List<FlowsheetRowWithReadings>>) object;

        List<FlowsheetRowWithReadings> existingRows = adjustedRows.get(fsFileName);

        if (existingRows == null) {
            adjustedRows.put(fsFileName, new ArrayList<FlowsheetRowWithReadings>());
            existingRows = adjustedRows.get(fsFileName);
        }

        // The returned list is live, so callers that add or remove rows change the cached data.
        return existingRows;
    }

    public static Map<String, Date> getFlowsheetLastReadings(String fsFileName) {
        Object object = (Map<String, Map<String, Date>>) getValue2(KEY_FLOWSHEET_LAST_READINGS);
        if (object == null) {
            // A new top-level map is created lazily. The per-file map is then ensured by the null
            // check below in every case.
            putValue(KEY_FLOWSHEET_LAST_READINGS, new HashMap<String, Map<String, Date>>());
            object = getValue2(KEY_FLOWSHEET_LAST_READINGS);
            ((Map<String, Map<String, Date>>) object).put(fsFileName, new HashMap<String, Date>());
        }

        @SuppressWarnings("unchecked")
        Map<String, Map<String, Date>> flowsheetLastReadings = (Map<String, Map<String, Date>>) object;
        Map<String, Date> readingMap = flowsheetLastReadings.get(fsFileName);
        if (readingMap == null) {
            flowsheetLastReadings.put(fsFileName, new HashMap<String, Date>());
            readingMap = flowsheetLastReadings.get(fsFileName);
        }

        // The returned map is live and is never null.
        return readingMap;
    }

    public static Map<String, FlowsheetRowWithReadings> getFlowsheetFullMap(String fsFileName) {
        Object object = (Map<String, Map<String, FlowsheetRowWithReadings>>) getValue2(KEY_FLOWSHEET_READINGS_FULL_MAP);
        if (object == null) {
            putValue(KEY_FLOWSHEET_READINGS_FULL_MAP, new HashMap<String, Map<String, FlowsheetRowWithReadings>>());
            object = getValue2(KEY_FLOWSHEET_READINGS_FULL_MAP);
            ((Map<String, Map<String, FlowsheetRowWithReadings>>) object).put(fsFileName, new HashMap<String, FlowsheetRowWithReadings>());
        }

        @SuppressWarnings("unchecked")
        Map<String, Map<String, FlowsheetRowWithReadings>> flowsheetFullMap = (Map<String, Map<String, FlowsheetRowWithReadings>>) object;

        Map<String, FlowsheetRowWithReadings> fullMap = flowsheetFullMap.get(fsFileName);
        if (fullMap == null) {
            flowsheetFullMap.put(fsFileName, new HashMap<String, FlowsheetRowWithReadings>());
            fullMap = flowsheetFullMap.get(fsFileName);
        }

        // The returned map is live, and a missing entry is created empty rather than returned as
        // null.
        return fullMap;
    }

    public static void clearFlowsheetData() {

        // These keys lack the keep_ prefix, so switchLocalUser also clears them.
        removeValue(KEY_FLOWSHEET_READINGS);
        removeValue(KEY_FLOWSHEET_READINGS_FULL_MAP);
        removeValue(KEY_FLOWSHEET_LAST_READINGS);
        removeValue(KEY_FLOWSHEET_ADJUSTED_ROWS);
    }
    // endregion Flowsheets

    // region Proxy
    /**
     * <p>
     * Returns true if a patient account is a proxied context. Any index other than 0 is a proxied patient; index 0
     * is a proxied context only when the user did not log in directly.
     * </p>
     *
     * @param index Index of the desired patient account.
     * @return true if a patient account is proxied.
     */
    public static boolean isProxyContext(int index) {
        // Only index 0 depends on the login kind. Every other index, including -1 (no patient),
        // yields true, so callers check index > -1 first, as switchLocalUser does.
        if (index == 0) {
            return !isDirectLogin();
        } else {
            return true;
        }
    }

    /**
     * <p>
     * Checks to see if the logged in user is a direct login (not a proxy account)
     * </p>
     *
     * @return true if direct login.
     */
    public static boolean isDirectLogin() {
        epic.mychart.android.library.general.AuthenticateResponse u = getUser();
        // With no stored user, this is false, which also makes index 0 count as proxied.
        return u != null && !u.isProxyLogin();
    }
    // endregion Proxy

    /**
     * Sets the branding configuration applied to servers saved afterwards
     *
     * @param config The branding configuration
     */
    public static void setBrandingConfiguration(MyChartBrandingConfiguration config) {
        brandingConfiguration = config;
    }

    // region Feature flags

    /**
     * Checks if the specified feature is available in the cached service list.
     *
     * @param feature the value of the feature to check for.
     * @return true if the feature is available in the user's session, otherwise it returns false.
     */
    public static boolean hasFeature2014(epic.mychart.android.library.general.AuthenticateResponse.Available2014Features feature) {
        Long dwFeatures;
        dwFeatures = (Long) getValue2("keep_features2014");
        // Every bit of the feature value must be set, not just one. For example, stored bits
        // 0b1010 with feature 0b0010 give true, while feature 0b0110 gives false. If the bitmask
        // was never stored, the result is false.
        return dwFeatures != null && ((dwFeatures & feature.getValue()) == feature.getValue());
    }

    /**
     * Checks if the specified feature is available in the cached service list.
     *
     * @param feature the value of the feature to check for.
     * @return true if the feature is available in the user's session, otherwise it returns false.
     */
    public static boolean hasFeature2015(epic.mychart.android.library.general.AuthenticateResponse.Available2015Features feature) {
        Long dwFeatures = (Long) getValue2("keep_features2015");
        return dwFeatures != null && ((dwFeatures & feature.getValue()) == feature.getValue());
    }

    /**
     * Checks if the specified feature is available in the cached service list.
     *
     * @param feature the value of the feature to check for.
     * @return true if the feature is available in the user's session, otherwise it returns false.
     */
    public static boolean hasFeature2016(epic.mychart.android.library.general.AuthenticateResponse.Available2016Features feature) {
        Long dwFeatures = (Long) getValue2("keep_features2016");
        return dwFeatures != null && ((dwFeatures & feature.getValue()) == feature.getValue());
    }

    /**
     * Checks if the specified feature is available in the cached service list.
     *
     * @param feature the value of the feature to check for.
     * @return true if the feature is available in the user's session, otherwise it returns false.
     */
    public static boolean hasFeature2017(epic.mychart.android.library.general.AuthenticateResponse.Available2017Features feature) {
        Long dwFeatures = (Long) getValue2("keep_features2017");
        return dwFeatures != null && ((dwFeatures & feature.getValue()) == feature.getValue());
    }

    /**
     * Checks if the specified feature is available in the cached service list.
     *
     * @param feature the value of the feature to check for.
     * @return true if the feature is available in the user's session, otherwise it returns false.
     */
    public static boolean hasFeature2018(epic.mychart.android.library.general.AuthenticateResponse.Available2018Features feature) {
        Long dwFeatures = (Long) getValue2("keep_features2018");
        return dwFeatures != null && ((dwFeatures & feature.getValue()) == feature.getValue());
    }

    /**
     * Checks if the specified feature is available in the cached service list.
     *
     * @param feature the value of the feature to check for.
     * @return true if the feature is available in the user's session, otherwise it returns false.
     */
    public static boolean hasFeature2019(epic.mychart.android.library.general.AuthenticateResponse.Available2019Features feature) {
        Long dwFeatures = (Long) getValue2("keep_features2019");
        return dwFeatures != null && ((dwFeatures & feature.getValue()) == feature.getValue());
    }

    /**
     * Checks if the specified feature is available in the cached service list.
     *
     * @param feature the value of the feature to check for.
     * @return true if the feature is available in the user's session, otherwise it returns false.
     */
    public static boolean hasFeature2020(epic.mychart.android.library.general.AuthenticateResponse.Available2020Features feature) {
        Long dwFeatures = (Long) getValue2("keep_features2020");
        return dwFeatures != null && ((dwFeatures & feature.getValue()) == feature.getValue());
    }

    /**
     * Checks if the specified feature is available in the cached service list.
     *
     * @param feature the value of the feature to check for.
     * @return true if the feature is available in the user's session, otherwise it returns false.
     */
    public static boolean hasFeature2021(epic.mychart.android.library.general.AuthenticateResponse.Available2021Features feature) {
        Long dwFeatures = (Long)getValue2("keep_features2021");
        return dwFeatures != null && ((dwFeatures & feature.getValue()) == feature.getValue());
    }

    public static boolean hasProviderPhotos() {
        return hasFeature2016(epic.mychart.android.library.general.AuthenticateResponse.Available2016Features.PROVIDER_PHOTOS);
    }

    public static boolean hasH2GActions() {
        return hasFeature2019(epic.mychart.android.library.general.AuthenticateResponse.Available2019Features.H2GActions);
    }

    public static boolean hasMedicationsFeature() {
        return hasFeature2019(epic.mychart.android.library.general.AuthenticateResponse.Available2019Features.MO_MEDICATIONS);
    }

    // endregion Feature flags

    // region Two-factor authentication properties.
    public static epic.mychart.android.library.general.AuthenticateResponse.TwoFactorAuthenticationStatus getTwoFactorStatus() {
        return (epic.mychart.android.library.general.AuthenticateResponse.TwoFactorAuthenticationStatus) getValue2("keep_status");
    }

    public static String getAllowed() {
        return (String) getValue2("keep_allowed");
    }

    public static boolean isTrusted() {
        return getValue2("keep_trusted") != null && (Boolean) getValue2("keep_trusted");
    }
    // endregion Two-factor authentication properties.

    // region Secondary Login
    public static boolean isLoggedInWithSaml() {
        return getValue2("keep_userloggedinwithsaml") != null && (Boolean)getValue2("keep_userloggedinwithsaml");
    }

    public static boolean requiresSecondaryLogin() {
        // A SAML login without a secondary login always requires one, whatever
        // "keep_secondarylogindisabled" holds.
        if (isLoggedInWithSaml() && !AccountSettingsHelper.hasSecondaryLogin()) {
            return true;
        }
        return getValue2("keep_secondarylogindisabled") != null && (Boolean)getValue2("keep_secondarylogindisabled");
    }
    // endregion Secondary Login

    // region Community Connect
    /**
     * <p>This method sets the user's community consent status of this session</p>
     *
     * @param cStatus Sets the current status of the user's community consent.
     */
    public static void setCommunityConsentStatus(CommunityUtil.CommunityConsentStatus cStatus) {
        putValue("keep_communityconsentstatus", cStatus);
    }

    /**
     * <p>This method checks the current status of the user's community consent value.</p>
     *
     * @return Returns the current status of the user's community consent.
     * {@link CommunityUtil.CommunityConsentStatus}
     */
    public static CommunityUtil.CommunityConsentStatus getCommunityConsentStatus() {
        Object status = getValue2("keep_communityconsentstatus");
        if (status != null) {
            return (CommunityUtil.CommunityConsentStatus) status;
        } else {
            // NoStatus is the default when nothing is stored, for example before login.
            return CommunityUtil.CommunityConsentStatus.NoStatus;
        }
    }

    public static boolean isWebAppAvailable() {
        return JumpTokenHelper.canUseWebApp(Session.isDirectLogin());
    }
    // endregion Community Connect

    // region Authenticate Related Values

    public static TermsConditionsEnum getTermsConditions() {
        return (TermsConditionsEnum) getValue2("keep_login_termsconditions");
    }

    public static AuthenticationService.LoginResult getLoginResult() {
        return (AuthenticationService.LoginResult) getValue2("login_status");
    }

    public static String getPatientUsername() {
        return (String) getValue2("keep_sPatientUsername");
    }

    public static boolean isAllowRxRefill() {
        return getValue2("Keep_allowRxRefill") != null && (Boolean) getValue2("Keep_allowRxRefill");
    }

    /**
     * <p>This function sets the patient accesses retrieved by the authenticate web call.</p>
     *
     * @param patientAccesses The analog of a PatientModel containing the accesses for the member.
     */
    public static void setPatientAccesses(List<com.brivitra.patientengagement.authentication.login.models.PatientAccess> patientAccesses) {
        List<PatientAccess> accesses = new ArrayList<>();
        int index = 0;
        for (com.brivitra.patientengagement.authentication.login.models.PatientAccess access : patientAccesses) {
            // Each access carries its position in the list, so the list order here fixes the
            // indexes used throughout Session.
            accesses.add(new PatientAccess(access, index));
            index++;
        }
        // This index must be stored before the access list, and only after "keep_user" holds the
        // user, because isDirectLogin reads the stored user. A direct login starts with no patient
        // selected (-1), acting as the user. A proxy login starts on the first access (0). If no
        // user is stored, isDirectLogin is false and the index becomes 0.
        putValue("iLocalUserIndex", (isDirectLogin() ? -1 : 0));
        putValue("keep_sPatientAccess", accesses);

        //Set the patient accesses on the SessionStore. Get the current active server first
        SessionStore.getInstance().setCurrentOrganization(getServer());
        List<User2> users = new ArrayList<>();
        // The users list holds exactly one entry, the stored user, which is null if none is
        // stored.
        users.add(getUser());
        SessionStore.getInstance().setUsers(getServer(), users);
        // The SessionStore gets its own list holding the same PatientAccess objects, so changes
        // made to one list never add or remove entries in the other.
        List patients = new ArrayList<>();
        //Copy the patient accesses into a new list
        patients.addAll(accesses);
        SessionStore.getInstance().setPatients(getServer(), getUser(), patients);
    }

    public static String getSelectedMethod() {
        return (String) getValue2("keep_selectedMethod");
    }
    // endregion Authenticate Related Values

    // region Database methods

    /**
     * Stores a String-Object value pair using the case-insensitive
     * name.
     *
     * @param name The name of the value to set (not case-sensitive)
     * @param oVal The value to set
     * @return True if there was an existing value that was overwritten
     */
    public static boolean putValue(String name, Object oVal) {
        SessionValue value = new SessionValue(oVal);
        // Keys are upper-cased with Locale.US so the same name always maps to the same key
        // whatever the device locale is. Locale-sensitive upper-casing changes some letters in
        // some locales, such as 'i' in Turkish. Storing null still creates an entry, so
        // containsKey is true afterwards while getValue2 returns null.
        return Session.values.put(name.toUpperCase(Locale.US), value) != null;
    }

    /**
     * Returns whether or not the specified name is in use
     *
     * @param name The name to look for (not case-sensitive)
     * @return TRUE if the name is in use; FALSE otherwise
     */
    public static boolean containsKey(String name) {
        return Session.values.containsKey(name.toUpperCase(Locale.US));
    }

    /**
     * This gets the values from the Hashmap.
     *
     * @param name The value to fetch
     * @return The value of the name specified; returns NULL if name isn't found
     */
    private static Object getValue2(String name) {
        // This lookup also upper-cases the name, so callers may use any casing. A stored null and
        // a missing key both come back as null.
        if (!Session.containsKey(name)) {
            return null;
        }
        SessionValue value = Session.values.get(name.toUpperCase(Locale.US));
        return value != null ? value.getValue() : null;
    }

    /**
     * Removes the value associated with the specified name from the session
     *
     * @param name The value to remove (not case-sensitive)
     * @return True if a value was removed
     */
    public static boolean removeValue(String name) {
        // This returns true only when an entry existed, even if its stored value was null.
        return Session.values.remove(name.toUpperCase(Locale.US)) != null;
    }

    /**
     * <p>
     *     This method clears all values from Session.
     * </p>
     */
    public static void clearSession() {
        // This removes keep_ values too, unlike clearPatientServerValues.
        values.clear();
    }

    /**
     * <p>
     *     Removes all values whose keys do not start with KEEP_
     * </p>
     */
    private static void clearPatientServerValues() {
        Iterator<Map.Entry<String, SessionValue>> iterator = Session.values.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, SessionValue> entry = iterator.next();
            // Only keys that start with KEEP_ after upper-casing survive a patient switch. The
            // flowsheet keys, the medication list, "login_status" and "iLocalUserIndex" itself
            // lack that prefix, so switching patients drops them. "Keep_allowRxRefill" survives
            // despite its casing. Give any new per-patient value a key without the prefix, and any
            // value that must outlive a switch a key with it.
            if (!entry.getKey().toUpperCase(Locale.US).startsWith("KEEP_"))
            {
                // Removal goes through the iterator because removing from the map inside the loop
                // would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    /**
     * <p>
     *     Save information from the AuthenticateResponse in the Session
     * </p>
     *
     * @param context The activity calling the method
     */
    public static void saveLoginSession(Context context, AuthenticateResponse response, IAuthenticationComponentAPI.LoginConfig loginConfig) {

        final epic.mychart.android.library.general.AuthenticateResponse authenticateResponse = new epic.mychart.android.library.general.AuthenticateResponse(response);
        // The settings applied before clearSession are held by MyChartManager, CustomStrings and
        // LocaleUtil. Session values written before clearSession do not outlive it.
        MyChartManager.setServerUrl(loginConfig.getServerUrl());

        WebServer organization = null;
        // Only a WebServer login config supplies an organization. For other configs, the
        // organization steps below are skipped or get null.
        if (loginConfig instanceof WebServer) {
            organization = (WebServer) loginConfig;
        }

        if (organization != null) {
            MyChartManager.setOrganization(organization);
        }


        MyChartManager.setLoginIdLabel(loginConfig.getLoginIdLabel());
        MyChartManager.setLoginPasswordLabel(loginConfig.getLoginPasswordLabel());

        CustomStrings.setStrings(loginConfig.getCustomStrings());
        if (organization != null) {
            LocaleUtil.updateLocale(organization, context.getResources());
        }

        MyChartManager.setRedirectToHomeUrl(authenticateResponse.getRedirectToHomeUrl());

        authenticateResponse.getEncounterId();


        // Clear any existing session values
        Session.clearSession();
        // Set the website name.
        Session.putValue("keep_websitename", loginConfig.getWebsiteName());
        epic.mychart.android.library.timeout.Analytics.clearTimedOut();
        //Insert in our session one instance of the user that logged in
        Session.putValue("keep_user", authenticateResponse);

        // Insert the audit log in the session
        Session.putValue("keep_auditLog", new AuditLog());

        // Insert our patient username (if we have one)
        if (!StringUtil.isNullOrEmpty(authenticateResponse.getPatientUsername()))
            Session.putValue("keep_sPatientUsername", authenticateResponse.getPatientUsername());

        //Insert the communityConnectStatus of the user to see if use it for CommunityConnect.
        Session.putValue("keep_communityconsentstatus", authenticateResponse.getCommunityConsentStatus());

        AuthenticationService.LoginResult loginResult = authenticateResponse.getLoginResult();
        // Mark the status of the login
        Session.putValue("login_status", loginResult);
        // getUser cannot be null here because "keep_user" was stored just above. Calling this
        // before the put would throw.
        Session.getUser().setIsAutoLogin(false);

        // Save the user's ticket cookie.
        Session.putValue("keep_sTicket", authenticateResponse.getTicket());

        // Save the user's terms and conditions status.
        Session.putValue("keep_login_termsconditions", TermsConditionsEnum.valueOf(authenticateResponse.getTermsConditions().toUpperCase(Locale.US)));

        // Insert whether prescription refills are allowed
        Session.putValue("Keep_allowRxRefill", authenticateResponse.isAllowRxRefill());

        // Insert the features.
        Session.putValue("keep_features2011", authenticateResponse.getFeatures2011());
        // Each yearly bitmask is stored as its own key and read back by the matching
        // hasFeatureYYYY method.
        Session.putValue("keep_features2012", authenticateResponse.getFeatures2012());
        Session.putValue("keep_features2013", authenticateResponse.getFeatures2013());
        Session.putValue("keep_features2014", authenticateResponse.getFeatures2014());
        Session.putValue("keep_features2015", authenticateResponse.getFeatures2015());
        Session.putValue("keep_features2016", authenticateResponse.getFeatures2016());
        Session.putValue("keep_features2017", authenticateResponse.getFeatures2017());
        Session.putValue("keep_features2018", authenticateResponse.getFeatures2018());
        Session.putValue("keep_features2019", authenticateResponse.getFeatures2019());
        Session.putValue("keep_features2020", authenticateResponse.getFeatures2020());
        Session.putValue("keep_features2021", authenticateResponse.getFeatures2021());

        Session.putValue("keep_showNonProductionWarning", authenticateResponse.isShowNonProductionWarning());
        Session.putValue("keep_finlandEnv", authenticateResponse.isFinlandEnv());

        Session.putValue("keep_isUsingBluetoothBeacons", authenticateResponse.isUsingBluetoothBeacons());

        // Set device status properties if they were parsed from response.
        if (authenticateResponse.getTwoFactorStatus() != null) {
            // These three are written only when a two-factor status was parsed. The clearSession
            // call above ensures no values from an earlier login remain.
            Session.putValue("keep_status", authenticateResponse.getTwoFactorStatus());
            Session.putValue("keep_allowed", authenticateResponse.getAllowed());
            Session.putValue("keep_trusted", authenticateResponse.isTrusted());
        }

        //Insert the ticket encryption method
        if(authenticateResponse.getTicketEncryptionMethod() != null) {
            // The encryption method is stored as the string form of its numeric value. With no
            // method given, the NO_ENCRYPTION value is stored, so getSelectedMethod returns
            // non-null after login.
            Session.putValue("keep_selectedMethod", String.valueOf(authenticateResponse.getTicketEncryptionMethod().getValue()));
        }
        else {
            Session.putValue("keep_selectedMethod", String.valueOf(AuthenticateResponse.TicketEncryptionMethod.NO_ENCRYPTION.getValue()));
        }

        Analytics.configure(authenticateResponse.getAnalyticsInfo());
        AnalyticsSettings.apply(authenticateResponse.getAnalyticsSettings());
        SpringboardHelper.initialize();
        AlertManager.getInstance().reset();

        epic.mychart.android.library.general.AuthenticateResponse user = Session.getUser();
        // The user is read back from the session rather than using the local response, but it is
        // the same object stored under "keep_user" above.
        if (user != null && organization != null) {
            organization.setOrganizationInfo(user.getOrganizationInfo());
        }

        AuthenticationService.saveOrganization(context, organization);

        AuthenticationService.updateOrganizationUser(organization, user);

        AuthenticationService.onLoginComplete();

        // If the H2G affiliate branding feature is available.
        if (Session.hasFeature2019(epic.mychart.android.library.general.AuthenticateResponse.Available2019Features.H2GAffiliateBranding)) {
            AuthenticationService.loadAffiliateBranding();
        }


    }



    // region values the library's screens read (epic-shared)

    /**
     * Stores a value under the case-insensitive name (the same as {@link #putValue}).
     */
    public static boolean setValue(String name, Object value) {
        return putValue(name, value);
    }

    /**
     * The value stored under the case-insensitive name, or null.
     */
    public static Object getValue(String name) {
        return getValue2(name);
    }

    /**
     * Stores a value that outlives patient switches (its name starts with "keep_").
     */
    public static void putPreference(String name, Object value) {
        putValue(name, value);
    }

    public static void putBooleanPreference(String name, boolean value) {
        putValue(name, value);
    }

    /**
     * Forgets the values of an earlier login (before a new user is stored).
     */
    public static void resetLoginState() {
        epic.mychart.android.library.timeout.Analytics.clearTimedOut();
        WebServer server = getServer();
        ServerColors colors = getServerColors();
        Object websiteName = getValue2("keep_websitename");
        clearSession();
        if (server != null) {
            putValue("keep_.utilities.Session#KEY_SERVER", server);
        }
        if (colors != null) {
            putValue("keep_.utilities.Session#KEY_SERVERCOLORS", colors);
        }
        if (websiteName != null) {
            putValue("keep_websitename", websiteName);
        }
    }

    /**
     * The ticket's encryption method, sent with the ticket.
     */
    public static String getAuthMethod() {
        String method = getSelectedMethod();
        return method == null ? "0" : method;
    }

    /**
     * Who the ticket belongs to, sent with it: the user's login name.
     */
    public static String getClientId() {
        epic.mychart.android.library.general.AuthenticateResponse user = getUser();
        String name = user == null ? null : user.getAuthUsername();
        if (StringUtil.isNullOrEmpty(name)) {
            name = getPatientUsername();
        }
        return name == null ? "" : name;
    }

    /**
     * The identifier of this login session (the user's session id, or the ticket).
     */
    public static String getSessionId() {
        epic.mychart.android.library.general.AuthenticateResponse user = getUser();
        String id = user == null ? null : user.getSessionId();
        return StringUtil.isNullOrEmpty(id) ? getTicket() : id;
    }

    /**
     * The login name of the user.
     */
    public static String getUsername() {
        String name = getPatientUsername();
        if (StringUtil.isNullOrEmpty(name)) {
            epic.mychart.android.library.general.AuthenticateResponse user = getUser();
            name = user == null ? null : user.getAuthUsername();
        }
        return name == null ? "" : name;
    }

    /**
     * The user's name as shown to them (nickname, else name).
     */
    public static String getDisplayName() {
        epic.mychart.android.library.general.AuthenticateResponse user = getUser();
        if (user == null) {
            return "";
        }
        String nickname = user.getNickname();
        return StringUtil.isNullOrEmpty(nickname) ? user.getName() : nickname;
    }

    /**
     * The record id of the current patient (the user's own when no patient is selected).
     */
    public static String getWprId() {
        String id = getLocalAccountId();
        return id == null ? "" : id;
    }

    /**
     * The organization the user is logged in to.
     */
    public static WebServer getWebServer() {
        WebServer server = getServer();
        return server != null ? server : MyChartManager.getOrganization();
    }

    /**
     * The patient the user currently acts for, else the user's own access.
     */
    public static PatientAccess getPatient() {
        PatientAccess access = getCurrentPatientAccess();
        if (access == null) {
            access = getPatientAccess(0);
        }
        return access;
    }

    /**
     * The full name of the current patient.
     */
    public static String getPatientFullName() {
        PatientAccess access = getPatient();
        if (access != null && !StringUtil.isNullOrEmpty(access.getName())) {
            return access.getName();
        }
        epic.mychart.android.library.general.AuthenticateResponse user = getUser();
        return user == null ? "" : user.getName();
    }

    /**
     * The name of the patient the user acts for, shown as "regarding" on messages.
     */
    public static String getRegardingName() {
        return getLocalPatientName();
    }

    public static String getLinkedPatientName() {
        return getPatientFullName();
    }

    /**
     * The name of the organization the user is logged in to.
     */
    public static String getLinkedOrganizationName() {
        WebServer server = getWebServer();
        return server == null ? "" : server.getOrganizationName();
    }

    /**
     * The name of the app (the organization's brand name, else the app's label).
     */
    public static String getApplicationName() {
        String brand = getMyChartBrandName();
        return brand == null ? "" : brand;
    }

    /**
     * The version of the organization's services the newest calls use.
     */
    public static CustomAsyncTask.Namespace getServiceVersion() {
        return CustomAsyncTask.Namespace.MyChart_2019_Service;
    }

    /**
     * The two-factor methods the user may use (a comma-separated list), or null.
     */
    public static String getTwoFactorMethods() {
        return getAllowed();
    }

    /**
     * Whether two-factor codes may be entered without being sent (non-delivery options).
     */
    public static boolean allowsNonDeliveryOptions() {
        String allowed = getAllowed();
        return allowed != null && allowed.contains("3");
    }

    /**
     * Whether the organization logs in through SAML.
     */
    public static boolean isSamlEnabled() {
        WebServer server = getWebServer();
        return server != null && WebServer.isSamlLogin(server.getOrgId());
    }

    public static boolean isUserPatient() {
        epic.mychart.android.library.general.AuthenticateResponse user = getUser();
        return user != null && user.isPatient();
    }

    /**
     * Whether the user acts for someone else: a patient is selected and it is not the user's own
     * record.
     */
    public static boolean isAccessingProxy() {
        return !isCurrentPatientSelf();
    }

    /**
     * Whether the user acts for themself: no patient is selected, or the selected patient's
     * record is the user's own.
     */
    public static boolean isCurrentPatientSelf() {
        PatientAccess current = getCurrentPatientAccess();
        if (current == null) {
            return true;
        }
        epic.mychart.android.library.general.AuthenticateResponse user = getUser();
        String userAccount = user == null ? null : user.getAccountId();
        return userAccount != null && userAccount.equals(current.getAccountId());
    }

    public static boolean isCommunityEnabled() {
        return CommunityUtil.isCommunityEnabled();
    }

    /**
     * Whether the current patient (else the user) has the security point.
     */
    public static boolean hasSecurityPoint(String securityPoint) {
        PatientAccess access = getCurrentPatientAccess();
        if (access != null) {
            return access.hasSecurityPoint(securityPoint);
        }
        epic.mychart.android.library.general.AuthenticateResponse user = getUser();
        return user != null && user.hasSecurityPoint(securityPoint);
    }

    public static boolean has2017Feature(epic.mychart.android.library.general.AuthenticateResponse.Available2017Features feature) {
        return hasFeature2017(feature);
    }

    /**
     * The path of the organization's API for a feature (null when the feature is off).
     */
    public static String getFeaturePath(epic.mychart.android.library.general.AuthenticateResponse.Available2020Features feature) {
        if (!hasFeature2020(feature)) {
            return null;
        }
        String url = MyChartManager.getUrlForWebServices();
        return url == null ? "" : url;
    }

    // endregion

// endregion Database methods
}
