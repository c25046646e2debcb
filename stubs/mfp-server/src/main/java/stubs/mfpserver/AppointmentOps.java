// Stand-in for the app's MobileFirst backend server (which can't be had here): Part B,
// appointments (doctors, slots, booking, rescheduling, cancelling, past visits, billing status).
package stubs.mfpserver;

import static stubs.mfpserver.Endpoints.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Appointments family (PatientServicesManager appointment calls). */
final class AppointmentOps {
    private final Store st;

    AppointmentOps(MfpServer s) {
        st = s.store;
        s.guest(salamaProvidersPath, r -> Util.ok("Result", Json.obj("Results", doctors(d -> true))));
        s.user(futureAppointmentsPath, r -> list(r, false));
        s.user(pastAppointmentsPath, r -> list(r, true));
        s.user(pastAppointmentDetailsPath, r -> {
            JsonObject a = find(r.p("AppointmentId"));
            if (a == null || !HealthCardOps.mayAccess(st, r.user, Json.str(a, "HealthCardNumber"))) {
                return Util.status(2020, "No such appointment");
            }
            JsonObject details = a.has("Details") ? a.getAsJsonObject("Details") : Json.obj("FollowUpInstruction", "",
                    "VisitReason", Json.arr(Json.str(a, "Comments")), "PatientInstruction", "", "Vitals", new JsonObject());
            return Util.ok("Result", Json.obj("PatientPasAppointmentDetails", details));
        });
        s.user(slotsInformationPath, this::slotsInformation);
        s.guest(guestProviderSchedulePath, r -> guestAllowed(r) ? schedule(r) : Util.status(1020, "Verify your Emirates ID first"));
        s.user(providerSchedulePath, this::schedule);
        s.user(telemedicineScheduleFetchPath, this::schedule);
        s.guest(guestBookAppointmentPath, r -> guestAllowed(r) ? book(r, guestPatient(r)) : Util.status(1020, "Verify your Emirates ID first"));
        s.user(bookAppointmentPath, r -> HealthCardOps.mayAccess(st, r.user, r.p("PatientID"))
                ? book(r, r.p("PatientID")) : Util.status(1007, "Not your health card or a dependant's"));
        s.user(cancelAppointmentPath, r -> {
            JsonObject a = find(r.p("EpicApptId"));
            if (a == null || !"Booked".equals(Json.str(a, "Status")) || !Json.str(a, "HealthCardNumber").equals(r.p("HealthCardNumber"))
                    || !HealthCardOps.mayAccess(st, r.user, r.p("HealthCardNumber"))) {
                return Util.status(2020, "No such upcoming appointment");
            }
            a.addProperty("Status", "Cancelled");
            a.addProperty("CancelReason", r.p("CancelReason"));
            a.addProperty("CancelComment", r.p("CancelComment"));
            return Util.ok();
        });
        s.user(postAppointmentPath, r -> move(r, r.p("HealthCardNumber"), r.p("EpicApptId"),
                first(r.p("SlotAppointmentPoolProviderId"), r.p("SlotRequestProviderId")),
                r.p("SlotAppointmentPoolDepartmentId"), first(r.p("SlotDate"), r.p("SlotAppointmentPoolOptionDate")),
                first(r.p("SlotTime"), r.p("SlotAppointmentPoolTime")), first(r.p("SlotAppointmentPoolVisitTypeId"), r.p("VisitType"))));
        s.user(rescheduleAppointmentPath, r -> move(r, r.p("PatientID"), r.p("EpicApptId"), r.p("ProviderID"),
                r.p("DepartmentID"), r.p("Date"), r.p("Time"), r.p("VisitTypeID")));
        s.user(businessPaymentStatusPath, r -> {
            JsonObject p = st.patient(r.p("patient_id"));
            return p == null ? Util.status(1004, "Unknown patient") : Util.ok("Result", billing(p, r.p("service_code"), r.p("business_id")));
        });
    }

    static String first(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }

    interface DoctorFilter {
        boolean test(JsonObject d);
    }

