/*
 * Binds one menu row: title, optional subtitle, an icon tinted with the person's color, and a
 * spacer shown below every row but the last. Child views are found on the first bind, and each
 * bind sets every child's visibility, so a reused row keeps nothing from its previous item.
 */
package com.brivitra.patientengagement.homepage.menu.views;

import com.brivitra.patientengagement.homepage.R;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.homepage.search.MenuFeature;

public class MenuRowView extends LinearLayout {
    private TextView titleView;
    private ImageLoaderImageView iconView;
    private View spacerView;
    private TextView subtitleView;

    public MenuRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.wp_menu_row_text);
        iconView = (ImageLoaderImageView) findViewById(R.id.wp_menu_row_image);
        spacerView = findViewById(R.id.wp_menu_row_spacer);
        subtitleView = (TextView) findViewById(R.id.wp_menu_row_subtext);
    }

    /**
     * rowItem and person must be non-null; person is final so the image transformer can read its
     * color when the bitmap arrives.
     */
    public void bind(RowItem rowItem, boolean lastRow, final Person person) {
        if (titleView == null) {
            bindViews();
        }


        titleView.setText(rowItem.getDisplayText());

        // A blank subtitle is hidden with GONE, collapsing its space.
        if (StringUtils.isBlankText(rowItem.getSubDisplayText())) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(rowItem.getSubDisplayText());
        }

        ImageSource drawableSrc = rowItem.getIcon(iconView.getContext());
        if (drawableSrc == null) {
            // INVISIBLE, not GONE, so rows without icons keep the icon's space and their titles
            // line up with rows that have one.
            iconView.setVisibility(INVISIBLE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.loadImage(drawableSrc, null, null, null, new ImageLoaderImageView.BitmapTransformer() {
                @Override
                public Drawable transform(BitmapDrawable drawable) {
                    UiThemeUtils.tintDrawable(drawable, person.getColor(getContext()));
                    return drawable;
                }
            });
        }

        // Only the last row hides its spacer.
        spacerView.setVisibility(lastRow ? View.GONE : View.VISIBLE);
    }

    /**
     * getFeature is part of the row contract but is not read by this view.
     */
    public interface RowItem {
        CharSequence getDisplayText();

        CharSequence getSubDisplayText();

        ImageSource getIcon(Context context);

        MenuFeature getFeature();
    }
}
