// Stand-in for the patient portal's web server (which can't be had here): the JSON calls of the
// library's core.webservice layer, <server>_20xx/[{PatientIndex}/]<Area>/<Action>, with the
// field names of the library's Gson models (@SerializedName), dates as /Date(ms)/.
package stubs.portalserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.portalserver.PortalServer.Answer;
import stubs.portalserver.PortalServer.Route;
import stubs.portalserver.PortalState.Session;

import static stubs.portalserver.PortalServer.obj;
import static stubs.portalserver.PortalState.arr;
import static stubs.portalserver.PortalState.bool;
import static stubs.portalserver.PortalState.day;
import static stubs.portalserver.PortalState.epochMs;
import static stubs.portalserver.PortalState.find;
import static stubs.portalserver.PortalState.jsonDate;
import static stubs.portalserver.PortalState.str;

final class JsonCalls {
    /** Menu entries: feature id (BaseFeatureType.customizeFeatureString), name, activity descriptor (the epichttp:// link DeepLinkManager opens), security point. */
    private static final String[][] FEATURES = {
        {"testresults", "Test Results", "epichttp://labs", "LABS"},
        {"messages", "Messages", "epichttp://messages", "INBOX"},
        {"appointments", "Appointments", "epichttp://appointments", "APPTREVIEW"},
        {"scheduling", "Schedule an Appointment", "epichttp://scheduling", "APPTSCHEDULE"},
        {"medications", "Medications", "epichttp://medslist", "MEDSREVIEW"},
        {"healthsummary", "Health Summary", "epichttp://healthsummary", "ALLERGIES"},
        {"todo", "To Do", "epichttp://todo", "ASSIGNEDTASKS"},
        {"trackmyhealth", "Track My Health", "epichttp://trackmyhealth", "PTENTDFLSH"},
        {"mydocuments", "Documents", "epichttp://mydocs", "MYDOCUMENTS"},
        {"letters", "Letters", "epichttp://letters", "LETTERS"},
        {"careteam", "Care Team", "epichttp://careteam", "APPTREVIEW"},
        {"covidstatus", "COVID-19", "epichttp://covidstatus", "COVIDTESTRESULTS"},
        {"shareeverywhere", "Share My Record", "epichttp://shareeverywhere", "LABS"},
        {"education", "Education", "epichttp://education", "EDUCATIONLIST"},
        {"billing", "Billing", "epichttp://accountsummary", "ACCOUNTINQUIRY"},
        {"accountsettings", "Account Settings", "epichttp://accountsettings", "PERSONALIZE"},
    };

    private final PortalState state;

    JsonCalls(PortalState state) {
        this.state = state;
    }

