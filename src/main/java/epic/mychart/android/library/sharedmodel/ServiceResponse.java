package epic.mychart.android.library.sharedmodel;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.utilities.XmlParserUtil;

/**
 * The answer of a web service as its XML text, with the organizations it came from (read from its
 * OrganizationInfo elements when asked).
 */
public class ServiceResponse {

    private final String xml;
    private List<OrganizationInfo> organizations;

    public ServiceResponse(String xml) {
        this.xml = xml == null ? "" : xml;
    }

    @NonNull
    public String getXml() {
        return xml;
    }

    /**
     * The same as {@link #getXml()}.
     */
    @NonNull
    public String getResponse() {
        return xml;
    }

    /**
     * The organizations the answer names.
     */
    @NonNull
    public synchronized List<OrganizationInfo> getOrganizations() {
        if (organizations == null) {
            organizations = new ArrayList<>(XmlParserUtil.parseList(xml, "OrganizationInfo", OrganizationInfo.class).getItems());
        }
        return organizations;
    }

    /**
     * Whether the answer's data comes from a linked (external) organization.
     */
    public boolean isExternal() {
        for (OrganizationInfo organization : getOrganizations()) {
            if (organization.isExternal()) {
                return true;
            }
        }
        return false;
    }
}
