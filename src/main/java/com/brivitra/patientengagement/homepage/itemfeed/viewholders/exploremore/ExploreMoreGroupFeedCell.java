/*
 * Renders an ExploreMoreGroup feed item as a header (title and tinted icon), a horizontal carousel
 * of cards, and a row of page-indicator dots. bindItem fills the header and dots. It then
 * registers a LayoutWidthChangeListener, which shares cachedWidth with this cell. bindCarousel
 * runs at once if the width is already known; otherwise it runs after a later layout reports a new
 * width. bindCarousel sizes and measures the cards, installs the adapter, and attaches a
 * PageIndicatorScrollListener, which calls back into setPageIndicatorColor. The cell also serves
 * as the cards' button listener: action clicks may send an audit request, and link clicks are
 * passed on to the homepage listener.
 */
package com.brivitra.patientengagement.homepage.itemfeed.viewholders.exploremore;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.homepage.HomePageActionListener;
import com.brivitra.patientengagement.homepage.IconResolver;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.feed.AuditRecord;
import com.brivitra.patientengagement.homepage.itemfeed.feed.AuditResponse;
import com.brivitra.patientengagement.homepage.itemfeed.model.exploremore.ExploreMoreGroup;
import com.brivitra.patientengagement.homepage.itemfeed.model.exploremore.ExploreMoreItem;
import com.brivitra.patientengagement.homepage.itemfeed.model.exploremore.ExploreMoreServiceProvider;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedActionButtonsControl;
import com.brivitra.patientengagement.homepage.itemfeed.viewholders.FeedCellView;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.Action;
import com.brivitra.patientengagement.homepage.search.MenuFeature;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

/**
 * Displays an ExploreMoreGroup carousel in the home page feed.
 */
public class ExploreMoreGroupFeedCell extends FeedCellView implements HomePageActionListener {
    private TextView titleView;
    private RecyclerView recyclerView;
    private LinearLayout pageIndicatorLayout;
    private ImageLoaderImageView imageView;
    /**
     * Kept so that the next bind can remove it; otherwise recycled cells would collect listeners,
     * each rebinding the carousel with an older group.
     */
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Width the carousel was last built for, with 0 meaning not built yet. It is package-visible
     * because LayoutWidthChangeListener reads and updates it.
     */
    int cachedWidth = 0;
    /**
     * Index of the dot currently drawn as selected; -1 means none, so the next
     * setPageIndicatorColor call always repaints.
     */
    private int currentIndicatorPosition = -1;

