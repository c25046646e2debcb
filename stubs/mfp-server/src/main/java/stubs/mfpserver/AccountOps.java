// Stand-in for the app's MobileFirst backend server (which can't be had here): Part A, account,
// registration, one-time codes, health-card linking and profile operations.
package stubs.mfpserver;

import static stubs.mfpserver.Endpoints.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Account family (CommonManager, SessionManager and PatientServicesManager account calls). */
final class AccountOps {
    private final Store st;

    AccountOps(MfpServer s) {
        st = s.store;
        s.guest(appVersionPath, this::appVersion);
        s.guest(myNationalityPath, r -> Util.ok("result", st.arr("countries")));
        s.user(emailOtpV3Path, r -> otpTo(r.user.email, "E-mail"));
        // The forgot-password screens name the account by one of user name or e-mail and send the
        // other as "null".
        s.guest(emailOtpV2Path, r -> {
            JsonObject a = r.argObj();
            Account acc = named(Json.str(a, "userId"), Json.str(a, "toAddress"));
            if (acc == null) {
                return Util.status(1003, "No account with this user name or e-mail");
            }
            return otpTo(acc.email, "E-mail");
        });
        s.guest(smsOtpV2Path, r -> {
            Account acc = named(r.arg(2), r.arg(1));
            if (acc == null) {
                return Util.status(1003, "No account with this user name, e-mail or mobile number");
            }
            return otpTo(acc.mobile, "SMS");
        });
        s.guest(smsOtpPath, r -> {
            String mobile = r.arg(0);
            if (!mobile.replaceAll("[+ ]", "").matches("\\d{9,15}")) {
                return Util.status(1002, "Invalid mobile number");
            }
            JsonObject o = otpTo(mobile, "SMS");
            o.addProperty("code", "SENT");
            return o;
        });
        s.guest(genericEmailOtpPath, r -> {
            String email = Json.str(r.argObj(), "toAddress");
            if (!email.contains("@")) {
                return Util.status(1002, "Invalid e-mail address");
            }
            JsonObject o = otpTo(email, "E-mail");
            o.addProperty("code", "SENT");
            return o;
        });
        s.guest(otpVerifyPath, r -> {
            // The forgot-password screens name the account (user name or e-mail) instead of the receiver.
            Account a = st.accountWhere(x -> x.username.equalsIgnoreCase(r.arg(3)) || x.username.equalsIgnoreCase(r.arg(4))
                    || x.email.equalsIgnoreCase(r.arg(3)));
            return a == null ? verify(r.arg(0), r.arg(1), r.arg(4)) : verify(r.arg(0), a.email, a.mobile);
        });
        s.guest(healthCardSmsOtpPath, r -> mrnOtp(r.p("MRNNumber")));
        s.guest(healthCardOtpVerifyPath, r -> verify(r.p("otp"), "mrn:" + r.p("MRNNumber")));
        s.guest(healthCardAuthPath, this::healthCardAuth);
        s.guest(healthCardExistsPath, r -> {
            JsonObject p = st.patient(r.p("hcNumber"));
            boolean ok = p != null && Json.str(p, "DOB").startsWith(r.p("year"));
            return Util.ok("Result", Json.obj("Status", ok ? "SUCCESS" : "NOT_EXIST"));
        });
        s.guest(mrnFetchPath, r -> {
            JsonObject p = st.patientWhere("EmiratesId", r.p("eid").replace("-", ""));
            // No record: an empty result, which the find screen reads as its own "no record" (no patientMRN).
            return Util.ok("result", p == null ? new JsonObject() : mrnObject(p));
        });
        s.guest(registeredMobileNumberPath, this::registeredMobile);
        s.guest(healthCardLinkPath, this::linkHealthCard);
        s.guest(myChartLinkingPath, r -> {
            Account a = st.account(r.p("userName"));
            JsonObject p = st.patient(r.p("hcNumber"));
            if (a == null || p == null || !a.hcNumber.equals(Json.str(p, "hcNumber"))) {
                return Util.ok("Result", Json.obj("StatusMessage", "FAILED", "ErrorDescription", "The health card is not linked to this account"));
            }
            a.myChartLinked = "true";
            return Util.ok("Result", Json.obj("StatusMessage", "SUCCESS", "ErrorDescription", ""));
        });
        s.guest(addExternalPath, this::register);
        s.guest(myIdLoginPath, this::myIdLogin);
        // The forgot-user-name screen sends the code mailed to the e-mail in "UserName".
        s.guest(usernameEmailPath, r -> {
            Account a = st.accountWhere(x -> x.email.equalsIgnoreCase(r.p("Email")));
            if (a == null || !st.passedOtp(a.email, r.p("UserName"))) {
                return Util.status(1003, "No account with this e-mail, or a wrong code");
            }
            st.mail(a.email, "your user name is " + a.username);
            return Util.ok();
        });
        s.guest(changeExternalPasswordPath, r -> {
            Account a = st.account(r.p("username"));
            boolean allowed = a != null && (r.user == a || st.verified.remove(a.mobile.toLowerCase())
                    || st.verified.remove(a.email.toLowerCase()));
            if (!allowed || r.p("newpwd").isEmpty()) {
                return Util.status(1003, "Password can't be changed");
            }
            a.password = r.p("newpwd");
            return Util.ok();
        });
        // Signed out the app sends V3 with the user name or the e-mail; signed in, V4.
        s.guest(changeExternalPasswordV3Path, r -> resetWithOtp(!r.p("user").isEmpty() ? st.account(r.p("user"))
                : st.accountWhere(x -> x.email.equalsIgnoreCase(r.p("email"))), r));
        s.user(changeExternalPasswordV4Path, r -> resetWithOtp(r.user, r));
        s.guest(uaePassUserExistPath, r -> {
            String uuid = r.p("uaepassuseruuid");
            String eid = r.p("emiratesid");
            String email = r.p("email");
            boolean exists = st.accountWhere(a -> (!uuid.isEmpty() && uuid.equals(a.uaePassUuid))
                    || (!eid.isEmpty() && eid.equals(a.emiratesId)) || (!email.isEmpty() && email.equalsIgnoreCase(a.email))) != null;
            return Util.ok("result", exists);
        });
        s.user(modifyExternalPath, this::updateUser);
        s.user(transactionsByUserPath, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.listOf(st.transactions, r.user.username)) {
                // The app asks for service 0: all of them.
                if (r.p("serviceid").isEmpty() || r.p("serviceid").equals("0") || r.p("serviceid").equals(Json.str(t, "service_code"))) {
                    out.add(t);
                }
            }
            return Util.ok("results", out);
        });
    }

    /**
     * The account named by a user name, or else by the other value (an e-mail address or a mobile
     * number); "null" or "" names nothing. When both are given they must name the same account.
     */
    private Account named(String username, String other) {
        boolean hasName = !username.isEmpty() && !"null".equals(username);
        boolean hasOther = !other.isEmpty() && !"null".equals(other);
        Account byName = hasName ? st.account(username) : null;
        Account byOther = hasOther ? st.accountWhere(x -> x.email.equalsIgnoreCase(other) || same(x.mobile, other)) : null;
        if (hasName && hasOther) {
            return byName != null && (byName.email.equalsIgnoreCase(other) || same(byName.mobile, other)) ? byName : null;
        }
        return hasName ? byName : byOther;
    }

    static boolean same(String mobile1, String mobile2) {
        String a = mobile1.replaceAll("\\D", "");
        String b = mobile2.replaceAll("\\D", "");
        return !a.isEmpty() && !b.isEmpty() && !mobile1.contains("@") && !mobile2.contains("@") && (a.endsWith(b.replaceFirst("^(971|0)", "")) || b.endsWith(a.replaceFirst("^(971|0)", "")));
    }

    private JsonObject appVersion(Req r) {
        String platform = r.arg(1).isEmpty() ? "android" : r.arg(1);
        JsonObject store = st.obj("appStore");
        String current = store.has(platform) ? Json.str(store, platform) : "1.0";
        String minimum = store.has(platform + "Minimum") ? Json.str(store, platform + "Minimum") : "0";
        String local = r.arg(0);
        boolean update = compare(local, current) < 0;
        boolean block = compare(local, minimum) < 0;
        return Json.obj("statusCode", 200, "isSuccessful", true, "update", update, "BlockUser", block,
                "CurrentAppStoreVersion", current, "AppVersionLocal", local, "Platform", platform,
                "MessageEnglish", update ? "A new version " + current + " is available." : "",
                "MessageArabic", update ? "يتوفر إصدار جديد " + current : "");
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject otpTo(String receiver, String channel) {
        if (receiver == null || receiver.isEmpty()) {
            return Util.status(1003, "No receiver");
        }
        st.sendOtp(receiver, channel);
        return Json.obj("statusCode", 200, "isSuccessful", true, "receiver", Util.mask(receiver));
    }

    /**
     * isValidOtp = hash of the code when it is the last one sent to a receiver; else an empty
     * isValidOtp, which the app reads as a wrong code (status 1020 would read as an expired one).
     */
    private JsonObject verify(String otp, String... receivers) {
        return Json.obj("statusCode", 200, "isSuccessful", true, "isValidOtp", st.checkOtpAny(otp, receivers) ? Util.hashPin(otp) : "");
    }

    /** A code to the mobile number registered for a health card; the code is keyed by the MRN. */
    JsonObject mrnOtp(String mrn) {
        JsonObject p = st.patient(mrn);
        if (p == null) {
            return Util.status(1004, "Health card number not found");
        }
        String mobile = Json.str(p, "MobileNumber");
        if (mobile.isEmpty()) {
            return Util.status(1006, "No mobile number registered for this health card");
        }
        String code = st.sendOtp("mrn:" + Json.str(p, "hcNumber"), "SMS (" + mobile + ")");
        return Json.obj("statusCode", 200, "isSuccessful", true, "receiver", Util.mask(mobile), "sent", code.isEmpty() ? "" : "true");
    }

    static JsonObject mrnObject(JsonObject p) {
        return Json.obj("PatientFirstName", Json.str(p, "FirstName"), "patientLastName", Json.str(p, "LastName"),
                "patientMiddleName", "", "dateofBirth", Json.str(p, "DOB"), "nationality", Json.str(p, "Nationality"),
                "patientAEID", Json.str(p, "EmiratesId"), "patientMRN", Json.str(p, "hcNumber"),
                "patientMobile", Json.str(p, "MobileNumber"), "patientEmail", Json.str(p, "Email"),
                "patientSex", Json.str(p, "Gender"), "patientPrimaryFacility", Json.str(p, "PHC"),
                "patientAddress", "", "patientDeathIndicator", "N", "patientEmirate", "Dubai", "patientLanguage", "Arabic",
                "patientMaritalStatus", "", "patientRace", "", "Test", "");
    }

    private JsonObject healthCardAuth(Req r) {
        JsonObject p = st.patient(r.p("hcNumber"));
        if (p == null) {
            return Util.ok("Result", Json.obj("AuthMessage", "INVALID"));
        }
        Account a = st.accountWhere(x -> x.hcNumber.equals(Json.str(p, "hcNumber")));
        if (a == null) {
            return Util.ok("Result", Json.obj("AuthMessage", "NOPROFILE", "IsJunkEmail", false, "MyChartLinked", false));
        }
        JsonArray entry = Json.arr(
                Json.obj("key", "email", "value", "[" + a.email + "]"),
                Json.obj("key", "firstname", "value", "[" + a.firstname + "]"),
                Json.obj("key", "lastname", "value", "[" + a.lastname + "]"),
                Json.obj("key", "mobile", "value", "[" + a.mobile + "]"),
                Json.obj("key", "nationality", "value", "[" + a.nationality + "]"),
                Json.obj("key", "myidlinked", "value", "[" + a.myIdLinked + "]"));
        return Util.ok("Result", Json.obj("AuthMessage", "SUCCESS", "UserName", a.username,
                "IsJunkEmail", !a.email.contains("@"), "MyChartLinked", Util.isTrue(a.myChartLinked),
                "patientInfo", Json.obj("Email", Json.str(p, "Email")),
                "IdamUserAttribute", Json.obj("externalUser", Json.obj("entry", entry))));
    }

    /** A14 (hcNumber, token): the registered mobile; D10 (hcNumber, otp, token): the patient, once the code verifies. */
    private JsonObject registeredMobile(Req r) {
        JsonObject p = st.patient(r.p("hcNumber"));
        if (!r.has("otp")) {
            if (p == null) {
                return Util.ok("Result", Json.obj("StatusCode", "NOT_FOUND", "MobileNumber", ""));
            }
            return Util.ok("Result", Json.obj("StatusCode", "SUCCESS", "MobileNumber", Json.str(p, "MobileNumber")));
        }
        if (p == null) {
            return Util.status(1004, "Health card number not found");
        }
        if (!st.passedOtp("mrn:" + Json.str(p, "hcNumber"), r.p("otp")) && !st.checkOtpAny(r.p("otp"), Json.str(p, "MobileNumber"))) {
            return Util.status(2003, "Invalid verification code");
        }
        Account a = st.accountWhere(x -> x.hcNumber.equals(Json.str(p, "hcNumber")));
        return Util.ok("Result", Json.obj("DOB", Util.dmy(Util.date(Json.str(p, "DOB"))), "Email", Json.str(p, "Email"),
                "FullName", Json.str(p, "FullName"), "Gender", Json.str(p, "Gender"),
                "HealthCardNumber", Json.str(p, "hcNumber"), "IsMyChartLinked", a != null && Util.isTrue(a.myChartLinked),
                "MobileNumber", Json.str(p, "MobileNumber"), "isEpicHcNumber", true));
    }

    private JsonObject linkHealthCard(Req r) {
        JsonObject p = st.patient(r.p("hcNumber"));
        Account a = r.user != null ? r.user : st.accountWhere(x -> x.email.equalsIgnoreCase(r.p("email")));
        if (p == null || a == null) {
            return Util.withStatus(Json.obj("Result", Json.obj("StatusMessage", "Health card or account not found")), 1004);
        }
        // The link screens send the code that verified for the card. The health-card login of a card
        // without an account sends, once it has created one, that account's user name instead
        // (LoginMainFragment -> linkHealthCard): accepted for an account with no card yet, while the
        // card's verified code (to its MRN or its mobile number) is not yet spent by a login.
        boolean newAccount = a.hcNumber.isEmpty() && a.username.equalsIgnoreCase(r.p("otp")) && cardVerified(p);
        if (!newAccount && !st.passedOtp("mrn:" + Json.str(p, "hcNumber"), r.p("otp"))
                && !st.passedOtp(Json.str(p, "MobileNumber"), r.p("otp"))) {
            return Util.withStatus(Json.obj("Result", Json.obj("StatusMessage", "Invalid verification code")), 1020);
        }
        Account other = st.accountWhere(x -> x != a && x.hcNumber.equals(Json.str(p, "hcNumber")));
        if (other != null) {
            return Util.withStatus(Json.obj("Result", Json.obj("StatusMessage", "The health card is linked to another account")), 1007);
        }
        a.hcNumber = Json.str(p, "hcNumber");
        a.phc = Json.str(p, "PHC");
        return Util.ok("Result", Json.obj("StatusMessage", "SUCCESS"));
    }

    /**
     * True when a code sent for the health card (to its MRN or its mobile number) has verified and
     * no health-card login has spent it yet.
     */
    private boolean cardVerified(JsonObject p) {
        String mobile = Json.str(p, "MobileNumber");
        return st.verified.stream().anyMatch(k -> k.equals("mrn:" + Json.str(p, "hcNumber"))
                || (!k.contains(":") && !k.contains("@") && same(k, mobile)));
    }

    private JsonObject register(Req r) {
        String username = r.p("username").trim();
        String email = r.p("email").trim();
        if (username.isEmpty() || r.p("password").isEmpty() || !email.contains("@")) {
            return Util.status(1002, "User name, password and e-mail are required");
        }
        if (st.account(username) != null) {
            return Util.status(1002, "This user name is already taken");
        }
        if (st.accountWhere(a -> a.email.equalsIgnoreCase(email)) != null) {
            return Util.status(1002, "An account with this e-mail already exists");
        }
        if (!st.passedOtp(email, r.p("otp")) && !st.passedOtp(r.p("mobile"), r.p("otp"))) {
            return Util.status(1002, "Invalid verification code");
        }
        Account a = new Account();
        a.username = username;
        a.password = r.p("password");
        a.email = email;
        a.mobile = r.p("mobile");
        a.firstname = r.p("firstname");
        a.lastname = r.p("lastname");
        a.fullname = r.p("fullname").isEmpty() ? (a.firstname + " " + a.lastname).trim() : r.p("fullname");
        a.nationality = r.p("nationality");
        st.accounts.put(username.toLowerCase(), a);
        MfpServer.LOG.info("registered account " + username);
        return Util.status(200, "Account created");
    }

    private JsonObject myIdLogin(Req r) {
        String secret = r.arg(0);
        String idNumber = r.arg(1).replace("-", "");
        Account a = st.accountWhere(x -> !x.emiratesId.isEmpty() && x.emiratesId.equals(idNumber));
        if (a == null || !Util.isTrue(a.myIdLinked) || !a.password.equals(secret)) {
            return Json.obj("statusCode", 4001, "isSuccessful", false, "result", new JsonObject());
        }
        JsonObject ext = Json.obj("MyChartLinked", a.myChartLinked, "firstname", a.firstname, "lastname", a.lastname, "mobile", a.mobile);
        return Util.ok("result", Json.obj("FullName", a.fullname, "HCNumber", a.hcNumber.isEmpty() ? "null" : a.hcNumber,
                "Name", a.username, "external_user", Json.obj("response", Json.arr(ext))));
    }

    private JsonObject resetWithOtp(Account a, Req r) {
        if (a == null || (!r.p("email").isEmpty() && !a.email.equalsIgnoreCase(r.p("email"))) || r.p("newpwd").isEmpty()) {
            return Util.status(1003, "No such account");
        }
        // 1003 reads as an unknown e-mail address; a wrong code has no message of its own.
        if (!st.passedOtp(a.email, r.p("otp")) && !st.passedOtp(a.mobile, r.p("otp"))) {
            return Util.status(1002, "Invalid verification code");
        }
        a.password = r.p("newpwd");
        return Util.ok();
    }

    private JsonObject updateUser(Req r) {
        Account a = r.user;
        String email = r.p("email").trim();
        if (!email.isEmpty() && st.accountWhere(x -> x != a && x.email.equalsIgnoreCase(email)) != null) {
            return Util.withStatus(Json.obj("Result", Json.obj("ErrorDescription", "This e-mail is used by another account")), 1002);
        }
        if (!email.isEmpty() && !email.contains("@")) {
            // 1002 and 1100 read as an address that is taken; an invalid one has no message of its own.
            return Util.withStatus(Json.obj("Result", Json.obj("ErrorDescription", "Invalid e-mail address")), 1008);
        }
        if (!email.isEmpty()) {
            a.email = email;
        }
        if (!r.p("mobile").isEmpty()) {
            a.mobile = r.p("mobile");
        }
        if (!r.p("firstname").isEmpty()) {
            a.firstname = r.p("firstname");
        }
        if (!r.p("lastname").isEmpty()) {
            a.lastname = r.p("lastname");
        }
        if (!r.p("fullname").isEmpty()) {
            a.fullname = r.p("fullname");
        }
        if (!r.p("nationality").isEmpty()) {
            a.nationality = r.p("nationality");
        }
        return Util.ok("Result", Json.obj("ErrorDescription", "", "user", a.attributes()));
    }
}
