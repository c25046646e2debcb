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
import com.brivitra.patientengagement.core.ui.UnreadIndicatorView;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.common.viewmodels.ActionItem;

public class HorizontalIconTextButton extends LinearLayout {

    private ImageView imageView;
    private UnreadIndicatorView unreadIndicator;
    private TextView textView;

    public HorizontalIconTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HorizontalIconTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View v = LinearLayout.inflate(getContext(), R.layout.wp_horizontal_icon_text_button, this);
        // Children and padding are not clipped, so content such as the unread indicator may draw
        // past this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        imageView = (ImageView) v.findViewById(R.id.wp_icon_text_button_image_view);
        unreadIndicator = (UnreadIndicatorView) v.findViewById(R.id.wp_icon_text_button_unread_indicator_view);
        textView = (TextView) v.findViewById(R.id.wp_icon_text_button_text_view);

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            textView.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }

        // The text and image start empty, so nothing from the layout file shows before a view
        // model is set.
        setText(null);
        setImageDrawable(null);
    }

    private void setImageBitmap(Bitmap bmp) {
        imageView.setImageBitmap(bmp);
    }

    private void setImageDrawable(Drawable drawable) {
        UiThemeUtils.tintDrawableWithTheme(getContext(), drawable);
        imageView.setImageDrawable(drawable);

        // Animated drawables are started as soon as they are shown.
        if (drawable instanceof Animatable) {
            ((Animatable)drawable).start();
        }
    }

    private void setText(String text) {
        textView.setText(text);
    }

    public void setUnread(boolean isUnread) {
        unreadIndicator.setUnread(isUnread);
    }

    public void setViewModel(ActionItem actionItemVM) {
        // A null item clears only the text and the image. The indicator and view visibilities stay
        // as they were.
        if (actionItemVM == null) {
            textView.setText(null);
            this.setImageDrawable(null);
            return;
        }

        textView.setText(actionItemVM.getText(getContext()));

        UnreadIndicatorView.UnreadIndicatorStyle unreadIndicatorStyle = actionItemVM.getUnreadStyle();
        // An unread style takes the icon's place, so the image is hidden. Otherwise the indicator
        // is hidden and the icon is shown.
        if (unreadIndicatorStyle != null) {
            unreadIndicator.setStyle(unreadIndicatorStyle);
            imageView.setVisibility(GONE);
        } else {
            Drawable drawable = actionItemVM.getDrawable(getContext());
            if (drawable != null) {
                setImageDrawable(drawable);
            } else {
                // The bitmap is used only when there is no drawable. Unlike drawables, it is not
                // tinted with the theme.
                setImageBitmap(actionItemVM.getBitmap());
            }
            unreadIndicator.setVisibility(GONE);
        }
    }

}
