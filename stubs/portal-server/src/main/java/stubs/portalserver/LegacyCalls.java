// Stand-in for the patient portal's web server (which can't be had here): the legacy XML calls
// the library's WebRequest/CustomAsyncTask send to <server><namespace>/[<index>/]<serviceName>.
// Requests are read by element name (any case, any namespace); answers echo the request's
// namespace and use the element names the library's parsers read.
package stubs.portalserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;

import stubs.portalserver.PortalServer.Answer;
import stubs.portalserver.PortalServer.Route;
import stubs.portalserver.PortalState.Session;

import static stubs.portalserver.PortalState.arr;
import static stubs.portalserver.PortalState.bool;
import static stubs.portalserver.PortalState.day;
import static stubs.portalserver.PortalState.find;
import static stubs.portalserver.PortalState.str;

/**
 * Binds each legacy route name to a handler in register; the handlers are fed by the request's
 * parameters. Each handler reads or changes the shared PortalState and the session's account and
 * patient JSON, such as devices, messages, appointments, slots and flowsheet readings. It then
 * answers with XML built by Xml.B under the request's root namespace. When a request carries no
 * XML, login and the login-token call answer with JSON instead.
 */
final class LegacyCalls {
    static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
    private final PortalState state;

    LegacyCalls(PortalState state) {
        this.state = state;
    }

    void register(Map<String, Route> r) {
        r.put("authenticate", new Route(false, c -> authenticate(c, "password")));
        r.put("token/authenticate", new Route(false, c -> authenticate(c, "token")));
        r.put("auth/device/authenticate", new Route(false, c -> authenticate(c, "device")));
        r.put("patientaccesses", new Route(true, this::patientAccesses));
        r.put("patientinformation", new Route(true, this::patientInformation));
        r.put("accepttermsconditions", new Route(true, this::acceptTerms));
        r.put("termsconditions", new Route(false, c -> strings("string", "By using this portal you agree to its terms and conditions.")));
        r.put("proxydisclaimer", new Route(false, c -> strings("string", "Proxy access lets you see another person's record with their consent.")));
        r.put("customstrings", new Route(false, c -> Answer.xml(new Xml.B(ns(c)).open("dict"))));
        r.put("localization", new Route(false, c -> Answer.xml(new Xml.B(ns(c)).open("dict"))));
        r.put("setaffiliatebranding", new Route(true, c -> ok(c, "SetAffiliateBrandingWebsiteResponse")));
        r.put("logout", new Route(false, this::logout));
        r.put("changepassword", new Route(true, this::changePassword));
        r.put("updatedevice", new Route(true, this::updateDevice));
        r.put("adddevice", new Route(true, this::addDevice));
        r.put("getdevices", new Route(true, this::devices));
        r.put("removedevice", new Route(true, this::removeDevice));
        r.put("removealldevices", new Route(true, this::removeAllDevices));
        r.put("getpatientpreferences", new Route(true, this::patientPreferences));
        r.put("getmychartlogintoken", new Route(true, this::loginToken));
        r.put("getmychartlogintokenfornpp", new Route(true, this::loginToken));
        r.put("allergies", new Route(true, c -> allergies(c, false)));
        r.put("clinicalinfo/allergies", new Route(true, c -> allergies(c, true)));
        r.put("currenthealthissues", new Route(true, c -> healthIssues(c, false)));
        r.put("clinicalinfo/currenthealthissues", new Route(true, c -> healthIssues(c, true)));
        r.put("immunizations", new Route(true, this::immunizations));
        r.put("getmedicaladvicerecipients", new Route(true, this::recipients));
        r.put("medicaladvicerecipients", new Route(true, this::recipients));
        r.put("getmessagereplysettings", new Route(true, this::replySettings));
        r.put("message/replysettings", new Route(true, this::replySettings));
        r.put("getcustomerservicesettings", new Route(true, this::customerService));
        r.put("community/getorganizations", new Route(true, this::organizations));
        r.put("sendmessage", new Route(true, this::sendMessage));
        r.put("sendmessagewithattachments", new Route(true, this::sendMessage));
        r.put("testdetail", new Route(true, this::testDetail));
        r.put("appointments/upcoming", new Route(true, c -> appointments(c, true)));
        r.put("appointments/past", new Route(true, c -> appointments(c, false)));
        r.put("visits/visitdetails", new Route(true, this::visitDetails));
        r.put("visitdetails", new Route(true, this::visitDetails));
        r.put("appointments/cancel", new Route(true, this::cancel));
        r.put("visits/checkinappointment", new Route(true, this::checkIn));
        r.put("appointmentarrival/arriveappointment", new Route(true, this::checkIn));
        r.put("scheduling/slotreview", new Route(true, this::slotReview));
        r.put("scheduling/post", new Route(true, this::schedule));
        r.put("billing/statement", new Route(true, this::statement));
        r.put("billing/statements", new Route(true, this::statements));
        r.put("billing/payment", new Route(true, this::payment));
        r.put("flowsheets", new Route(true, this::flowsheets));
        r.put("flowsheets/addreadings", new Route(true, this::addReadings));
        r.put("addreadings", new Route(true, this::addReadings));
    }

