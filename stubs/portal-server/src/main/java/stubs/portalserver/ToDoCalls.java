// Stand-in for the patient portal's web server (which can't be had here): the to-do calls of
// the library's ToDoServiceProvider ({PatientIndex}/gettodos, puttaskstatus, ...), answered from
// the patient's tasks, changes and notification settings kept in memory.
package stubs.portalserver;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.portalserver.PortalServer.Answer;
import stubs.portalserver.PortalServer.Route;

import static stubs.portalserver.PortalServer.obj;
import static stubs.portalserver.PortalState.arr;
import static stubs.portalserver.PortalState.bool;
import static stubs.portalserver.PortalState.day;
import static stubs.portalserver.PortalState.epochMs;
import static stubs.portalserver.PortalState.find;
import static stubs.portalserver.PortalState.jsonDate;
import static stubs.portalserver.PortalState.str;

final class ToDoCalls {
    // Java time-zone ids: the library builds java.util.TimeZone objects from "Title".
    private static final String[] TIME_ZONES = {"Asia/Dubai", "Europe/London", "Asia/Kolkata", "America/New_York"};
    private final PortalState state;

    ToDoCalls(PortalState state) {
        this.state = state;
    }

    static int openTasks(JsonObject p) {
        int n = 0;
        for (JsonElement e : arr(p, "todos")) {
            n += "done".equalsIgnoreCase(str(e.getAsJsonObject(), "status")) ? 0 : 1;
        }
        return n;
    }

    void register(Map<String, Route> r) {
        r.put("{pi}/gettodos", new Route(true, c -> Answer.json(obj("Tasks", tasks(c, null), "NotificationSettings", settings(c),
                "IsTaskCountKnown", true, "Success", true))));
        r.put("{pi}/getpersistenttasks", new Route(true, c -> Answer.json(obj("Items", tasks(c, false), "Success", true))));
        r.put("{pi}/getpatientcreatedtasks", new Route(true, c -> Answer.json(obj("Tasks", createdTasks(c), "Success", true))));
        r.put("{pi}/gettodochanges", new Route(true, this::changes));
        r.put("{pi}/putviewedtodochange", new Route(true, this::viewedChange));
        r.put("{pi}/puttaskstatus", new Route(true, this::taskStatus));
        r.put("{pi}/puttaskinstances", new Route(true, this::instances));
        r.put("{pi}/logtaskinstances", new Route(true, this::instances));
        r.put("{pi}/submitpatientcreatedtask", new Route(true, this::submit));
        r.put("{pi}/discontinuepatientcreatedtask", new Route(true, this::discontinue));
        r.put("{pi}/getnotificationsettings", new Route(true, c -> Answer.json(obj("Settings", settings(c), "NotificationSettings", settings(c),
                "IsTaskCountKnown", true, "Success", true))));
        r.put("{pi}/putnotificationsettings", new Route(true, this::putSettings));
        r.put("{pi}/gettimezonelist", new Route(true, this::timeZones));
        r.put("{pi}/putnotificationtimezonesetting", new Route(true, c -> { settings(c).addProperty("TimeZoneTitle", c.param("TimeZoneTitle")); return ok(); }));
        r.put("{pi}/puttimezonealertsetting", new Route(true, c -> { settings(c).addProperty("AlertWhenTimeZoneDiffers", c.flag("AlertWhenTimeZoneDiffers")); return ok(); }));
        r.put("{pi}/getpersonalizedgroups", new Route(true, this::groups));
        r.put("{pi}/putpersonalizedtime", new Route(true, this::putGroupTime));
        r.put("{pi}/getprogressdata", new Route(true, this::progress));
    }

    private static Answer ok() {
        return Answer.json(obj("Success", true));
    }