    void register(Map<String, Route> r) {
        r.put("twofactorauthentication/getinfo", new Route(true, this::twoFactorInfo));
        r.put("twofactorauthentication/sendcode", new Route(true, this::sendCode));
        r.put("auth/twofactor/sendcode", new Route(true, this::sendCode));
        r.put("twofactorauthentication/validatecode", new Route(true, this::validateCode));
        r.put("auth/twofactor/validatecode", new Route(true, this::validateCode));
        r.put("twofactorauthentication/verifycontactinfo", new Route(true, this::verifyContact));
        r.put("twofactorauthentication/updateoptinstatus", new Route(true, this::optIn));
        r.put("auth/getrestrictedaccesstoken", new Route(true, c -> Answer.json(obj("UserId", c.session.username, "Token", state.restrictedToken(c.session)))));
        r.put("{pi}/auth/removerestrictedaccesstokens", new Route(true, this::removeTokens));
        r.put("getlogininformation", new Route(false, c -> Answer.json(obj("WebsiteName", str(state.organization, "websiteName"),
                "OrganizationName", str(state.organization, "name"), "IsUsernamePasswordLoginEnabled", true))));
        r.put("homepage/getmenus", new Route(true, this::menus));
        r.put("homepage/getmixeditemfeed", new Route(true, this::feed));
        r.put("homepage/{pi}", new Route(true, c -> Answer.json(obj("Success", true))));
        r.put("{pi}/now/getcurrentcontext", new Route(true, this::nowContext));
        r.put("{pi}/now/getbadgecount", new Route(true, this::badge));
        r.put("{pi}/encounterschedule/getinpatientschedule", new Route(true, this::inpatientSchedule));
        for (String kind : new String[]{"task", "appointment", "surgery", "medadmin", "user"}) {
            r.put("{pi}/encounterschedule/getinpatient" + kind + "eventdetails", new Route(true, c -> Answer.error(404, "No inpatient event " + c.param("EventID"))));
        }
        r.put("{pi}/education/geteducationtitles", new Route(true, this::education));
        r.put("{pi}/education/updateeducationstatus", new Route(true, this::educationStatus));
        r.put("{pi}/extensibility/getextensiblelink", new Route(true, c -> Answer.json(obj("Url", c.baseUrl + "jump?token="
                + state.jumpToken(c.session, "extensibility") + "&mode=extensibility", "LaunchMode", "0", "allowedHosts", List.of("127.0.0.1")))));
        for (String v : new String[]{"getvideolink", "setvideohandled", "logvideoview"}) {
            r.put("{pi}/" + v, new Route(true, c -> Answer.json(obj("Name", str(state.videos, c.param("Name")), "URL", c.baseUrl + "video/" + c.param("Name"), "Collapsed", v.equals("setvideohandled")))));
        }
        r.put("{pi}/infectioncontrol/getcovidstatus", new Route(true, this::covidStatus));
        r.put("{pi}/infectioncontrol/getcovidbarcode", new Route(true, this::covidBarcode));
        r.put("{pi}/infectioncontrol/getcovidpdf", new Route(true, c -> Answer.json(obj("PDF", Base64.getEncoder().encodeToString(covidPdf(c.session))))));
        r.put("{pi}/infectioncontrol/getcovidwalletexport", new Route(true, c -> Answer.json(obj("WalletExport", covidText(c.session), "Success", true))));
        r.put("{pi}/infectioncontrol/queryimmunizationregistry", new Route(true, c -> Answer.json(obj("Success", true, "NewVaccinesFound", false))));
        r.put("{pi}/infectioncontrol/reconcilecovidvaccination", new Route(true, c -> Answer.json(obj("Success", true))));
        r.put("{pi}/infectioncontrol/updatecoviddisplayoptions", new Route(true, this::covidDisplay));
        r.put("{pi}/shareeverywhere/getsharetoken", new Route(true, this::shareToken));
        r.put("{pi}/testresults/list", new Route(true, this::testResults));
        r.put("{pi}/testlist", new Route(true, this::testResults));
        r.put("{pi}/screenings", new Route(true, this::screenings));
        r.put("{pi}/document/getdocument", new Route(true, this::document));
        r.put("{pi}/clinicalinfo/getproviders", new Route(true, this::providers));
        r.put("{pi}/clinicalinfo/getencounterspecificproviders", new Route(true, this::providers));
        r.put("{pi}/clinicalinfo/getencounterspecificproviderbiodetails", new Route(true, this::providerBio));
        r.put("{pi}/clinicalinfo/updateprovidercareteamstatus", new Route(true, this::careTeamStatus));
        r.put("{pi}/clinicalinfo/getencounterspecificmedications", new Route(true, this::medications));
        r.put("{pi}/clinicalinfo/getencounterspecificproblemlist", new Route(true, this::problems));
        r.put("{pi}/shared/getproviderblobphoto", new Route(true, c -> Answer.json(obj("ProviderPhotoBase64", ""))));
        r.put("pushnotification/pushnotificationdetails", new Route(true, c -> Answer.json(obj("PushNotification",
                obj("PushNotificationID", c.param("PushNotificationID"), "FocusWPR", str(c.session.patient, "accountId"), "DeepLinkURL", "epichttp://messages")))));
        r.put("preferences/savepersonalpreferences", new Route(true, c -> Answer.json(obj("Success", true))));
        r.put("getcommunityupdatestatus", new Route(true, c -> Answer.json(obj("CommunityUpdateStatuses", new JsonArray()))));
        r.put("utility/logsecureaudit", new Route(true, c -> Answer.json(obj("Success", true))));
        r.put("getmycharturl", new Route(true, c -> Answer.json(obj("RedirectURL", c.baseUrl + "jump?token="
                + state.jumpToken(c.session, c.param("Mode")) + "&mode=" + c.param("Mode"), "AllowedHosts", List.of("127.0.0.1"), "LaunchOutsideApp", false))));
        r.put("messages/list", new Route(true, this::messages));
        r.put("messages/read", new Route(true, this::readMessage));
        new ToDoCalls(state).register(r);
    }

