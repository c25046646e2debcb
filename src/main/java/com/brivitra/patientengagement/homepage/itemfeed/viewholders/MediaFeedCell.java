/*
 * Adds an image to the standard feed card. After FeedCell has bound the text and buttons, bindItem
 * resolves the media item's icon key, falling back to its media url. It then loads the result into
 * the image view and caps the view's width.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.homepage.IconResolver;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.MediaFeedItem;

public class MediaFeedCell extends FeedCell {
    ImageLoaderImageView mediaImage;

    public MediaFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Tries the icon name first and asks the resolver again with the backup url only when that
     * returns null; the result can still be null if neither resolves.
     */
    private ImageSource resolveMediaIcon(String iconName, String backupImageUrl) {
        ImageSource imageSource = IconResolver.createIcon(getContext(), iconName);
        if (imageSource == null) {
            return IconResolver.createIcon(getContext(), backupImageUrl);
        }
        return imageSource;
    }

    @Override
    public void bindItem(AbstractFeedItem abstractFeedItem) {
        super.bindItem(abstractFeedItem);
        if (abstractFeedItem instanceof MediaFeedItem) {
            MediaFeedItem mediaFeedItem = (MediaFeedItem) abstractFeedItem;
            ImageSource magnetismIcon = resolveMediaIcon(mediaFeedItem.getMediaIconKey(), mediaFeedItem.getMediaUrl());
            mediaImage.load(magnetismIcon, null, null, null, null);
            mediaImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The 200 dp cap is converted to pixels for this context and truncated to an int.
            mediaImage.setMaxWidth((int)UiThemeUtils.dipToPx(getContext(), 200.0f));
        }
    }

    @Override
    public void initViews() {
        // Calls the base first so the text and button controls are found along with the image
        // view.
        super.initViews();
        mediaImage = findViewById(R.id.wp_media_image);
    }
}
