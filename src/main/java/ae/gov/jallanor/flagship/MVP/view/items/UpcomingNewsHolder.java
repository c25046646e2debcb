/*
 * Holds the header, date, description and card views of one upcoming-news row. The constructor
 * binds them with ButterKnife and throws on a null view. Companion.inflate builds the unattached
 * row view that is then passed to the constructor.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpcomingNewsHolder extends RecyclerView.ViewHolder {

    /**
     * The single shared instance. Java callers reach inflate through this field because the method
     * is not static.
     */
    public static final Companion Companion = new Companion(null);

    @BindView(R.id.header_text_view)
    public TextView headerTextView;

    @BindView(R.id.date_text_view)
    public TextView dateTextView;

    @BindView(R.id.description)
    public TextView descriptionTextView;

    @BindView(R.id.rootView)
    public CardView rootView;

    public UpcomingNewsHolder(@Nullable View view) {
        super(view);

        if (view != null) {
            ButterKnife.bind(this, view);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public static final class Companion {

        @NotNull
        public final View inflate(@NotNull ViewGroup viewGroup) {
            Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");

            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_upcoming_news, viewGroup, false);

            // Throws if inflate returned null; the message text is only a label.
            Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(view…t_item, viewGroup, false)");

            return inflate;
        }

        private Companion() {
        }

        /**
         * Public constructor taking an unused marker; the static field above is created through it
         * with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
