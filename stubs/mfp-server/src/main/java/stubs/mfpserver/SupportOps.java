// Stand-in for the app's MobileFirst backend server (which can't be had here): Part K, search, SOS,
// FAQ, feedback, notifications, and the news / media / most-used / alert operations of NewsManager.
package stubs.mfpserver;

import static stubs.mfpserver.Endpoints.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/** Search, support, notifications and news family. */
final class SupportOps {
    private final Store st;

    SupportOps(MfpServer s) {
        st = s.store;
        s.guest(searchServicesPath, r -> {
            // A service is found when every word typed occurs in its English or its Arabic name.
            String[] words = r.p("keyword").toLowerCase().trim().split("\\s+");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.arr("searchServices")) {
                JsonObject x = e.getAsJsonObject();
                String en = Json.str(x, "Service_Name_En").toLowerCase();
                String ar = Json.str(x, "Service_Name_Ar");
                boolean found = true;
                for (String w : words) {
                    found &= en.contains(w) || ar.contains(w);
                }
                if (found) {
                    out.add(x);
                }
            }
            return Util.ok("results", out);
        });
        s.guest(policeNotifyPath, r -> {
            JsonObject a = r.argObj();
            if (Json.str(a, "latitude").isEmpty() || Json.str(a, "longitude").isEmpty()) {
                return Util.status(1002, "Location is required");
            }
            st.records("sos").add(Json.obj("latitude", Json.str(a, "latitude"), "longitude", Json.str(a, "longitude"),
                    "mobileNo", Json.str(a, "mobileNo"), "at", LocalDateTime.now().toString()));
            st.mail("police@example.ae", "SOS from " + Json.str(a, "mobileNo") + " at " + Json.str(a, "latitude") + "," + Json.str(a, "longitude"));
            return Util.ok("result", "SOS-" + st.records("sos").size());
        });
        s.guest(faqCategoriesPath, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.arr("faqGroups")) {
                JsonObject g = e.getAsJsonObject();
                out.add(Json.obj("code", Json.str(g, "Code"), "nameEn", Json.str(g, "Title"), "nameAr", Json.str(g, "TitleAr")));
            }
            return Util.ok("result", out);
        });
        s.guest(faqWithCategoryPath, r -> Util.ok("result", Json.obj("aaData", faqs(r.arg(2)))));
        s.guest(faqPath, r -> {
            JsonArray all = faqs("");
            int index = Math.max(0, num(r.arg(0), 0));
            int size = Math.max(1, num(r.arg(1), 10));
            JsonArray page = new JsonArray();
            for (int i = index * size; i < Math.min(all.size(), index * size + size); i++) {
                page.add(all.get(i));
            }
            return Util.ok("result", Json.obj("aaData", page, "iTotalRecords", all.size()));
        });
        // The feedback form sends ['<transaction id of its attachments>', '<mobile>', '<language>', '<kind>',
        // '<URL-encoded text: "Name: ..", "Email ..", "Description: ..">', '<fixed value>'].
        s.guest(wassalSotakEmailPath, r -> {
            String message = URLDecoder.decode(r.arg(4), StandardCharsets.UTF_8);
            Matcher email = Pattern.compile("Email (\\S+@\\S+)").matcher(message);
            if (r.arg(0).isEmpty() || !email.find()) {
                return Util.status(1002, "The sender's e-mail and the message are required");
            }
            String ticket = "FB-" + st.nextId();
            st.records("feedback").add(Json.obj("ticket", ticket, "transactionId", r.arg(0), "mobile", r.arg(1), "language", r.arg(2),
                    "category", r.arg(3), "message", message));
            st.mail(email.group(1), "we received your feedback " + ticket + ": " + message);
            return Util.ok("result", ticket);
        });
        s.user(userNotificationPath, r -> Util.ok("result", st.listOf(st.notifications, r.user.username)));
        s.user(notificationDeletePath + "/{id}", r -> {
            boolean removed = st.listOf(st.notifications, r.user.username).removeIf(n -> Json.str(n, "notificationId").equals(r.pathId));
            return removed ? Util.ok() : Util.status(2020, "No such notification");
        });
        s.user(notificationReadPath + "/{id}", r -> {
            for (JsonObject n : st.listOf(st.notifications, r.user.username)) {
                if (Json.str(n, "notificationId").equals(r.pathId)) {
                    n.addProperty("is_read", "1");
                    return Util.ok();
                }
            }
            return Util.status(2020, "No such notification");
        });
        s.user(unreadNotificationCountPath, r -> Util.ok("result",
                st.listOf(st.notifications, r.user.username).stream().filter(n -> !"1".equals(Json.str(n, "is_read"))).count()));
        // NewsManager (class missing in the app; paths invented here)
        s.guest(newsPath, r -> Util.ok("result", st.arr("news")));
        s.guest(mediaGalleriesPath, r -> Util.ok("results", st.arr("media")));
        s.guest(mostUsedServicesPath, r -> {
            String category = r.p("category");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.arr("mostUsed")) {
                if (category.isEmpty() || Json.str(e.getAsJsonObject(), "category").equalsIgnoreCase(category)) {
                    out.add(e);
                }
            }
            return Util.ok("results", out);
        });
        s.guest(alertPath, r -> Util.ok("results", st.arr("alerts")));
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private JsonArray faqs(String code) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.arr("faqGroups")) {
            JsonObject g = e.getAsJsonObject();
            if (code.isEmpty() || Json.str(g, "Code").equals(code)) {
                for (JsonElement f : g.getAsJsonArray("faqs")) {
                    JsonObject x = f.getAsJsonObject().deepCopy();
                    x.addProperty("categoryCode", Json.str(g, "Code"));
                    out.add(x);
                }
            }
        }
        return out;
    }

    /** A new notification for a user, as NotificationItem. */
    static JsonObject notification(Store st, String username, String en, String ar) {
        return Json.obj("notificationId", "NT" + st.nextId(), "userId", username, "serviceId", "", "serviceNameEn", "Payments",
                "serviceNameAr", "المدفوعات", "messageEn", en, "messageAr", ar, "is_read", "0", "url", "",
                "created_at", LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "notoficationType", "info", "additionalAttribute", "", "sender_user", "system");
    }

}
