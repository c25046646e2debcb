// Stand-in for the app's MobileFirst backend server (which can't be had here): Part H, Sheryan
// (health professionals: licence, registrations, CPD points, circulars, fines, applications).
package stubs.mfpserver;

import static stubs.mfpserver.Endpoints.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

/** Sheryan family (SheryanManager). */
final class SheryanOps {
    private final Store st;
    private final JsonObject sh;

    SheryanOps(MfpServer s) {
        st = s.store;
        sh = st.obj("sheryan");
        s.user(professionalOrFacilityPath, r -> Util.ok("results", Json.obj("isProfessional", professional(r.arg(0), r.user) != null ? 1 : 0)));
        s.user(serviceAllowedPath, r -> {
            JsonObject p = professional(r.arg(0), r.user);
            return Util.ok("results", Json.obj("isAllowed", p != null && "Active".equals(Json.str(p, "license_status")), "serviceName", r.arg(1)));
        });
        s.user(fullTimeLicensePath, r -> {
            JsonObject p = null;
            for (JsonElement e : st.arr("professionals")) {
                if (Json.str(e.getAsJsonObject(), "license_number").equals(r.arg(1))) {
                    p = e.getAsJsonObject();
                }
            }
            if (p == null) {
                p = professional("", r.user);
            }
            if (p == null) {
                return Util.status(2020, "No licence");
            }
            return Util.ok("results", Json.obj("licenseNumber", Json.str(p, "license_number"), "licenseType", Json.str(p, "license_type"),
                    "licenseStatus", Json.str(p, "license_status"), "licenseExpiryDate", Json.str(p, "license_expiry"),
                    "categories", Json.arr(Json.obj("categoryName", Json.str(p, "category"), "requiredPoints", required(),
                            "earnedPoints", earned(r.user)))));
        });
        s.user(professionalRegistrationPath, r -> {
            JsonObject p = professional(r.arg(0), r.user);
            if (p == null) {
                return Util.status(2020, "Not a registered professional");
            }
            JsonObject reg = Json.obj("specialities", Json.arr(Json.obj("specialityEn", Json.str(p, "speciality"), "specialityAr", Json.str(p, "speciality"))),
                    "registrationStatus", Json.str(p, "license_status"), "licenseStartDate", LocalDate.parse(Json.str(p, "license_expiry")).minusYears(1).toString(),
                    "licenseExpiryDate", Json.str(p, "license_expiry"), "licenseType", Json.str(p, "license_type"),
                    "licensedBy", "DHA", "licenseNumber", Json.str(p, "license_number"));
            return Util.ok("results", Json.obj("registration", Json.arr(reg), "professional_status", Json.arr(Json.str(p, "license_status"))));
        });
        s.user(sheryanTotalFeesPath, r -> {
            JsonObject f = sh.has("fees") ? sh.getAsJsonObject("fees").getAsJsonObject(r.arg(2).isEmpty() ? "GSC" : r.arg(2)) : null;
            if (f == null) {
                return Util.status(2020, "Unknown service");
            }
            JsonObject out = f.deepCopy();
            out.addProperty("violationAmount", fines());
            return Util.ok("results", out);
        });
        s.user(addDocumentPath, r -> {
            String id = "DOC" + st.nextId();
            String name = r.arg(1).isEmpty() ? r.arg(0) : r.arg(1);
            st.records("sheryanDocuments").add(Json.obj("dbDocID", id, "fileName", name, "user", r.user.username, "size", r.body.length()));
            return Util.ok("results", Json.obj("statusCode", 200, "dbDocID", id, "fileName", name));
        });
        s.user(submitApplicationPath, r -> {
            String ref = "CPD-" + st.nextId();
            JsonArray a = r.params();
            // The claimed points: applicationJSON.claimCPD.cpdPoints.cpdPoints of the application.
            float points = 0;
            JsonObject app = a.size() > 0 && a.get(0).isJsonObject() ? a.get(0).getAsJsonObject() : new JsonObject();
            if (app.has("applicationJSON")) {
                JsonObject claim = app.getAsJsonObject("applicationJSON").getAsJsonObject("claimCPD");
                points = num(Json.str(claim.getAsJsonObject("cpdPoints"), "cpdPoints"));
            }
            if (!Json.str(app, "applicationRefNumber").isEmpty()) {
                ref = Json.str(app, "applicationRefNumber");
            }
            st.records("cpdApplications").add(Json.obj("ref", ref, "user", r.user.username, "status", "submitted", "params", a,
                    "points", points));
            MfpServer.LOG.info("CPD application " + ref + " of " + r.user.username + " claims " + points + " points");
            return Util.ok("results", Json.obj("applicationRefNumber", ref, "status", "submitted"));
        });
        // params = [language, lookup name]
        s.user(sheryanLookupListPath, r -> {
            JsonObject lookups = sh.getAsJsonObject("lookups");
            JsonArray out = new JsonArray();
            if (lookups != null && lookups.has(r.arg(1))) {
                int i = 1;
                for (JsonElement e : lookups.getAsJsonArray(r.arg(1))) {
                    String v = e.isJsonObject() ? Json.str(e.getAsJsonObject(), "value") : e.getAsString();
                    String key = e.isJsonObject() ? Json.str(e.getAsJsonObject(), "key") : String.valueOf(i);
                    out.add(Json.obj("key", key, "id", String.valueOf(i), "value", v, "nameEn", v, "nameAr", v));
                    i++;
                }
            }
            return Util.ok("results", out);
        });
        s.user(activitiesOrProvidersPath, r -> {
            JsonObject providers = sh.getAsJsonObject("providers");
            JsonArray v = providers != null && providers.has(r.arg(0)) ? providers.getAsJsonArray(r.arg(0)) : new JsonArray();
            return Util.ok("results", Json.obj("value", v));
        });
        s.user(cpdPointsPath, r -> {
            JsonObject p = professional("", r.user);
            if (p == null) {
                return Util.status(2020, "Not a registered professional");
            }
            float pending = pending(r.user);
            return Util.ok("results", Json.obj("retrieveCpdPoints", Json.arr(Json.obj("categoryName", Json.str(p, "category"),
                    "professionalLicenseStartDate", LocalDate.parse(Json.str(p, "license_expiry")).minusYears(1) + "T00:00:00.0",
                    "professionalLicenseExpiryDate", Json.str(p, "license_expiry") + "T00:00:00.0", "requiredCPDPoints", required(),
                    "thisYearCPDPoints", earned(r.user), "lastYearCPDPoints", 0, "pendingCPDPoints", pending,
                    "professionalRegistrationStartDate", "", "isSuspended", false, "suspendedText", "")),
                    "rtrvPendingPoints", Json.arr(Json.obj("categoryName", Json.str(p, "category"), "pendingCPDPoints", pending))));
        });
        // The points a category requires in the licence period; the app shows what remains after the earned ones.
        s.user(cpdClaimPath, r -> Util.ok("results", Json.obj("claimCpdPointsResponse",
                Json.obj("requiredPoints", required(), "cpdAutoApprovalTime", 48))));
        s.user(circularsViewPath, r -> {
            JsonArray out = new JsonArray();
            int unread = 0;
            for (JsonElement e : circulars(r.arg(0), r.arg(1))) {
                JsonObject c = e.getAsJsonObject();
                boolean read = isRead(r.user, Json.str(c, "id"));
                unread += read ? 0 : 1;
                out.add(Json.obj("circularRefNo", Json.str(c, "circularRefNo"), "circularStatus", read ? "Read" : "Unread",
                        "public", Json.str(c, "public"), "publishedDate", Json.str(c, "publishedDate"), "title", Json.str(c, "title")));
            }
            return Util.ok("results", Json.obj("unread", String.valueOf(unread), "viewCirculars", out));
        });
        s.user(circularsPath, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : circulars(r.arg(0), r.arg(1))) {
                JsonObject c = e.getAsJsonObject();
                boolean read = isRead(r.user, Json.str(c, "id"));
                out.add(Json.obj("circularRefNum", Json.str(c, "id"), "header", Json.str(c, "title"), "pictureThumbnail", "",
                        "status", read ? "Read" : "Unread", "acknowledgeStatus", read ? "Acknowledged" : "Pending",
                        "publishedDate", Json.str(c, "publishedDate"), "public", Json.str(c, "public"), "isPinned", "false"));
            }
            return Util.ok("results", out);
        });
        s.user(circularDetailsPath, r -> {
            for (JsonElement e : sh.getAsJsonArray("circulars")) {
                JsonObject c = e.getAsJsonObject();
                // params = [public flag, circular id or reference, Sheryan id, language]
                if (Json.str(c, "id").equals(r.arg(1)) || Json.str(c, "circularRefNo").equals(r.arg(1))) {
                    if (!isRead(r.user, Json.str(c, "id"))) {
                        st.records("circularsRead").add(Json.obj("user", r.user.username, "id", Json.str(c, "id")));
                    }
                    return Util.ok("results", Json.obj("isAcknowledged", "true", "circularRefNo.", Json.str(c, "circularRefNo"),
                            "circularId", Json.str(c, "id"), "isAckRequired", Json.str(c, "isAckRequired"), "subTitle", Json.str(c, "subTitle"),
                            "header", Json.str(c, "title"), "content", Json.str(c, "content"), "picture", "", "tag", "", "url", "",
                            "urlDescription", "", "publishedDate", Json.str(c, "publishedDate"), "isSuccessful", true,
                            "documentDetails", Json.arr(Json.obj("documentLabel", Json.str(c, "title") + ".pdf", "documentId", Json.str(c, "pdfId"),
                                    "vsId", Json.str(c, "pdfId")))));
                }
            }
            return Util.status(2020, "No such circular");
        });
        s.user(sheryanDocumentPath, r -> {
            for (JsonElement e : sh.getAsJsonArray("circulars")) {
                JsonObject c = e.getAsJsonObject();
                if (Json.str(c, "pdfId").equals(r.arg(0))) {
                    return Util.ok("results", Json.obj("base64File", RecordOps.document(Json.str(c, "title"), "-", Json.str(c, "content"))));
                }
            }
            return Util.status(2020, "No such document");
        });
        s.user(finesRetrievePath, r -> {
            JsonArray info = new JsonArray();
            for (JsonElement e : sh.getAsJsonArray("fines")) {
                info.add(Json.obj("facilityName", Json.str(e.getAsJsonObject(), "facilityName"),
                        "totalNumberOfFines", e.getAsJsonObject().get("totalNumberOfFines").getAsInt()));
            }
            return Util.ok("results", Json.obj("facilityInfo", info, "totalFineAmount", fines()));
        });
        s.user(applicationsPath, r -> {
            List<JsonObject> apps = st.records("cpdApplications");
            long submitted = apps.stream().filter(a -> Json.str(a, "user").equals(r.user.username)).count();
            return Util.ok("results", Json.obj("draft", 0, "submitted", submitted, "returned", 0, "under_review", submitted,
                    "active_applications", submitted));
        });
    }

    private JsonObject professional(String id, Account user) {
        for (JsonElement e : st.arr("professionals")) {
            JsonObject p = e.getAsJsonObject();
            String u = Json.str(p, "unique_id");
            if ((!id.isEmpty() && (u.equals(id) || id.equalsIgnoreCase(user.username) && u.equals(user.sheryanUniqueId)))
                    || (id.isEmpty() && u.equals(user.sheryanUniqueId))) {
                return p;
            }
        }
        return null;
    }

    private float required() {
        return sh.has("requiredCpdPoints") ? sh.get("requiredCpdPoints").getAsFloat() : 50;
    }

    private float earned(Account user) {
        float n = 0;
        if (!user.sheryanUniqueId.isEmpty()) {
            for (JsonElement e : sh.getAsJsonArray("cpd")) {
                n += e.getAsJsonObject().get("cpdPointsReceived").getAsFloat();
            }
        }
        return n;
    }

    private float pending(Account user) {
        float n = 0;
        for (JsonObject a : st.records("cpdApplications")) {
            if (Json.str(a, "user").equals(user.username)) {
                n += a.get("points").getAsFloat();
            }
        }
        return n;
    }

    private float fines() {
        float n = 0;
        for (JsonElement e : sh.getAsJsonArray("fines")) {
            n += e.getAsJsonObject().get("amount").getAsFloat();
        }
        return n;
    }

    private static float num(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private boolean isRead(Account user, String id) {
        return st.records("circularsRead").stream().anyMatch(x -> Json.str(x, "user").equals(user.username) && Json.str(x, "id").equals(id));
    }

    private JsonArray circulars(String from, String to) {
        LocalDate f = Util.date(from);
        LocalDate t = Util.date(to);
        JsonArray out = new JsonArray();
        for (JsonElement e : sh.getAsJsonArray("circulars")) {
            LocalDate d = Util.date(Json.str(e.getAsJsonObject(), "publishedDate"));
            if ((f == null || !d.isBefore(f)) && (t == null || !d.isAfter(t))) {
                out.add(e);
            }
        }
        return out;
    }
}
