/*
 * Keeps one lazily created logger whose self-submitted flag is read once, at creation, and gates
 * both logging methods. logError picks a tagged message by checking, in order, whether the error,
 * its exception and that exception's message are null.
 */
package epic.mychart.android.library.utilities;

import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.customobjects.ServiceError;

/**
 * Builds log messages for self-submitted versions of the app.
 */
public final class AppLogger
{
    private boolean selfSubmitted = false;
    private static AppLogger instance;

    private AppLogger()
    {
    }

    //synchronize from outside in order to guarantee only single instance from an asynchronous call.
    public static synchronized AppLogger getInstance()
    {
        // The method is synchronized, so two threads can't both see null here and create two
        // instances.
        if (instance == null)
        {
            instance = new AppLogger();
            // The flag is read only here, so a later change in MyChartManager's answer is not
            // seen.
            instance.selfSubmitted = MyChartManager.isSelfSubmittedApp();
        }
        return instance;
    }

    public void logError(ServiceError error, String preceedingTag)
    {
        if (selfSubmitted)
        {
            if (error == null)
            {
                String nullInfo = preceedingTag + " - Null Info.";
            }
            else
            {
                Throwable exc = error.getException();

                // An error with a null exception gets the Null Exception tag before any message
                // lookup.
                if (exc != null)
                {
                    String errorMsg = exc.getMessage();
                    if (errorMsg != null)
                    {
                        String exceptionMessage = preceedingTag + " - Exception: " + errorMsg;
                    }
                    else
                    {
                        String nullMsg = preceedingTag + " - Null Message.";
                    }
                }
                else
                {
                    String nullException = preceedingTag + " - Null Exception.";
                }
            }
        }
    }

    public void logMessage(String message)
    {
        if (selfSubmitted)
        {

        }
    }
}