    /** Seed doctors as DoctorItem objects. */
    JsonArray doctors(DoctorFilter f) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.arr("doctors")) {
            JsonObject d = e.getAsJsonObject();
            if (f.test(d)) {
                JsonObject o = d.deepCopy();
                o.addProperty("VisitTypesID", Json.str(d, "VisitTypeId"));
                o.addProperty("IsOpenSchedule", true);
                JsonObject fac = facility(Json.str(d, "FacilityId"));
                o.addProperty("Latitude", Json.str(fac, "latitude"));
                o.addProperty("Longitude", Json.str(fac, "longitude"));
                o.addProperty("image", "");
                out.add(o);
            }
        }
        return out;
    }

    JsonObject doctor(String providerId) {
        for (JsonElement e : st.arr("doctors")) {
            if (Json.str(e.getAsJsonObject(), "ProviderId").equals(providerId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject facility(String id) {
        for (JsonElement e : st.arr("facilities")) {
            if (Json.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    JsonObject find(String apptId) {
        return st.appointments.stream().filter(a -> Json.str(a, "EpicApptId").equals(apptId)).findFirst().orElse(null);
    }

    private String visitTypeName(String id) {
        for (JsonElement e : st.arr("visitTypes")) {
            if (Json.str(e.getAsJsonObject(), "ID").equals(id)) {
                return Json.str(e.getAsJsonObject(), "Type");
            }
        }
        return id;
    }

    /** A stored appointment as the app's Appointment model. */
    JsonObject view(JsonObject a) {
        JsonObject d = doctor(Json.str(a, "ProviderID"));
        if (d == null) {
            d = new JsonObject();
        }
        LocalDate date = Util.date(Json.str(a, "Date"));
        boolean past = date == null || date.isBefore(LocalDate.now()) || !"Booked".equals(Json.str(a, "Status"));
        JsonObject fac = facility(Json.str(d, "FacilityId"));
        JsonObject p = st.patient(Json.str(a, "HealthCardNumber"));
        // A video visit is paid with request type DFC (the app's telemedicine payment): its billing carries that fee.
        String service = "telemedicine remote visit".equalsIgnoreCase(visitTypeName(Json.str(a, "VisitTypeID"))) ? "DFC" : "APPOINTMENT";
        return Json.obj("EpicApptId", Json.str(a, "EpicApptId"), "EpicApptType", Json.str(a, "EpicApptType"),
                "AppointmentDate", Util.dmy(date), "AppointmentTime", hms(Json.str(a, "Time")), "TimeSlot", hms(Json.str(a, "Time")),
                "PrefDate", Util.iso(date), "IsPast", past, "IsReschedulable", !past,
                "TreatingDoctor", Json.str(d, "Name"), "ProviderID", Json.str(a, "ProviderID"),
                "DepartmentId", Json.str(a, "DepartmentId"), "ClinicName", Json.str(d, "DepartmentName"),
                "Location", Json.str(d, "FacilityName"), "LocationArabic", Json.str(fac, "nameAr"), "FacilityName", Json.str(d, "FacilityName"),
                "ClinicContact", Json.str(fac, "telephone"), "Specialty", Json.str(d, "Speciality"), "SpecialtyArabic", Json.str(d, "SpecialityAr"),
                "VisitType", visitTypeName(Json.str(a, "VisitTypeID")), "HealthCardNumber", Json.str(a, "HealthCardNumber"),
                "Comments", Json.str(a, "Comments"), "ApptStatus", Json.str(a, "Status"),
                "CancelReason", a.has("CancelReason") ? Json.str(a, "CancelReason") : null,
                "billingInfo", p == null ? null : billing(p, service, Json.str(a, "EpicApptId")));
    }

    private JsonObject list(Req r, boolean past) {
        String hc = r.p("hcNumber");
        if (!HealthCardOps.mayAccess(st, r.user, hc)) {
            return Util.status(2001, "Not your health card or a dependant's");
        }
        List<JsonObject> out = new ArrayList<>();
        st.appointments.stream().filter(a -> Json.str(a, "HealthCardNumber").equals(hc))
                .sorted(Comparator.comparing((JsonObject a) -> Json.str(a, "Date") + Json.str(a, "Time")))
                .forEach(a -> {
                    JsonObject v = view(a);
                    boolean isPast = v.get("IsPast").getAsBoolean();
                    boolean cancelled = "Cancelled".equals(Json.str(a, "Status"));
                    if (past ? isPast : !isPast && !cancelled) {
                        out.add(v);
                    }
                });
        if (out.isEmpty()) {
            return Util.status(2020, "No appointments");
        }
        if (!past) {
            return Util.ok("Result", Json.obj("Results", out));
        }
        int from = 0;
        try {
            from = Math.max(0, Integer.parseInt(r.p("positionIndex")));
        } catch (NumberFormatException e) {
            from = 0;
        }
        int to = Math.min(out.size(), from + 10);
        List<JsonObject> page = from < out.size() ? out.subList(from, to) : new ArrayList<>();
        return Util.ok("Result", Json.obj("Results", page, "NextPosition", to < out.size() ? String.valueOf(to) : ""));
    }

    /** True when a guest call carries an Emirates ID and the code that verified for it (E1/E2). */
    private boolean guestAllowed(Req r) {
        return st.passedOtp("eid:" + r.p("EID").replace("-", ""), r.p("OTP"));
    }

    private String guestPatient(Req r) {
        JsonObject p = st.patientWhere("EmiratesId", r.p("EID").replace("-", ""));
        return p == null ? r.p("PatientID") : Json.str(p, "hcNumber");
    }

    private boolean taken(String providerId, LocalDate date, String time, String exceptId) {
        String iso = Util.iso(date);
        return st.appointments.stream().anyMatch(a -> "Booked".equals(Json.str(a, "Status"))
                && Json.str(a, "ProviderID").equals(providerId) && Util.iso(Util.date(Json.str(a, "Date"))).equals(iso)
                && Json.str(a, "Time").equals(time) && !Json.str(a, "EpicApptId").equals(exceptId));
    }

    private boolean validSlot(String time) {
        for (JsonElement e : st.arr("slotTimes")) {
            if (e.getAsString().equals(time)) {
                return true;
            }
        }
        return false;
    }

    static String time(String t) {
        String s = t.trim();
        if (s.matches("\\d:\\d\\d.*")) {
            s = "0" + s;
        }
        return s.length() >= 5 ? s.substring(0, 5) : s;
    }

    /** True for a slot of today whose time has gone by. */
    private static boolean passed(LocalDate date, String hhmm) {
        return date.equals(LocalDate.now()) && java.time.LocalTime.parse(hhmm).isBefore(java.time.LocalTime.now());
    }

    /** A stored HH:mm time as the app reads it (HH:mm:ss). */
    static String hms(String t) {
        return t.length() == 5 ? t + ":00" : t;
    }

    private JsonObject book(Req r, String hc) {
        JsonObject d = doctor(r.p("ProviderID"));
        LocalDate date = Util.date(r.p("Date"));
        String t = time(r.p("Time"));
        if (st.patient(hc) == null) {
            return Util.status(1004, "Unknown patient");
        }
        if (d == null || date == null || date.isBefore(LocalDate.now()) || !validSlot(t) || passed(date, t)) {
            return Util.status(1001, "This slot does not exist");
        }
        if (taken(r.p("ProviderID"), date, t, "")) {
            return Util.status(1001, "This slot is already booked");
        }
        String id = "A" + st.nextId();
        st.appointments.add(Json.obj("EpicApptId", id, "EpicApptType", "CSN", "HealthCardNumber", hc,
                "ProviderID", r.p("ProviderID"), "DepartmentId", first(r.p("DepartmentID"), Json.str(d, "DepartmentID")),
                "VisitTypeID", first(r.p("VisitTypeID"), Json.str(d, "VisitTypeId")), "Date", Util.iso(date), "Time", t,
                "Status", "Booked", "Comments", r.p("comments")));
        MfpServer.LOG.info("booked appointment " + id + " for " + hc + " on " + date + " " + t);
        return Util.ok("Result", Json.obj("Appointment", Json.obj("ContactIDs", Json.arr(Json.obj("ID", id, "Type", "CSN"))),
                "Success", true));
    }

    private JsonObject move(Req r, String hc, String apptId, String providerId, String departmentId, String dateText,
            String timeText, String visitType) {
        JsonObject a = find(apptId);
        if (a == null || !"Booked".equals(Json.str(a, "Status")) || !HealthCardOps.mayAccess(st, r.user, Json.str(a, "HealthCardNumber"))
                || (!hc.isEmpty() && !hc.equals(Json.str(a, "HealthCardNumber")))) {
            return Util.status(2020, "No such upcoming appointment");
        }
        String provider = first(providerId, Json.str(a, "ProviderID"));
        LocalDate date = Util.date(dateText);
        String t = time(timeText);
        if (date == null || date.isBefore(LocalDate.now()) || !validSlot(t) || passed(date, t) || doctor(provider) == null) {
            return Util.status(1001, "This slot does not exist");
        }
        if (taken(provider, date, t, apptId)) {
            return Util.status(1001, "This slot is already booked");
        }
        a.addProperty("ProviderID", provider);
        a.addProperty("DepartmentId", first(departmentId, Json.str(a, "DepartmentId")));
        a.addProperty("VisitTypeID", first(visitType, Json.str(a, "VisitTypeID")));
        a.addProperty("Date", Util.iso(date));
        a.addProperty("Time", t);
        a.addProperty("CancelComment", r.p("CancelComment"));
        return Util.ok("Result", Json.obj("Appointment", Json.obj("ContactIDs", Json.arr(Json.obj("ID", apptId, "Type", "CSN")))));
    }

    /** The free slots of one provider from StartDate to EndDate (at most 31 days, today on). */
    private List<JsonObject[]> free(String providerId, String start, String end) {
        List<JsonObject[]> out = new ArrayList<>();
        LocalDate from = Util.date(start);
        LocalDate to = Util.date(end);
        LocalDate today = LocalDate.now();
        if (from == null || from.isBefore(today)) {
            from = today;
        }
        if (to == null || to.isAfter(from.plusDays(31))) {
            to = from.plusDays(13);
        }
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            if (d.getDayOfWeek() == java.time.DayOfWeek.FRIDAY) {
                continue;
            }
            for (JsonElement t : st.arr("slotTimes")) {
                if (!taken(providerId, d, t.getAsString(), "") && !passed(d, t.getAsString())) {
                    out.add(new JsonObject[] {Json.obj("Date", Util.iso(d), "Time", hms(t.getAsString()), "Length", 30)});
                }
            }
        }
        return out;
    }

    private JsonObject schedule(Req r) {
        JsonObject d = doctor(r.p("ProviderID"));
        if (d == null) {
            return Util.status(2020, "Unknown provider");
        }
        String dep = Json.str(d, "DepartmentID");
        JsonObject department = Json.obj("Type", "External", "ID", dep, "Name", Json.str(d, "DepartmentName"));
        JsonObject vt = Json.obj("ID", Json.str(d, "VisitTypeId"), "Type", visitTypeName(Json.str(d, "VisitTypeId")));
        java.util.Map<String, JsonArray> byDay = new java.util.LinkedHashMap<>();
        for (JsonObject[] slot : free(r.p("ProviderID"), r.p("StartDate"), r.p("EndDate"))) {
            JsonObject s = slot[0];
            s.add("Appointments", new JsonArray());
            byDay.computeIfAbsent(Json.str(s, "Date"), k -> new JsonArray()).add(s);
        }
        JsonArray days = new JsonArray();
        byDay.forEach((date, slots) -> days.add(Json.obj("Date", date, "VisitType", vt,
                "Provider", Json.obj("Type", "External", "ID", Json.str(d, "ProviderId")), "Department", department, "Slots", slots)));
        return Util.ok("Result", Json.obj(
                "Departments", Json.arr(Json.obj("FacilityName", Json.str(d, "FacilityName"), "FacilityID", Json.str(d, "FacilityId"),
                        "Specialty", Json.obj("Abbreviation", Json.str(d, "Speciality"), "Title", Json.str(d, "Speciality")),
                        "Name", Json.str(d, "DepartmentName"), "IDs", Json.arr(Json.obj("Type", "External", "id", dep)))),
                "Provider", Json.obj("DisplayName", Json.str(d, "Name"), "IDs", Json.arr(Json.obj("id", Json.str(d, "ProviderId"), "Type", "External"))),
                "ScheduleDays", days, "VisitTypes", Json.arr(vt)));
    }

    private JsonObject slotsInformation(Req r) {
        JsonObject d = doctor(r.p("ProviderID"));
        if (d == null) {
            return Util.status(2020, "Unknown provider");
        }
        JsonObject resource = Json.obj("Center", Json.obj("ID", Json.str(d, "FacilityId"), "Name", Json.str(d, "FacilityName")),
                "Department", Json.obj("Type", "External", "ID", Json.str(d, "DepartmentID"), "Name", Json.str(d, "DepartmentName")),
                "Provider", Json.obj("ID", Json.str(d, "ProviderId"), "Name", Json.str(d, "Name")));
        JsonArray slots = new JsonArray();
        int i = 0;
        for (JsonObject[] slot : free(r.p("ProviderID"), r.p("StartDate"), r.p("EndDate"))) {
            JsonObject s = slot[0];
            JsonObject option = Json.obj("Resource", resource, "Time", Json.str(s, "Time"), "Date", Json.str(s, "Date"),
                    "Length", 30, "VisitTypeID", first(r.p("VisitType"), Json.str(d, "VisitTypeId")), "Line", 1);
            s.add("Appointments", Json.arr(Json.obj("Index", i, "Pools", Json.arr(Json.obj("Index", 0, "Options", Json.arr(option))))));
            slots.add(s);
            i++;
        }
        return Util.ok("Result", Json.obj("Success", true, "ShowErrorMsg", false, "StatusMsg", null, "ReasonForVisitIndex", "0",
                "SlotsInformation", Json.obj("MinSlots", 1, "SearchStatusCode", null, "MoreNext", false, "Slots", slots,
                        "TotalSlotCount", slots.size(), "IsTeamSchedulingOK", true, "SearchStatus", "OK", "IsAdvanced", false)));
    }

    /** BillingInfo of a patient for a service: coverage from the health card, fee and whether it is paid. */
    JsonObject billing(JsonObject p, String serviceCode) {
        return billing(p, serviceCode, "");
    }

    /**
     * The same for one business (an appointment): paid when a paid payment names that business
     * (business_id of its token request); without one, any paid payment of the patient for the service.
     */
    JsonObject billing(JsonObject p, String serviceCode, String businessId) {
        LocalDate expiry = Util.date(Json.str(p, "HCExpiryDate"));
        boolean covered = expiry != null && !expiry.isBefore(LocalDate.now());
        boolean paid = st.payments.values().stream().anyMatch(x -> x.has("paid") && x.get("paid").getAsBoolean()
                && (businessId.isEmpty() ? Json.str(x, "hcNumber").equals(Json.str(p, "hcNumber"))
                        && Json.str(x, "RequestType").equalsIgnoreCase(serviceCode) : businessId.equals(Json.str(x, "businessId"))));
        return Json.obj("HCExpiryDate", Json.str(p, "HCExpiryDate"), "CoveragePlanName", Json.str(p, "CoveragePlanName"),
                "coveragePlanStatus", covered ? 1 : 0, "BaseFee", PaymentOps.fee(st, serviceCode),
                "SelfPayBaseFee", PaymentOps.fee(st, serviceCode), "PaymentStatus", paid ? 1 : 0);
    }
}
