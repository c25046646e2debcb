/*
 * Holds the header, description, date and image views of one item_news row. inflateItemView
 * creates the row under a parent, and the constructor binds the four views by id so an adapter can
 * fill them.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

public class NewsMediaHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.description)
    public TextView descriptionTextView;
    @BindView(R.id.header)
    public TextView headerTextView;
    /**
     * This is a Fresco SimpleDraweeView, so an image can be loaded into it by URI with
     * setImageURI.
     */
    @BindView(R.id.image)
    public SimpleDraweeView imageView;
    @BindView(R.id.date)
    public TextView dateTextView;

    public NewsMediaHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Passing false keeps the row detached; RecyclerView attaches it when it lays out the holder.
     */
    public static View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
    }
}
