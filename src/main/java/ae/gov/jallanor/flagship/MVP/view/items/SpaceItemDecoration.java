/*
 * Adds the same horizontal gap, in pixels, to the left and right of every RecyclerView item, with
 * none above or below.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing){
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(spacing,0,spacing,0);
    }

    public SpaceItemDecoration(Context context,int spacing){
        // Here spacing is a dimension resource id, which is resolved to whole pixels.
        this(context.getResources().getDimensionPixelSize(spacing));
    }

}
