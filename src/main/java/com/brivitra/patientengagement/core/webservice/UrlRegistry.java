package com.brivitra.patientengagement.core.webservice;

import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import java.util.HashMap;
import java.util.Map;

/**
 * A UrlRegistry is a singleton that keeps the web service URL registered for each URL type.
 */
public class UrlRegistry {
    private final Map<UrlType, String> urls;
    private static UrlRegistry instance;

    /***
     * Creates a singleton instance of the UrlRegistry
     */
    private UrlRegistry(){
        this.urls = new HashMap<>();
    }

    /***
     * Returns the current instance of a UrlRegistry
     */
    public static UrlRegistry getInstance() {
        // Created lazily on first use, so every caller shares the same map.
        if ( instance == null ) {
            instance = new UrlRegistry();
        }

        return instance;
    }

    public String getUrl(UrlType key) {
        // Returns null when nothing is registered for the type. VideoServiceProvider falls back to
        // this lookup.
        return urls.get(key);
    }

    public void setUrl(UrlType key, String url) {
        // A second call for the same type replaces the earlier URL.
        urls.put(key, url);

    }
}