    static String ns(Call c) {
        return Xml.rootNamespace(c.xml);
    }

    static String date(LocalDate d) {
        return d.toString();
    }

    static Answer strings(String tag, String text) {
        return Answer.xml(new Xml.B(Xml.DEFAULT_NS).el(tag, text));
    }

    static Answer ok(Call c, String tag) {
        return Answer.xml(new Xml.B(ns(c)).open(tag).el("Success", true));
    }

    // ---- login and session ----------------------------------------------------------------

    private Answer authenticate(Call c, String kind) {
        String user = c.param("Username", "UserName", "LoginID", "UserID", "User");
        String secret = c.param("Password", "Token", "AuthToken", "DeviceToken", "Credential", "Secret");
        Xml.B b = new Xml.B(ns(c)).open("AuthenticateResponse");
        // The patient-engagement login (LoginRequestFactory) posts JSON and reads a JSON answer.
        boolean json = c.xml == null;
        if (!state.checkCredential(user, secret)) {
            PortalServer.log(kind + " login refused for " + user);
            int failures = state.failures(user);
            if (json) {
                return Answer.json(PortalServer.obj("LoginResult", "Failed", "MaxAttemptsExceeded", failures >= 5,
                        "PasswordResetUnavailable", false));
            }
            return Answer.xml(b.el("LoginResult", "Failed")
                    .el("MaxAttemptsExceeded", failures >= 5).el("PasswordResetUnavailable", false));
        }
        JsonObject account = state.account(user);
        Session s = state.login(account);
        JsonObject p = s.patient;
        // A restricted-access (device) token stands for a device that already passed two-factor.
        boolean twoFactor = bool(account, "twoFactor") && !state.isRestrictedToken(secret);
        s.twoFactorDone = !twoFactor;
        if (json) {
            JsonObject o = PortalServer.obj("LoginResult", "Success", "Ticket", s.lastTicket(), "TicketEncryptionMethod", "0",
                    "TicketTimeout", 30 * 60 * 1000L, "AuthUsername", s.username, "PatientUsername", s.username,
                    "AccountId", str(p, "accountId"), "Name", str(p, "name"), "LegalName", str(account, "fullName"),
                    "Nickname", str(account, "firstName"), "IsPatient", true, "HomeUrl", c.baseUrl, "RedirectToHomeUrl", "",
                    "TermsConditions", s.termsAccepted ? "Accepted" : "NotAccepted", "IsReadOnlyServer", false,
                    "Status", twoFactor ? "Required" : "NotRequired", "Allowed", twoFactor ? "1,2" : "", "Trusted", false,
                    "WebsiteName", str(state.organization, "websiteName"), "NowContextId", str(p.getAsJsonObject("inpatient"), "context"),
                    "FeatureInformation", PortalServer.obj("SecurityPoints", state.securityPoints,
                            "EnabledFeatures", state.securityPoints, "DisabledFeatures", List.of()));
            for (int year = 2011; year <= 2021; year++) {
                o.addProperty("Features" + year, features(year));
            }
            PortalServer.log(kind + " login ok for " + s.username + (twoFactor ? " (two-factor required)" : ""));
            return Answer.json(o);
        }
        b.el("LoginResult", "Success")
                .el("Ticket", s.lastTicket())
                .el("TicketEncryptionMethod", 0)
                .el("AuthUsername", s.username)
                .el("PatientUsername", s.username)
                .el("AccountId", str(p, "accountId"))
                .el("Name", str(p, "name"))
                .el("LegalName", str(account, "fullName"))
                .el("Nickname", str(account, "firstName"))
                .el("IsPatient", true)
                .el("HomeUrl", c.baseUrl)
                .el("RedirectToHomeUrl", "")
                .el("TermsConditions", s.termsAccepted ? "Accepted" : "NewTerms")
                .el("IsRxRefillAllowed", true)
                .el("IsReadOnlyServer", false)
                .el("CommunityConsentStatus", 0)
                .el("Status", twoFactor ? "Required" : "NotRequired")
                .el("Allowed", twoFactor ? "1,2" : "")
                .el("Trusted", false)
                .el("BrandingPath", "")
                .el("NowContextID", str(p.getAsJsonObject("inpatient"), "context"))
                .el("WebsiteName", str(state.organization, "websiteName"));
        for (int year = 2011; year <= 2021; year++) {
            b.el("Features" + year, features(year));
        }
        b.strings("SecurityPoints", state.securityPoints).strings("EnabledFeatures", state.securityPoints)
                .open("DisabledFeatures").close()
                .open("OrganizationInfo").el("OrganizationID", str(state.organization, "orgId"))
                .el("OrganizationName", str(state.organization, "name")).el("IsExternal", false).close();
        PortalServer.log(kind + " login ok for " + s.username + (twoFactor ? " (two-factor required)" : ""));
        return Answer.xml(b);
    }

