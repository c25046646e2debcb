package epic.mychart.android.library.pushnotifications;

import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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
        if (StringUtil.isNullOrEmpty(url))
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
        if (StringUtil.isNullOrEmpty(orgId))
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
        if (StringUtil.isNullOrEmpty(url))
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

    // region push registration of this device

    private static final String DEVICE_ID_KEY = "epic.mychart.android.library.pushnotifications.NotificationData#deviceId";
    private static final String DEVICE_VENDOR_KEY = "epic.mychart.android.library.pushnotifications.NotificationData#deviceVendor";
    private static final String UNIQUE_ID_KEY = "epic.mychart.android.library.pushnotifications.NotificationData#uniqueId";

    private String deviceId;
    private String deviceVendor;
    private String uniqueId;

    /**
     * @return the id the push service gave this device, "" when not registered
     */
    public String getDeviceId()
    {
        if (deviceId == null)
        {
            deviceId = PreferenceUtil.getString(DEVICE_ID_KEY, "");
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId == null ? "" : deviceId;
    }

    /**
     * @return the push service the device id belongs to (e.g. "firebase"), "" when none
     */
    public String getDeviceVendor()
    {
        if (deviceVendor == null)
        {
            deviceVendor = PreferenceUtil.getString(DEVICE_VENDOR_KEY, "");
        }
        return deviceVendor;
    }

    public void setDeviceVendor(String deviceVendor)
    {
        this.deviceVendor = deviceVendor == null ? "" : deviceVendor;
    }

    /**
     * @return the id this app installation uses towards the server, "" until created
     */
    public String getUniqueId()
    {
        if (uniqueId == null)
        {
            uniqueId = PreferenceUtil.getString(UNIQUE_ID_KEY, "");
        }
        return uniqueId;
    }

    /**
     * Creates and stores a new id for this app installation.
     */
    public void createUniqueId()
    {
        uniqueId = UUID.randomUUID().toString();
        PreferenceUtil.putString(UNIQUE_ID_KEY, uniqueId);
    }

    /**
     * Stores the device's push registration.
     */
    public void save()
    {
        PreferenceUtil.putString(DEVICE_ID_KEY, getDeviceId());
        PreferenceUtil.putString(DEVICE_VENDOR_KEY, getDeviceVendor());
        if (!StringUtil.isNullOrEmpty(uniqueId))
        {
            PreferenceUtil.putString(UNIQUE_ID_KEY, uniqueId);
        }
    }

    // endregion

    // region the pending deep link, as the deep link handling reads it

    /**
     * Replaces the deep link's parameters.
     */
    public void setParameters(Map<String, String> parameters)
    {
        clearParams();
        if (parameters != null)
        {
            putParams(parameters);
        }
    }

    /**
     * @return the value of one of the deep link's parameters, or null
     */
    public String getParameter(String key)
    {
        return getParam(key);
    }

    /**
     * @return the deep link's parameters
     */
    public Map<String, String> getParameters()
    {
        return getParams();
    }

    /**
     * @return the id of the item the deep link opens (a message, result, appointment, ...)
     */
    public String getDetailId()
    {
        return getIdValue();
    }

    /**
     * @return the deep link waiting to be opened after login, or "" when none
     */
    public String getPendingDeepLinkUrl()
    {
        String url = getUrl();
        return url == null ? "" : url;
    }

    public void clearPendingDeepLinkUrl()
    {
        clearUrl();
    }

    /**
     * The deep link was opened: it is not opened again.
     */
    public void markDeepLinkHandled()
    {
        clearUrl();
    }

    /**
     * Forgets the notification entirely.
     */
    public void clear()
    {
        clearParams();
        clearUrl();
        clearOrgIdValue();
        clearPnidServer();
    }

    // endregion
}
