// Stand-in for the app's MobileFirst backend server (which can't be had here): Part J, telemedicine
// and e-payment. The e-payment gateway part is a plain stand-in for a billing service: every
// payment stays unpaid until a test marks its reference paid through MfpServer.Handle.markPaid.
package stubs.mfpserver;

import static stubs.mfpserver.Endpoints.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Telemedicine and payment family (PaymentManager, telemedicine calls of PatientServicesManager). */
final class PaymentOps {
    private final Store st;
    private final MfpServer server;

    PaymentOps(MfpServer s) {
        st = s.store;
        server = s;
        s.user(referenceCodePath, r -> Util.ok("result", newReference(r.user, r.p("RequestType"))));
        s.user(applicationRefNumberPath, r -> {
            String ref = newReference(r.user, "APPLICATION");
            JsonObject o = Util.ok();
            o.addProperty("applicationRefNumber", ref);
            return o;
        });
        s.user(epaymentTokenRequestPath, r -> {
            JsonObject p = paymentIn(r);
            // The payment's business id (a sick leave's certificate number) ties its fee to what it pays for.
            JsonElement body = Json.parse(r.body);
            if (p != null && body != null && body.isJsonObject() && body.getAsJsonObject().has("business_id")) {
                p.addProperty("businessId", Json.str(body.getAsJsonObject(), "business_id"));
            }
            // The card it pays for (a renewal's own, dependant's or friend's card) is the body's MRN.
            if (p != null && body != null && body.isJsonObject() && body.getAsJsonObject().has("MRN")) {
                p.addProperty("hcNumber", Json.str(body.getAsJsonObject(), "MRN"));
            }
            return p == null ? Util.status(2020, "Unknown payment reference") : Util.ok("result", token(r, p));
        });
        s.user(epaymentTokenPath, r -> {
            JsonObject p = paymentIn(r);
            if (p == null) {
                p = newPayment(r.user, "GSC");
            }
            // The gateway charges the amount of the payment request (the GSC's fees).
            JsonElement request = Json.parse(r.body);
            if (request != null && request.isJsonObject() && request.getAsJsonObject().has("amount")) {
                p.addProperty("amount", request.getAsJsonObject().get("amount").getAsDouble());
            }
            return Util.ok("result", Json.str(token(r, p), "url"));
        });
        s.user(sptrnDetailsPath, r -> {
            JsonObject p = bySptrn(r.p("sptrn"));
            if (p == null) {
                return Util.status(2020, "Unknown SPTRN");
            }
            return Util.ok("result", Json.arr(details(p)));
        });
        s.user(paymentConfirmPath, r -> {
            JsonObject p = paymentIn(r);
            // The app's receipt request names no payment: it confirms the user's last payment that the
            // gateway has paid.
            if (p == null) {
                p = st.payments.values().stream().filter(x -> paid(x) && !x.has("confirmed")
                        && Json.str(x, "username").equals(r.user.username)).reduce((a, b) -> b).orElse(null);
            }
            if (p == null) {
                return Util.status(2020, "Unknown payment");
            }
            if (!paid(p)) {
                return Util.status(6004, "Payment not completed");
            }
            if (!p.has("confirmed")) {
                p.addProperty("confirmed", true);
                if ("HCR".equals(Json.str(p, "RequestType"))) {
                    HealthCardOps.renew(st, Json.str(p, "hcNumber"));
                }
                st.listOf(st.transactions, r.user.username).add(transaction(p, r.user));
                st.listOf(st.notifications, r.user.username).add(SupportOps.notification(st, r.user.username,
                        "Payment " + Json.str(p, "reference") + " received", "تم استلام الدفعة " + Json.str(p, "reference")));
            }
            return Util.ok("result", details(p));
        });
        s.guest(slaPaymentPath, r -> {
            JsonObject p = st.payments.get(r.arg(0));
            if (p == null) {
                // Asked by a sick leave's certificate number: its attestation fee, paid once a payment for it is.
                for (JsonElement leave : st.arr("sickLeaves")) {
                    if (!Json.str(leave.getAsJsonObject(), "CertificateNo").equals(r.arg(0))) {
                        continue;
                    }
                    return Util.ok("results", Json.obj("SickLeaveDetail", Json.arr(Json.obj("Amount", fee(st, "SLA"),
                            "Status", certificatePaid(st, r.arg(0)) ? "SUCCESS" : "UNPAID", "Reference", r.arg(0)))));
                }
                return Util.withStatus(Json.obj("results", Json.obj("SickLeaveDetail", Json.arr())), 2020);
            }
            return Util.ok("results", Json.obj("SickLeaveDetail", Json.arr(Json.obj("Amount", p.get("amount").getAsDouble(),
                    "Status", paid(p) ? "SUCCESS" : "PENDING", "Reference", Json.str(p, "reference")))));
        });
        // telemedicine
        s.guest(dfecDoctorPath, r -> {
            for (JsonElement e : st.arr("doctors")) {
                JsonObject d = e.getAsJsonObject();
                if (Json.str(d, "UniqueId").equals(r.p("uniqueId")) || Json.str(d, "ProviderId").equals(r.p("uniqueId"))) {
                    return Util.ok("result", Json.obj("name", Json.str(d, "Name"), "name_ar", Json.str(d, "Name"),
                            "providerId", Json.str(d, "ProviderId"), "uniqueId", Json.str(d, "UniqueId"),
                            "qualification", Json.str(d, "qualification"), "qualification_ar", Json.str(d, "qualification"),
                            "specialisation", Json.str(d, "Speciality"), "specialisation_ar", Json.str(d, "SpecialityAr"),
                            "languages", Json.str(d, "languages"), "languages_ar", Json.str(d, "languages"),
                            "yearsOfExperience", Json.str(d, "yearsOfExperience"), "yearsOfExperience_ar", Json.str(d, "yearsOfExperience"),
                            "interests", Json.str(d, "interests"), "interests_ar", Json.str(d, "interests"),
                            "commonInterestForAll", Json.str(d, "interests"), "commonInterestForAll_ar", Json.str(d, "interests")));
                }
            }
            return Util.status(2020, "Unknown doctor");
        });
        s.user(roomKeyPath, r -> {
            String hc = r.p("hcNumber");
            JsonObject a = server.appts.find(AppointmentOps.first(r.p("conferenceId"), r.p("sessionId")));
            if (a == null || !"Booked".equals(Json.str(a, "Status")) || !Json.str(a, "HealthCardNumber").equals(hc)
                    || !HealthCardOps.mayAccess(st, r.user, hc)) {
                return Util.status(2020, "No upcoming video appointment");
            }
            String key = Util.sha256("room:" + Json.str(a, "EpicApptId")).substring(0, 16);
            return Util.ok("result", Json.obj("roomKey", key, "roomPin", key.substring(0, 6).toUpperCase(),
                    "portal", "http://127.0.0.1/video", "displayName", r.user.fullname, "extData", Json.str(a, "EpicApptId")));
        });
        s.user(patientTermsPath, r -> {
            st.records("telemedicineTerms").add(Json.obj("user", r.user.username, "mrn", r.p("mrn"), "visitNumber", r.p("visitNumber"),
                    "visitType", r.p("visitType"), "clinicName", r.p("clinicName"), "physicianName", r.p("physicianName"),
                    "dateTimeEncounter", r.p("dateTimeEncounter"), "acceptedAt", LocalDateTime.now().toString()));
            return Util.ok();
        });
        s.user(startRecordingPath, r -> recording(r.arg(0), true));
        s.user(stopRecordingPath, r -> recording(r.arg(0), false));
    }

