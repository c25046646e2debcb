// Stand-in for the app's MobileFirst backend server (which can't be had here): Part C, medical
// records (lab results, medications, letters, sick leave and clearance certificates).
package stubs.mfpserver;

import static stubs.mfpserver.Endpoints.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;

/** Medical records family. */
final class RecordOps {
    private final Store st;

    RecordOps(MfpServer s) {
        st = s.store;
        s.user(labOrdersPath, r -> labOrders(r, r.p("hcNumber")));
        s.user(proxyLabOrdersPath, r -> labOrders(r, r.p("hcNumber")));
        s.user(labOrderDetailsPath, r -> {
            JsonObject o = byField("labOrders", "OrderNo", r.p("labOrderId"));
            if (o == null || !Json.str(o, "HealthCardNumber").equals(r.p("hcNumber")) || !HealthCardOps.mayAccess(st, r.user, r.p("hcNumber"))) {
                return Util.status(2020, "No such lab order");
            }
            boolean abnormal = false;
            for (JsonElement c : o.getAsJsonArray("Components")) {
                abnormal |= !Json.str(c.getAsJsonObject(), "Flag").isEmpty();
            }
            JsonObject d = Json.obj("Name", Json.str(o, "Description"), "Status", Json.str(o, "Status"), "OrderedBy", Json.str(o, "OrderedBy"),
                    "CollectedDateTime", labDateTime(o), "ResultDateTime", labDateTime(o), "IsAbnormal", abnormal,
                    "ShowFlag", abnormal, "Components", o.get("Components"), "Scans", o.has("Scans") ? o.get("Scans") : new JsonArray(), "HasScans", o.has("Scans"), "IsECG", false,
                    "WasRead", true, "LastReleasedBy", Json.str(o, "OrderedBy"), "Impressions", "", "Narrative", "", "ResultNote", "",
                    "ContactID", Json.str(o, "OrderNo"), "IsTimeNullInResultDateTime", false,
                    "ProcedureCodes", Json.arr(Json.obj("CodeName", Json.str(o, "Description"), "CodeType", "LAB")));
            return Util.ok("Result", Json.obj("TestDetails", d));
        });
        s.user(prescriptionsPath, r -> {
            JsonArray l = forPatient(r, "medications", r.p("hcNumber"));
            return l == null ? Util.status(2001, "Not your health card") : l.size() == 0 ? Util.status(2020, "No prescriptions")
                    : Util.ok("Result", Json.obj("Results", l));
        });
        s.user(lettersPath, r -> {
            JsonArray l = forPatient(r, "letters", r.p("PatientID"));
            if (l == null || l.size() == 0) {
                return Util.status(2020, "No letters");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : l) {
                JsonObject x = e.getAsJsonObject();
                JsonArray ids = Json.arr(Json.obj("ID", Json.str(x, "ID"), "Type", "External"));
                out.add(Json.obj("Reason", Json.str(x, "Reason"), "Viewed", st.records("lettersViewed").contains(Json.obj("id", Json.str(x, "ID"))),
                        "eptDAT", "DAT-" + Json.str(x, "ID"), "IDs", ids, "Date", Json.str(x, "Date"),
                        "FromUser", Json.obj("IDs", ids, "Name", Json.str(x, "FromUser")), "FromDepartment", null,
                        "Status", Json.obj("Title", "Final", "CID", "1", "ID", "1", "Abbreviation", "F")));
            }
            return Util.ok("Result", Json.obj("Letters", out, "Errors", null));
        });
        s.user(letterDetailsPath, r -> {
            JsonObject x = byField("letters", "ID", r.p("LetterID"));
            if (x == null || !Json.str(x, "HealthCardNumber").equals(r.p("PatientID")) || !HealthCardOps.mayAccess(st, r.user, r.p("PatientID"))) {
                return Util.status(2020, "No such letter");
            }
            JsonObject seen = Json.obj("id", Json.str(x, "ID"));
            if (!st.records("lettersViewed").contains(seen)) {
                st.records("lettersViewed").add(seen);
            }
            return Util.ok("Result", Json.obj("Text", Json.str(x, "Text"),
                    "Viewer", Json.obj("IDs", Json.arr(Json.obj("ID", r.user.username, "Type", "User")), "Name", r.user.fullname)));
        });
        s.user(sickLeaveCertificatePath, r -> {
            String hc = r.arg(0);
            JsonArray l = forPatient(r, "sickLeaves", hc);
            if (l == null || l.size() == 0) {
                return Util.status(9003, "No sick leave found");
            }
            LocalDate from = Util.date(r.arg(1));
            LocalDate to = Util.date(r.arg(3));
            JsonArray leaves = new JsonArray();
            for (JsonElement e : l) {
                JsonObject x = e.getAsJsonObject();
                LocalDate s0 = Util.date(Json.str(x, "LeaveStartDate"));
                if ((from == null || !s0.isBefore(from)) && (to == null || !s0.isAfter(to))) {
                    leaves.add(Json.obj("CertificateNo", Json.str(x, "CertificateNo"), "LeaveStartDate", Json.str(x, "LeaveStartDate"),
                            "LeaveEndDate", Json.str(x, "LeaveEndDate")));
                }
            }
            if (leaves.size() == 0) {
                return Util.status(9003, "No sick leave in this period");
            }
            // The overview (no dates) lists the leaves; a leave's dates ask for its certificate, attested ("true") once its fee is paid.
            if (from == null) {
                return Util.ok("results", Json.obj("leaveList", leaves, "certificate", ""));
            }
            if ("true".equals(r.arg(3))) {
                if (!PaymentOps.certificatePaid(st, Json.str(leaves.get(0).getAsJsonObject(), "CertificateNo"))) {
                    return Util.status(9003, "Attestation fee not paid");
                }
                return Util.ok("results", Json.obj("leaveList", leaves, "certificate", document("Attested sick leave certificate", hc, leaves.toString())));
            }
            return Util.ok("results", Json.obj("leaveList", leaves, "certificate", document("Sick leave certificate", hc, leaves.toString())));
        });
        s.user(medicalExemptionCertificatePath, r -> {
            // The app asks by the patient's health card number (SickLeavePresenter.loadExemptionCertificate).
            JsonObject x = byField("sickLeaves", "HealthCardNumber", r.p("id"));
            if (x == null || Json.str(x, "Exemption").isEmpty() || !HealthCardOps.mayAccess(st, r.user, r.p("id"))) {
                return Util.status(2052, "No such certificate");
            }
            JsonArray leaves = Json.arr(Json.obj("CertificateNo", Json.str(x, "Exemption"), "LeaveStartDate", Json.str(x, "LeaveStartDate"),
                    "LeaveEndDate", Json.str(x, "LeaveEndDate")));
            return Util.ok("results", Json.obj("leaveList", leaves, "certificate", document("Medical exemption", Json.str(x, "HealthCardNumber"), leaves.toString())));
        });
        s.user(covidClearanceCertificateV2Path, r -> {
            String hc = r.p("hcnumber");
            JsonObject pcr = covidTest(st, hc);
            if (pcr == null || !HealthCardOps.mayAccess(st, r.user, hc)) {
                return Util.status(6004, "No COVID-19 test result");
            }
            return Util.ok("Result", Json.obj("certificate", document("COVID-19 clearance", hc, "Issued " + r.p("issueDate") + " by "
                    + r.p("DoctorName") + "; test " + Json.str(pcr, "OrderNo") + " of " + Json.str(pcr, "LabOrderDate"))));
        });
        s.user(retrieveDocumentPath, r -> {
            String vsId = r.p("vsId");
            JsonObject o = byField("labOrders", "OrderNo", vsId);
            if (o == null || !HealthCardOps.mayAccess(st, r.user, Json.str(o, "HealthCardNumber"))) {
                return Util.status(2020, "No such document");
            }
            return Util.ok("result", Json.obj("RetrieveDocumentResponse", Json.obj("base64File",
                    document("Lab report " + Json.str(o, "Description"), Json.str(o, "HealthCardNumber"), o.get("Components").toString()))));
        });
    }

