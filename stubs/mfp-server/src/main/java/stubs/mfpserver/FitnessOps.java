// Stand-in for the app's MobileFirst backend server (which can't be had here): Part I, medical
// fitness status, diabetes risk assessment and the Baraem (child development) sign-in.
package stubs.mfpserver;

import static stubs.mfpserver.Endpoints.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;

/** Medical fitness, diabetes assessment and Baraem family. */
final class FitnessOps {
    private final Store st;

    FitnessOps(MfpServer s) {
        st = s.store;
        s.guest(medicalStatusPath, r -> {
            for (JsonElement e : st.arr("medicalFitness")) {
                JsonObject m = e.getAsJsonObject();
                if (Json.str(m, "qid").equalsIgnoreCase(r.arg(0)) && Json.str(m, "authCode").equals(r.arg(1))) {
                    return Util.ok("result", Json.obj("ApplicationStatus", Json.str(m, "ApplicationStatus"), "statusReason", Json.str(m, "statusReason")));
                }
            }
            // No application: no result, only the reason.
            return Json.obj("statusCode", 2020, "isSuccessful", false, "statusReason", "No application matches this number and date");
        });
        s.user(diabetesAssessmentStatusPath, r -> {
            JsonObject e = enrolment(r.user);
            return Json.obj("statusCode", 200, "isSuccessful", true, "USERNAME", r.user.username,
                    "ID", e == null ? "" : Json.str(e, "ID"), "CREATED_DATE", e == null ? "" : Json.str(e, "CREATED_DATE"),
                    "IS_COMPLETED", e != null && e.has("Result"));
        });
        s.user(diabetesConfirmationResultPath, r -> {
            if (!Util.isTrue(r.arg(2))) {
                return Json.obj("statusCode", 1002, "isSuccessful", false, "statusReason", "Consent is required");
            }
            JsonObject e = enrolment(r.user);
            if (e == null) {
                e = Json.obj("ID", st.nextId(), "username", r.user.username, "CREATED_DATE", LocalDateTime.now().toString(), "device", r.arg(3));
                st.records("diabetes").add(e);
            }
            JsonObject out = result(e);
            out.addProperty("Status", e.has("Status") ? Json.str(e, "Status") : "ENROLLED");
            return out;
        });
        s.user(diabetesQuestionsPath, r -> Json.obj("statusCode", 200, "isSuccessful", true, "statusReason", "OK",
                "lstQuestionarieModel", st.arr("diabetesQuestions"), "lstRangeModel", st.arr("diabetesRanges"),
                "responseTime", 1, "totalTime", 1));
        s.user(diabetesQuestionnaireResultPath, r -> {
            Set<String> chosen = new HashSet<>();
            collect(r.params(), chosen);
            int score = 0;
            int answered = 0;
            for (JsonElement q : st.arr("diabetesQuestions")) {
                for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answersList")) {
                    if (chosen.contains(Json.str(a.getAsJsonObject(), "Id"))) {
                        score += a.getAsJsonObject().get("score").getAsInt();
                        answered++;
                    }
                }
            }
            if (answered == 0) {
                return Json.obj("statusCode", 1002, "isSuccessful", false, "statusReason", "No answers");
            }
            JsonObject range = null;
            for (JsonElement e : st.arr("diabetesRanges")) {
                JsonObject x = e.getAsJsonObject();
                if (score >= x.get("From").getAsInt() && score <= x.get("To").getAsInt()) {
                    range = x;
                }
            }
            JsonObject e = enrolment(r.user);
            if (e == null) {
                e = Json.obj("ID", st.nextId(), "username", r.user.username, "CREATED_DATE", LocalDateTime.now().toString());
                st.records("diabetes").add(e);
            }
            e.addProperty("Result", range == null ? "" : Json.str(range, "Result"));
            e.addProperty("ResultAr", range == null ? "" : Json.str(range, "ResultAr"));
            e.addProperty("Status", range == null ? "" : Json.str(range, "Status"));
            e.addProperty("TotalResult", score);
            return result(e);
        });
        s.user(baraemLoginPath, r -> {
            String guid = Util.sha256("baraem:" + r.user.username + ":" + st.nextId()).substring(0, 32);
            return Json.obj("statusCode", "200", "isSuccessful", true, "result", Json.obj("urls", st.arr("baraemUrls"), "token_guid", guid));
        });
    }

    private static void collect(JsonElement e, Set<String> out) {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonPrimitive()) {
            for (String part : e.getAsString().split("[^0-9A-Za-z]+")) {
                out.add(part);
            }
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> collect(x, out));
        } else {
            e.getAsJsonObject().entrySet().forEach(x -> collect(x.getValue(), out));
        }
    }

    private JsonObject enrolment(Account user) {
        return st.records("diabetes").stream().filter(x -> Json.str(x, "username").equals(user.username)).findFirst().orElse(null);
    }

    private JsonObject result(JsonObject e) {
        return Json.obj("statusCode", 200, "isSuccessful", true, "statusReason", "OK", "Result", Json.str(e, "Result"),
                "ResultAr", Json.str(e, "ResultAr"), "Status", Json.str(e, "Status"),
                "TotalResult", e.has("TotalResult") ? e.get("TotalResult").getAsInt() : 0,
                "lstQuestionarieModel", new JsonArray(), "lstRangeModel", st.arr("diabetesRanges"), "responseTime", 1, "totalTime", 1);
    }
}