    private JsonObject recording(String group, boolean on) {
        List<JsonObject> rec = st.records("recordings");
        JsonObject state = rec.stream().filter(x -> Json.str(x, "groupId").equals(group)).findFirst().orElse(null);
        if (state == null) {
            state = Json.obj("groupId", group, "recording", false);
            rec.add(state);
        }
        if (!on && !state.get("recording").getAsBoolean()) {
            return Util.status(2020, "Not recording");
        }
        state.addProperty("recording", on);
        return Util.ok("result", Json.obj("groupId", group, "recording", on));
    }

    /** The fee of a request type from the seed (fees.DEFAULT otherwise). */
    static double fee(Store st, String requestType) {
        JsonObject fees = st.obj("fees");
        String key = requestType == null ? "" : requestType.toUpperCase();
        return fees.has(key) ? fees.get(key).getAsDouble() : fees.has("DEFAULT") ? fees.get("DEFAULT").getAsDouble() : 100;
    }

    /** Whether a paid payment carries this business id (a sick leave's certificate number). */
    static boolean certificatePaid(Store st, String certificateNo) {
        return st.payments.values().stream().anyMatch(p -> paid(p) && Json.str(p, "businessId").equals(certificateNo));
    }

    static boolean paid(JsonObject p) {
        return p.has("paid") && p.get("paid").getAsBoolean();
    }

