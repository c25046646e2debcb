// Stand-in for the patient portal's web server (which can't be had here): the web pages the
// library opens in its web views with a jump token (GetMyChartLoginToken's RedirectURL), one
// plain HTML page per web mode showing the patient's data, served only for a valid token; plus
// the after-visit summary PDF and the org list (orginfo.xml) for the server-list screen.
package stubs.portalserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.portalserver.PortalServer.Answer;
import stubs.portalserver.PortalServer.Route;

import static stubs.portalserver.PortalState.arr;
import static stubs.portalserver.PortalState.bool;
import static stubs.portalserver.PortalState.day;
import static stubs.portalserver.PortalState.find;
import static stubs.portalserver.PortalState.str;

/**
 * Answers three routes put in the server's route map: the jump page, the after-visit summary PDF
 * (which needs a session) and the org list XML. The jump page takes the grant of a still-valid
 * token, finds any live session of its user, and picks one HTML section by substring tests on the
 * lowercased grant mode joined to the mode parameter, so the first matching branch wins ("billpay"
 * goes to Billing) and anything unmatched gets the health summary. The PDF is given only for an
 * appointment, found by CSN, whose day lies before today; days are offsets from today.
 */
final class Pages {
    private final PortalState state;

    Pages(PortalState state) {
        this.state = state;
    }

    void register(Map<String, Route> r) {
        r.put("jump", new Route(false, this::jump));
        r.put("visitsummary/pdf", new Route(true, this::avsPdf));
        r.put("orginfo.xml", new Route(false, this::orgInfo));
    }

    private Answer orgInfo(Call c) {
        JsonObject o = state.organization;
        return Answer.xml(new Xml.B(null).open("ArrayOfWebServer").open("WebServer").el("OrgID", str(o, "orgId"))
                .el("name", str(o, "name")).el("MyChartBrandName", "MyChart").el("country", "AE")
                .el("url", c.baseUrl).el("WebsiteName", str(o, "websiteName")).el("loginIDlabel", "Username")
                .el("loginPWlabel", "Password").el("locations", "Dubai"));
    }

    private Answer avsPdf(Call c) {
        JsonObject a = find(arr(c.session.patient, "appointments"), "csn", c.param("CSN", "csn"));
        if (a == null || !day(a, "dayOffset").isBefore(LocalDate.now())) {
            return Answer.error(404, "No after-visit summary");
        }
        List<String> lines = new ArrayList<>();
        lines.add("Patient: " + str(c.session.patient, "name"));
        lines.add("Visit: " + str(a, "visitType") + " on " + day(a, "dayOffset") + " with " + LegacyCalls.providerName(c.session.patient, str(a, "providerId")));
        for (JsonElement d : arr(a, "diagnoses")) {
            lines.add("Diagnosis: " + d.getAsString());
        }
        lines.add("Instructions: " + str(a, "instructions"));
        return new Answer(200, "application/pdf", Pdf.make("After Visit Summary", lines));
    }

