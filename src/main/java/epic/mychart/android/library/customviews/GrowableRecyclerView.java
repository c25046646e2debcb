package epic.mychart.android.library.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that grows as the user scrolls: near its end, once its loading row (the adapter's sign
 * that there are more rows) is laid out, it asks for more, and it tells when scrolling starts and
 * stops.
 */
public class GrowableRecyclerView extends RecyclerView {

    /**
     * Told about scrolling and when more rows are wanted.
     */
    public interface ScrollListener {
        void onScrollStarted();

        void onScrollStopped();

        void onLoadMore();
    }

    /** The row shown while more rows load. */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /** The row at the end of the list. */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /** How close to the end (in rows) more rows are asked for. */
    private static final int LOAD_MORE_THRESHOLD = 3;

    @Nullable
    private ScrollListener scrollListener;
    private boolean scrolling;
    private boolean loadRequested;

    public GrowableRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GrowableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GrowableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (scrollListener == null) {
                    return;
                }
                if (newState == SCROLL_STATE_IDLE) {
                    if (scrolling) {
                        scrolling = false;
                        scrollListener.onScrollStopped();
                    }
                } else if (!scrolling) {
                    scrolling = true;
                    scrollListener.onScrollStarted();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        if (scrollListener == null || loadRequested || getAdapter() == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        int count = getAdapter().getItemCount();
        if (count > 0 && last >= count - 1 - LOAD_MORE_THRESHOLD && findViewHolderForAdapterPosition(count - 1) instanceof LoadingViewHolder) {
            loadRequested = true;
            scrollListener.onLoadMore();
        }
    }

    public void setScrollStateListener(@Nullable ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Forgets that more rows were asked for (after they arrived), so the next scroll to the end
     * asks again.
     */
    public void clearScrollState() {
        loadRequested = false;
        scrolling = false;
    }
}