    public ExploreMoreGroupFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExploreMoreGroupFeedCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.wp_explore_more_title);
        recyclerView = (RecyclerView) findViewById(R.id.wp_explore_more_recyclerview);
        pageIndicatorLayout = (LinearLayout) findViewById(R.id.wp_explore_more_page_indicator);
        imageView = findViewById(R.id.wp_explore_more_image);
    }

    @Override
    public void bindItem(AbstractFeedItem item) {
        super.bindItem(item);
        // Other item types leave the views showing whatever was last bound.
        if (!(item instanceof ExploreMoreGroup)) {
            return;
        }
        final ExploreMoreGroup exploreMoreGroup = (ExploreMoreGroup) item;
        titleView.setText(exploreMoreGroup.getHeaderDisplayText());
        titleView.setTextColor(getContainerViewHolder().getSessionContext().getTextColor(getContext()));
        titleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        imageView.load(IconResolver.createIcon(getContext(),
                exploreMoreGroup.getHeaderIconKey()), null, null, null,
                new ImageLoaderImageView.BitmapTransformer() {
                    @Override
                    public Drawable transform(BitmapDrawable drawable) {
                        UiThemeUtils.tintDrawable(drawable,
                                getContainerViewHolder().getSessionContext()
                                        .getColor(getContext()));
                        return drawable;
                    }
                });
        // Resetting to 0 makes the first layout with any positive width count as a change, unless
        // bindCarousel below records the current width first.
        cachedWidth = 0;
        // Any earlier listener belongs to a previously bound group and must go before the new one
        // is added.
        if (layoutChangeListener != null) {
            removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = null;
        }
        layoutChangeListener = new LayoutWidthChangeListener(this, exploreMoreGroup);
        addOnLayoutChangeListener(layoutChangeListener);

        // A recycled cell may already be laid out, so the carousel is built now; a fresh cell with
        // width 0 waits for the layout listener.
        if (getWidth() > 0) {
            bindCarousel(exploreMoreGroup, getWidth());
        }
        //Remove any stale page indicators
        pageIndicatorLayout.removeAllViews();

        // Covers both empty and single-item groups; there is nothing to page between.
        if (exploreMoreGroup.getExploreMoreItems().size() <= 1) {
            //No need for the page indicator if there is only one item
            pageIndicatorLayout.setVisibility(GONE);
            currentIndicatorPosition = -1;
        } else {
            // Forcing -1 makes setPageIndicatorColor(0) below paint the new dots; otherwise a cell
            // last left on page 0 would skip the call and leave the dots blank.
            currentIndicatorPosition = -1;
            pageIndicatorLayout.setVisibility(VISIBLE);
            int size = getResources().getDimensionPixelOffset(R.dimen.wp_explore_more_page_indicator_size);
            int margin = getResources().getDimensionPixelSize(R.dimen.wp_general_margin_half);
            // Every dot is a size-by-size square with a half margin on each side; one params
            // object is shared by all dots.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);
            for (int i = 0; i < exploreMoreGroup.getExploreMoreItems().size(); i++) {
                ImageView pageIndicator = new ImageView(getContext());
                pageIndicatorLayout.addView(pageIndicator, layoutParams);
            }
            // Starts with the first dot selected.
            setPageIndicatorColor(0);
        }
    }

    /**
     * Called from bindItem and, after a width change, from LayoutWidthRunnable. It records the
     * width it built for. With several items, each card is 7/8 of the container: for example, 800
     * px gives 700 px cards, leaving part of the next card visible. A single card fills the width.
     */
    final void bindCarousel(ExploreMoreGroup exploreMoreGroup, int containerWidth) {
        cachedWidth = containerWidth;
        int itemWidth;
        if (exploreMoreGroup.getExploreMoreItems().size() > 1) {
            itemWidth = (int) ((float) containerWidth * .875f); //make children 7/8ths the width of the container
        } else {
            itemWidth = containerWidth;
        }
        //inflate a view to ask the size that it wants to be
        View view = LayoutInflater.from(getContext()).inflate(R.layout.wp_hmp_explore_more_item, null, false);
        ExploreMoreItemViewHolder viewHolder = new ExploreMoreItemViewHolder(view);
        int children_height = 0;
        for (ExploreMoreItem exploreMoreItem : exploreMoreGroup.getExploreMoreItems()) {
            viewHolder.bind(exploreMoreItem, null, null);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            children_height = Math.max(view.getMeasuredHeight(), children_height);
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManagerWithSmoothScroller(getContext(), RecyclerView.HORIZONTAL, false);
        // Reverse layout puts the items in the opposite order along the horizontal axis.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        // The session context is passed as the cards' Person argument, and this cell as their
        // HomePageActionListener.
        ExploreMoreAdapter adapter = new ExploreMoreAdapter(exploreMoreGroup.getExploreMoreItems(), itemWidth, children_height,
                getContainerViewHolder().getSessionContext(), this);
        recyclerView.setAdapter(adapter);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Card height plus a half margin above and below; for example, 300 px cards with a 12 px
        // half margin give a 324 px list. The cast requires the RecyclerView to sit inside a
        // LinearLayout.
        layoutParams.height = children_height + getResources().getDimensionPixelSize(R.dimen.wp_general_margin_half) * 2;
        recyclerView.setLayoutParams(layoutParams);
        // Paging and indicator tracking apply only when there is more than one page.
        if (exploreMoreGroup.getExploreMoreItems().size() > 1) {
            setScroll(itemWidth);
        }
    }

    private void setScroll(int itemWidth) {
        PageIndicatorScrollListener pageIndicatorListener = new PageIndicatorScrollListener(recyclerView, new PageChangeListener() {
            @Override
            public void onPageSelected(int pageIndex) {
                setPageIndicatorColor(pageIndex);
            }

        }, itemWidth);
        // Rebinding after a width change would otherwise stack a second listener holding the old
        // page width.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(pageIndicatorListener);
    }

    /**
     * Returns early when the page hasn't changed. Otherwise each dot gets its own drawable,
     * mutated so that setting its color doesn't affect other drawables loaded from the same
     * resource, and tinted with the session color. The selected dot is drawn at full opacity and
     * the rest at half. An index with no matching dot leaves every dot at half opacity.
     */
    private void setPageIndicatorColor(int pageIndex) {
        if (pageIndex == currentIndicatorPosition) {
            //Page has not changed
            return;
        }
        currentIndicatorPosition = pageIndex;
        for (int i = 0; i < pageIndicatorLayout.getChildCount(); i++) {
            Drawable unselectedIcon = recyclerView.getResources()
                    .getDrawable(R.drawable.wp_tutorial_page_indicator_selected, null);
            unselectedIcon.mutate();
            ((GradientDrawable) unselectedIcon)
                    .setColor(getContainerViewHolder().getSessionContext().getColor(getContext()));
            pageIndicatorLayout.getChildAt(i).setBackground(unselectedIcon);
            pageIndicatorLayout.getChildAt(i).setAlpha(pageIndex == i ? 1 : .5f);
        }
    };

    /**
     * Sends an audit only when there is an organization and it supports the explore-more auditing
     * feature. The record carries the item's two encrypted ids and its audit extras. The request
     * is built for either a user or a patient context and then run.
     */
    private void sendAuditing(final ExploreMoreItem exploreMoreItem, Action action, Person person, UserContext userContext) {

        if (userContext.getOrganization() != null && userContext.getOrganization().supportsFeature(SupportedFeature.EXPLORE_MORE_AUDITING)) {
            AuditRecord auditRecord = new AuditRecord(exploreMoreItem.getEncryptedLppId(), exploreMoreItem.getEncryptedCctId(), exploreMoreItem.getActionAuditExtras());
            ServiceRequest<AuditResponse> serviceRequest;
            if (person instanceof User2) {
                serviceRequest = ExploreMoreServiceProvider.getInstance().recordExploreMoreActionForUser(userContext, auditRecord);
            } else {
                PatientContext context = SessionStore.getInstance().getPatientContext(
                        SessionStore.getInstance().getOrganizationContext().getOrganization(),
                        userContext.getCaregiver(),
                        (Patient) person
                );
                serviceRequest = ExploreMoreServiceProvider.getInstance().recordExploreMoreAction(context, auditRecord);
            }
            serviceRequest.run();
        }
    }

    @Override
    public void onActionClicked(FeedActionButtonsControl.ActionProvider target, Action action) {
        // Only clicks on carousel items are audited; other targets are ignored. The user context
        // comes from the organization's first caregiver.
        if (target instanceof ExploreMoreItem) {
            ExploreMoreItem exploreMoreItem = (ExploreMoreItem) target;
            UserContext userContext = SessionStore.getInstance().getUserContext(SessionStore.getInstance().getOrganizationContext().getOrganization(),
                    SessionStore.getInstance().getOrganizationContext().getCaregivers().get(0));
            // Both a user context and a session person are needed to build the request; if either
            // is missing, nothing is sent.
            if (userContext != null && getContainerViewHolder().getSessionContext() != null) {
                sendAuditing(exploreMoreItem, action, getContainerViewHolder().getSessionContext(), userContext);
            }
        }
    }

    @Override
    public void onQuickLinkClicked(Context context, Person person, MenuFeature link) {
        // Link handling belongs to the homepage, so the cell only relays it.
        getContainerViewHolder().getHomepageListener().onQuickLinkClicked(context, person, link);
    }

    @Override
    public void onLinkRequested(Context context, Person person, String linkType, String linkTarget) {
        // Relayed unchanged, like quick-link clicks.
        getContainerViewHolder().getHomepageListener().onLinkRequested(context, person, linkType, linkTarget);
    }
}
