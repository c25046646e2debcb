/*
 * Renders up to three actions of a feed item as two styled buttons and a tinted text-with-icon
 * row, and routes taps to a HomePageActionListener. Child views are looked up lazily on the first
 * bind. Each later bind reuses them and resets visibility, text, listeners and container
 * orientation. The click listener of each shown action reads the action from the event source
 * again at tap time and passes it to handleAction, which first reports the click and then
 * dispatches on the action's URI type. The whole control hides itself when no action has a
 * non-blank URI.
 */
package com.brivitra.patientengagement.homepage.itemfeed.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.ActionButton;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.homepage.HomePageActionListener;
import com.brivitra.patientengagement.homepage.IconResolver;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.Action;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FeedItem;
import com.brivitra.patientengagement.homepage.search.MenuFeature;

/*
 * Shows the primary, secondary and tertiary action buttons of a feed item.
 */
public class FeedActionButtonsControl extends LinearLayout {
    /**
     * Source of the three actions. bind calls each getter once to decide what is shown and again
     * inside the click listener, so a click uses whatever the provider returns at tap time.
     */
    public interface ActionProvider {
        Action getPrimaryAction();

        Action getSecondaryAction();

        Action getTertiaryAction();
    }

    private ActionButton primaryButton;
    private ActionButton secondaryButton;
    private LinearLayout actionButtonContainer;
    private LinearLayout tertiaryButton;
    private TextView tertiaryText;
    private ImageLoaderImageView tertiaryIcon;
    private View divider;
    /**
     * Set on every bind and read by handleAction, so it always holds the handler from the most
     * recent bind. Click listeners exist only after bind installs them, so it is set before any
     * click can reach it.
     */
    private HomePageActionListener actionHandler;

    public FeedActionButtonsControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedActionButtonsControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs only while primaryButton is still null, so views are resolved once per control. The
     * styles set here are applied again at the start of every bind.
     */
    private void initViews() {
        primaryButton = findViewById(R.id.wp_feed_primary_button);
        primaryButton.setStyle(ActionButton.ButtonStyle.PRIMARY);
        secondaryButton = findViewById(R.id.wp_feed_secondary_button);
        secondaryButton.setStyle(ActionButton.ButtonStyle.SECONDARY);
        actionButtonContainer = findViewById(R.id.wp_main_button_container);
        tertiaryButton = findViewById(R.id.wp_feed_tertiary_button);
        tertiaryText = findViewById(R.id.wp_tertiary_text);
        tertiaryIcon = findViewById(R.id.wp_tertiary_icon);
        divider = findViewById(R.id.wp_divider);
    }

    /**
     * Every action is first reported through onActionClicked, whatever its type, and only then
     * routed. The three post types become a LaunchAction carrying the provider, URI and type.
     * REDIRECT and FDI go on as a link request with the item id. RELOAD sends an EmptyAction.
     */
    private void handleAction(@NonNull ActionProvider eventSource,
                              @NonNull Action action,
                              @NonNull Person person,
                              String itemId) {
        actionHandler.onActionClicked(eventSource, action);
        switch (action.getType()) {
            case HARD_POST:
            case SOFT_POST:
            case INVISIBLE_POST:
                actionHandler.onQuickLinkClicked(getContext(),
                        person,
                        new LaunchAction(eventSource, action.getUri(), action.getType()));
                break;
            case REDIRECT:
            case FDI:
                actionHandler.onLinkRequested(getContext(), person, action.getUri(), itemId);
                break;
            case RELOAD:
                // RELOAD has no URI to pass; EmptyAction returns null from every getter except
                // getSynonyms, which returns an empty array.
                actionHandler.onQuickLinkClicked(getContext(), person, new EmptyAction());
                break;
            // Any other type reaches the listener only through the onActionClicked call above.
            default:
                break;
        }
    }

