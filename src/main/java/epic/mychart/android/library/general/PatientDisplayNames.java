package epic.mychart.android.library.general;

import android.content.Context;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.utilities.AppModeUtil;

/**
 * Utility for obtaining patient display names
 */

public final class PatientDisplayNames {

    /**
     * Get the readable details of patient and access type
     *
     * @param context        context
     * @param patientAccess  patient access to describe
     * @param prefersNicknames boolean indicating whether nicknames are preferred
     * @return readable details, or "" if the patient has no allowed service areas
     */
    public static String getRefusalDisplayName(Context context, PatientAccess patientAccess, boolean prefersNicknames) {
        // "" is the "no refusal name" result; getNickname(Context, boolean) treats blank as a
        // signal to fall back.
        if (!patientAccess.hasAllowedServiceAreas()) {
            return "";
        }

        // With nicknames preferred, this goes through getNickname, which falls back to the full
        // name. Otherwise the legal name is used unless blank, then the name.
        String name = prefersNicknames ? patientAccess.getNickname() : !StringUtils.isBlankText(patientAccess.getLegalName()) ? patientAccess.getLegalName() : patientAccess.getName();

        String accessType = AppModeUtil.getAccessDescription(context, patientAccess);

        return context.getString(R.string.wp_patient_refusal_name, name, accessType);
    }

    /**
     * A blank legal name falls back to the name, which may itself be blank.
     */
    public static String getLegalOrDisplayName(PatientAccess patient) {
        String patientName = patient.getLegalName();
        if (StringUtils.isBlankText(patientName)) {
            patientName = patient.getName();
        }
        return patientName;
    }
}
