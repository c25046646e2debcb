// Stand-in for the app's MobileFirst backend server (which can't be had here): Part E, COVID-19
// services (guest OTPs, vaccine cards, providers, eligibility, questionnaire) and Part F, Dammi
// blood donation.
package stubs.mfpserver;

import static stubs.mfpserver.Endpoints.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;

/** COVID-19 and Dammi families. */
final class CovidOps {
    private final Store st;
    private final MfpServer server;

    CovidOps(MfpServer s) {
        st = s.store;
        server = s;
        s.guest(guestAppointmentOtpPath, r -> {
            JsonObject p = st.patientWhere("EmiratesId", eid(r));
            if (p == null) {
                return Util.status(1004, "Emirates ID not found");
            }
            st.sendOtp("eid:" + eid(r), "SMS (" + Json.str(p, "MobileNumber") + ")");
            return Json.obj("statusCode", 200, "isSuccessful", true, "receiver", Util.mask(Json.str(p, "MobileNumber")));
        });
        s.guest(guestAppointmentOtpVerifyPath, r -> {
            JsonObject p = st.patientWhere("EmiratesId", eid(r));
            // A wrong code: an empty isValidOtp, which the app reads as such (1020 reads as an expired code).
            if (p == null || !st.checkOtp("eid:" + eid(r), r.p("otp"))) {
                return Json.obj("statusCode", 200, "isSuccessful", true, "isValidOtp", "");
            }
            return Json.obj("statusCode", 200, "isSuccessful", true, "isValidOtp", Util.hashPin(r.p("otp")),
                    "fullname", Json.str(p, "FullName"), "mrn", Json.str(p, "hcNumber"));
        });
        s.guest(vaccineCardSmsOtpPath, r -> {
            JsonObject p = cardPatient(r);
            if (p == null) {
                return Util.status(1004, "No record for these details");
            }
            // The app has no message of its own for a wrong birth date (1004 and 1007 read as a wrong
            // record number): a status it shows as the general error.
            if (!r.p("DOB").isEmpty() && !Util.iso(Util.date(r.p("DOB"))).equals(Json.str(p, "DOB"))) {
                return Util.status(1002, "Date of birth does not match");
            }
            if (Json.str(p, "MobileNumber").isEmpty()) {
                return Util.status(1006, "No mobile number registered");
            }
            st.sendOtp("card:" + Json.str(p, "hcNumber"), "SMS (" + Json.str(p, "MobileNumber") + ")");
            return Json.obj("statusCode", 200, "isSuccessful", true, "receiver", Util.mask(Json.str(p, "MobileNumber")));
        });
        s.guest(vaccineCardOtpVerifyPath, r -> {
            JsonObject p = cardPatient(r);
            if (p == null || !st.checkOtp("card:" + Json.str(p, "hcNumber"), r.p("otp"))) {
                return Json.obj("statusCode", 200, "isSuccessful", true, "isValidOtp", "");
            }
            return Json.obj("statusCode", 200, "isSuccessful", true, "isValidOtp", Util.hashPin(r.p("otp")));
        });
        s.guest(vaccinationCardPath, r -> {
            JsonObject p = cardPatient(r);
            if (p == null || !st.passedOtp("card:" + Json.str(p, "hcNumber"), r.p("otp"))) {
                return Util.status(1020, "Verify the code first");
            }
            return Util.ok("result", card(p));
        });
        s.user(healthCardVaccinationPath, r -> {
            JsonObject p = st.patient(r.p("hcNumber"));
            return p == null || !HealthCardOps.mayAccess(st, r.user, r.p("hcNumber")) ? Util.status(1004, "Unknown health card")
                    : Util.ok("result", card(p));
        });
        s.user(covidClearanceCertificatePath, r -> {
            String hc = r.p("hcnumber");
            JsonObject pcr = RecordOps.covidTest(st, hc);
            if (pcr == null || !HealthCardOps.mayAccess(st, r.user, hc)) {
                return Util.status(6004, "No COVID-19 test result");
            }
            // The certificates' list reads the issue date as yyyy-MM-dd HH:mm:ss.
            String issue = r.p("issueDate").isEmpty() ? RecordOps.labDateTime(pcr).substring(0, 19).replace('T', ' ') : r.p("issueDate");
            return Util.ok("Result", Json.obj("certificate", RecordOps.document("COVID-19 clearance", hc, "Test of " + Json.str(pcr, "LabOrderDate")),
                    "CertificateList", Json.arr(Json.obj("DateOfIssue", issue))));
        });
        s.guest(guestCovidVaccineProvidersPath, r -> st.passedOtp("eid:" + eid(r), r.p("OTP")) ? vaccineProviders(r)
                : Util.status(1020, "Verify your Emirates ID first"));
        s.user(covidVaccineProvidersPath, this::vaccineProviders);
        s.guest(driveThroughProvidersPath, r -> Util.ok("Result", server.appts.doctors(d -> bool(d, "IsDriveThroughTest"))));
        s.guest(fluVaccineProvidersPath, r -> Util.ok("Result", server.appts.doctors(d -> bool(d, "IsFluVaccine"))));
        s.guest(covidQuestionsPath, r -> Util.ok("result", st.arr("covidQuestions")));
        s.guest(frontlinerEntitiesPath, r -> Util.ok("result", st.arr("frontlinerEntities")));
        s.guest(covidEligiblePath, r -> {
            JsonObject p = mrnPatient(r);
            return p == null ? Util.status(1004, "Unknown MRN") : Util.ok("result", Json.obj("EID", Json.str(p, "EmiratesId"),
                    "isEligible", doses(p) < 3, "isLocal", "ARE".equals(Json.str(p, "Nationality"))));
        });
        s.guest(covidEligibleToBookPath, r -> {
            JsonObject p = mrnPatient(r);
            return p == null ? Util.status(1004, "Unknown MRN") : Util.ok("result", doses(p) < 3 && !upcoming(p, "IsCovidVaccine"));
        });
        s.guest(covidEligibleToProceedPath, r -> {
            JsonObject p = mrnPatient(r);
            if (p == null) {
                return Util.status(1004, "Unknown MRN");
            }
            return Util.ok("result", Json.obj("hasCovidScreeningUpcomingAppointment", upcoming(p, "IsCovidSCreening"),
                    "hasCovidVaccineUpcomingAppointment", upcoming(p, "IsCovidVaccine"), "isCovidBooster", doses(p) >= 2,
                    "isEligible", doses(p) < 3));
        });
        s.guest(frontlinerAvailablePath, r -> {
            String id = AppointmentOps.first(r.p("id"), r.p("EID")).replace("-", "");
            for (JsonElement e : st.arr("frontliners")) {
                JsonObject f = e.getAsJsonObject();
                if (Json.str(f, "id").equals(id) && Json.str(f, "EntityName").equalsIgnoreCase(r.p("EntityName"))) {
                    return Util.ok("result", true);
                }
            }
            return Json.obj("statusCode", 9004, "isSuccessful", false, "result", false);
        });
        s.user(covidSaveAnswersPath, r -> {
            st.records("covidAnswers").add(Json.obj("username", r.user.username, "MRN", r.p("MRN"), "answers", r.p("answers"),
                    "isFrontLiner", r.p("isFrontLiner"), "isWaitingList", r.p("isWaitingList"),
                    "isPeopleOfDetermination", r.p("isPeopleOfDetermination"), "at", LocalDateTime.now().toString()));
            return Util.ok("result", "saved " + st.records("covidAnswers").size());
        });
        // Dammi
        s.guest(questionsListPath, r -> Util.ok("result", st.arr("dammiQuestions")));
        s.guest(feedbackRegisterPath, r -> {
            if (r.arg(0).isEmpty() || r.arg(1).isEmpty()) {
                return Util.status(1002, "Name and contact are required");
            }
            st.records("dammiVolunteers").add(Json.obj("name", r.arg(0), "contact", r.arg(1), "bloodType", r.arg(2), "key", r.arg(3)));
            st.mail("dammi@dha.example", "new volunteer " + r.arg(0) + " (" + r.arg(2) + ")");
            return Util.ok("result", "registered");
        });
    }

