/*
 * Holds a single divider view whose background can be switched between a light and a dark
 * drawable. Companion is a shared Creator whose createView inflates the divider layout for a
 * parent. The holder constructor then binds lineView from that view.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LineViewHolder extends RecyclerView.ViewHolder {
    /**
     * One instance serves all callers, since Creator keeps no state.
     */
    public static final Creator Companion = new Creator(null);
    @BindView(R.id.lineView)
    public View lineView;

    public LineViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Either setter replaces the background the other set, and a reused holder keeps the last one
     * until a setter runs again.
     */
    public final void setLightBackground() {
        this.lineView.setBackgroundResource(R.drawable.line_light);
    }

    public final void setDarkBackground() {
        this.lineView.setBackgroundResource(R.drawable.line_dark);
    }

    public static final class Creator {
        private Creator() {
        }

        public final View createView(ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_line, viewGroup, false);
            return view;
        }

        /**
         * The marker argument is ignored; this only delegates to the private constructor, and it
         * is how Companion is built.
         */
        public Creator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
