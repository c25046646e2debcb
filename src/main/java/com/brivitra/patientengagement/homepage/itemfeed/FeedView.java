/*
 * Renders a home-page feed in a RecyclerView and links its scroll position to a collapsible header
 * outside it. bind must run first: it stores the header offsets, listener and live model, then
 * subscribes to the feed LiveData. onChanged hands subjects to the FeedAdapter only after
 * setReadyForDisplay(true), which replays any held expanded offset and the current feed value.
 * Scrolling reports a 0–1 collapse value to the FeedListener, resizes the adapter footer and, once
 * motion stops, snaps to the expanded or collapsed row. Post results from cells update or remove
 * items through the live model, and an organization error banner is moved into the activity's
 * content frame.
 */
package com.brivitra.patientengagement.homepage.itemfeed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.component.OrganizationDialogComponentAPI;
import com.brivitra.patientengagement.core.model.LiveModel;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.H2GErrorBannerView;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.homepage.FeedActionHelper;
import com.brivitra.patientengagement.homepage.HomePageActionListener;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FastPassResponse;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FeedLiveModel;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FeedSubject;
import com.brivitra.patientengagement.homepage.itemfeed.viewholders.FastPassFeedCell;
import com.brivitra.patientengagement.homepage.itemfeed.viewholders.FeedViewHolder;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedActionButtonsControl;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.AbstractFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.Action;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FastPassFeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.UpcomingVisitFeedItem;
import com.brivitra.patientengagement.homepage.search.MenuFeature;

import java.util.List;

/**
 * This class renders the home page feed comprising of various cells.
 * It also handles user interactions on the feed.
 */
public class FeedView extends FrameLayout implements FeedLiveModel.FeedItemObserver<List<FeedSubject>, FeedItem>, H2GErrorBannerView.ErrorBannerListener, FastPassFeedItem.IFeedCellPostResponseListener, HomePageActionListener {

    /**
     * UP is recorded for a positive dy in onScrolled and DOWN for any other dy, including zero;
     * snapToScrollState uses it to choose its threshold.
     */
    private enum ScrollDirection {
        UP, DOWN
    }

    /**
     * Header height in the collapsed state, set in bind; it is subtracted from expandedOffset in
     * getOffsetDelta and from the view height when the footer is sized.
     */
    private int collapsedOffset;
    /**
     * Header height when fully expanded; after bind it changes only through setFullyExpandedOffset
     * once the view is ready.
     */
    private int expandedOffset;
    private UserContext userContext;
    /**
     * Null until onScrolled or setFullyExpandedOffset runs; while null, snapToScrollState matches
     * neither threshold and falls back to row 0.
     */
    private ScrollDirection scrollDirection;
    private RecyclerView recyclerView;
    private FeedAdapter adapter;
    private LinearLayoutManager layoutManager;
    private FeedLiveModel liveModel;
    private FeedListener feedListener;
    private H2GErrorBannerView h2gErrorBanner;
    /**
     * Gates onChanged and setFullyExpandedOffset; only setReadyForDisplay changes it, and only
     * after a live model is bound.
     */
    private boolean readyForDisplay;
    /**
     * Offset held back while not ready; zero means nothing is held, because setReadyForDisplay
     * replays only positive values.
     */
    private int pendingFullyExpandedOffset;

    // Set while a programmatic smooth scroll is running so that reaching the idle state does not snap again.
    private boolean suppressAutoScroll;

    /**
     * Every constructor ends in initView, so the layout, banner, adapter and scroll listener exist
     * before bind is called.
     */
    public FeedView(Context context) {
        super(context);
        initView();
    }

    public FeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Follows getRootView until it returns null or the same view, which yields the top of the
     * hierarchy; the banner's accessibility delegate searches from there for the quick-link tag.
     */
    private View findRootView(View view) {
        if (view.getRootView() == null || view.getRootView() == view) {
            return view;
        }
        return findRootView(view.getRootView());
    }

    /**
     * Walks up the parents and returns the first FrameLayout whose parent has the id
     * android.R.id.content, or null once a view has no ViewGroup parent. The starting view is
     * tested as well, so a FeedView placed directly in the content view is returned itself.
     */
    private static @Nullable FrameLayout findContentFrame(@Nullable ViewGroup view) {
        if (view == null || view.getParent() == null || !(view.getParent() instanceof ViewGroup)) {
            return null;
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent.getId() == android.R.id.content && view instanceof FrameLayout) {
            return (FrameLayout) view;
        }

        return findContentFrame((ViewGroup) view.getParent());
    }

