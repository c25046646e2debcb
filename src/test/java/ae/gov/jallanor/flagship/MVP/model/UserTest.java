/*
 * Checks how User.fillUserInfo maps the login's JSON user attributes: every attribute is given as
 * a string, and only the health card number varies between tests.
 */
package ae.gov.jallanor.flagship.MVP.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * Builds the attribute object with the keys fillUserInfo reads; "HCNumber" comes from the
     * argument.
     */
    private static JSONObject attributes(String hcNumber) throws Exception {
        return new JSONObject()
                .put("Username", "ann").put("Firstname", "Ann").put("Lastname", "Lee")
                .put("Email", "ann@example.com").put("Nationality", "AE")
                .put("Mobile", "+971501234567").put("Fullname", "Ann Lee")
                .put("HCNumber", hcNumber).put("MyChartLinked", "true").put("Myidlinked", "false")
                .put("sheryanuniqueid", "").put("sheryanstatus", "").put("PHC", "Al Barsha");
    }

    /** The login's user attributes fill the user; the mobile is kept in its national form. */
    @Test
    public void loginAttributesFillTheUser() throws Exception {
        User user = new User();
        user.fillUserInfo(attributes("12345678"));
        assertEquals("ann", user.getUsername());
        assertEquals("12345678", user.getHealthCardNumber());
        // The stored mobile drops the leading "+971" from "+971501234567", leaving "501234567".
        assertEquals("501234567", user.getMobile());
        assertEquals("Al Barsha", user.getPhc());
    }

    /** A card number the server sends as null means the user has no health card. */
    @Test
    public void nullCardNumberLeavesNoCard() throws Exception {
        User user = new User();
        // The text "null", not JSON null, leaves the card number null, while the other fields such
        // as the full name are still filled.
        user.fillUserInfo(attributes("null"));
        assertNull(user.getHealthCardNumber());
        assertEquals("Ann Lee", user.getFullname());
    }
}
