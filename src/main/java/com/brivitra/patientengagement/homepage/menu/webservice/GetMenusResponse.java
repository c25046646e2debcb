/*
 * Holds the parsed menu response: menu titles, menu groups and shortcut items, each read through
 * GsonUtil.ListToMapAdapter into maps keyed by string, plus the list of persons whose COVID quick
 * access is hidden. Gson fills the fields, so a key missing from the JSON leaves its field null,
 * and every getter returns its field as is.
 */
package com.brivitra.patientengagement.homepage.menu.webservice;

import com.brivitra.patientengagement.core.utilities.GsonUtil;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuGroup;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuItem;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class GetMenusResponse {
    @SerializedName("MenuTitlesDisplayText")
    @JsonAdapter(GsonUtil.ListToMapAdapter.class)
    private Map<String, String> _keyedMenuTitles;

    @SerializedName("Menus")
    @JsonAdapter(GsonUtil.ListToMapAdapter.class)
    private Map<String, MenuGroup[]> _keyedMenus;

    @SerializedName("Shortcuts")
    @JsonAdapter(GsonUtil.ListToMapAdapter.class)
    private Map<String, MenuItem[]> _keyedQuickLinkMenus;

    @SerializedName("PersonsHideCovidQuickAccess")
    private List<String> _personsHideCovidQuickAccess;

    public Map<String, String> getKeyedMenuTitles() {
        return _keyedMenuTitles;
    }

    public Map<String, MenuGroup[]> getKeyedMenus() {
        return _keyedMenus;
    }

    public Map<String, MenuItem[]> getKeyedQuickLinkMenus() {
        return _keyedQuickLinkMenus;
    }

    public List<String> getPersonsHideCovidQuickAccess() {
        return _personsHideCovidQuickAccess;
    }
}
