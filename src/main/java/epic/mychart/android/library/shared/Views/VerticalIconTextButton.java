/*
 * Shows an icon above a label, filled either directly or from an ActionItem view model. Building
 * the view inflates the layout into itself, colours the label with the theme's tint when a theme
 * exists, and starts with no text or image. setViewModel sets the text and then uses the item's
 * drawable, falling back to its bitmap when there is none. A null model clears both text and
 * image.
 */
package epic.mychart.android.library.shared.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.common.viewmodels.ActionItem;

public class VerticalIconTextButton extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public VerticalIconTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VerticalIconTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the icon and text views directly to this layout.
        View v = LinearLayout.inflate(getContext(), R.layout.wp_vertical_icon_text_button, this);
        imageView = (ImageView) v.findViewById(R.id.wp_icon_text_button_image_view);
        textView = (TextView) v.findViewById(R.id.wp_icon_text_button_text_view);

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            textView.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }

        // Starts with no text or image until a caller or view model supplies them.
        setText(null);
        setImageDrawable(null);
    }

    /**
     * Sets the text size of the TextView that accompanies the icon image
     *
     * @param unit      One of the TypedValue.COMPLEX_UNIT_*
     * @param value     Value in the specified unit.
     */
    public void setTextSize(int unit, float value) {
        textView.setTextSize(unit, value);
    }

    /**
     * Unlike setImageDrawable, a bitmap is shown as given, without theme tinting or animation.
     */
    public void setImageBitmap(Bitmap bmp) {
        imageView.setImageBitmap(bmp);
    }

    public void setImageDrawable(Drawable drawable) {
        // The drawable is tinted before it is shown.
        UiThemeUtils.tintDrawableWithTheme(getContext(), drawable);
        imageView.setImageDrawable(drawable);

        // Animated drawables start playing as soon as they are set.
        if (drawable instanceof Animatable) {
            ((Animatable)drawable).start();
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Text is set first, and then an image from the drawable or bitmap.
     */
    public void setViewModel(ActionItem actionItemVM) {
        if (actionItemVM == null) {
            setText(null);
            setImageDrawable(null);
            return;
        }

        setText(actionItemVM.getText(getContext()));

        Drawable drawable = actionItemVM.getDrawable(getContext());
        // The drawable is preferred; the bitmap is used only when no drawable exists, and may
        // itself be null.
        if (drawable != null) {
            setImageDrawable(drawable);
        } else {
            setImageBitmap(actionItemVM.getBitmap());
        }
    }

}