    /**
     * Every feature bit of the year but the web to-do (2021's MO_TO_DO, bit 11) and its web change
     * details (2020's MO_TO_DO_CHANGE_DETAILS, bit 6): the library then opens its own to-do screens.
     * Negative values read as the same bits whether parsed as int or long.
     */
    static long features(int year) {
        return year == 2021 ? ~(1L << 11) : year == 2020 ? ~(1L << 6) : -1;
    }

    private Answer patientAccesses(Call c) {
        // The user is their own patient; no one has given this account proxy access.
        return Answer.xml(new Xml.B(ns(c)).open("ArrayOfPatientAccess"));
    }

    private Answer patientInformation(Call c) {
        JsonObject a = c.session.account;
        JsonObject p = c.session.patient;
        return Answer.xml(new Xml.B(ns(c)).open("PatientInformation")
                .el("AccountID", str(p, "accountId")).el("Name", str(p, "name"))
                .el("FirstName", str(a, "firstName")).el("LastName", str(a, "lastName"))
                .el("DateOfBirth", str(a, "dob")).el("Sex", str(a, "gender"))
                .el("Email", str(a, "email")).el("Phone", str(a, "mobile"))
                .el("MRN", str(a, "mrn")).el("BloodType", str(p, "bloodType")));
    }

    /** The password change of the account settings (and of an expired password at login). */
    private Answer changePassword(Call c) {
        String user = c.session.username;
        String current = c.param("OldPassword", "CurrentPassword");
        String changed = c.param("NewPassword");
        Xml.B b = new Xml.B(ns(c)).open("ChangePasswordResponse");
        if (changed == null || changed.isEmpty() || !state.checkCredential(user, current)) {
            PortalServer.log("password change refused for " + user);
            return Answer.error(400, "The current password is wrong or the new one is empty");
        }
        c.session.account.addProperty("password", changed);
        PortalServer.log("password changed for " + user);
        return Answer.xml(b.el("Success", true));
    }

    /** Saves this device's push settings for the account (the account settings' device list). */
    private Answer updateDevice(Call c) {
        String deviceId = c.param("DeviceID", "DeviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            return Answer.error(400, "No device");
        }
        com.google.gson.JsonObject devices = c.session.account.has("devices")
                ? c.session.account.getAsJsonObject("devices") : new com.google.gson.JsonObject();
        com.google.gson.JsonObject device = new com.google.gson.JsonObject();
        device.addProperty("name", c.param("DeviceName"));
        device.addProperty("pushToken", c.param("PushToken"));
        device.addProperty("pushEnabled", Boolean.parseBoolean(c.param("PushEnabled")));
        devices.add(deviceId, device);
        c.session.account.add("devices", devices);
        PortalServer.log("device " + deviceId + " saved for " + c.session.username);
        return Answer.xml(new Xml.B(ns(c)).open("UpdateDeviceResponse").el("Success", true));
    }

    private com.google.gson.JsonObject devicesOf(Call c) {
        if (!c.session.account.has("devices")) {
            c.session.account.add("devices", new com.google.gson.JsonObject());
        }
        return c.session.account.getAsJsonObject("devices");
    }

    /** Registers a device for passcode/biometric login once the password is confirmed. */
    private Answer addDevice(Call c) {
        Xml.B b = new Xml.B(ns(c)).open("AddDeviceResponse");
        String deviceId = c.param("DeviceID", "DeviceId");
        if (deviceId == null || deviceId.isEmpty() || !state.checkCredential(c.session.username, c.param("Password"))) {
            return Answer.xml(b.el("Status", "ADD_DEVICE_FAILED"));
        }
        com.google.gson.JsonObject device = new com.google.gson.JsonObject();
        device.addProperty("name", c.param("DeviceName"));
        device.addProperty("pushEnabled", false);
        devicesOf(c).add(deviceId, device);
        String token = state.restrictedToken(c.session);
        PortalServer.log("device " + deviceId + " added for " + c.session.username);
        return Answer.xml(b.el("Status", "ADD_DEVICE_SUCCEEDED").el("Token", token));
    }

    /** The devices registered for the account. */
    private Answer devices(Call c) {
        Xml.B b = new Xml.B(ns(c)).open("GetDevicesResponse").open("Devices");
        for (java.util.Map.Entry<String, JsonElement> e : devicesOf(c).entrySet()) {
            com.google.gson.JsonObject d = e.getValue().getAsJsonObject();
            b.open("Device").el("DeviceID", e.getKey()).el("DeviceName", str(d, "name"))
                    .el("PushToken", str(d, "pushToken"))
                    .el("PushEnabled", d.has("pushEnabled") && d.get("pushEnabled").getAsBoolean()).close();
        }
        return Answer.xml(b);
    }