    private static String eid(Req r) {
        return r.p("EID").replace("-", "");
    }

    private static boolean bool(JsonObject d, String key) {
        return d.has(key) && d.get(key).getAsBoolean();
    }

    /** The patient an MRN names: the app sends the health card number or the WPRID. */
    private JsonObject mrnPatient(Req r) {
        JsonObject p = st.patient(r.p("MRN"));
        return p != null ? p : st.patientWhere("WPRID", r.p("MRN"));
    }

    private JsonObject cardPatient(Req r) {
        JsonObject p = st.patient(r.p("MRNNumber"));
        if (p == null) {
            p = st.patientWhere("EmiratesId", eid(r));
        }
        if (p == null) {
            p = st.patientWhere("PassportNumber", r.p("PassportNumber"));
        }
        return p;
    }

    private int doses(JsonObject p) {
        int n = 0;
        for (JsonElement e : st.arr("vaccines")) {
            n += Json.str(e.getAsJsonObject(), "MRN").equals(Json.str(p, "hcNumber")) ? 1 : 0;
        }
        return n;
    }

    private boolean upcoming(JsonObject p, String flag) {
        return st.appointments.stream().anyMatch(a -> "Booked".equals(Json.str(a, "Status"))
                && Json.str(a, "HealthCardNumber").equals(Json.str(p, "hcNumber"))
                && !Util.date(Json.str(a, "Date")).isBefore(LocalDate.now())
                && server.appts.doctor(Json.str(a, "ProviderID")) != null && bool(server.appts.doctor(Json.str(a, "ProviderID")), flag));
    }

    private JsonObject card(JsonObject p) {
        JsonArray doses = new JsonArray();
        int id = 1;
        for (JsonElement e : st.arr("vaccines")) {
            JsonObject v = e.getAsJsonObject();
            if (Json.str(v, "MRN").equals(Json.str(p, "hcNumber"))) {
                JsonObject d = v.deepCopy();
                d.addProperty("Id", id++);
                // The card puts the dose whose ModifiedById is 1 in its first-dose place.
                d.addProperty("ModifiedById", "1".equals(Json.str(v, "Dose")) ? 1 : 2);
                d.addProperty("FullName", Json.str(p, "FullName"));
                d.addProperty("FullNameAr", Json.str(p, "FullNameAr"));
                d.addProperty("EmiratesID", Json.str(p, "EmiratesId"));
                d.addProperty("DOB", Json.str(p, "DOB"));
                d.addProperty("Gender", Json.str(p, "Gender"));
                d.addProperty("Nationality", Json.str(p, "Nationality"));
                d.addProperty("Mobile", Json.str(p, "MobileNumber"));
                doses.add(d);
            }
        }
        return Json.obj("Certificate", RecordOps.document("COVID-19 vaccination card", Json.str(p, "hcNumber"), doses.toString()),
                "VaccineDataLst", doses);
    }

    private JsonObject vaccineProviders(Req r) {
        boolean dose3 = Util.isTrue(r.p("isDose3"));
        JsonArray l = server.appts.doctors(d -> bool(d, "IsCovidVaccine") && (!dose3 || bool(d, "IsBoosterEligible")));
        return Util.ok("Result", l);
    }
}