    // ---- two-factor and tokens ----------------------------------------------------------------

    private Answer twoFactorInfo(Call c) {
        JsonObject a = c.session.account;
        return Answer.json(obj("UserDeliveryMethods", List.of("1", "2"), "SystemDeliveryMethods", List.of("1", "2"),
                "Email", str(a, "email"), "Phone", str(a, "mobile"), "CanTrustDevice", true, "AllowOptIn", true,
                "IsOptedIn", c.session.optedIn));
    }

    private Answer sendCode(Call c) {
        state.newCode(c.session);
        return Answer.json(obj("SendCodeStatus", "1"));
    }

    private Answer validateCode(Call c) {
        Session s = c.session;
        String code = c.param("Code");
        String status;
        if (s.code == null || s.codeFailures >= 5) {
            status = s.code == null ? "2" : "4";
        } else if (System.currentTimeMillis() > s.codeExpires) {
            status = "5";
        } else if (s.code.equals(code == null ? "" : code.trim())) {
            status = "1";
            s.twoFactorDone = true;
            s.code = null;
        } else {
            s.codeFailures++;
            status = s.codeFailures >= 5 ? "4" : "2";
        }
        PortalServer.log("two-factor validate for " + s.username + " -> " + status);
        return Answer.json(obj("ValidateCodeStatus", status));
    }

    private Answer verifyContact(Call c) {
        boolean password = state.checkCredential(c.session.username, c.param("Password"));
        String email = c.param("Email");
        String phone = c.param("Phone");
        boolean emailOk = email == null || email.isEmpty() || email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        boolean phoneOk = phone == null || phone.isEmpty() || phone.replaceAll("[\\s+-]", "").matches("\\d{7,15}");
        return Answer.json(obj("Success", password && emailOk && phoneOk, "MustLogout", false, "PasswordVerified", password,
                "PhoneInvalid", !phoneOk, "EmailInvalid", !emailOk));
    }

    private Answer optIn(Call c) {
        c.session.optedIn = !c.session.optedIn;
        return Answer.json(obj("OptInStatus", c.session.optedIn ? "1" : "2"));
    }

    private Answer removeTokens(Call c) {
        Set<String> keep = new HashSet<>();
        JsonElement tokens = c.json("Tokens");
        if (tokens != null && tokens.isJsonArray()) {
            for (JsonElement t : tokens.getAsJsonArray()) {
                keep.add(t.getAsString());
            }
        }
        state.removeRestrictedTokens(c.session, keep);
        return Answer.json(obj("Success", true));
    }

    // ---- home page ----------------------------------------------------------------------------

    private boolean enabled(String securityPoint) {
        return state.securityPoints.contains(securityPoint);
    }

    private Answer menus(Call c) {
        String key = str(c.session.patient, "accountId");
        JsonArray items = new JsonArray();
        for (String[] f : FEATURES) {
            if (enabled(f[3])) {
                items.add(obj("Id", f[0], "Name", f[1], "ActivityDescriptor", f[2], "IconDescriptor", f[0],
                        "ColorHex", "#0A6ED1", "Synonyms", new String[0], "Applications", new String[]{"MYCHART"}));
            }
        }
        JsonArray shortcuts = new JsonArray();
        int max = c.param("TotalShortcutButtons") == null ? 4 : Integer.parseInt(c.param("TotalShortcutButtons"));
        for (int i = 0; i < Math.min(max, items.size()); i++) {
            shortcuts.add(items.get(i));
        }
        JsonObject group = obj("Id", "main", "Name", "Menu", "Items", items);
        return Answer.json(obj("MenuTitlesDisplayText", List.of(obj("Key", key, "Value", "Menu")),
                "Menus", List.of(obj("Key", key, "Value", List.of(group))),
                "Shortcuts", List.of(obj("Key", key, "Value", shortcuts)),
                "PersonsHideCovidQuickAccess", bool(c.session.patient, "hideCovid") ? List.of(key) : List.of()));
    }

