package com.brivitra.patientengagement.todo.changes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.features.TodoUtil;

/**
 * Base class for a view of an item in the changes activity.
 * @param <T> The type of data to display in this view.
 */
public abstract class ChangeItemView<T> {
    private View view;
    private TextView titleView;
    private TextView detailsView;
    private ImageView iconView;

    /**
     * Initializes the view collaborators.
     * @param context The context in which this view is being created.
     */
    public ChangeItemView(Context context) {
        // The view is inflated without a parent, so it gets layout params only when a caller adds
        // it to a container.
        view = LayoutInflater.from(context).inflate(R.layout.wp_todo_change_action_item, null, false);
        titleView = view.findViewById(R.id.wp_todo_change_name);
        detailsView = view.findViewById(R.id.wp_todo_change_details);
        iconView = view.findViewById(R.id.wp_todo_change_icon);
    }

    /**
     * Gets the view for this status update item.
     * @return View representing the item.
     */
    public View getView() {
        return view;
    }

    /**
     * Gets the title text to display for this item type.
     * @param context for string lookup
     * @param data The data element to bind to.
     */
    public abstract String getTitle(Context context, T data);

    /**
     * Gets the icon to display for this item type.
     * @param context for drawable lookup.
     * @param data The data element to bind to.
     * @return The icon to display.
     */
    public abstract Drawable getIcon(Context context, T data);

    /**
     * Gets the details string to display for this item type.
     * @param context for string lookup.
     * @param data The data element to bind to.
     * @return The details string to display, or a blank value to hide the details.
     */
    public abstract String getDetails(Context context, T data);

    /**
     * Binds the view to data.
     * @param data for the action item.
     */
    public void bind(T data) {
        titleView.setText(getTitle(titleView.getContext(), data));

        String details = getDetails(detailsView.getContext(), data);
        // Null, empty or blank details hide the line. VISIBLE is set explicitly so that a later
        // bind with details shows it again.
        if (StringUtils.isBlankText(details)) {
            detailsView.setVisibility(View.GONE);
        } else {
            detailsView.setVisibility(View.VISIBLE);
            detailsView.setText(details);
        }

        // Without a session theme, getIcon is never called and no icon is set, so the layout's
        // default image stays.
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            int tintColor = theme.getBrandedColor(iconView.getContext(), IPETheme.BrandedColor.TINT_COLOR);
            Drawable d = getIcon(iconView.getContext(), data);
            iconView.setImageDrawable(TodoUtil.DrawableTinter.tintDrawable(d, tintColor));
        }
    }
}