    /** Task instances (the library's TaskInstance); patientCreated null lists both kinds. Status: 0 open, 1 done, 2 skipped. */
    private JsonArray tasks(Call c, Boolean patientCreated) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(c.session.patient, "todos")) {
            JsonObject t = e.getAsJsonObject();
            if ((patientCreated == null || bool(t, "patientCreated") == patientCreated) && !bool(t, "discontinued")) {
                long due = epochMs(day(t, "dayOffset"), str(t, "time"));
                out.add(obj("TaskID", str(t, "id"), "Title", str(t, "title"), "Group", str(t, "group"),
                        "TaskInstant", String.valueOf(due / 1000), "DueTime", jsonDate(due),
                        "Status", statusCode(str(t, "status")), "TaskType", 1, "IsPatientCreated", bool(t, "patientCreated")));
            }
        }
        return out;
    }

    private static int statusCode(String status) {
        return "done".equalsIgnoreCase(status) ? 1 : "skipped".equalsIgnoreCase(status) ? 2 : 0;
    }

    private static String statusName(String code) {
        return "1".equals(code) || "done".equalsIgnoreCase(code) || "completed".equalsIgnoreCase(code) ? "Done"
                : "2".equals(code) || "skipped".equalsIgnoreCase(code) ? "Skipped" : "Pending";
    }

    /** The patient's own tasks as the library's PatientCreatedTask reads them. */
    private JsonArray createdTasks(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(c.session.patient, "todos")) {
            JsonObject t = e.getAsJsonObject();
            if (bool(t, "patientCreated") && !bool(t, "discontinued")) {
                java.time.LocalTime time = java.time.LocalTime.parse(str(t, "time").isEmpty() ? "09:00" : str(t, "time"));
                out.add(obj("TaskID", str(t, "id"), "Title", str(t, "title"), "Description", str(t, "description"),
                        "StartDate", jsonDate(epochMs(day(t, "dayOffset"), null)), "RecurrenceType", t.has("cycleDays") ? 1 : 0,
                        "Recurrence", obj("Type", 1, "CycleLength", t.has("cycleDays") ? t.get("cycleDays").getAsInt() : 1,
                                "DueTimeInSeconds", time.toSecondOfDay())));
            }
        }
        return out;
    }

    private Answer changes(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(c.session.patient, "todos")) {
            JsonObject t = e.getAsJsonObject();
            if (!bool(t, "patientCreated")) {
                out.add(obj("ChangeID", "CHG-" + str(t, "id"), "ChangeDAT", str(t, "id"), "IsEncrypted", false, "Title", "New task: " + str(t, "title"),
                        "IsViewed", bool(t, "changeViewed"), "ChangeDate", jsonDate(epochMs(day(t, "dayOffset").minusDays(1), "08:00"))));
            }
        }
        return Answer.json(obj("Changes", out, "Success", true));
    }

    private Answer viewedChange(Call c) {
        String id = String.valueOf(c.param("ChangeID")).replaceFirst("^CHG-", "");
        JsonObject t = find(arr(c.session.patient, "todos"), "id", id);
        if (t != null) {
            t.addProperty("changeViewed", true);
        }
        return Answer.json(obj("Success", t != null));
    }

    private Answer taskStatus(Call c) {
        JsonObject t = find(arr(c.session.patient, "todos"), "id", c.param("TaskID"));
        if (t == null) {
            return Answer.json(obj("Success", false));
        }
        t.addProperty("status", statusName(c.param("Status")));
        return Answer.json(obj("Success", true, "TaskID", str(t, "id"), "TaskInstant", c.param("TaskInstant"), "Status", statusCode(str(t, "status"))));
    }

    private Answer instances(Call c) {
        JsonElement list = c.json("TaskInstances");
        JsonArray results = new JsonArray();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject i = e.getAsJsonObject();
                JsonObject t = find(arr(c.session.patient, "todos"), "id", str(i, "TaskID"));
                if (t != null && i.has("Status")) {
                    t.addProperty("status", statusName(str(i, "Status")));
                }
                results.add(obj("TaskID", str(i, "TaskID"), "Success", t != null));
            }
        }
        return Answer.json(obj("Results", results, "Success", true));
    }

    private Answer submit(Call c) {
        JsonElement task = c.json("Task");
        JsonObject in = task != null && task.isJsonObject() ? task.getAsJsonObject() : new JsonObject();
        String title = str(in, "Title");
        if (title.isEmpty()) {
            return Answer.json(obj("Success", false));
        }
        String id = state.nextId("PCT");
        int seconds = in.has("Recurrence") && in.get("Recurrence").isJsonObject() && in.getAsJsonObject("Recurrence").has("DueTimeInSeconds")
                ? in.getAsJsonObject("Recurrence").get("DueTimeInSeconds").getAsInt() : 9 * 3600;
        JsonObject created = obj("id", id, "title", title, "description", str(in, "Description"), "group", "My tasks", "dayOffset", 0,
                "time", java.time.LocalTime.ofSecondOfDay(seconds % 86400).toString(), "patientCreated", true);
        if (in.has("RecurrenceType") && in.get("RecurrenceType").getAsInt() != 0 && in.has("Recurrence")) {
            created.addProperty("cycleDays", in.getAsJsonObject("Recurrence").get("CycleLength").getAsInt());
        }
        arr(c.session.patient, "todos").add(created);
        return Answer.json(obj("Success", true, "TaskID", id));
    }

    private Answer discontinue(Call c) {
        JsonElement task = c.json("Task");
        String id = task != null && task.isJsonObject() ? str(task.getAsJsonObject(), "TaskID") : c.param("TaskID");
        JsonObject t = find(arr(c.session.patient, "todos"), "id", id);
        if (t != null && bool(t, "patientCreated")) {
            t.addProperty("discontinued", true);
            return ok();
        }
        return Answer.json(obj("Success", false));
    }

    private JsonObject settings(Call c) {
        JsonObject p = c.session.patient;
        if (!p.has("notificationSettings")) {
            p.add("notificationSettings", obj("ReceiveTaskReminders", true, "UseDailyDigest", false, "DailyDigestTimeUTC", 18000,
                    "TimeZoneTitle", TIME_ZONES[0], "AlertWhenTimeZoneDiffers", true));
        }
        return p.getAsJsonObject("notificationSettings");
    }

    private Answer putSettings(Call c) {
        JsonObject s = settings(c);
        for (String k : new String[]{"ReceiveTaskReminders", "UseDailyDigest", "DailyDigestTimeUTC", "Setting"}) {
            JsonElement v = c.json(k);
            if (v != null && !v.isJsonNull()) {
                s.add(k, v);
            }
        }
        return Answer.json(obj("Success", true, "Settings", s));
    }

    private Answer timeZones(Call c) {
        JsonArray out = new JsonArray();
        for (String z : TIME_ZONES) {
            out.add(obj("Title", z));
        }
        return Answer.json(obj("TimeZones", out, "Success", true));
    }

    private Answer groups(Call c) {
        JsonArray out = new JsonArray();
        JsonObject times = c.session.patient.has("groupTimes") ? c.session.patient.getAsJsonObject("groupTimes") : new JsonObject();
        for (JsonElement e : arr(c.session.patient, "todos")) {
            String g = str(e.getAsJsonObject(), "group");
            if (!g.isEmpty() && find(out, "Name", g) == null) {
                String id = String.valueOf(out.size() + 1);
                out.add(obj("GroupID", out.size() + 1, "Name", g, "PersonalizedTimeInSeconds", times.has(id) ? times.get(id).getAsInt() : 8 * 3600));
            }
        }
        return Answer.json(obj("Groups", out, "Success", true));
    }

    private Answer putGroupTime(Call c) {
        if (!c.session.patient.has("groupTimes")) {
            c.session.patient.add("groupTimes", new JsonObject());
        }
        String seconds = c.param("PersonalizedTimeInSeconds");
        c.session.patient.getAsJsonObject("groupTimes").addProperty(c.param("GroupID"), seconds == null ? 0 : Integer.parseInt(seconds));
        return ok();
    }

    /** Per kind of task (ContentType 0 = all kinds, 1 = generic, the only kind kept here): done of due over the last Days days. */
    private Answer progress(Call c) {
        int days = c.param("Days") == null ? 7 : Integer.parseInt(c.param("Days"));
        LocalDate first = LocalDate.now().minusDays(days - 1L);
        int total = 0;
        int done = 0;
        for (JsonElement e : arr(c.session.patient, "todos")) {
            JsonObject t = e.getAsJsonObject();
            LocalDate d = day(t, "dayOffset");
            if (!d.isBefore(first) && !d.isAfter(LocalDate.now()) && !bool(t, "discontinued")) {
                total++;
                done += "done".equalsIgnoreCase(str(t, "status")) ? 1 : 0;
            }
        }
        JsonArray out = new JsonArray();
        out.add(obj("ContentType", 0, "Complete", done, "Total", total));
        out.add(obj("ContentType", 1, "Complete", done, "Total", total));
        return Answer.json(obj("Categories", out, "Success", true));
    }
}
