package epic.mychart.android.library.pushnotifications;

import epic.mychart.android.library.utilities.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily created holder for the current notification's deep link parameters, org id and pnid.
 * orgId and pnidServer are never null; empty input stores "".
 */
public class NotificationData
{
    private static NotificationData instance;

    /**
     * Order matters: findIdKey returns the first key in this list that is present in params.
     */
    private final String[] notificationKeys = new String[]{"mid", "orderid", "csn", "dat", "ltkid", "ltkinst", "tktid"};
    private final Map<String, String> params;

    private String pnidServer = "";
    private String orgId = "";

    private NotificationData()
    {
        params = new HashMap<>();
    }

    public static NotificationData getInstance()
    {
        if (instance == null)
        {
            instance = new NotificationData();
        }

        return instance;
    }

    public String getParam(String key)
    {
        return params.get(key);
    }

    public void clearParams()
    {
        params.clear();
    }

    public void putParams(Map<String, String> paramMap)
    {
        // A null or empty map leaves the stored parameters as they are; any other map replaces all
        // of them, including "url".
        if (paramMap == null || paramMap.isEmpty())
        {
            return;
        }

        params.clear();
        params.putAll(paramMap);
    }

    /**
     * Returns the live map, so changes made by the caller change the stored state.
     */
    public Map<String, String> getParams()
    {
        return params;
    }

    public void setUrl(String url)
    {
        // An empty URL removes the "url" entry instead of storing "".
        if (StringUtil.isEmpty(url))
        {
            clearUrl();
            return;
        }

        params.put("url", url);
    }

    public String getUrl()
    {
        return params.get("url");
    }

    public void setOrgId(String orgId)
    {
        if (StringUtil.isEmpty(orgId))
        {
            clearOrgIdValue();
            return;
        }

        this.orgId = orgId;
    }

    public String getFeature()
    {
        return params.get("feature");
    }

    public void setPnidServer(String url)
    {
        if (StringUtil.isEmpty(url))
        {
            clearPnidServer();
            return;
        }

        pnidServer = url;
    }

    /**
     * Retrieves the value of the appropriate ID key.
     *
     * @return Returns the value of the ID of this deep link.
     * @see #findIdKey() for more information regarding what properties match.
     */
    public String getIdValue()
    {
        // When no id key is present, this looks up the "" key, which gives null unless a value was
        // stored under that key.
        String idKey = findIdKey();
        return params.get(idKey);
    }

    /**
     * Searches through a list of matching properties that could've been provided from the deep link.
     * The method will see which ID (of the list of expected IDs) matches.
     *
     * @return Returns the key that matches the ID property present in this deep link.
     * @see #notificationKeys for the array of expected properties.
     */
    public String findIdKey()
    {
        for (String key : notificationKeys)
        {
            if (params.containsKey(key))
            {
                return key;
            }
        }

        return "";
    }

    public String getOrgId()
    {
        return orgId;
    }

    public String getPnidServer()
    {
        return pnidServer;
    }

    public String getWprId(){
        return params.get("wprid");
    }
    public void clearUrl()
    {
        params.remove("url");
    }

    public void clearOrgIdValue()
    {
        orgId = "";
    }

    public void clearPnidServer()
    {
        pnidServer = "";
    }
}
