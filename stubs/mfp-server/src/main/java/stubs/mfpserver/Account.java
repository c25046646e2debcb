// Stand-in for the app's MobileFirst backend server (which can't be had here): a user account.
package stubs.mfpserver;

import com.google.gson.JsonObject;

/** A registered account (DHA account, UAE PASS or health-card user). */
final class Account {
    String username = "";
    String password = "";
    String email = "";
    String mobile = "";
    String firstname = "";
    String lastname = "";
    String fullname = "";
    String nationality = "";
    String hcNumber = "";
    String emiratesId = "";
    String uaePassUuid = "";
    String myChartLinked = "false";
    String myIdLinked = "false";
    String sheryanUniqueId = "";
    String sheryanStatus = "";
    String phc = "";

    /** The user.attributes of a successful UserLogin, as User.fillUserInfo reads them. */
    JsonObject attributes() {
        return Json.obj("Username", username, "Firstname", firstname, "Lastname", lastname, "Email", email,
                "Nationality", nationality, "Mobile", mobile, "Fullname", fullname,
                "HCNumber", hcNumber.isEmpty() ? "null" : hcNumber, "MyChartLinked", myChartLinked,
                "Myidlinked", myIdLinked, "sheryanuniqueid", sheryanUniqueId, "sheryanstatus", sheryanStatus,
                "PHC", phc);
    }

    static Account fromSeed(JsonObject o) {
        Account a = new Account();
        a.username = Json.str(o, "username");
        a.password = Json.str(o, "password");
        a.email = Json.str(o, "email");
        a.mobile = Json.str(o, "mobile");
        a.firstname = Json.str(o, "firstname");
        a.lastname = Json.str(o, "lastname");
        a.fullname = Json.str(o, "fullname");
        a.nationality = Json.str(o, "nationality");
        a.hcNumber = Json.str(o, "hcNumber");
        a.emiratesId = Json.str(o, "emiratesId");
        a.uaePassUuid = Json.str(o, "uaePassUuid");
        a.myChartLinked = o.has("myChartLinked") ? Json.str(o, "myChartLinked") : "false";
        a.myIdLinked = o.has("myIdLinked") ? Json.str(o, "myIdLinked") : "false";
        a.sheryanUniqueId = Json.str(o, "sheryanUniqueId");
        a.sheryanStatus = Json.str(o, "sheryanStatus");
        a.phc = Json.str(o, "phc");
        return a;
    }
}
