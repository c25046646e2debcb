// Stand-in for the app's MobileFirst backend server (which can't be had here): Part D, health card
// and dependants (proxy relationships) of the logged-in user.
package stubs.mfpserver;

import static stubs.mfpserver.Endpoints.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/** Health card and dependants family. */
final class HealthCardOps {
    private final Store st;
    private final AppointmentOps appts;

    HealthCardOps(MfpServer s) {
        st = s.store;
        appts = s.appts;
        s.user(setProxyRelationshipPath, this::addDependant);
        s.user(proxyDeletePath, r -> {
            List<JsonObject> deps = st.listOf(st.dependants, r.user.username);
            // The relationship between the user (the proxy) and the dependant (the patient): the
            // dependants list sends the dependant as PatientID and the user's card as ProxyId.
            String dependant = r.user.hcNumber.equals(r.p("PatientID")) ? r.p("ProxyId") : r.p("PatientID");
            boolean removed = deps.removeIf(d -> Json.str(d, "PatientId").equals(dependant));
            return removed ? Util.ok("Result", Json.obj("Success", true, "StatusMessage", "Removed"))
                    : Util.status(2020, "No such dependant");
        });
        s.user(proxyAccessInfoPath, r -> Util.ok("Result", Json.obj("GetProxyInformationResult",
                Json.obj("AccessList", dependants(r.user), "Results", dependants(r.user)))));
        s.user(dependentsListPath, r -> depList(r.user));
        s.user(fetchDependentsPath, r -> depList(r.user));
        s.user(patientFetchQueryPath, r -> {
            JsonArray result = new JsonArray();
            for (String hc : Json.strings(r.params())) {
                JsonObject p = st.patient(hc.trim());
                if (p != null && (mayAccess(st, r.user, hc.trim()) || verifiedCard(st, hc.trim()))) {
                    result.add(Json.obj("validaty", renewalYears(st), "patient",
                            Json.obj("Envelope", Json.obj("Body", Json.obj("PatientInfoRS", patientInfoRs(p, r.user))))));
                }
            }
            return Util.ok("result", result);
        });
        s.user(billingInfoPath, r -> {
            JsonObject p = st.patient(r.p("natcode"));
            if (p == null) {
                p = st.patients.values().stream().filter(x -> Json.str(x, "NatCode").equalsIgnoreCase(r.p("natcode"))
                        && (Util.date(r.p("DOB")) == null ? Json.str(x, "hcNumber").equals(r.user.hcNumber)
                                : Json.str(x, "DOB").equals(Util.iso(Util.date(r.p("DOB")))))
                        && (mayAccess(st, r.user, Json.str(x, "hcNumber")) || verifiedCard(st, Json.str(x, "hcNumber"))))
                        .findFirst().orElse(null);
            }
            return p == null ? Util.status(1004, "Unknown patient") : Util.ok("result", appts.billing(p, "HCR"));
        });
        s.user(healthCardDetailsPath, r -> {
            JsonObject p = st.patient(r.p("mrn"));
            if (p == null || !mayAccess(st, r.user, r.p("mrn"))) {
                return Util.status(1004, "Unknown health card");
            }
            return Util.ok("Result", Json.obj("patientFullName", Json.str(p, "FullName"), "patientFullNameAr", Json.str(p, "FullNameAr"),
                    "patientNationality", Json.str(p, "Nationality"), "DOB", Json.str(p, "DOB"), "HCExpiryDate", Json.str(p, "HCExpiryDate")));
        });
        s.user(patientInfoPath, r -> {
            JsonObject p = st.patient(r.p("hcNumber"));
            if (p == null || !mayAccess(st, r.user, r.p("hcNumber"))) {
                return Util.status(1004, "Unknown health card");
            }
            Account a = st.accountWhere(x -> x.hcNumber.equals(Json.str(p, "hcNumber")));
            return Util.ok("Result", Json.obj("UserName", a == null ? "" : a.username, "FirstName", Json.str(p, "FirstName"),
                    "LastName", Json.str(p, "LastName"), "Email", Json.str(p, "Email"), "Nationality", Json.str(p, "Nationality"),
                    "FullName", Json.str(p, "FullName"), "DOB", Util.dmy(Util.date(Json.str(p, "DOB"))), "Gender", Json.str(p, "Gender"),
                    "HealthCardNumber", Json.str(p, "hcNumber"), "PHC", Json.str(p, "PHC")));
        });
        s.user(wprIdPath, r -> {
            JsonObject p = st.patient(r.p("hcNumber"));
            return p == null || !mayAccess(st, r.user, r.p("hcNumber")) ? Util.status(1004, "Unknown health card")
                    : Util.ok("Result", Json.str(p, "WPRID"));
        });
    }