    private Answer removeDevice(Call c) {
        String deviceId = c.param("DeviceID", "DeviceId");
        boolean removed = deviceId != null && devicesOf(c).remove(deviceId) != null;
        PortalServer.log("device " + deviceId + (removed ? " removed" : " not found") + " for " + c.session.username);
        return Answer.xml(new Xml.B(ns(c)).open("RemoveDeviceResponse").el("Success", removed));
    }

    private Answer removeAllDevices(Call c) {
        c.session.account.add("devices", new com.google.gson.JsonObject());
        return Answer.xml(new Xml.B(ns(c)).open("RemoveAllDevicesResponse").el("Success", true));
    }

    /** The patient's contact details and notification choices. */
    private Answer patientPreferences(Call c) {
        JsonObject a = c.session.account;
        return Answer.xml(new Xml.B(ns(c)).open("GetPatientPreferencesResponse")
                .el("Email", str(a, "email")).el("Phone", str(a, "mobile"))
                .open("NotificationPreferences")
                .open("Option").el("key", "NewMessage").el("value", true).close()
                .open("Option").el("key", "NewTestResult").el("value", true).close()
                .open("Option").el("key", "UpcomingAppointment").el("value", true).close()
                .close());
    }

    private Answer acceptTerms(Call c) {
        c.session.termsAccepted = true;
        c.session.account.addProperty("termsAccepted", true);
        PortalServer.log("terms accepted by " + c.session.username);
        return ok(c, "AcceptTermsConditionsResponse");
    }

    private Answer logout(Call c) {
        if (c.session != null) {
            PortalServer.log("logout " + c.session.username);
            state.logout(c.session);
        }
        return ok(c, "LogoutResponse");
    }

    private Answer loginToken(Call c) {
        String mode = c.param("Mode");
        StringBuilder query = new StringBuilder();
        if (c.xml != null) {
            for (Element p : Xml.all(c.xml, "Parameter")) {
                query.append('&').append(Xml.text(p, "Name")).append('=').append(Xml.text(p, "Value"));
            }
        } else if (c.json("Parameters") != null && c.json("Parameters").isJsonArray()) {
            for (JsonElement p : c.json("Parameters").getAsJsonArray()) {
                JsonObject o = p.getAsJsonObject();
                query.append('&').append(str(o, "Name")).append('=').append(str(o, "Value"));
            }
        }
        String url = c.baseUrl + "jump?token=" + state.jumpToken(c.session, mode) + "&mode=" + (mode == null ? "" : mode) + query;
        if (c.xml == null) {
            return Answer.json(PortalServer.obj("RedirectURL", url, "AllowedHosts", new String[]{"127.0.0.1"},
                    "IsSSOPost", false, "SSOParams", new String[0], "LaunchOutsideApp", false));
        }
        return Answer.xml(new Xml.B(ns(c)).open("GetMyChartLoginTokenResponse").el("IsSSOPost", false)
                .el("RedirectURL", url).strings("AllowedHosts", java.util.List.of("127.0.0.1")));
    }

    // ---- clinical information ---------------------------------------------------------------

    private Answer allergies(Call c, boolean wrapped) {
        Xml.B b = new Xml.B(ns(c)).open(wrapped ? "GetAllergiesResponse" : "ArrayOfAllergy");
        if (wrapped) {
            b.open("Allergies");
        }
        for (JsonElement e : arr(c.session.patient, "allergies")) {
            JsonObject o = e.getAsJsonObject();
            b.open("Allergy").el("ID", str(o, "id")).el("Date", date(day(o, "dayOffset"))).el("Name", str(o, "name"));
            b.open("Reactions");
            for (JsonElement x : arr(o, "reactions")) {
                b.el("string", x.getAsString());
            }
            b.close().el("Type", str(o, "type")).close();
        }
        return Answer.xml(b);
    }

    private Answer healthIssues(Call c, boolean wrapped) {
        Xml.B b = new Xml.B(ns(c)).open(wrapped ? "GetCurrentHealthIssuesResponse" : "ArrayOfCurrentHealthIssue");
        if (wrapped) {
            b.open("CurrentHealthIssues");
        }
        for (JsonElement e : arr(c.session.patient, "healthIssues")) {
            JsonObject o = e.getAsJsonObject();
            b.open("CurrentHealthIssue").el("ID", str(o, "id")).el("Name", str(o, "name"))
                    .el("Date", date(day(o, "dayOffset"))).el("DateNoted", date(day(o, "dayOffset"))).close();
        }
        return Answer.xml(b);
    }

