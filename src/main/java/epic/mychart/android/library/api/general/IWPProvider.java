package epic.mychart.android.library.api.general;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;

import java.util.Date;

/**
 * A care provider as handed to clients of the WPAPI facades (for example to compose a message to
 * the provider).
 */
public interface IWPProvider {

    /**
     * @return the provider's identifier on the organization's server
     */
    String getId();

    /**
     * @return the provider's display name
     */
    String getName();

    /**
     * @return the kind of primary care relationship, or null when the provider is not a PCP
     */
    String getPcpType();

    /**
     * @return whether the provider is the patient's primary care provider
     */
    boolean isPcp();

    /**
     * @return the date until which the provider cannot be contacted, or null
     */
    Date getOutOfContactEndDate();

    /**
     * @return the address of the provider's photo, or null
     */
    String getPhotoUrl();

    /**
     * @return the organization that messages to this provider go to
     */
    PEOrganizationInfo getPEOrganizationForMessage();
}