    /** True when the health card is the user's own or one of their dependants'. */
    static boolean mayAccess(Store st, Account user, String hc) {
        if (user == null || hc == null || hc.isEmpty()) {
            return false;
        }
        if (user.hcNumber.equals(hc)) {
            return true;
        }
        return st.listOf(st.dependants, user.username).stream().anyMatch(d -> Json.str(d, "PatientId").equals(hc));
    }

    /** A session user for a health-card login (type hc) that has no account of its own. */
    static Account patientAccount(Store store, JsonObject p) {
        Account a = new Account();
        a.username = Json.str(p, "hcNumber");
        a.hcNumber = Json.str(p, "hcNumber");
        a.firstname = Json.str(p, "FirstName");
        a.lastname = Json.str(p, "LastName");
        a.fullname = Json.str(p, "FullName");
        a.email = Json.str(p, "Email");
        a.mobile = Json.str(p, "MobileNumber");
        a.nationality = Json.str(p, "Nationality");
        a.phc = Json.str(p, "PHC");
        store.accounts.putIfAbsent(a.username.toLowerCase(), a);
        return store.accounts.get(a.username.toLowerCase());
    }

    private JsonObject addDependant(Req r) {
        String hc = r.p("PatientId");
        JsonObject p = st.patient(hc);
        if (p == null) {
            return Util.status(1004, "Health card number not found");
        }
        if (hc.equals(r.user.hcNumber) || mayAccess(st, r.user, hc)) {
            return Util.status(1007, "Already added");
        }
        if (!st.passedOtp("mrn:" + hc, r.p("otp"))) {
            return Util.status(1020, "Invalid verification code");
        }
        LocalDate dob = Util.date(Json.str(p, "DOB"));
        boolean child = dob != null && ChronoUnit.YEARS.between(dob, LocalDate.now()) < 18;
        st.listOf(st.dependants, r.user.username).add(Json.obj("PatientId", hc,
                "FromDate", r.p("FromDate").isEmpty() ? Util.iso(LocalDate.now()) : r.p("FromDate"),
                "RelationshipID", child ? "CHILD" : "FAMILY", "Relation", child ? "Child" : "Family member"));
        MfpServer.LOG.info(r.user.username + " added dependant " + hc);
        return Util.ok("Result", Json.obj("Success", true));
    }

    private JsonObject depList(Account user) {
        JsonArray l = dependants(user);
        return l.size() == 0 ? Util.status(2020, "No dependants") : Util.ok("Result", Json.obj("Results", l, "AccessList", l));
    }

    /** A card whose holder confirmed the code sent to its mobile (renewing a friend's card). */
    static boolean verifiedCard(Store st, String hc) {
        return st.passed.containsKey("mrn:" + hc);
    }

    /** Days from today to the card's expiry (negative once it has expired). */
    static int validity(JsonObject p) {
        LocalDate exp = Util.date(Json.str(p, "HCExpiryDate"));
        return exp == null ? 0 : (int) ChronoUnit.DAYS.between(LocalDate.now(), exp);
    }

    /** The years a renewed card is valid for, as the renewal screens read validaty / validity. */
    static int renewalYears(Store st) {
        return st.seed.has("hcValidityYears") ? st.seed.get("hcValidityYears").getAsInt() : 1;
    }

