/*
 * Eagerly created singleton that prints each message to standard output behind a fixed
 * "VidyoConnector App: " prefix.
 */
package ae.gov.jallanor.flagship.MVP.view.activities.vidyoconnector;

public class VidyoLogger {

    private static VidyoLogger instance = new VidyoLogger();

    private VidyoLogger() {
    }

    public static VidyoLogger getInstance() {
        return instance;
    }

    public void log(String message) {
        System.out.println("VidyoConnector App: " + message);
    }
}