    private Answer immunizations(Call c) {
        Xml.B b = new Xml.B(ns(c)).open("ArrayOfImmunization");
        for (JsonElement e : arr(c.session.patient, "immunizations")) {
            JsonObject o = e.getAsJsonObject();
            b.open("Immunization").el("ID", str(o, "id")).el("Name", str(o, "name")).open("Dates");
            for (JsonElement d : arr(o, "dayOffsets")) {
                b.el("string", date(LocalDate.now().plusDays(d.getAsLong())));
            }
            b.close().close();
        }
        return Answer.xml(b);
    }

    private Answer testDetail(Call c) {
        String id = c.param("TestDetailID", "TestID", "ID");
        if (id == null) {
            id = c.extra(0);
        }
        JsonObject t = find(arr(c.session.patient, "testResults"), "id", id);
        if (t == null) {
            return Answer.error(404, "No such test " + id);
        }
        t.addProperty("read", true);
        Xml.B b = new Xml.B(ns(c)).open("TestDetail").el("ID", str(t, "id")).el("Name", str(t, "name"))
                .el("Date", date(day(t, "dayOffset"))).el("OrderedBy", providerName(c.session.patient, str(t, "orderedBy")))
                .el("IsAbnormal", bool(t, "abnormal")).open("Components");
        for (JsonElement e : arr(t, "components")) {
            JsonObject o = e.getAsJsonObject();
            b.open("Component").el("Name", str(o, "name")).el("Value", str(o, "value")).el("Units", str(o, "units"))
                    .el("ReferenceRange", str(o, "range")).el("Flag", str(o, "flag")).close();
        }
        return Answer.xml(b);
    }

    static String providerName(JsonObject patient, String id) {
        JsonObject p = find(arr(patient, "providers"), "id", id);
        return p == null ? id : str(p, "name");
    }

    // ---- messages ---------------------------------------------------------------------------

    private Answer recipients(Call c) {
        Xml.B b = (c.route.startsWith("get") ? new Xml.B(ns(c)).open("GetMedicalAdviceRecipientsResponse").open("Settings") : new Xml.B(ns(c)).open("MedicalAdviceSettings")).open("Recipients");
        for (JsonElement e : arr(c.session.patient, "providers")) {
            JsonObject o = e.getAsJsonObject();
            b.open("Recipient").el("ID", str(o, "id")).el("Name", str(o, "name")).el("Specialty", str(o, "specialty"))
                    .el("IsPcp", bool(o, "pcp")).close();
        }
        return Answer.xml(b.close().el("CanSendAttachments", true).el("MaxAttachments", 3));
    }

    private Answer replySettings(Call c) {
        String original = c.param("OriginalMessageID");
        JsonObject m = find(arr(c.session.patient, "messages"), "id", original);
        return Answer.xml(new Xml.B(ns(c)).open(c.route.startsWith("message/") ? "AttachmentSettings" : "GetMessageReplySettingsResponse")
                .el("CanReply", m != null || original == null).el("AllowAttachments", true).el("MaxAttachments", 3)
                .el("MaxFileSizeInBytes", 10 * 1024 * 1024).strings("AllowedFileTypes", java.util.List.of("jpg", "png", "pdf")));
    }

    private Answer customerService(Call c) {
        return Answer.xml(new Xml.B(ns(c)).open("GetCustomerServiceSettingsResponse").open("CustomerServiceSettings").el("IsEnabled", true)
                .open("Topics").open("Topic").el("ID", "1").el("Name", "Billing question").close()
                .open("Topic").el("ID", "2").el("Name", "Technical support").close().close());
    }

    /**
     * The organizations the patient can use for a feature (the message list's organization
     * choice): this portal's own. CommunityManager's parser (OrganizationsXmlParser) takes the
     * OrganizationInfo items that follow the Organizations element, up to the end of CommunityLinks.
     */
    private Answer organizations(Call c) {
        return Answer.xml(new Xml.B(ns(c)).open("GetOrganizationsResponse").open("Organizations").close()
                .open("CommunityLinks").open("OrganizationInfo").el("OrganizationID", str(state.organization, "orgId"))
                .el("OrganizationName", str(state.organization, "name")).el("IsExternal", false).close());
    }

