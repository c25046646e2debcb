package epic.mychart.android.library.appointments;

import epic.mychart.android.library.utilities.Session;

/**
 * Whether the patient may see after-visit summaries.
 */
public final class AvsAccessHelper
{
    private AvsAccessHelper()
    {
    }

    /**
     * The access checks.
     */
    public static final class Checks
    {
        private Checks()
        {
        }

        /**
         * The after-visit summary needs the VISITSUMMARY security point; an appointment opened from
         * the Bridges (inpatient) view also allows it with DOWNLOADVISITSUMMARY.
         *
         * @param isBridges whether the summary is opened from the inpatient view
         */
        public static boolean isAvsAllowed(boolean isBridges)
        {
            if (Session.hasCurrentPatientFlag("VISITSUMMARY"))
            {
                return true;
            }
            return isBridges && Session.hasCurrentPatientFlag("DOWNLOADVISITSUMMARY");
        }
    }
}
