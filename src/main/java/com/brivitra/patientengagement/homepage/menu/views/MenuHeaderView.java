/*
 * Shows a menu section header: a title plus a divider tinted with the person's color. No
 * constructor looks up the child views, so the first bind does it, and later binds reuse them.
 */
package com.brivitra.patientengagement.homepage.menu.views;

import com.brivitra.patientengagement.homepage.R;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.session.Person;

public class MenuHeaderView extends LinearLayout {
    private TextView titleView;
    private View divider;

    public MenuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.wp_menu_header_text);
        divider = findViewById(R.id.wp_content_header);
    }

    /**
     * True only when both items and both display texts are non-null and the texts match ignoring
     * case; "Billing" and "BILLING" match, while null on either side gives false.
     */
    public static boolean isSameHeader(HeaderItem headerItem, HeaderItem otherItem) {
        return headerItem != null
                && headerItem.getDisplayText() != null
                && otherItem != null
                && otherItem.getDisplayText() != null
                && otherItem.getDisplayText().toString().equalsIgnoreCase(headerItem.getDisplayText().toString());
    }

    public void bind(HeaderItem headerItem, Person person) {
        // titleView doubles as the bound flag; person must be non-null because its color is read
        // below.
        if (titleView == null) {
            bindViews();
        }

        // Person's rgb color with an alpha of 76, about 30% opaque
        int personColor = person.getColor(getContext());
        divider.setBackgroundColor(Color.argb(76, Color.red(personColor),
                Color.green(personColor), Color.blue(personColor)));

        titleView.setText(headerItem.getDisplayText());
        titleView.setTextColor(titleView.getContext().getResources().getColor(R.color.wp_Black));
        //Set content description here. Text input will be the display string
        titleView.setContentDescription(titleView.getContext().getResources().getString(
                R.string.wp_homepage_accessibility_menu_group, titleView.getText()));
    }

    public interface HeaderItem {
        CharSequence getDisplayText();
    }
}
