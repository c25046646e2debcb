package com.brivitra.patientengagement.homepage.menu.quicklink;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.QuickLinkItems;
import com.brivitra.patientengagement.homepage.menu.webservice.MenusLiveModel;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuItem;
import com.brivitra.patientengagement.homepage.search.MenuFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of quick link cards under the home page header: the selected person's quick links from
 * the menus (at most three) and the "more" card that opens the whole menu, in the person's colour.
 * The row slides up and fades out as the header collapses.
 */
public class QuickLinksView extends FrameLayout {
    private static final int MAX_QUICK_LINKS = 3;

    @Nullable
    private MenusLiveModel menusLiveModel;
    @Nullable
    private UserContext userContext;
    @Nullable
    private Person selectedPerson;
    @Nullable
    private QuickLinksListener quickLinksListener;
    private int topOffset;
    private int halfCardWidth;
    private int rowHeight;
    private final List<QuickLinkView> cards = new ArrayList<>();

    public QuickLinksView(Context context) {
        super(context);
    }

    public QuickLinksView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Context context, UserContext userContext, MenusLiveModel menusLiveModel) {
        this.userContext = userContext;
        this.menusLiveModel = menusLiveModel;
        refreshCards();
    }

    public void setSelectedPerson(@Nullable Person person) {
        this.selectedPerson = person;
        refreshCards();
    }

    public void setQuickLinksListener(@Nullable QuickLinksListener listener) {
        this.quickLinksListener = listener;
        for (QuickLinkView card : cards) {
            card.setFeatureSelectionListener(listener);
        }
    }

    /**
     * Where the row goes: its top, the width of half a card row, and its height.
     */
    public void setDimensions(int top, int halfCardWidth, int height) {
        this.topOffset = top;
        this.halfCardWidth = halfCardWidth;
        this.rowHeight = height;
        layoutCards();
    }

    public void setCardsVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * 0 with the header expanded, 1 collapsed: the row moves up with the header and fades out.
     */
    public void setCollapseValue(float value) {
        float clamped = Math.max(0f, Math.min(1f, value));
        setTranslationY(-clamped * rowHeight);
        setAlpha(1f - clamped);
    }

    /**
     * Faded out with the collapsed header, the row takes no taps: they go to the feed under it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return getAlpha() > 0f && super.dispatchTouchEvent(event);
    }

    private void refreshCards() {
        removeAllViews();
        cards.clear();
        if (selectedPerson == null) {
            return;
        }
        List<MenuFeature> features = new ArrayList<>();
        MenuItem[] quickLinks = menusLiveModel == null ? null : menusLiveModel.getQuickLinks(selectedPerson.getIdentifier());
        if (quickLinks != null) {
            for (MenuItem item : quickLinks) {
                if (item != null && features.size() < MAX_QUICK_LINKS) {
                    features.add(item);
                }
            }
        }
        features.add(QuickLinkItems.getMoreMenuItem(getContext()));
        int color = selectedPerson.getColor(getContext());
        for (MenuFeature feature : features) {
            QuickLinkView card = new QuickLinkView(getContext());
            card.setFeatureSelectionListener(quickLinksListener);
            card.setItem(new QuickLinkItem(feature, color, Color.WHITE));
            // Placed by a shift from the left edge (setPosition), in either layout direction.
            addView(card, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
            cards.add(card);
        }
        layoutCards();
    }

    private void layoutCards() {
        if (cards.isEmpty()) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float cardWidth = Math.min(width / (float) cards.size(), halfCardWidth > 0 ? halfCardWidth : width);
        float left = (width - cardWidth * cards.size()) / 2f;
        for (int i = 0; i < cards.size(); i++) {
            cards.get(i).setExpandedBounds(left + i * cardWidth, topOffset, cardWidth);
            // Each card takes the width it was given (the row is not collapsed by card).
            cards.get(i).updateLayout(0);
        }
        // The feed starts under the row of cards.
        if (quickLinksListener != null) {
            quickLinksListener.setFeedOffset(topOffset + rowHeight);
        }
    }
}
