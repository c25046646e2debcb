/*
 * Lays out a RecyclerView holding one fixed-size item with a SpaceItemDecoration built from
 * R.dimen.offset, then reads the insets the layout manager recorded to check that the decoration
 * adds the resource's pixel size on the left and right and nothing on top.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ae.gov.jallanor.flagship.R;

@RunWith(RobolectricTestRunner.class)
public class SpaceItemDecorationTest {

    /** The services list spaces its cards by the linked dimension resource, on both sides only. */
    @Test
    public void spacingComesFromTheDimensionResource() {
        Context context = RuntimeEnvironment.getApplication();
        int pixels = context.getResources().getDimensionPixelSize(R.dimen.offset);
        RecyclerView list = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new SpaceItemDecoration(context, R.dimen.offset));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // A fixed 100x50 size gives the single row real bounds once laid out.
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        // Without measure and layout the list creates no child, getChildAt(0) is null and no
        // decoration insets are computed.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);

        View card = list.getChildAt(0);
        // Pins the resolved resource to 8 pixels, so changing the dimension fails here before the
        // insets are compared.
        assertEquals(8, pixels);
        assertEquals(pixels, layoutManager.getLeftDecorationWidth(card));
        assertEquals(pixels, layoutManager.getRightDecorationWidth(card));
        // Zero top inset shows the spacing is horizontal only.
        assertEquals(0, layoutManager.getTopDecorationHeight(card));
    }
}