    /**
     * eventSource decides which buttons appear, while actionProvider is the object handed to
     * handleAction and wrapped in LaunchAction; the two may differ. isVerticalOrientation sets the
     * container's starting orientation, which a wrapped button label can still turn vertical.
     */
    public void bind(@NonNull final ActionProvider eventSource, @NonNull final String itemId,
                     @NonNull final Person person, @NonNull HomePageActionListener homePageActionHandler,
                     @NonNull final ActionProvider actionProvider,
                     boolean isVerticalOrientation) {
        if (primaryButton == null) {
            initViews();
        }
        // Becomes true once any of the three actions qualifies, and by itself decides the
        // control's final visibility at the end.
        boolean hasButton = false;
        // Styles are reapplied on every bind, so a style changed on a button between binds does
        // not carry over.
        primaryButton.setStyle(ActionButton.ButtonStyle.PRIMARY);
        secondaryButton.setStyle(ActionButton.ButtonStyle.SECONDARY);
        actionHandler = homePageActionHandler;

        // An action counts only when it exists and its URI is not blank. An action with display
        // text but a blank URI is hidden just like a missing one.
        if (eventSource.getPrimaryAction() != null
                && !StringUtils.isBlankText(eventSource.getPrimaryAction().getUri())) {
            hasButton = true;
            setVisibility(VISIBLE);
            primaryButton.setVisibility(VISIBLE);
            primaryButton.setText(eventSource.getPrimaryAction().getDisplayText());
            primaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is fetched again here rather than captured, so the tap uses what
                    // getPrimaryAction returns at click time.
                    handleAction(actionProvider, eventSource.getPrimaryAction(), person, itemId);
                }
            });
        } else {
            primaryButton.setVisibility(View.GONE);
            // Drops the previous bind's listener, which captured the old item's provider, person
            // and id.
            primaryButton.setOnClickListener(null);
        }

        if (eventSource.getSecondaryAction() != null
                && !StringUtils.isBlankText(eventSource.getSecondaryAction().getUri())) {
            hasButton = true;
            secondaryButton.setVisibility(VISIBLE);
            secondaryButton.setText(eventSource.getSecondaryAction().getDisplayText());
            secondaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(actionProvider, eventSource.getSecondaryAction(), person, itemId);
                }
            });
        } else {
            secondaryButton.setVisibility(View.GONE);
            secondaryButton.setOnClickListener(null);
        }

        if (eventSource.getTertiaryAction() != null
                && !StringUtils.isBlankText(eventSource.getTertiaryAction().getUri())) {
            hasButton = true;
            divider.setVisibility(View.VISIBLE);
            tertiaryButton.setVisibility(View.VISIBLE);
            // The tint comes from the session organization's theme. It colours the tertiary label
            // and, through the transformer below, the loaded icon bitmap.
            final int tintColor = SessionStore.getInstance().getOrganizationContext().getOrganization()
                    .getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
            tertiaryText.setText(eventSource.getTertiaryAction().getDisplayText());
            tertiaryText.setTextColor(tintColor);
            ImageSource source = IconResolver.createIcon(getContext(), eventSource.getTertiaryAction().getIconKey());
            // IconResolver may return no icon for the key; in that case only the label is shown.
            if (source == null) {
                tertiaryIcon.setVisibility(GONE);
            } else {
                tertiaryIcon.setVisibility(View.VISIBLE);
                // The transformer tints the bitmap drawable in place and returns that same object.
                tertiaryIcon.loadImage(source, null, null, null, new ImageLoaderImageView.BitmapTransformer() {
                    @Override
                    public Drawable transform(BitmapDrawable bitmapDrawable) {
                        UiThemeUtils.tintDrawable(bitmapDrawable, tintColor);
                        return bitmapDrawable;
                    }
                });
            }
            tertiaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(actionProvider, eventSource.getTertiaryAction(), person, itemId);
                }
            });
        } else {
            // The divider follows the tertiary row: it is visible only when that row is.
            divider.setVisibility(View.GONE);
            tertiaryButton.setVisibility(View.GONE);
            tertiaryButton.setOnClickListener(null);
        }

        // A long label can crowd the other button only when both buttons share the container. Each
        // button therefore gets a one-shot pre-draw check of its laid-out line count.
        if (primaryButton.getVisibility() == View.VISIBLE && secondaryButton.getVisibility() == View.VISIBLE) {
            primaryButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing itself first makes the check run once per bind instead of on every
                    // frame.
                    primaryButton.getViewTreeObserver().removeOnPreDrawListener(this);
                    // For example, if the primary label wraps to two lines after layout, the
                    // container switches to vertical stacking, even though the orientation set at
                    // the end of bind was horizontal.
                    if (primaryButton.getLineCount() > 1) {
                        actionButtonContainer.setOrientation(LinearLayout.VERTICAL);
                    }
                    // Returning true lets the current draw pass go ahead.
                    return true;
                }
            });

            secondaryButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    secondaryButton.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (secondaryButton.getLineCount() > 1) {
                        actionButtonContainer.setOrientation(LinearLayout.VERTICAL);
                    }
                    return true;
                }
            });
        }
        // Runs synchronously, before either pre-draw check fires, so the checks can still override
        // a horizontal setting. They never switch a vertical container back to horizontal.
        actionButtonContainer.setOrientation(isVerticalOrientation ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // Settles the earlier VISIBLE set for a primary action: when no action qualifies, the
        // control ends up GONE.
        setVisibility(hasButton ? VISIBLE : GONE);
    }

    /**
     * MenuFeature passed to onQuickLinkClicked for post-type actions. It carries only the launch
     * URI, the URI type and the originating provider, and returns null or an empty array for the
     * other MenuFeature members.
     */
    public static class LaunchAction implements MenuFeature {
        private ActionProvider item;
        private String uri;
        private Action.ActionUriType uriType;

        public LaunchAction(@NonNull ActionProvider item, @NonNull String uri, @NonNull Action.ActionUriType uriType) {
            this.item = item;
            this.uri = uri;
            this.uriType = uriType;
        }

        /**
         * Returns the provider only when it is a FeedItem; any other ActionProvider gives null.
         */
        @Nullable
        public FeedItem getFeedItem() {
            if (item instanceof FeedItem) {
                return (FeedItem) item;
            }
            return null;
        }

        public Action.ActionUriType getUriType() {
            return uriType;
        }

        @Override
        public CharSequence getDisplayText() {
            return null;
        }

        @Override
        public ImageSource getIcon(Context context) {
            return null;
        }

        @Override
        public String[] getSynonyms() {
            return new String[0];
        }

        @Override
        public String getId() {
            return null;
        }

        @Override
        public String getLaunchUri() {
            return uri;
        }
    }

    /**
     * MenuFeature sent for RELOAD; it has no URI, text, icon or id.
     */
    public static class EmptyAction implements MenuFeature {

        @Override
        public CharSequence getDisplayText() {
            return null;
        }

        @Override
        public ImageSource getIcon(Context context) {
            return null;
        }

        @Override
        public String[] getSynonyms() {
            return new String[0];
        }

        @Override
        public String getId() {
            return null;
        }

        @Override
        public String getLaunchUri() {
            return null;
        }
    }

    /**
     * Null until the first bind, because the child views are looked up lazily.
     */
    public ActionButton getSecondaryButton() {
        return secondaryButton;
    }
}