    private Answer sendMessage(Call c) {
        // A customer-service message (MessageType 14) names a topic (TopicID) instead of a recipient.
        String to = "14".equals(c.param("MessageType")) ? "Customer service" : c.param("To");
        String subject = c.param("Subject");
        String text = c.param("Body");
        if (to == null || to.isEmpty() || text == null || text.isEmpty()) {
            return Answer.xml(new Xml.B(ns(c)).open("SendMessageResponse").el("Success", false).el("Error", "Recipient and message are required"));
        }
        JsonObject m = new JsonObject();
        String id = state.nextId("MSG");
        m.addProperty("id", id);
        m.addProperty("to", to);
        m.addProperty("from", "me");
        m.addProperty("subject", subject == null ? "" : subject);
        m.addProperty("body", text);
        m.addProperty("dayOffset", 0);
        m.addProperty("time", LocalTime.now().withNano(0).toString());
        m.addProperty("read", true);
        m.addProperty("sent", true);
        m.addProperty("parent", c.param("ParentMessageID"));
        m.addProperty("topic", c.param("TopicID"));
        m.addProperty("attachments", c.xml == null ? 0 : Xml.all(c.xml, "Attachment").size());
        arr(c.session.patient, "messages").add(m);
        PortalServer.log("message " + id + " from " + c.session.username + " to " + to + " (" + m.get("attachments") + " attachments)");
        // The library checks the answer for ">true<".
        return Answer.xml(new Xml.B(ns(c)).open("SendMessageResponse").el("Success", true).el("MessageID", id));
    }

    // ---- appointments and scheduling --------------------------------------------------------

    static LocalDate apptDay(JsonObject a) {
        return day(a, "dayOffset");
    }

    private void appointment(Xml.B b, Call c, JsonObject a, String tag) {
        boolean v2014 = ns(c).contains("2014");
        LocalDate d = apptDay(a);
        JsonObject prov = find(arr(c.session.patient, "providers"), "id", str(a, "providerId"));
        b.open(tag).el("CSN", str(a, "csn")).el("DateTime", d.atTime(java.time.LocalTime.parse(str(a, "time"))).format(ISO))
                .el("DAT", date(d) + " " + str(a, "time")).el("DurationMinutes", str(a, "minutes"));
        if (v2014) {
            b.open("VisitType").el("Name", str(a, "visitType")).el("ID", str(a, "visitType").hashCode() & 0xffff).close();
        } else {
            b.el("VisitType", str(a, "visitType"));
        }
        b.open("PrimaryProvider").el("ID", str(a, "providerId")).el("Name", prov == null ? "" : str(prov, "name")).close()
                .open("PrimaryDepartment").el("ID", str(a, "department").hashCode() & 0xffff).el("Name", str(a, "department")).close()
                .el("IsCanceled", bool(a, "canceled")).el("CancelDirectAllowed", bool(a, "canCancel") && !bool(a, "canceled"))
                .el("IsUserInitiatedArrivalAllowed", bool(a, "canCheckIn") && !bool(a, "arrived"))
                .el("ArrivalStatus", bool(a, "arrived") ? 1 : 0)
                .el("ECheckInStatus", bool(a, "arrived") ? 2 : 0)
                .el("HasPdfSnapshot", d.isBefore(LocalDate.now()))
                .el("PatientInstruction", str(a, "instructions")).close();
    }

    private Answer appointments(Call c, boolean upcoming) {
        Xml.B b = new Xml.B(ns(c)).open("GetAppointmentsResponse").open("Appointments");
        LocalDate today = LocalDate.now();
        for (JsonElement e : arr(c.session.patient, "appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (apptDay(a).isBefore(today) != upcoming) {
                appointment(b, c, a, "Appointment");
            }
        }
        return Answer.xml(b);
    }

    private JsonObject appt(Call c) {
        String csn = c.param("CSN", "AppointmentCSN", "ContactID", "AppointmentContactID", "ID");
        if (csn == null) {
            csn = c.extra(0);
        }
        return find(arr(c.session.patient, "appointments"), "csn", csn);
    }

    private Answer visitDetails(Call c) {
        JsonObject a = appt(c);
        if (a == null) {
            return Answer.error(404, "No such appointment");
        }
        Xml.B b = new Xml.B(ns(c)).open("GetVisitDetailsResponse");
        appointment(b, c, a, "Appointment");
        b.open("Diagnoses");
        for (JsonElement d : arr(a, "diagnoses")) {
            b.el("string", d.getAsString());
        }
        return Answer.xml(b.close());
    }

    private Answer cancel(Call c) {
        JsonObject a = appt(c);
        boolean ok = a != null && bool(a, "canCancel") && !bool(a, "canceled") && !apptDay(a).isBefore(LocalDate.now());
        if (ok) {
            a.addProperty("canceled", true);
            a.addProperty("cancelReason", c.param("Comments", "Reason"));
        }
        return Answer.xml(new Xml.B(ns(c)).open("CancelAppointmentResponse").el("Success", ok));
    }

    private Answer checkIn(Call c) {
        JsonObject a = appt(c);
        boolean ok = a != null && bool(a, "canCheckIn") && !bool(a, "canceled")
                && !apptDay(a).isBefore(LocalDate.now()) && !apptDay(a).isAfter(LocalDate.now().plusDays(7));
        if (ok) {
            a.addProperty("arrived", true);
        }
        return Answer.xml(new Xml.B(ns(c)).open("CheckInAppointmentResponse").el("Success", ok)
                .el("ArrivalStatus", ok ? 1 : 0).el("Message", ok ? "You are checked in." : "This appointment can't be checked in now."));
    }

