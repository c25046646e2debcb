package epic.mychart.android.library.common.viewmodels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivitra.patientengagement.core.ui.UnreadIndicatorView;

import epic.mychart.android.library.customobjects.AppointmentTextProvider;

/**
 * A button of the appointment screens: its text and its icon (a drawable resource or a bitmap).
 */
public class ActionItem {

    @Nullable
    private final AppointmentTextProvider text;
    @DrawableRes
    private final int drawableId;
    @Nullable
    private final Bitmap bitmap;
    @Nullable
    private UnreadIndicatorView.UnreadIndicatorStyle unreadStyle;

    public ActionItem(@Nullable AppointmentTextProvider text, @DrawableRes int drawableId) {
        this.text = text;
        this.drawableId = drawableId;
        this.bitmap = null;
    }

    public ActionItem(@Nullable AppointmentTextProvider text, @Nullable Bitmap bitmap) {
        this.text = text;
        this.drawableId = 0;
        this.bitmap = bitmap;
    }

    @Nullable
    public AppointmentTextProvider getTextProvider() {
        return text;
    }

    /**
     * The button's text (null when there is none).
     */
    @Nullable
    public String getText(@NonNull Context context) {
        return text == null ? null : text.getText(context);
    }

    @DrawableRes
    public int getDrawableId() {
        return drawableId;
    }

    /**
     * The icon from the drawable resource, or null when the item has none.
     */
    @Nullable
    public Drawable getDrawable(@NonNull Context context) {
        return drawableId == 0 ? null : ContextCompat.getDrawable(context, drawableId);
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The unread dot the button shows (null: none).
     */
    @Nullable
    public UnreadIndicatorView.UnreadIndicatorStyle getUnreadStyle() {
        return unreadStyle;
    }

    public void setUnreadStyle(@Nullable UnreadIndicatorView.UnreadIndicatorStyle unreadStyle) {
        this.unreadStyle = unreadStyle;
    }
}