    /**
     * A paid renewal: the card is valid for renewalYears from its expiry, or from today once it has
     * expired, to the day before (the new expiry the renewal's confirmation shows).
     */
    static void renew(Store st, String hc) {
        JsonObject p = st.patient(hc);
        if (p == null) {
            return;
        }
        LocalDate exp = Util.date(Json.str(p, "HCExpiryDate"));
        LocalDate from = exp == null || exp.isBefore(LocalDate.now()) ? LocalDate.now() : exp;
        p.addProperty("HCExpiryDate", Util.iso(from.plusYears(renewalYears(st)).minusDays(1)));
        MfpServer.LOG.info("health card " + hc + " renewed to " + Json.str(p, "HCExpiryDate"));
    }

    private JsonArray dependants(Account user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : st.listOf(st.dependants, user.username)) {
            JsonObject p = st.patient(Json.str(d, "PatientId"));
            if (p == null) {
                continue;
            }
            int validity = validity(p);
            boolean renewable = validity < 30;
            out.add(Json.obj("validity", renewalYears(st), "Status", validity >= 0 ? "Active" : "Expired",
                    "OriginalStatus", validity >= 0 ? "Active" : "Expired", "IDType", "MRN",
                    "HealthCardNumber", Json.str(p, "hcNumber"), "PatientName", Json.str(p, "FullName"),
                    "Relation", Json.str(d, "Relation"), "RelationshipID", Json.str(d, "RelationshipID"),
                    "FromDate", Json.str(d, "FromDate"), "ToDate", "", "ExpireMessage", validity >= 0 ? "" : "Health card expired",
                    "IsEligibleToRenew", renewable, "IsShowHCRenewDetails", renewable, "IsHealthCardRenewedInMonth", 0,
                    "EligibilityType", Json.str(p, "CoveragePlanName"),
                    "PatientID", Json.obj("ID", Json.str(p, "hcNumber"), "IDType", "MRN"),
                    "HealthCardDetail", Json.obj("HealthCardNumber", Json.str(p, "hcNumber"), "FirstName", Json.str(p, "FirstName"),
                            "LastName", Json.str(p, "LastName"), "FullName", Json.str(p, "FullName"), "DOB", Util.dmy(Util.date(Json.str(p, "DOB"))),
                            "Gender", Json.str(p, "Gender"), "Email", Json.str(p, "Email"), "MobileNumber", Json.str(p, "MobileNumber"),
                            "NationalIdentifier", Json.str(p, "EmiratesId"), "PHC", Json.str(p, "PHC"), "isEpicHcNumber", "true",
                            "IsMyChartLinked", "false", "Success", "true", "StatusCode", "200"),
                    "DHAChildInfo", patientInfoRs(p, user)));
        }
        return Json.arr(out);
    }

    private JsonObject patientInfoRs(JsonObject p, Account user) {
        return Json.obj("Amount", String.valueOf(PaymentOps.fee(st, "HCR")), "CountryCode", Json.str(p, "NatCode"),
                "CoveragePlanCode", Json.str(p, "CoveragePlanName").toUpperCase().replace(' ', '_'),
                "CoveragePlanName", Json.str(p, "CoveragePlanName"), "DOB", Json.str(p, "DOB"), "EffectiveDate", "",
                "EligibilityType", Json.str(p, "CoveragePlanName"), "Email", Json.str(p, "Email"), "EmiratesId", Json.str(p, "EmiratesId"),
                "FirstName", Json.str(p, "FirstName"), "FullName", Json.str(p, "FullName"), "Gender", Json.str(p, "Gender"),
                "HCExpiryDate", Json.str(p, "HCExpiryDate"), "HCNumber", Json.str(p, "hcNumber"), "IAMRoles", "",
                "IsEligibleToRenew", validity(p) < 30, "LastName", Json.str(p, "LastName"), "MiddleName", "",
                "MobileNumber", Json.str(p, "MobileNumber"), "MyChartLinked", "false", "MyIdLinked", "false",
                "NatCode", Json.str(p, "NatCode"), "Nationality", Json.str(p, "Nationality"),
                "PatientStatus", validity(p) >= 0 ? "Active" : "Expired", "PayerId", "DHA", "ReturnCode", "0",
                "Userid", user == null ? "" : user.username, "Username", user == null ? "" : user.username);
    }
}