    /**
     * Gets the calculated collapse value for the current scroll state. This can be used to set collapse state for views outside the feed.
     * @return Value between 0 (fully expanded) and 1 (fully collapsed)
     */
    private float getCalculatedCollapseValue() {
        // Stays 1 (fully collapsed) whenever row 0 is no longer the first visible row.
        float resultPosition = 1f;

        // Only while the first item is still visible can the feed be partially collapsed.
        if (layoutManager.findFirstVisibleItemPosition() == RecyclerView.SCROLL_STATE_IDLE) {

            // The constant compared above has the value 0, so the test is for row 0. The pixel
            // offset is divided by the height difference: with expanded 300 and collapsed 100 the
            // delta is 200, so an offset of 50 gives 0.25 and 260 gives 1.3, clamped to 1. A zero
            // delta yields 0 instead of dividing.
            float amountScrolled = getOffsetDelta() != 0 ? (float)recyclerView.computeVerticalScrollOffset() / getOffsetDelta() : 0f;
            // A negative ratio, from a negative scroll offset or from expandedOffset being below
            // collapsedOffset, is clamped to 0.
            if (amountScrolled < 0f) {
                resultPosition = 0f;
            } else {
                resultPosition = amountScrolled > 1f ? 1f : amountScrolled;
            }
        }

        return resultPosition;
    }

    /**
     * Gets the height difference between the fully expanded and the fully collapsed state.
     */
    private int getOffsetDelta() {
        return expandedOffset - collapsedOffset;
    }

    /**
     * Returns early once the item has left the adapter. On success, a decline removes the item,
     * while an accept shows and rebinds it, then removes the upcoming visit whose CSN matches the
     * item's existing appointment CSN. On failure, an offer still active is shown and rebound;
     * otherwise an empty action goes through onQuickLinkClicked. Any non-blank status text is then
     * shown as a long toast, in the legacy style for failures.
     */
    private void handleFastPassResponse(FastPassFeedItem feedItem, FastPassResponse response) {
        final int positionOfFeedItem = adapter.getPositionOfItem(feedItem);
        if (positionOfFeedItem == RecyclerView.NO_POSITION) {
            return;
        }

        if (response.getResponseStatus() == FastPassResponse.ResponseStatus.SUCCESS) {
            if (response.getRequestType() == FastPassFeedItem.RequestType.DECLINE) {
                // The null second argument is the slot where performItemAction passes an action
                // query.
                liveModel.removeFeedItem(feedItem, null);
            } else if (response.getRequestType() == FastPassFeedItem.RequestType.ACCEPT) {
                // Shows the cell again and rebinds its row; the position is looked up again and
                // skipped if the item is gone.
                feedItem.setHidden(false);
                int feedItemPos = adapter.getPositionOfItem(feedItem);
                if (feedItemPos != RecyclerView.NO_POSITION) {
                    adapter.notifyItemChanged(feedItemPos);
                }
                if (response.getResponseStatus() == FastPassResponse.ResponseStatus.SUCCESS && !StringUtils.isBlankText(feedItem.getExistingAppointmentCsn())) {
                    // Only the current value of the returned LiveData is read; nothing subscribes
                    // to it here, and a null value skips the search.
                    LiveData<List<FeedSubject>> classicFeedLiveData = liveModel.observeFeed(getContext(), userContext);

                    // remove the upcoming visit that the accepted offer replaces
                    FeedItem upcomingVisitFeedItem = null;
                    if (classicFeedLiveData.getValue() != null) {
                        // The labelled break leaves both loops at the first match, so at most one
                        // upcoming visit is removed.
                        findUpcomingVisitFeedItem:
                        for (FeedSubject subject : classicFeedLiveData.getValue()) {
                            for (FeedItem item : subject.getFeedItems()) {
                                if (item instanceof UpcomingVisitFeedItem) {
                                    UpcomingVisitFeedItem curUpcomingVisitItem = (UpcomingVisitFeedItem) item;
                                    // A visit with a null CSN is skipped before equals is called.
                                    if (curUpcomingVisitItem.getCsn() != null && curUpcomingVisitItem.getCsn().equals(feedItem.getExistingAppointmentCsn())) {
                                        upcomingVisitFeedItem = item;
                                        break findUpcomingVisitFeedItem;
                                    }
                                }
                            }
                        }
                    }

                    if (upcomingVisitFeedItem != null) {
                        liveModel.removeFeedItem(upcomingVisitFeedItem, null);
                    }
                }
            }
        } else {
            if (feedItem.getOfferStatus() == FastPassFeedItem.OfferStatus.ACTIVE) {
                feedItem.setHidden(false);
                int index = adapter.getPositionOfItem(feedItem);
                if (index != RecyclerView.NO_POSITION) {
                    adapter.notifyItemChanged(index);
                }
            } else {
                // With DefaultFeedListener an empty action opens the home page; with no listener
                // bound nothing happens.
                onQuickLinkClicked(getContext(), null, new FeedActionButtonsControl.EmptyAction());
            }
        }

        // Success text uses makeToastText, every other status makeToastLegacyText.
        if (!StringUtils.isBlankText(response.getStatusDisplayText())) {
            (((response.getResponseStatus() == FastPassResponse.ResponseStatus.SUCCESS) ? ToastUtils.makeToastText(getContext(), response.getStatusDisplayText(), Toast.LENGTH_LONG) : ToastUtils.makeToastLegacyText(getContext(), response.getStatusDisplayText(), Toast.LENGTH_LONG))).show();
        }
    }

