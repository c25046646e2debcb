/*
 * Adapts a MenuFeature for display as a search row, pairing it with the header item it was found
 * under and with its own display text, sub-text and icon descriptor. The constructor only stores
 * its arguments, and each getter returns the stored value. getIcon builds a new image from the
 * descriptor on each call.
 */
package com.brivitra.patientengagement.homepage.menu.webservice.items;

import android.content.Context;

import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.homepage.IconResolver;
import com.brivitra.patientengagement.homepage.menu.views.MenuHeaderView;
import com.brivitra.patientengagement.homepage.menu.views.MenuRowView;
import com.brivitra.patientengagement.homepage.search.MenuFeature;

/**
 * Wraps around MenuFeature Result and makes it compatible with MenuRowView
 */
public class SearchResult implements MenuRowView.RowItem{

    private MenuFeature _feature;
    private MenuHeaderView.HeaderItem _group;
    private CharSequence _displayText;
    private String _iconDescriptor;
    private CharSequence _subDisplayText;

    /**
     * The display text and icon descriptor are used as given rather than taken from the feature,
     * so they may differ from the feature's own name and icon.
     */
    public SearchResult(MenuFeature feature, MenuHeaderView.HeaderItem group, CharSequence displayText, CharSequence subDisplayText, String iconDescriptor) {
        _feature = feature;
        _group = group;
        _displayText = displayText;
        _iconDescriptor = iconDescriptor;
        _subDisplayText = subDisplayText;
    }

    @Override
    public CharSequence getDisplayText() {
        return _displayText;
    }

    @Override
    public MenuFeature getFeature() {
        return _feature;
    }

    @Override
    public ImageSource getIcon(Context context) {
        return IconResolver.createIcon(context, _iconDescriptor);
    }

    public MenuHeaderView.HeaderItem getMenuGroup() {
        return _group;
    }

    @Override
    public CharSequence getSubDisplayText() {
        return _subDisplayText;
    }
}