    private static JsonObject action(String uri, String text) {
        return obj("Uri", uri, "UriDisplayText", text, "UriType", 0, "UriIconKey", "", "UriId", uri);
    }

    private Answer feed(Call c) {
        JsonObject p = c.session.patient;
        JsonArray items = new JsonArray();
        LocalDate today = LocalDate.now();
        for (JsonElement e : arr(p, "appointments")) {
            JsonObject a = e.getAsJsonObject();
            LocalDate d = day(a, "dayOffset");
            if (!d.isBefore(today) && !bool(a, "canceled")) {
                items.add(obj("Identifier", "appt-" + str(a, "csn"), "Priority", 100 - (double) (d.toEpochDay() - today.toEpochDay()),
                        "PrimaryAction", action("epichttp://appointments?csn=" + str(a, "csn"), "View details"),
                        "IconKey", "appointments", "DisplayText", str(a, "visitType") + " on " + d + " at " + str(a, "time"), "TopicId", 1,
                        "ActionAuditId", str(a, "csn")));
            }
        }
        for (JsonElement e : arr(p, "messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!bool(m, "read")) {
                items.add(obj("Identifier", "msg-" + str(m, "id"), "Priority", 80.0, "PrimaryAction", action("epichttp://messages", "Read message"),
                        "IconKey", "messages", "DisplayText", "New message: " + str(m, "subject"), "TopicId", 2, "ActionAuditId", str(m, "id")));
            }
        }
        for (JsonElement e : arr(p, "testResults")) {
            JsonObject t = e.getAsJsonObject();
            if (!bool(t, "read")) {
                items.add(obj("Identifier", "res-" + str(t, "id"), "Priority", 70.0, "PrimaryAction", action("epichttp://labs", "View result"),
                        "IconKey", "testresults", "DisplayText", "New test result: " + str(t, "name"), "TopicId", 3, "ActionAuditId", str(t, "id")));
            }
        }
        for (JsonElement e : arr(p, "statements")) {
            JsonObject s = e.getAsJsonObject();
            if (!state.isPaid(str(s, "billNumber"))) {
                items.add(obj("Identifier", "bill-" + str(s, "billNumber"), "Priority", 60.0, "PrimaryAction", action("epichttp://accountsummary", "Pay now"),
                        "IconKey", "billing", "DisplayText", String.format(Locale.ROOT, "You owe AED %.2f", s.get("amount").getAsDouble()), "TopicId", 4,
                        "ActionAuditId", str(s, "billNumber")));
            }
        }
        int openTasks = ToDoCalls.openTasks(p);
        if (openTasks > 0) {
            items.add(obj("Identifier", "todo", "Priority", 50.0, "PrimaryAction", action("epichttp://todo", "Open To Do"),
                    "IconKey", "todo", "DisplayText", openTasks + " tasks to do", "TopicId", 5, "ActionAuditId", "todo"));
        }
        return Answer.json(obj("Subjects", List.of(obj("AccountID", str(p, "accountId"), "FeedItems", items, "ZeroStateIconKey", "home"))));
    }

    private Answer badge(Call c) {
        String name = String.valueOf(c.param("Name")).toLowerCase();
        JsonObject p = c.session.patient;
        int count = 0;
        if (name.contains("message")) {
            count = unread(arr(p, "messages"));
        } else if (name.contains("result")) {
            count = unread(arr(p, "testResults"));
        } else if (name.contains("todo") || name.contains("task")) {
            count = ToDoCalls.openTasks(p);
        } else if (name.contains("appoint")) {
            for (JsonElement e : arr(p, "appointments")) {
                JsonObject a = e.getAsJsonObject();
                count += !day(a, "dayOffset").isBefore(LocalDate.now()) && !bool(a, "canceled") ? 1 : 0;
            }
        }
        return Answer.json(obj("BadgeCount", count));
    }

