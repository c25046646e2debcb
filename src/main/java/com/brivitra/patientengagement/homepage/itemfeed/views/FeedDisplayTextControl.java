/*
 * Shows a feed item's main text with an optional icon, sub icon, sub text and a top-right
 * care-everywhere button, and can restyle its background. Child views are looked up on the first
 * bind, so the public setters and getters depend on bind having run once. The layout's original
 * typeface is saved at that point and used whenever no other typeface is given or the text is
 * blank. bind resets all parts from the item, and callers then adjust text, icons or style through
 * the public methods.
 */
package com.brivitra.patientengagement.homepage.itemfeed.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.H2GDataSourceFragment;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FeedItem;

import java.util.ArrayList;
import java.util.List;

/*
 * A generic display text view with an optional icon.
 */
public class FeedDisplayTextControl extends LinearLayout {

    private TextView displayText;
    private TextView subText;
    private ImageLoaderImageView icon;
    private View iconContainer;
    private ImageLoaderImageView subIcon;
    private ImageView topRightIcon;
    /**
     * Default typeface captured from the layout in initViews; a blank display string always
     * restores it.
     */
    private Typeface typeface;

    public FeedDisplayTextControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedDisplayTextControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public enum DisplayStyle {
        NEUTRAL,
        SUCCESS,
        WARNING
    }

    private void hideTopRightIcon() {
        topRightIcon.setVisibility(GONE);
        topRightIcon.setOnClickListener(null);
    }

    /**
     * A null typeface falls back to the saved default. A blank string empties and hides the text
     * and resets it to the default typeface, ignoring the typeface passed in.
     */
    private void setDisplayTextWithTypeface(String displayString, Typeface typeface) {
        if (typeface == null) {
            typeface = this.typeface;
        }
        if (StringUtils.isBlankText(displayString)) {
            displayText.setText("");
            displayText.setVisibility(View.GONE);
            displayText.setTypeface(this.typeface);
        } else {
            displayText.setText(displayString);
            displayText.setVisibility(View.VISIBLE);
            displayText.setTypeface(typeface);
        }
    }

    private void initViews() {
        displayText = findViewById(R.id.wp_feed_display_string);
        subText = findViewById(R.id.wp_feed_sub_display_string);
        typeface = displayText.getTypeface();
        icon = findViewById(R.id.wp_feed_icon);
        topRightIcon = findViewById(R.id.wp_feed_top_right);
        subIcon = findViewById(R.id.wp_feed_sub_icon);
        iconContainer = findViewById(R.id.wp_feed_icon_container);
    }

    private void setSubDisplayText(@Nullable String displayString) {
        if (StringUtils.isBlankText(displayString)) {
            subText.setText("");
            subText.setVisibility(View.GONE);
        } else {
            subText.setText(displayString);
            subText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the main icon is absent, a clear colour drawable fills its slot so the sub icon still
     * has a visible container. This depends on setFeedIconImageView having run first, as it does
     * in bind.
     */
    private void setSubIconImageView(@Nullable ImageSource subIconSource) {
        if (subIconSource != null) {
            if (iconContainer.getVisibility() == GONE) {
                icon.setVisibility(VISIBLE);
                iconContainer.setVisibility(VISIBLE);
                icon.setImage(new ColorDrawable(getContext().getResources().getColor(R.color.wp_Clear)));
            }
            subIcon.setVisibility(VISIBLE);
            subIcon.loadImage(subIconSource, null, null, null, null);
        } else {
            subIcon.setVisibility(GONE);
        }
    }

    public void setTopRightIcon(@DrawableRes int resId, OnClickListener listener) {
        topRightIcon.setVisibility(VISIBLE);
        topRightIcon.setImageResource(resId);
        topRightIcon.setOnClickListener(listener);
    }

    /**
     * Wraps the single organization in a list for the data-source dialog. The dialog is shown only
     * when the context is a FragmentActivity; with any other context nothing appears.
     */
    public void showOrganizationPopUp(Context context, PEOrganizationInfo info) {
        List<PEOrganizationInfo> sources = new ArrayList<>();
        sources.add(info);
        final DialogFragment infoFragment = H2GDataSourceFragment.newInstanceWithUpToDate(sources, context.getResources().getString(R.string.wp_home_information_from), true, false);
        FragmentManager manager = null;
        if (context instanceof FragmentActivity) {
            manager = ((FragmentActivity) context).getSupportFragmentManager();
        }

        if (manager != null) {
            infoFragment.show(manager, "h2g2_pop_up");
        }
    }

    /**
     * Each bind resets the main text, scale type and both icons from the item, so nothing from a
     * previously bound item stays in those views. bind never takes a sub text from the item: it
     * passes null, and callers add a sub text afterwards through setDisplayAndSubText.
     */
    public void bind(@NonNull final FeedItem item) {
        if (displayText == null) {
            initViews();
        }

        setDisplayText(item.getDisplayText());
        setSubDisplayText(null);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The main icon must be set before the sub icon, because setSubIconImageView checks the
        // icon container visibility that this call decides.
        setFeedIconImageView(item.getIcon(getContext()));
        setSubIconImageView(item.getSubicon(getContext()));

        // The top-right icon appears only when the item carries care-everywhere information. The
        // click builds the organization info from the item at tap time.
        if (item.getCareEverywhereInformation() != null) {
            setTopRightIcon(R.drawable.care_everywhere_gray, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrganizationPopUp(v.getContext(), new PEOrganizationInfo(item.getCareEverywhereInformation()));
                }
            });
        } else {
            // Also clears the listener, so a reused view does not keep a previous item's popup.
            hideTopRightIcon();
        }
    }

    /**
     * Uses a sans-serif-medium typeface for the main text; a blank display string still falls back
     * to the default typeface and hides the text.
     */
    public void setDisplayAndSubText(String displayString, String subText) {
        setDisplayTextWithTypeface(displayString, Typeface.create("sans-serif-medium", Typeface.NORMAL));
        setSubDisplayText(subText);
    }

    public TextView getDisplayStringTextView() {
        return displayText;
    }

    public TextView getSubtextTextView() {
        return subText;
    }

    public @Nullable Drawable getTopRightDrawable() {
        return topRightIcon.getDrawable();
    }

    /**
     * A null typeface keeps the layout's default.
     */
    public void setDisplayText(@Nullable String displayString) {
        setDisplayTextWithTypeface(displayString, null);
    }

    public void setFeedIconImageView(@Nullable ImageSource iconSource) {
        if (iconSource == null) {
            icon.setImage(null);
            icon.setVisibility(GONE);
            iconContainer.setVisibility(GONE);
        } else {
            icon.loadImage(iconSource, null, null, null, null);
            icon.setVisibility(VISIBLE);
            iconContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Same as setDisplayAndSubText with no sub text.
     */
    public void setSemiBoldText(String text) {
        setDisplayAndSubText(text, null);
    }

    /**
     * SUCCESS and WARNING take branded background colours from the session theme, and NEUTRAL
     * removes the background. Every style also applies the general margin as padding on all four
     * sides.
     */
    public void setStyle(DisplayStyle style) {
        IPETheme theme = SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme();
        switch (style) {
            case SUCCESS:
                setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.POSITIVE_BACKGROUND_COLOR));
                break;
            case WARNING:
                setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.WARNING_BACKGROUND_COLOR));
                break;
            default:
            case NEUTRAL:
                setBackground(null);
                break;
        }
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.wp_general_margin);
        setPadding(padding, padding, padding, padding);
    }
}