    /**
     * Does nothing when fully collapsed. Otherwise it targets row 1 (header scrolled away) when
     * moving UP past 0.2 or DOWN past 0.8, else row 0. So a collapse of 0.5 goes to row 1 while
     * moving UP but back to row 0 while moving DOWN. Animated snaps align the row with the list
     * top at half the default speed; otherwise scrollToPosition jumps there.
     */
    private void snapToScrollState(boolean animated) {
        float collapsedValue = getCalculatedCollapseValue();
        if (collapsedValue < 1f) {
            int index;
            LinearSmoothScroller scroller = null;
            // && binds tighter than ||, so each direction is paired only with its own threshold.
            if (scrollDirection == ScrollDirection.UP && collapsedValue > 0.2f || scrollDirection == ScrollDirection.DOWN && collapsedValue > 0.8f) {
                index = 1;
                if (animated) {
                    scroller = new LinearSmoothScroller(getContext()) {
                        @Override
                        protected int getVerticalSnapPreference() {
                            return SNAP_TO_START;
                        }

                        // doubles the time per pixel to slow the scroll down
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics dm) {
                            return super.calculateSpeedPerPixel(dm) * 2;
                        }
                    };
                }
            } else {
                index = 0;
                if (animated) {
                    scroller = new LinearSmoothScroller(getContext()) {
                        @Override
                        protected int getVerticalSnapPreference() {
                            return SNAP_TO_START;
                        }

                        // doubles the time per pixel to slow the scroll down
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics dm) {
                            return super.calculateSpeedPerPixel(dm) * 2;
                        }
                    };
                }
            }