    static JsonObject covidTest(Store st, String hc) {
        for (JsonElement e : st.arr("labOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (Json.str(o, "HealthCardNumber").equals(hc) && Json.str(o, "Description").toUpperCase().contains("COVID")) {
                return o;
            }
        }
        return null;
    }

    /**
     * A lab order's date (dd/MM/yyyy, as the list reads it) and time (HH:mm) as the details read
     * them: yyyy-MM-dd'T'HH:mm:ssZ, in Dubai time.
     */
    static String labDateTime(JsonObject o) {
        return Util.iso(Util.date(Json.str(o, "LabOrderDate"))) + "T" + Json.str(o, "LabOrderTime") + ":00+0400";
    }

    /** A small text "document", base64 encoded, generated from the data it certifies. */
    static String document(String title, String hc, String body) {
        String text = "%PDF-1.4\n% " + title + "\n% Health card " + hc + "\n% " + body + "\n% Issued " + LocalDate.now() + "\n%%EOF\n";
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject byField(String list, String field, String value) {
        for (JsonElement e : st.arr(list)) {
            if (Json.str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seed entries of a list for one health card, or null when the user may not see that card. */
    private JsonArray forPatient(Req r, String list, String hc) {
        if (!HealthCardOps.mayAccess(st, r.user, hc)) {
            return null;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : st.arr(list)) {
            if (Json.str(e.getAsJsonObject(), "HealthCardNumber").equals(hc)) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    private JsonObject labOrders(Req r, String hc) {
        JsonArray l = forPatient(r, "labOrders", hc);
        if (l == null) {
            return Util.status(2001, "Not your health card or a dependant's");
        }
        for (JsonElement e : l) {
            e.getAsJsonObject().remove("Components");
            e.getAsJsonObject().remove("Scans");
            // The list's names as the app's LabOrder reads them: the time (HH:mm) under
            // "LabOrderTime", the orderer under "orderedBy".
            e.getAsJsonObject().add("orderedBy", e.getAsJsonObject().remove("OrderedBy"));
        }
        return Util.ok("Result", Json.obj("HisLabOrderLst", l));
    }
}