    // ---- the "now" context and the inpatient schedule (the patient's "inpatient" record) ----

    /** The current inpatient encounter in the shape NowEncounterInfo reads, or a null Encounter. */
    private Answer nowContext(Call c) {
        JsonObject in = c.session.patient.has("inpatient") ? c.session.patient.getAsJsonObject("inpatient") : null;
        if (in == null) {
            return Answer.json(obj("Encounter", null, "OnboardingMessage", ""));
        }
        JsonArray reasons = new JsonArray();
        for (JsonElement r : arr(in, "reasons")) {
            reasons.add(obj("Name", r.getAsString(), "IsPrincipal", reasons.size() == 0));
        }
        JsonArray features = new JsonArray();
        for (JsonElement f : arr(in, "features")) {
            features.add(obj("Name", f.getAsString(), "Type", "2", "Activity", f.getAsString()));
        }
        return Answer.json(obj("Encounter", obj("NowContextID", str(in, "context"), "ContactSerialNumber", str(in, "csn"),
                "UniqueContactIdentifier", str(in, "uci"), "DepartmentName", str(in, "department"), "LocationName", str(in, "location"),
                "StartInstant", jsonDate(epochMs(day(in, "admittedDayOffset"), "08:00")), "EncounterReasons", reasons, "Features", features),
                "OnboardingMessage", ""));
    }

    /** The events of the inpatient encounter named by NowEncounterCSN (none for another encounter). */
    private Answer inpatientSchedule(Call c) {
        JsonObject in = c.session.patient.has("inpatient") ? c.session.patient.getAsJsonObject("inpatient") : null;
        JsonArray events = new JsonArray();
        boolean admitted = in != null && str(in, "csn").equalsIgnoreCase(String.valueOf(c.param("NowEncounterCSN")));
        if (admitted) {
            for (JsonElement e : arr(in, "events")) {
                JsonObject o = e.getAsJsonObject();
                long start = epochMs(day(o, "dayOffset"), str(o, "time"));
                JsonObject event = obj("EventId", str(o, "id"), "DisplayName", str(o, "name"), "StartInstant", jsonDate(start),
                        "Precision", "0", "Type", str(o, "type"));
                if (o.has("minutes")) {
                    event.addProperty("EndInstant", jsonDate(start + o.get("minutes").getAsLong() * 60_000L));
                }
                events.add(event);
            }
        }
        return Answer.json(obj("Schedule", obj("Events", events, "IsAdmitted", admitted)));
    }

    private static int unread(JsonArray a) {
        int n = 0;
        for (JsonElement e : a) {
            n += bool(e.getAsJsonObject(), "read") ? 0 : 1;
        }
        return n;
    }

    // ---- education --------------------------------------------------------------------------

    private Answer education(Call c) {
        String id = c.param("TitleId");
        JsonArray titles = new JsonArray();
        for (JsonElement e : arr(c.session.patient, "education")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject t = obj("TitleId", str(o, "id"), "Title", str(o, "title"), "Status", str(o, "status").isEmpty() ? "0" : str(o, "status"));
            if (id != null && id.equalsIgnoreCase(str(o, "id"))) {
                t.addProperty("Body", str(o, "body"));
                return Answer.json(t);
            }
            titles.add(t);
        }
        return id != null && !id.isEmpty() ? Answer.error(404, "No such title") : Answer.json(obj("Titles", titles));
    }

    private Answer educationStatus(Call c) {
        JsonElement statuses = c.json("Statuses");
        if (statuses != null && statuses.isJsonArray()) {
            for (JsonElement s : statuses.getAsJsonArray()) {
                JsonObject o = s.getAsJsonObject();
                JsonObject t = find(arr(c.session.patient, "education"), "id", str(o, "TitleId"));
                if (t != null) {
                    t.addProperty("status", str(o, "Status"));
                }
            }
        }
        return Answer.json(obj("Success", true));
    }