    private JsonObject newPayment(Account user, String requestType) {
        String ref = "REF" + LocalDate.now().getYear() + st.nextId();
        JsonObject p = Json.obj("reference", ref, "RequestType", requestType, "amount", fee(st, requestType), "paid", false,
                "hcNumber", user.hcNumber, "username", user.username, "createdOn", LocalDateTime.now().toString());
        st.payments.put(ref, p);
        MfpServer.LOG.info("payment reference " + ref + " (" + requestType + ") for " + user.username);
        return p;
    }

    private String newReference(Account user, String requestType) {
        return Json.str(newPayment(user, requestType.isEmpty() ? "DEFAULT" : requestType), "reference");
    }

    private JsonObject bySptrn(String sptrn) {
        return st.payments.values().stream().filter(p -> Json.str(p, "sptrn").equals(sptrn) && !sptrn.isEmpty()).findFirst().orElse(null);
    }

    /** The payment that a request names: a reference or SPTRN anywhere in its JSON body, parameters or raw body. */
    private JsonObject paymentIn(Req r) {
        List<String> values = new ArrayList<>();
        collect(Json.parse(r.body), values);
        values.add(r.body.trim().replace("\"", ""));
        values.addAll(r.query.values());
        values.addAll(r.form.values());
        for (String v : values) {
            JsonObject p = st.payments.get(v);
            if (p == null) {
                p = bySptrn(v);
            }
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private static void collect(JsonElement e, List<String> out) {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonPrimitive()) {
            out.add(e.getAsString());
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> collect(x, out));
        } else {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                collect(m.getValue(), out);
            }
        }
    }

    /** The gateway "token": an SPTRN and the URL of the stand-in payment page. */
    private JsonObject token(Req r, JsonObject p) {
        if (!p.has("sptrn")) {
            p.addProperty("sptrn", String.valueOf(st.sequence.incrementAndGet()));
        }
        String url = "http://" + r.header("Host") + "/epayment/pay?sptrn=" + Json.str(p, "sptrn");
        return Json.obj("sptrn", Json.str(p, "sptrn"), "url", url, "token", Util.sha256("sptrn:" + Json.str(p, "sptrn")));
    }

    private JsonObject details(JsonObject p) {
        int sptrn = 0;
        try {
            sptrn = Integer.parseInt(Json.str(p, "sptrn"));
        } catch (NumberFormatException e) {
            sptrn = 0;
        }
        return Json.obj("Amount", String.valueOf(p.get("amount").getAsDouble()), "CreatedOn", Json.str(p, "createdOn"),
                "HCNumber", Json.str(p, "hcNumber"), "PaymentMethod", "Card", "PaymentStatus", paid(p) ? "SUCCESS" : "UNPAID",
                "RequestStatus", paid(p) ? "Completed" : "Pending", "ReturnSPTRN", Json.str(p, "sptrn"),
                "ReturnTransDate", paid(p) ? LocalDate.now().toString() : "", "SPTRN", sptrn,
                "SalamaRequestReqNumber", Json.str(p, "reference"));
    }

    private JsonObject transaction(JsonObject p, Account user) {
        return Json.obj("id", (int) st.sequence.incrementAndGet(), "Amount", p.get("amount").getAsFloat(),
                "app_ref_num", Json.str(p, "reference"), "CreatedOn", Util.dmy(Util.date(Json.str(p, "createdOn"))), "last_updated_date", LocalDateTime.now().toString(),
                "MRN", Json.str(p, "hcNumber"), "PaymentType", "Card", "payment_channel", "MOBILE", "return_msg", "Payment successful",
                "return_msg_code", "0", "return_trans_date", LocalDate.now().toString(), "return_trans_datetime", LocalDateTime.now().toString(),
                "ServiceNameEn", Json.str(p, "RequestType"), "ServiceNameAr", Json.str(p, "RequestType"), "service_code", Json.str(p, "RequestType"),
                "SPCode", "DHA", "SPTRN", Json.str(p, "sptrn"), "PaymentStatus", "PAID", "token", "", "username", user.username,
                "version_code", "1");
    }
}