    private Answer jump(Call c) {
        String[] grant = state.useJumpToken(c.param("token"));
        if (grant == null) {
            return new Answer(403, "text/html; charset=utf-8", "<html><body><h1>Session expired</h1><p>Please log in again.</p></body></html>".getBytes());
        }
        PortalState.Session s = state.anySessionOf(grant[0]);
        if (s == null) {
            return new Answer(403, "text/html; charset=utf-8", "<html><body><h1>Session expired</h1></body></html>".getBytes());
        }
        String mode = (grant[1] + "/" + String.valueOf(c.param("mode"))).toLowerCase();
        JsonObject p = s.patient;
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(Xml.esc(str(p, "name"))).append("</title></head><body><h1>").append(Xml.esc(str(p, "name"))).append("</h1>");
        if (mode.contains("bill") || mode.contains("payment")) {
            section(h, "Billing");
            for (JsonElement e : arr(p, "statements")) {
                JsonObject st = e.getAsJsonObject();
                row(h, str(st, "billNumber") + " " + day(st, "dayOffset") + " AED " + String.format(Locale.ROOT, "%.2f", st.get("amount").getAsDouble())
                        + " " + (state.isPaid(str(st, "billNumber")) ? "Paid" : "Unpaid"));
            }
        } else if (mode.contains("schedul") || mode.contains("appoint") || mode.contains("visit")) {
            section(h, "Appointments");
            for (JsonElement e : arr(p, "appointments")) {
                JsonObject a = e.getAsJsonObject();
                row(h, day(a, "dayOffset") + " " + str(a, "time") + " " + str(a, "visitType") + " - " + str(a, "department")
                        + (bool(a, "canceled") ? " (canceled)" : ""));
            }
            section(h, "Open times");
            for (JsonElement e : arr(p, "slots")) {
                JsonObject sl = e.getAsJsonObject();
                row(h, day(sl, "dayOffset") + " " + str(sl, "time") + " " + LegacyCalls.providerName(p, str(sl, "providerId")));
            }
        } else if (mode.contains("medication")) {
            list(h, "Medications", p, "medications", "name", "sig");
        } else if (mode.contains("result") || mode.contains("lab")) {
            list(h, "Test Results", p, "testResults", "name", "id");
        } else if (mode.contains("message")) {
            list(h, "Messages", p, "messages", "subject", "body");
        } else if (mode.contains("document") || mode.contains("letter")) {
            list(h, "Documents", p, "documents", "name", "id");
        } else if (mode.contains("screening") || mode.contains("preventive")) {
            list(h, "Screenings", p, "screenings", "name", "instructions");
        } else if (mode.contains("education")) {
            list(h, "Education", p, "education", "title", "body");
        } else if (mode.contains("questionnaire")) {
            section(h, "Questionnaires");
            row(h, "No questionnaires are due.");
        } else if (mode.contains("insurance")) {
            section(h, "Insurance cards");
            for (JsonElement e : arr(p, "coverages")) {
                JsonObject v = e.getAsJsonObject();
                row(h, str(v, "payer") + " - " + str(v, "plan") + ", member ID " + str(v, "memberId") + ", group " + str(v, "group")
                        + ", subscriber " + str(v, "subscriber") + ", valid until " + day(v, "validUntilDayOffset"));
            }
        } else if (mode.contains("managemyaccounts")) {
            section(h, "Linked accounts");
            for (JsonElement e : arr(p, "linkedAccounts")) {
                JsonObject l = e.getAsJsonObject();
                row(h, str(l, "organization") + " - linked on " + day(l, "dayOffset"));
            }
        } else if (mode.contains("password") || mode.contains("security")) {
            section(h, "Change password");
            h.append("<form method=\"post\"><input type=\"password\" name=\"current\"><input type=\"password\" name=\"new\"><button>Save</button></form>");
        } else if (mode.contains("financialassistance")) {
            section(h, "Financial assistance");
            for (JsonElement e : arr(p, "financialAssistance")) {
                JsonObject f = e.getAsJsonObject();
                row(h, str(f, "program") + " - applied on " + day(f, "dayOffset") + ", " + str(f, "status"));
            }
        } else if (mode.contains("estimate")) {
            section(h, "Estimates");
            for (JsonElement e : arr(p, "estimates")) {
                JsonObject v = e.getAsJsonObject();
                row(h, str(v, "service") + " on " + day(v, "dayOffset") + " - AED " + String.format(Locale.ROOT, "%.2f", v.get("amount").getAsDouble())
                        + ", you pay AED " + String.format(Locale.ROOT, "%.2f", v.get("patientShare").getAsDouble()));
            }
        } else {
            list(h, "Allergies", p, "allergies", "name", "id");
            list(h, "Health Issues", p, "healthIssues", "name", "id");
            list(h, "Immunizations", p, "immunizations", "name", "id");
            list(h, "Medications", p, "medications", "name", "sig");
        }
        return Answer.html(h.append("</body></html>").toString());
    }

    private static void section(StringBuilder h, String title) {
        h.append("<h2>").append(Xml.esc(title)).append("</h2>");
    }

    private static void row(StringBuilder h, String text) {
        h.append("<p>").append(Xml.esc(text)).append("</p>");
    }

    private static void list(StringBuilder h, String title, JsonObject p, String key, String main, String detail) {
        section(h, title);
        for (JsonElement e : arr(p, key)) {
            JsonObject o = e.getAsJsonObject();
            row(h, str(o, main) + " - " + str(o, detail));
        }
    }
}