            // The scroller is created only in the animated branches, so these checks must match
            // the animated checks above.
            if (animated) {
                scroller.setTargetPosition(index);
                layoutManager.startSmoothScroll(scroller);
            } else {
                layoutManager.scrollToPosition(index);
            }
        }
    }

    /**
     * When shown, the delegate makes screen readers visit the banner after the view tagged
     * ACCESSIBILITY_QUICKLINK_LAST_ITEM, searched from the top of the hierarchy each time node
     * info is built. When hidden, the delegate clears that ordering.
     */
    private void setH2GErrorBannerVisibility(boolean visible) {
        if (visible) {
            h2gErrorBanner.setVisibility(VISIBLE);
            ViewCompat.setAccessibilityDelegate(h2gErrorBanner, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    View quickLinkView = findRootView(FeedView.this.h2gErrorBanner).findViewWithTag("ACCESSIBILITY_QUICKLINK_LAST_ITEM");
                    info.setTraversalAfter(quickLinkView);
                }
            });
        } else {
            h2gErrorBanner.setVisibility(GONE);
            ViewCompat.setAccessibilityDelegate(h2gErrorBanner, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setTraversalAfter(null);
                }
            });
        }
    }

    /**
     * The two constants compared below equal 0 and 1, so work happens only when row 0 or 1 is
     * first visible and the last visible row is within the final two. The footer then fills what
     * remains of the view below the collapsed header: height 1600, collapsed 200 and cells of 500
     * and 400 give 500. A negative result is passed on as is. In every other case the footer is
     * set to 0.
     */
    private void updateFeedOffset() {
        int defaultOffsetSize = getMeasuredHeight();
        int resultOffset = 0;
        int lastItemVisible = this.layoutManager.findLastVisibleItemPosition();
        // This is the first visible item of the recyclerview
        int firstItemVisible = layoutManager.findFirstVisibleItemPosition();

        if (firstItemVisible == RecyclerView.SCROLL_STATE_IDLE  || firstItemVisible == RecyclerView.SCROLL_STATE_DRAGGING)
        {
            if (lastItemVisible >= this.adapter.getItemCount() - 2) {
                // Rows 0 and 1 and the last position are never added to the sum.
                for (int i = 2; i < this.adapter.getItemCount() - 1; i++) {
                    RecyclerView.ViewHolder viewHolder = this.recyclerView.findViewHolderForAdapterPosition(i);

                    // Rows not currently bound return null and add no height.
                    if (viewHolder != null && viewHolder instanceof FeedViewHolder) {
                        FeedViewHolder feedViewHolder = (FeedViewHolder) viewHolder;

                        if (feedViewHolder.getFeedCell() != null) {
                            resultOffset += feedViewHolder.getFeedCell().getMeasuredHeight();
                        }
                    }
                }
                resultOffset = defaultOffsetSize - collapsedOffset - resultOffset;
            }
        }

        this.adapter.setFooterOffset(resultOffset, this.recyclerView);
    }

    private void initView() {
        // Inflating with a null parent drops the layout root's own params; the MATCH_PARENT params
        // on the next line replace them.
        ViewGroup root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.wp_hmp_feed, null);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        h2gErrorBanner = root.findViewById(R.id.wp_hmp_h2g_banner);
        h2gErrorBanner.setTag("ACCESSIBILITY_H2G_ERROR_BANNER");
        // Quantity 1 without format arguments gives the text shown before any organizations are
        // known.
        h2gErrorBanner.setBannerText(getResources().getQuantityString(R.plurals.wp_home_feed_h2g_error, 1));
        h2gErrorBanner.setListener(this);
        // Hiding here also installs the delegate that clears the banner's traversal order.
        setH2GErrorBannerVisibility(false);

        recyclerView = root.findViewById(R.id.wp_home_recycler_view);
        adapter = new FeedAdapter(this, this, this);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // snaps the header to a collapsed or expanded state once scrolling stops
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The suppress flag is not cleared when a programmatic scroll ends, only by the
                // next drag, so any idle reached without a drag skips the snap.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!suppressAutoScroll) {
                        snapToScrollState(true);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // the user has dragged the recycler view so set suppress auto scroll to false so that we can scroll if they leave at a straddle position.
                    suppressAutoScroll = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDirection = dy > 0 ? ScrollDirection.UP : ScrollDirection.DOWN;
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        updateFeedOffset();
                    }
                });
                // updateFeedOffset is posted to the main looper, so the footer changes after this
                // callback returns, while the collapse value is reported right away from the new
                // position.
                notifyCollapseChanged();
            }
        });
    }

    /**
     * Before bind there is no listener, and the click is dropped.
     */
    @Override
    public void onQuickLinkClicked(Context context, Person targetPerson, MenuFeature menuItem) {
        if (feedListener != null) {
            feedListener.onQuickLinkClicked(context, targetPerson, menuItem);
        }
    }

    @Override
    public void onLinkRequested(Context context, @Nullable Person targetPerson, String linkURLString, String title) {
        if (feedListener != null) {
            feedListener.onLinkRequested(context, targetPerson, linkURLString, title);
        }
    }

    /**
     * Marking organizations as changed keeps onChanged from showing the banner again. The
     * accessibility path calls feedListener without a null check, so bind must have run.
     */
    @Override
    public void onDismiss() {
        setH2GErrorBannerVisibility(false);
        liveModel.setOrganizationsChanged(true);

        if (AccessibilityUtil.isAccessibilityEnabled(getContext())) {
            scrollToTop();
            feedListener.announceFocus(this);
        }
    }

    /**
     * The title's plural form follows the organization count; the dialog is shown only when the
     * context is an AppCompatActivity, otherwise it is created and dropped.
     */
    @Override
    public void onDetailsClick() {
        String dialogTitle = getResources().getQuantityString(R.plurals.wp_home_feed_h2g_error_title, liveModel.getOrganizations().size());
        androidx.fragment.app.DialogFragment dlgFragment = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HappyTogetherOrgPopup, OrganizationDialogComponentAPI.class).createSelectableOrganizationDialog(liveModel.getOrganizations(), dialogTitle, false);
        androidx.fragment.app.FragmentManager fm = null;
        if (getContext() instanceof AppCompatActivity) {
            fm = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        }
        if (fm != null) {
            dlgFragment.show(fm, "h2g_error");
        }
    }

    /**
     * The helper receives this view as its listener.
     */
    @Override
    public void onActionClicked(FeedActionButtonsControl.ActionProvider source, Action targetAction) {
        FeedActionHelper.onFeedAction(this, source, targetAction);
    }

    /**
     * Notify the listener that the collapsedAmount changed, so they can react to scroll changes.
     */
    public void notifyCollapseChanged() {
        // Called on every scroll callback, so the listener gets values from 0 (expanded) to 1
        // (collapsed) as the list moves.
        if (feedListener != null) {
            feedListener.onCollapseValueChanged(getCalculatedCollapseValue());
        }
    }

    /**
     * Offsets, user context and listeners reach the adapter before the LiveData subscription.
     * liveModel is assigned before observing because onChanged reads it. A current value that is
     * null or empty is not pushed to onChanged here.
     */
    public void bind(LifecycleOwner lifecycleOwner, UserContext userContext, int collapsedOffset, int expandedOffset, FeedLiveModel liveModel, FeedListener feedListener) {
        this.collapsedOffset = collapsedOffset;
        this.expandedOffset = expandedOffset;

        adapter.setOffsets(expandedOffset, collapsedOffset);
        this.userContext = userContext;
        this.feedListener = feedListener;
        adapter.setUserContext(this.userContext);
        adapter.setPostResponseListener(this);
        adapter.setActionListener(this);

        this.liveModel = liveModel;
        LiveData<List<FeedSubject>> classicFeedLiveData = this.liveModel.observeFeed(getContext(), this.userContext);
        classicFeedLiveData.observe(lifecycleOwner, this);
        // get value from live model if it already exists. This will trigger onChanged
        if (classicFeedLiveData.getValue() != null && classicFeedLiveData.getValue().size() > 0) {
            onChanged(classicFeedLiveData.getValue());
        }
    }

    public FeedLiveModel getLiveModel() {
        return liveModel;
    }

    public boolean getReadyForDisplay() {
        return readyForDisplay;
    }

    /**
     * Other item types are ignored. A generic error toast is shown and the loading state is hidden
     * on the visible cell, found as the first child of the row's content container. The row is
     * then rebound if the item is still in the adapter. Off-screen rows have no view, so only the
     * toast and the rebind apply.
     */
    @Override
    public void handlePostFailure(AbstractFeedItem feedItem) {

        if (feedItem instanceof FastPassFeedItem) {
            ToastUtils.makeToastLegacy(getContext(), R.string.wp_home_feed_unspecified_error, Toast.LENGTH_LONG).show();

            final int positionOfFeedItem = adapter.getPositionOfItem(feedItem);
            View fastPassView = this.layoutManager.findViewByPosition(positionOfFeedItem);
            if (fastPassView != null) {
                ViewGroup feedItemContent = fastPassView.findViewById(R.id.wp_feed_item_content);
                if (feedItemContent.getChildCount() > 0) {
                    View v = feedItemContent.getChildAt(0);
                    if (v instanceof FastPassFeedCell) {
                        FastPassFeedCell fastPassCell = (FastPassFeedCell) v;
                        fastPassCell.hideLoading();
                    }
                }
            }

            if (positionOfFeedItem != RecyclerView.NO_POSITION) {
                adapter.notifyItemChanged(positionOfFeedItem);
            }
        }
    }

    @Override
    public void handlePostResponse(Object response, AbstractFeedItem feedItem) {
        // A response that is not a FastPassResponse, or an item that is not a FastPassFeedItem, is
        // ignored.
        if (feedItem instanceof FastPassFeedItem && response instanceof FastPassResponse) {
            handleFastPassResponse((FastPassFeedItem) feedItem, (FastPassResponse) response);
        }
    }

    public void performItemAction(FeedItem feedItem, String actionQuery) {
        // The change goes to the live model with the action query; this method does not touch the
        // adapter.
        liveModel.removeFeedItem(feedItem, actionQuery);
    }

    @Override
    public void onChanged(List<FeedSubject> value) {
        // The loading check comes before the ready check, so the adapter shows loading even while
        // the view is not ready.
        if (liveModel.getLoadingStatus() == LiveModel.LoadingStatus.LOADING) {
            adapter.setLoading(true);
            return;
        }

        if (!readyForDisplay) {
            // don't handle data until we are ready for display.
            // onChanged will be fired again when this view is ready for display
            return;
        }

        // A null list leaves the items as they are, but the banner update and scrollToTop below
        // still run.
        if (value != null) {
            adapter.setFeedSubjects(getContext(), value, liveModel.getSelectedPatient());
        }

        // Move the H2G warning banner into the activity's content frame
        if (liveModel.getOrganizations() != null && liveModel.getOrganizations().size() > 0 && !liveModel.getOrganizationsChanged()) {
            setH2GErrorBannerVisibility(true);
            FrameLayout rootView = findContentFrame(this);
            if (rootView != null) {
                // The cast requires the banner's current params to be FrameLayout params; they are
                // reused unchanged. On later calls the banner already sits in the content frame,
                // so it is removed and added to that frame again.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) h2gErrorBanner.getLayoutParams();
                ((ViewGroup) h2gErrorBanner.getParent()).removeView(h2gErrorBanner);
                rootView.addView(h2gErrorBanner, layoutParams);
            }

            // Set banner text with the first organization's name
            String orgName = liveModel.getOrganizations().size() > 0 ? liveModel.getOrganizations().get(0).getOrganizationName() : "";
            // The plural form follows the organization count, and the first organization's name is
            // the format argument.
            h2gErrorBanner.setBannerText(getResources().getQuantityString(R.plurals.wp_home_feed_h2g_error, liveModel.getOrganizations().size(), orgName));
        } else {
            setH2GErrorBannerVisibility(false);
        }

        // scrollToTop sets the suppress flag, so the idle state reached at the top does not
        // trigger a snap.
        scrollToTop();
    }

    /**
     * Accessibility focus moves only when the adapter reports that it refreshed the changed item;
     * feedListener is used without a null check.
     */
    @Override
    public void onFeedChanged(List<FeedSubject> carouselSubjects, FeedItem changedItem) {
        // Attempt to refresh the cell that has changed.
        if (adapter.refreshItem(carouselSubjects, changedItem)) {
            if (AccessibilityUtil.isAccessibilityEnabled(getContext())) {
                scrollToTop();
                feedListener.announceFocus(this);
            }
        }
    }

    /**
     * Sets the fully expanded offset. Before this view is ready for display the value is held until then.
     * @param fullyExpandedOffset the offset of the fully expanded state
     */
    public void setFullyExpandedOffset(int fullyExpandedOffset) {
        if (!readyForDisplay) {
            // hold onto this offset until we are ready for display
            pendingFullyExpandedOffset = fullyExpandedOffset;
            return;
        }

        // Nothing happens for an unchanged value. A larger expanded offset counts as DOWN and a
        // smaller one as UP, so a change from 300 to 400 needs a collapse above 0.8 before the
        // jump goes to row 1. The snap is not animated.
        if (expandedOffset != fullyExpandedOffset && adapter != null) {
            // This local shadows the field and is copied into it only after the offsets are
            // updated.
            ScrollDirection scrollDirection = fullyExpandedOffset > expandedOffset ? ScrollDirection.DOWN : ScrollDirection.UP;
            expandedOffset = fullyExpandedOffset;
            adapter.setOffsets(expandedOffset, collapsedOffset);
            this.scrollDirection = scrollDirection;
            snapToScrollState(false);
        }
    }

    /**
     * Does nothing until bind has set a live model, or when the flag is unchanged; a call before
     * bind is lost. The held offset is applied before onChanged so the adapter has current offsets
     * when data binds. Setting false stores later offsets again and makes onChanged return early.
     */
    public void setReadyForDisplay(boolean readyForDisplay) {
        if (this.readyForDisplay != readyForDisplay && liveModel != null) {
            this.readyForDisplay = readyForDisplay;

            if (pendingFullyExpandedOffset > 0) {
                setFullyExpandedOffset(pendingFullyExpandedOffset);
            }

            // Call onChanged to bind feed items if we were pending when onChanged was called
            if (liveModel != null && liveModel.observeFeed(getContext(), userContext) != null && liveModel.observeFeed(getContext(), userContext).getValue() != null && liveModel.observeFeed(getContext(), userContext).getValue().size() > 0) {
                onChanged(liveModel.observeFeed(getContext(), userContext).getValue());
            }
        }
    }

    /**
     * Acts only when not fully collapsed. It sets the footer to 3000 dp, converted to pixels, so
     * there is room below the content to bring row 1 to the top. The suppress flag stops the
     * following idle state from snapping back. Later scroll events recompute the footer through
     * updateFeedOffset.
     */
    public void animateScrollDown() {
        float collapsedValue = getCalculatedCollapseValue();
        if (collapsedValue < 1f) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            scroller.setTargetPosition(1);
            suppressAutoScroll = true;
            adapter.setFooterOffset((int) UiThemeUtils.dipToPx(getContext(), 3000f), this.recyclerView);
            layoutManager.startSmoothScroll(scroller);
        }
    }

    /**
     * Row 0 is aligned with the list top at the default speed. The suppress flag stops the idle
     * state at the end from snapping.
     */
    public void scrollToTop() {
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(0);
        suppressAutoScroll = true;
        layoutManager.startSmoothScroll(scroller);
    }

    /**
     * The feed's size changed (e.g. the device turned): the rows and the footer are laid out again.
     */
    public void refreshLayout() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // notifyDataSetChanged only requests a layout, so this measures the rows as they are laid
        // out now.
        updateFeedOffset();
    }

    /**
     * The menu opens under the collapsed header: the feed scrolls down until the header is collapsed.
     */
    public void prepareForMenu() {
        if (recyclerView != null) {
            animateScrollDown();
        }
    }

    public void resetAdapter() {
        if (adapter != null) {
            adapter.reset();
        }
    }

    /**
     * Empty actions open the home page, and other menu items open their launch URI through the
     * application link component. Links with no target person are dropped, collapse changes are
     * ignored, and focus is announced with a TYPE_VIEW_FOCUSED event.
     */
    public static class DefaultFeedListener implements FeedListener {

        private void launchHomePage(Context context) {
            // When no home page component is registered, nothing happens.
            IHomePageComponentAPI homePageComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
            if (homePageComponentAPI != null) {
                homePageComponentAPI.showHomepage(context);
            }
        }

        @Override
        public void onQuickLinkClicked(Context context, Person targetPerson, MenuFeature menuItem) {
            if (menuItem instanceof FeedActionButtonsControl.EmptyAction) {
                // An empty action navigates back to the home page.
                launchHomePage(context);
            } else {
                // No title is passed for menu links.
                onLinkRequested(context, targetPerson, menuItem.getLaunchUri(), null);
            }
        }

        @Override
        public void onLinkRequested(Context context, @Nullable Person targetPerson, String linkURLString, String title) {
            // Without a target person the link is not opened.
            if (targetPerson == null) {
                return;
            }

            ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, LinkComponentAPI.class).openLink(context, targetPerson, linkURLString, title);
        }

        @Override
        public void onCollapseValueChanged(float collapseValue) {
            // Do nothing by default
        }

        @Override
        public void announceFocus(FeedView feedView) {
            feedView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        @Override
        public void onActionClicked(FeedActionButtonsControl.ActionProvider source, Action targetAction) {
            // The default listener passes itself to the helper.
            FeedActionHelper.onFeedAction(this, source, targetAction);
        }
    }

    /**
     * Receives collapse values from 0 (expanded) to 1 (collapsed). FeedView calls announceFocus
     * when accessibility is on and the feed scrolls to the top after a dismissal or item refresh.
     */
    public interface FeedListener extends HomePageActionListener {
        void onCollapseValueChanged(float collapseValue);

        void announceFocus(FeedView feedView);
    }
}