    private Answer slotReview(Call c) {
        String provider = c.param("ProviderID");
        Xml.B b = new Xml.B(ns(c)).open("SlotReviewResponse").open("Slots");
        for (JsonElement e : arr(c.session.patient, "slots")) {
            JsonObject s = e.getAsJsonObject();
            if (provider == null || provider.isEmpty() || provider.equalsIgnoreCase(str(s, "providerId"))) {
                b.open("Slot").el("Date", date(day(s, "dayOffset"))).el("Time", str(s, "time"))
                        .el("Length", str(s, "minutes")).el("ProviderID", str(s, "providerId"))
                        .el("ProviderName", LegacyCalls.providerName(c.session.patient, str(s, "providerId")))
                        .el("VisitType", str(s, "visitType")).close();
            }
        }
        return Answer.xml(b);
    }

    private Answer schedule(Call c) {
        String provider = c.param("ProviderID");
        String date = c.param("Date");
        String time = c.param("Time");
        JsonArray slots = arr(c.session.patient, "slots");
        JsonObject taken = null;
        for (JsonElement e : slots) {
            JsonObject s = e.getAsJsonObject();
            if ((provider == null || provider.equalsIgnoreCase(str(s, "providerId")))
                    && (date == null || date.startsWith(date(day(s, "dayOffset")))) && (time == null || time.startsWith(str(s, "time")))) {
                taken = s;
                break;
            }
        }
        if (taken == null) {
            return Answer.xml(new Xml.B(ns(c)).open("PostAppointmentResponse").el("Success", false).el("Error", "That time is no longer available."));
        }
        slots.remove(taken);
        JsonObject a = new JsonObject();
        String csn = state.nextId("CSN");
        a.addProperty("csn", csn);
        a.add("dayOffset", taken.get("dayOffset"));
        a.add("time", taken.get("time"));
        a.add("minutes", taken.get("minutes"));
        a.add("visitType", taken.get("visitType"));
        a.add("providerId", taken.get("providerId"));
        JsonObject prov = find(arr(c.session.patient, "providers"), "id", str(taken, "providerId"));
        a.addProperty("department", prov == null ? "" : str(prov, "department"));
        a.addProperty("canCancel", true);
        a.addProperty("canCheckIn", true);
        a.addProperty("comments", c.param("Comments"));
        arr(c.session.patient, "appointments").add(a);
        Xml.B b = new Xml.B(ns(c)).open("PostAppointmentResponse").el("Success", true);
        appointment(b, c, a, "Appointment");
        return Answer.xml(b);
    }

    // ---- billing ------------------------------------------------------------------------------

    private Answer statements(Call c) {
        Xml.B b = new Xml.B(ns(c)).open("GetStatementsResponse").open("Statements");
        double due = 0;
        for (JsonElement e : arr(c.session.patient, "statements")) {
            JsonObject s = e.getAsJsonObject();
            boolean paid = state.isPaid(str(s, "billNumber"));
            due += paid ? 0 : s.get("amount").getAsDouble();
            b.open("Statement").el("BillNumber", str(s, "billNumber")).el("BillingAccountID", str(s, "accountId"))
                    .el("Date", date(day(s, "dayOffset"))).el("Amount", String.format(Locale.ROOT, "%.2f", s.get("amount").getAsDouble()))
                    .el("Description", str(s, "description")).el("Status", paid ? "Paid" : "Unpaid").close();
        }
        return Answer.xml(b.close().el("AmountDue", String.format(Locale.ROOT, "%.2f", due)));
    }

    private Answer statement(Call c) {
        JsonObject s = find(arr(c.session.patient, "statements"), "billNumber", c.param("BillNumber"));
        if (s == null) {
            return Answer.error(404, "No such statement");
        }
        boolean paid = state.isPaid(str(s, "billNumber"));
        byte[] pdf = Pdf.make("Statement " + str(s, "billNumber"), java.util.List.of(
                "Patient: " + str(c.session.patient, "name"),
                "Account: " + str(s, "accountId"),
                "Date: " + date(day(s, "dayOffset")),
                str(s, "description"),
                "Amount: AED " + String.format(Locale.ROOT, "%.2f", s.get("amount").getAsDouble()),
                "Status: " + (paid ? "Paid" : "Unpaid")));
        return Answer.xml(new Xml.B(ns(c)).open("BillingStatementResponse")
                .el("PdfData", Base64.getEncoder().encodeToString(pdf)));
    }

    /** A payment is handed to the billing service; it stays unpaid until that service confirms it. */
    private Answer payment(Call c) {
        String amount = c.param("Amount");
        String bill = c.param("BillNumber", "AppointmentContactID");
        String ref = state.nextId("PAY");
        PortalServer.log("payment " + ref + " of " + amount + " for " + (bill == null ? "account" : bill) + " sent to the billing service");
        return Answer.xml(new Xml.B(ns(c)).open("PaymentResponse").el("Success", true).el("ConfirmationNumber", ref)
                .el("Status", bill != null && state.isPaid(bill) ? "Paid" : "Pending").el("Amount", amount == null ? "" : amount));
    }

