// Stand-in for the app's MobileFirst backend server (which can't be had here): Part I, medical
// fitness status, diabetes risk assessment and the Baraem (child development) sign-in.
package stubs.mfpserver;

import static stubs.mfpserver.Endpoints.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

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
            // params = [qid, mobile, e-mail, device, platform]: the programme contacts the user there.
            if (r.arg(1).isEmpty() || r.arg(2).isEmpty()) {
                return Json.obj("statusCode", 1002, "isSuccessful", false, "Status", "Failed", "statusReason", "A mobile and an e-mail are required");
            }
            JsonObject e = enrolment(r.user);
            if (e == null) {
                e = Json.obj("ID", st.nextId(), "username", r.user.username, "CREATED_DATE", LocalDateTime.now().toString(), "device", r.arg(3));
                st.records("diabetes").add(e);
            }
            e.addProperty("mobile", r.arg(1));
            e.addProperty("email", r.arg(2));
            e.addProperty("enrolled", true);
            JsonObject out = result(e);
            out.addProperty("Status", "Success");
            return out;
        });
        s.user(diabetesQuestionsPath, r -> Json.obj("statusCode", 200, "isSuccessful", true, "statusReason", "OK",
                "lstQuestionarieModel", st.arr("diabetesQuestions"), "lstRangeModel", st.arr("diabetesRanges"),
                "responseTime", 1, "totalTime", 1));
        s.user(diabetesQuestionnaireResultPath, r -> {
            // params = [qid, authCode, consent, [{QusetionId, AnswerId[, Valued]}...], device, platform]:
            // a chosen option scores its row's score, an entered value (age, BMI) its band's.
            JsonArray answers = r.params().size() > 3 && r.params().get(3).isJsonArray() ? r.params().get(3).getAsJsonArray() : new JsonArray();
            int score = 0;
            int answered = 0;
            for (JsonElement x : answers) {
                JsonObject answer = x.getAsJsonObject();
                for (JsonElement q : st.arr("diabetesQuestions")) {
                    JsonObject row = q.getAsJsonObject();
                    if (!Json.str(row, "QuestionId").equals(Json.str(answer, "QusetionId"))) {
                        continue;
                    }
                    if (row.has("bands") && answer.has("Valued")) {
                        double value = answer.get("Valued").getAsDouble();
                        for (JsonElement band : row.getAsJsonArray("bands")) {
                            JsonObject b = band.getAsJsonObject();
                            if (value >= b.get("From").getAsDouble() && value <= b.get("To").getAsDouble()) {
                                score += b.get("score").getAsInt();
                                answered++;
                            }
                        }
                    } else if (Json.str(row, "Id").equals(Json.str(answer, "AnswerId"))) {
                        score += row.get("score").getAsInt();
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
