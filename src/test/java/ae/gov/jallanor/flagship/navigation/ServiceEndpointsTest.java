package ae.gov.jallanor.flagship.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceEndpointsTest {

    /**
     * Codes the callers test map to their own texts (the app's, which it gives the texts when it
     * starts); everything else is the generic text.
     */
    @Test
    public void errorCodesMapToTheirTexts() {
        String generic = ServiceEndpoints.ErrorMessages.genericErrorMessage;
        assertEquals(generic, ServiceEndpoints.ErrorMessages.getErrorMessage(-99));
        assertEquals(generic, ServiceEndpoints.ErrorMessages.getErrorMessage(1003));
        assertNotEquals(generic, ServiceEndpoints.ErrorMessages.getErrorMessage(-10));
        assertNotEquals(ServiceEndpoints.ErrorMessages.getErrorMessage(-13), ServiceEndpoints.ErrorMessages.getErrorMessage(-14));
        assertTrue(ServiceEndpoints.ErrorMessages.getErrorMessage(7004).contains("7004"));
    }

    /** Every adapter path is /adapters/flagship/ and the constant's name without "Path". */
    @Test
    public void adapterPathsFollowTheConstantNames() throws Exception {
        int paths = 0;
        for (java.lang.reflect.Field field : ServiceEndpoints.class.getFields()) {
            if (field.getName().endsWith("Path")) {
                String name = field.getName().substring(0, field.getName().length() - "Path".length());
                assertEquals("/adapters/flagship/" + name, field.get(null));
                paths++;
            }
        }
        assertTrue(paths > 130);
    }
}