    // ---- track my health ------------------------------------------------------------------------

    private Answer flowsheets(Call c) {
        Xml.B b = new Xml.B(ns(c)).open("GetFlowsheetsResponse").open("Flowsheets");
        for (JsonElement e : arr(c.session.patient, "flowsheets")) {
            JsonObject f = e.getAsJsonObject();
            b.open("Flowsheet").el("ID", str(f, "id")).el("Name", str(f, "name")).el("Units", str(f, "units")).open("Rows");
            for (JsonElement r : arr(f, "rows")) {
                JsonObject o = r.getAsJsonObject();
                // ValueType 1: a number; DataType: the measure (1 weight, 3 systolic, 4 diastolic).
                b.open("FlowsheetRow").el("ID", str(o, "id")).el("Name", str(o, "name")).el("Unit", str(o, "units"))
                        .el("ValueType", 1).el("DataType", str(o, "dataType")).el("Decimals", str(o, "decimals")).close();
            }
            b.close().open("Readings");
            for (JsonElement r : arr(f, "readings")) {
                JsonObject o = r.getAsJsonObject();
                String time = str(o, "time");
                String taken = date(day(o, "dayOffset")) + (time.isEmpty() ? "" : "T" + time);
                // As FlowsheetReading reads it: the patient's readings are editable, each named by its Line.
                b.open("FlowsheetReading").el("RowID", str(o, "rowId")).el("InstantTaken", taken).el("OriginalInstantTaken", taken)
                        .el("NumericValue", str(o, "value")).el("ValueType", 1).el("IsEditable", true).el("Line", line(f, o)).close();
            }
            b.close().close();
        }
        return Answer.xml(b);
    }

    /**
     * Stores each reading with a value for a row of the request's flowsheet (EpisodeID), taken at its InstantTaken;
     * an edited one (IsEdited) changes the stored reading of its row and Line, or removes it when sent without a value.
     */
    private Answer addReadings(Call c) {
        int added = 0;
        JsonObject sheet = c.xml == null ? null : find(arr(c.session.patient, "flowsheets"), "id", Xml.text(c.xml, "EpisodeID"));
        for (Element r : sheet == null ? List.<Element>of() : Xml.all(c.xml, "NewFlowsheetReading")) {
            String rowId = Xml.text(r, "RowID");
            String value = Xml.text(r, "NumericValue", "StringValue", "Value");
            String instant = Xml.text(r, "InstantTaken");
            // The library sends its server time format, "M/d/yyyy h:mm:ss a".
            LocalDateTime taken = instant == null || instant.isBlank() ? LocalDateTime.now()
                    : LocalDateTime.parse(instant.trim(), DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", Locale.US));
            boolean edited = Boolean.parseBoolean(Xml.text(r, "IsEdited"));
            JsonObject o = edited ? stored(sheet, rowId, Xml.text(r, "Line")) : new JsonObject();
            if (edited && o != null && (value == null || value.isBlank())) {
                arr(sheet, "readings").remove(o);
                added++;
            } else if (o != null && find(arr(sheet, "rows"), "id", rowId) != null && value != null && !value.isBlank()) {
                o.addProperty("dayOffset", ChronoUnit.DAYS.between(LocalDate.now(), taken.toLocalDate()));
                o.addProperty("time", taken.toLocalTime().truncatedTo(ChronoUnit.SECONDS).toString());
                o.addProperty("rowId", rowId);
                o.addProperty("value", value.trim());
                if (!edited) {
                    arr(sheet, "readings").add(o);
                }
                added++;
            }
        }
        return Answer.xml(new Xml.B(ns(c)).open("AddReadingsResponse").el("Success", added > 0).el("Added", added));
    }

    /** The reading's Line in its flowsheet, given on first sight (one more than the highest given). */
    private static int line(JsonObject sheet, JsonObject reading) {
        if (!reading.has("line")) {
            int max = 0;
            for (JsonElement e : arr(sheet, "readings")) {
                max = Math.max(max, e.getAsJsonObject().has("line") ? e.getAsJsonObject().get("line").getAsInt() : 0);
            }
            reading.addProperty("line", max + 1);
        }
        return reading.get("line").getAsInt();
    }

    /** The stored reading of the row with the Line, or null. */
    private static JsonObject stored(JsonObject sheet, String rowId, String line) {
        for (JsonElement e : arr(sheet, "readings")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "rowId").equalsIgnoreCase(rowId) && o.has("line") && str(o, "line").equals(line)) {
                return o;
            }
        }
        return null;
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}