    // ---- COVID ------------------------------------------------------------------------------

    private static List<JsonObject> covidVaccines(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(p, "immunizations")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "name").toLowerCase().contains("covid")) {
                int dose = 0;
                for (JsonElement d : arr(o, "dayOffsets")) {
                    out.add(obj("Name", str(o, "name"), "Dose", ++dose, "AdministeredDate", jsonDate(epochMs(LocalDate.now().plusDays(d.getAsLong()), null)),
                            "Manufacturer", str(o, "manufacturer"), "LotNumber", str(o, "lot")));
                }
            }
        }
        return out;
    }

    private static List<JsonObject> covidTests(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(p, "testResults")) {
            JsonObject t = e.getAsJsonObject();
            if (bool(t, "covid")) {
                String value = arr(t, "components").size() > 0 ? str(arr(t, "components").get(0).getAsJsonObject(), "value") : "";
                // DetectionResult as infectioncontrol.models reads it: 1 not detected, 2 detected.
                int detection = value.toLowerCase().startsWith("not") ? 1 : value.toLowerCase().startsWith("detected") ? 2 : 0;
                out.add(obj("Name", str(t, "name"), "ResultDate", jsonDate(epochMs(day(t, "dayOffset"), null)), "Result", value, "ID", str(t, "id"),
                        "DetectionResult", String.valueOf(detection)));
            }
        }
        return out;
    }

    private Answer covidStatus(Call c) {
        JsonObject p = c.session.patient;
        JsonObject covid = p.has("covid") ? p.getAsJsonObject("covid") : new JsonObject();
        // VaccinationState as infectioncontrol.models.CovidStatusState: 0 none, 1 some doses, 2 completed.
        List<JsonObject> vaccines = covidVaccines(p);
        String state = bool(covid, "vaccinated") ? "2" : vaccines.isEmpty() ? "0" : "1";
        return Answer.json(obj("StatusText", str(covid, "status"), "IsFullyVaccinated", bool(covid, "vaccinated"),
                "PatientName", str(p, "name"), "VaccinationState", state, "IsUpToDate", bool(covid, "vaccinated"),
                "RequiredDoses", covid.has("requiredDoses") ? covid.get("requiredDoses").getAsInt() : 0,
                "Vaccines", vaccines, "TestResults", covidTests(p), "HideCovidQuickAccess", bool(p, "hideCovid"),
                "CanGenerateBarcodes", true));
    }

    private String covidText(Session s) {
        StringBuilder sb = new StringBuilder(str(s.patient, "name"));
        for (JsonObject v : covidVaccines(s.patient)) {
            sb.append("|dose ").append(v.get("Dose")).append(' ').append(str(v, "Manufacturer"));
        }
        return sb.toString();
    }

    private Answer covidBarcode(Call c) {
        String payload = "SHC:/" + Base64.getUrlEncoder().withoutPadding().encodeToString(covidText(c.session).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // infectioncontrol.models.CovidBarcodeResponse: base64 payloads per part of the record.
        String encoded = Base64.getEncoder().encodeToString(payload.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return Answer.json(obj("Barcodes", List.of(obj("Type", "QR", "Value", payload)), "Success", true,
                "VaccinationBarcodes", covidVaccines(c.session.patient).isEmpty() ? List.of() : List.of(encoded),
                "TestResultBarcodes", covidTests(c.session.patient).isEmpty() ? List.of() : List.of(encoded)));
    }

    private static byte[] covidPdf(Session s) {
        List<String> lines = new ArrayList<>();
        lines.add("Patient: " + str(s.patient, "name"));
        for (JsonObject v : covidVaccines(s.patient)) {
            lines.add("Dose " + v.get("Dose") + ": " + str(v, "Name") + " (" + str(v, "Manufacturer") + ")");
        }
        for (JsonObject t : covidTests(s.patient)) {
            lines.add("Test: " + str(t, "Name") + " - " + str(t, "Result"));
        }
        return Pdf.make("COVID-19 record", lines);
    }

    private Answer covidDisplay(Call c) {
        c.session.patient.addProperty("hideCovid", c.flag("HideCovidQuickAccess"));
        return Answer.json(obj("Success", true));
    }

    private Answer shareToken(Call c) {
        String token = PortalState.random(10);
        long expires = System.currentTimeMillis() + 24 * 3600_000L;
        arr(c.session.patient, "shareTokens").add(obj("token", token, "accessor", c.param("AccessorName"), "expires", expires));
        return Answer.json(obj("ShareEverywhereToken", token, "Expiration", jsonDate(expires)));
    }

    // ---- results, screenings, documents, care team --------------------------------------------

    private Answer testResults(Call c) {
        JsonArray list = new JsonArray();
        JsonObject org = obj("OrganizationName", str(state.organization, "name"), "IsExternal", false,
                "OrganizationID", str(state.organization, "orgId"), "LogoUrl", "", "OrganizationLinkType", 0);
        for (JsonElement e : arr(c.session.patient, "testResults")) {
            JsonObject t = e.getAsJsonObject();
            long ms = epochMs(day(t, "dayOffset"), "08:00");
            list.add(obj("ObjectID", str(t, "id"), "Name", str(t, "name"), "DAT", str(t, "id"),
                    "OrderedBy", LegacyCalls.providerName(c.session.patient, str(t, "orderedBy")), "Status", "Final",
                    "IsAbnormal", bool(t, "abnormal"), "IsResultTimeNull", false, "Read", bool(t, "read"), "HideDetails", false,
                    "ResultDate", jsonDate(ms), "PreviewBody", "", "PreviewName", "", "Organization", org));
        }
        // One lab link for this organization, done (no next item): the lab-map paging that
        // TestResultsFragment uses when Happy Together is on stops after this page.
        return Answer.json(obj("TestList", list, "NextLabLink", "", "nextLabMap", List.of(obj("Organization", org, "NextItemID", "", "Done", true)),
                "ResultVisibility", "", "organizations", new JsonArray()));
    }

    /**
     * The screenings the organization asks of the patient, as healthsummary.Screening reads them:
     * Type (0 unknown, 1 TB, 2 immunizations) and Status (1 not started, 2 documentation required,
     * 3 submitted, 4 follow-up needed, 5 completed) as numbers, Title, Instructions, Template.
     */
    private Answer screenings(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(c.session.patient, "screenings")) {
            JsonObject s = e.getAsJsonObject();
            list.add(obj("Type", s.get("type").getAsInt(), "Status", s.get("status").getAsInt(), "Title", str(s, "name"),
                    "Instructions", str(s, "instructions"), "Template", str(s, "template")));
        }
        return Answer.json(obj("Screenings", list));
    }

    private Answer document(Call c) {
        JsonObject d = find(arr(c.session.patient, "documents"), "id", c.param("DcsId"));
        if (d == null) {
            return Answer.error(404, "No such document");
        }
        byte[] pdf = Pdf.make(str(d, "name"), List.of("Patient: " + str(c.session.patient, "name"), "Date: " + day(d, "dayOffset")));
        return Answer.json(obj("Attachment", obj("ID", str(d, "id"), "Name", str(d, "name"), "FileName", str(d, "id") + ".pdf",
                "ContentType", str(d, "type"), "Data", Base64.getEncoder().encodeToString(pdf))));
    }

    /**
     * A care-team member. The careteam module (CareTeamProvider2) reads ObjectID, Name, Specialties,
     * Departments, ProviderRoles, CanMessage, CanHideProvider and ProviderCareTeamStatus
     * (CareTeamVisibility: 0 shown, 1 hidden); the flat keys serve the other readers.
     */
    private JsonObject provider(JsonObject o) {
        int status = o.has("careTeamStatus") ? o.get("careTeamStatus").getAsInt() : 0;
        JsonObject specialty = obj("Value", str(o, "specialty"), "Name", str(o, "specialty"));
        return obj("ID", str(o, "id"), "ObjectID", str(o, "id"), "ProviderID", str(o, "id"), "Name", str(o, "name"),
                "DisplayName", str(o, "name"), "Specialty", str(o, "specialty"), "Department", str(o, "department"),
                "IsPCP", bool(o, "pcp"), "CareTeamStatus", status, "ProviderCareTeamStatus", String.valueOf(status),
                "Specialties", List.of(specialty), "Departments", List.of(obj("ID", str(o, "department"), "Name", str(o, "department"))),
                "ProviderRoles", bool(o, "pcp") ? List.of(obj("Relationship", obj("Value", "1", "Name", "Primary Care Provider"),
                        "PCPType", obj("Value", "1", "Name", "General"))) : List.of(),
                "CanMessage", true, "CanHideProvider", true, "HasAccessToCommCenter", true);
    }

    private Answer providers(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(c.session.patient, "providers")) {
            list.add(provider(e.getAsJsonObject()));
        }
        return Answer.json(obj("Providers", list));
    }

    private Answer providerBio(Call c) {
        JsonObject o = find(arr(c.session.patient, "providers"), "id", c.param("ProviderID"));
        return o == null ? Answer.error(404, "No such provider") : Answer.json(obj("Provider", provider(o)));
    }

    private Answer careTeamStatus(Call c) {
        JsonObject o = find(arr(c.session.patient, "providers"), "id", c.param("ProviderID"));
        if (o == null) {
            return Answer.json(obj("Success", false));
        }
        String status = c.param("ProviderCareTeamStatus");
        o.addProperty("careTeamStatus", status == null ? 1 : Integer.parseInt(status));
        return Answer.json(obj("Success", true, "Provider", provider(o)));
    }

    private Answer medications(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(c.session.patient, "medications")) {
            JsonObject m = e.getAsJsonObject();
            list.add(obj("ID", str(m, "id"), "Name", str(m, "name"), "Instructions", str(m, "sig"),
                    "StartDate", jsonDate(epochMs(day(m, "dayOffset"), null))));
        }
        return Answer.json(obj("Medications", list));
    }

    private Answer problems(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(c.session.patient, "healthIssues")) {
            JsonObject h = e.getAsJsonObject();
            list.add(obj("ID", str(h, "id"), "Name", str(h, "name"), "DateNoted", jsonDate(epochMs(day(h, "dayOffset"), null))));
        }
        return Answer.json(obj("Problems", list));
    }

    // ---- messages -----------------------------------------------------------------------------

    private JsonObject message(Call c, JsonObject m, boolean withBody) {
        JsonObject o = obj("ID", str(m, "id"), "Subject", str(m, "subject"),
                "From", bool(m, "sent") ? str(c.session.patient, "name") : LegacyCalls.providerName(c.session.patient, str(m, "from")),
                "To", bool(m, "sent") ? LegacyCalls.providerName(c.session.patient, str(m, "to")) : str(c.session.patient, "name"),
                "Date", jsonDate(epochMs(day(m, "dayOffset"), str(m, "time"))), "IsRead", bool(m, "read"), "IsSent", bool(m, "sent"),
                "ParentMessageID", str(m, "parent"));
        if (withBody) {
            o.addProperty("Body", str(m, "body"));
        }
        return o;
    }

    private Answer messages(Call c) {
        boolean sent = "outbox".equalsIgnoreCase(c.param("Folder")) || c.flag("Sent");
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(c.session.patient, "messages")) {
            JsonObject m = e.getAsJsonObject();
            if (bool(m, "sent") == sent) {
                list.add(message(c, m, false));
            }
        }
        return Answer.json(obj("Messages", list, "UnreadCount", unread(arr(c.session.patient, "messages"))));
    }

    private Answer readMessage(Call c) {
        JsonObject m = find(arr(c.session.patient, "messages"), "id", c.param("MessageID", "ID"));
        if (m == null) {
            return Answer.error(404, "No such message");
        }
        m.addProperty("read", true);
        return Answer.json(obj("Message", message(c, m, true)));
    }
}
