package epic.mychart.android.library.customobjects;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of a list's section header row (a text view).
 */
public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

    public SectionHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Shows the header's text.
     */
    public void bind(String text, Context context) {
        if (itemView instanceof TextView) {
            ((TextView) itemView).setText(text);
        }
        itemView.setContentDescription(text);
    }
}
