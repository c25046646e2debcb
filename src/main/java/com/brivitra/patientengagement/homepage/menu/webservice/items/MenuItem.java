/*
 * Describes one menu feature, either filled by Gson from the server's JSON fields or copied from
 * another MenuFeature, and exposes its id, name, launch URI, synonyms and icon. isValidApp decides
 * whether the item belongs to the running app by comparing its application names with a list of
 * keys, which MenuGroup uses to filter menu groups and quick links.
 */
package com.brivitra.patientengagement.homepage.menu.webservice.items;

import android.content.Context;

import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.utilities.GsonUtil;
import com.brivitra.patientengagement.homepage.IconResolver;
import com.brivitra.patientengagement.homepage.search.MenuFeature;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A MenuItem represents an item in the Menu (more specifically a Feature within the menu).
 */
public class MenuItem implements MenuFeature {

    @SerializedName("Id")
    private String _id;

    @SerializedName("Name")
    private String _displayText;

    @SerializedName("ActivityDescriptor")
    private String _launchUri;

    @SerializedName("IconDescriptor")
    private String _iconDescriptor;

    /**
     * Read through a custom adapter rather than as a plain number; copied items keep 0 because the
     * copy constructor never sets it.
     */
    @JsonAdapter(GsonUtil.ColorJsonAdapter.class)
    @SerializedName("ColorHex")
    private int _color;

    @SerializedName("Synonyms")
    private String[] _synonyms;

    @SerializedName("Applications")
    private String[] _applications;

    public MenuItem() {

    }

    /**
     * Copies the shared MenuFeature fields but not the icon descriptor or the color. It fixes the
     * applications to the single value "MYCHART", so the copy passes filtering whenever that key
     * is present. Passing null throws.
     */
    public MenuItem(MenuFeature copyFeature) {
        _id = copyFeature.getId();
        _displayText = copyFeature.getDisplayText() == null ? null : copyFeature.getDisplayText().toString();
        _launchUri = copyFeature.getLaunchUri();
        _synonyms = copyFeature.getSynonyms();
        _applications = new String[1];
        _applications[0] = "MYCHART";
    }

    @Override
    public String getDisplayText() {
        return _displayText;
    }

    @Override
    public ImageSource getIcon(Context context) {
        return IconResolver.createIcon(context, getIconDescriptor());
    }

    public String getIconDescriptor() {
        return _iconDescriptor;
    }

    @Override
    public String getId() {
        return _id;
    }

    @Override
    public String getLaunchUri() {
        return _launchUri;
    }

    @Override
    public String[] getSynonyms() {
        return _synonyms;
    }

    /**
     * Matches without regard to case and returns on the first hit, so an application "MyChart"
     * matches the key "MYCHART". A null application list or an empty key list gives false, and a
     * null key throws.
     */
    public boolean isValidApp(List<String> applicationKeys) {
        if (_applications == null) {
            return false;
        }
        for (String application : _applications) {
            for (String key : applicationKeys) {
                if (key.equalsIgnoreCase(application)) {
                    return true;
                }
            }
        }
        return false;
    }
}
