/*
 * An abstract ItemTouchHelper callback that paints a red strip and a delete icon behind a row
 * while it is swiped. Subclasses still supply onMove and onSwiped. onChildDraw lets the base class
 * move the row first and then paints the strip on the side the row is leaving, growing with dX.
 * The icon is centred vertically and kept at that same margin from the row's outer edge.
 */
package ae.gov.jallanor.flagship.Utils;

import ae.gov.jallanor.flagship.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SwipeActionDecoration extends androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback {

    private final ColorDrawable background = new ColorDrawable(Color.RED);
    private Drawable icon;

    public SwipeActionDecoration(Context context, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);

        icon = ContextCompat.getDrawable(context, R.drawable.ic_swipe_delete);
    }

    private void drawBackgroundAndIcon(Canvas c, RecyclerView.ViewHolder viewHolder, float dX) {
        View itemView = viewHolder.itemView;
        // The gap above the icon when it is centred, reused as the horizontal margin from the
        // row's edge; a 120 px row with a 48 px icon gives 36.
        int iconMargin = (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
        int iconTop = itemView.getTop() + ((itemView.getHeight() - icon.getIntrinsicHeight()) / 2);
        int iconBottom = iconTop + icon.getIntrinsicHeight();

        if (dX > 0) { // Swiping to the right
            int iconLeft = itemView.getLeft() + iconMargin;
            int iconRight = itemView.getLeft() + iconMargin + icon.getIntrinsicWidth();
            // The icon's bounds do not depend on dX, so the row sliding over it uncovers it rather
            // than moving it.
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

            // The strip reaches 20 px past the swiped distance so it tucks under the moving row's
            // edge; dX 100 fills from left to left + 120.
            background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + ((int) dX) + 20, itemView.getBottom());
        } else if (dX < 0) { // Swiping to the left
            int iconLeft = itemView.getRight() - iconMargin - icon.getIntrinsicWidth();
            int iconRight = itemView.getRight() - iconMargin;
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

            // Mirror of the right swipe: dX -100 makes the strip start 120 px in from the right
            // edge.
            background.setBounds(itemView.getRight() + ((int) dX) - 20, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        } else { // view is unSwiped
            // Both the background and the icon are emptied, so nothing is drawn.
            background.setBounds(0, 0, 0, 0);
            icon.setBounds(0, 0, 0, 0);
        }

        background.draw(c);
        icon.draw(c);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The base call moves the row by dX; the strip and icon drawn after it show through the
        // space the row leaves.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        drawBackgroundAndIcon(c, viewHolder, dX);
    }

}
