/*
 * Exposes a NowContext's styling through the MyChartNowAppearance interface: the constructor turns
 * a name into a NowContext, and each getter forwards to one NowContext accessor.
 */
package com.brivitra.patientengagement.mychartnow.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;

public class FeatureStyleAdapter implements IMyChartNowComponentAPI.MyChartNowAppearance {

    private final NowContext feature;
    public FeatureStyleAdapter(String featureName) {
        // A name that NowContext.getValueFromString cannot resolve falls back to NowContext.None,
        // so the field is never null and the getters need no checks.
        NowContext feature = NowContext.getValueFromString(featureName);
        if (feature != null) {
            this.feature = feature;
        } else {
            this.feature = NowContext.None;
        }
    }

    @Override
    public int getTitleRes() {
        // Getters map by position, not by name: for example, the title resource comes from the
        // item-feed end background image.
        return this.feature.getItemFeedEndBackgroundImage();
    }

    @Override
    public int getSubtitleRes() {
        return this.feature.getStartDateIcon();
    }

    @Override
    public int getIconRes() {
        return this.feature.getItemFeedStartBackgroundImage();
    }

    @Override
    public int getTextColor(Context context) {
        return this.feature.getItemFeedHeaderTextColor(context);
    }

    @Override
    public Drawable getIconDrawable(Context context) {
        return this.feature.getItemFeedHeaderBackgroundImage(context);
    }

    @Override
    public int getBackgroundColor(Context context) {
        return this.feature.getHeaderBackgroundColor(context);
    }

    @Override
    public int getPaddingRes() {
        return this.feature.getEndDateIcon();
    }

    @Override
    public int getMarginRes() {
        return this.feature.getItemFeedLocationIcon();
    }
}
