package epic.mychart.android.library.images;

import java.util.Locale;

import epic.mychart.android.library.sharedmodel.OrganizationInfo;

/**
 * The keys loaded pictures are cached under.
 */
public final class ImageKeyUtil {

    private ImageKeyUtil() {
    }

    /**
     * The key of the picture at an address: the address itself, without its scheme's case
     * differences ("" for none).
     */
    public static String keyForUrl(String url) {
        if (url == null) {
            return "";
        }
        return url.trim();
    }

    /**
     * The key of a person's picture at an organization, e.g. "ORG1:external:abc123".
     */
    public static String buildImageKey(String id, OrganizationInfo organization) {
        String org = organization == null ? "" : organization.getOrganizationId().toUpperCase(Locale.US)
                + (organization.isExternal() ? ":external" : ":local");
        return org + ":" + (id == null ? "" : id);
    }
}
