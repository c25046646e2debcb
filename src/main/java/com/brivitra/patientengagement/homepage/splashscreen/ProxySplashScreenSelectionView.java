/*
 * Shows the people of a user context as a centered grid of tappable portraits under a title and
 * subtitle, and reports the first tap to a listener. setData supplies the context and listener.
 * The grid is built only once both a context and a nonzero measured width exist, and it is rebuilt
 * whenever the global layout listener sees a new width. Each portrait is wrapped in a
 * PersonViewHolder kept in personViews, so a selection can fade every item and both labels out
 * together. Child views are looked up lazily on the first layout pass, not in the constructors.
 */
package com.brivitra.patientengagement.homepage.splashscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.PersonImageView;
import com.brivitra.patientengagement.homepage.HeaderMetrics;
import com.brivitra.patientengagement.homepage.R;

import java.util.ArrayList;
import java.util.List;

public class ProxySplashScreenSelectionView extends FrameLayout {

    /**
     * Set by setData; layoutPersons does nothing while it is null.
     */
    protected UserContext userContext;

    protected TextView patientLabel;
    protected TextView patientSublabel;
    protected LinearLayout personList;
    private ScrollView scrollView;

    /**
     * Last positive measured width seen by the layout listener. It stays zero until the first
     * measure, and while it is zero layoutPersons stops before building anything.
     */
    protected int containerWidth;

    /**
     * First person tapped. Once it is set, selectPerson ignores every later tap, and nothing in
     * this class clears it.
     */
    private Person selectedPerson;
    private SelectionListener selectionListener;
    /**
     * Holders for the portraits currently shown. They are rebuilt on every layout pass, and
     * selectPerson walks them to fade each one out.
     */
    protected List<PersonViewHolder> personViews = new ArrayList<>();

    public interface SelectionListener {
        void onPersonSelected(Person person, View sourceView);
    }

    /**
     * Plain holder for one portrait item view. It extends RecyclerView.ViewHolder only for its
     * itemView field, because the items are added to rows directly rather than through an adapter.
     */
    public static class PersonViewHolder extends RecyclerView.ViewHolder {

        protected PersonImageView personImage;
        protected TextView personLabel;

        public PersonViewHolder(View v) {
            super(v);

            personImage = (PersonImageView)v.findViewById(R.id.wp_person_image);
            personLabel = (TextView)v.findViewById(R.id.wp_person_label);
        }

        /**
         * Fades the item from opaque to transparent over 250 ms. The animation does not keep its
         * final state, so the view is made invisible when it ends; otherwise it would snap back to
         * full opacity.
         */
        public void fadeOutItem() {
            AlphaAnimation animation = new AlphaAnimation(1F, 0F);
            animation.setDuration(250);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // So we don't listen for touches.
                    itemView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            itemView.startAnimation(animation);
        }

        /**
         * Fills the image using the header's image offset, and fills the label with the person's
         * nickname and text colour.
         */
        public void bindPerson(Person person) {
            personImage.setPerson(person, HeaderMetrics.getHeaderPatientImageOffset(personImage.getContext()));
            personLabel.setText(person.getNickname(personLabel.getContext(), true));
            personLabel.setTextColor(person.getTextColor(personLabel.getContext()));
        }


        public View getPersonImage() {
            return personImage;
        }

        /**
         * Used for the floating copy that flies to the header, where only the picture is shown.
         */
        public void hideLabel() {
            personLabel.setVisibility(View.GONE);
        }
    }

    // Standard view constructors:

    public ProxySplashScreenSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ProxySplashScreenSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Inflates the layout with no parent, so the root's own layout parameters are dropped and
     * MATCH_PARENT is given explicitly when the root is added.
     */
    private void initialize() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.wp_hmp_proxy_splash_screen_selection_view, null);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Fires on every layout pass, including the passes caused by layoutPersons rebuilding
        // rows. It acts only when the width is positive and differs from containerWidth, so a
        // rebuild at the same width does not start another one.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredWidth = getMeasuredWidth();
                if (measuredWidth > 0 && measuredWidth != containerWidth) {
                    containerWidth = measuredWidth;
                    layoutPersons();
                }
            }
        });
    }

    /**
     * Resolves the children of the inflated layout. layoutPersons calls it on first use, so
     * setLabelTopMargin and updateLabels depend on setData having run with a non-null context
     * first.
     */
    protected void bindViews() {
        patientLabel = (TextView)findViewById(R.id.wp_select_patient_label);
        patientSublabel = (TextView)findViewById(R.id.wp_select_patient_sublabel);
        personList = (LinearLayout)findViewById(R.id.wp_person_list);
        scrollView = (ScrollView)findViewById(R.id.wp_scroll_view);
    }

    /**
     * The label's layout parameters are cast to LinearLayout.LayoutParams, so its parent must be a
     * LinearLayout.
     */
    public void setLabelTopMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)patientLabel.getLayoutParams();
        params.topMargin = margin;
        patientLabel.setLayoutParams(params);
    }

    protected void addPersonView(final View personView, Person person) {
        PersonViewHolder vh = new PersonViewHolder(personView);
        personViews.add(vh);
        vh.bindPerson(person);
    }

    /**
     * Only the first call has any effect. It blocks scrolling by consuming every touch on the
     * scroll view, then starts 250 ms fades on all items and both labels. It calls the listener
     * right away, so the listener runs while the fades are still playing.
     */
    protected void selectPerson(final Person person, final View sourceView) {
        if (selectedPerson != null){
            return;
        }
        selectedPerson = person;

        // Stop touches from going through.
        scrollView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        for (PersonViewHolder vh : personViews) {
            vh.fadeOutItem();
        }

        AlphaAnimation fadeOutLabel = new AlphaAnimation(1F, 0F);
        fadeOutLabel.setDuration(250);
        fadeOutLabel.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                patientLabel.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        patientLabel.startAnimation(fadeOutLabel);

        AlphaAnimation fadeOutSublabel = new AlphaAnimation(1F, 0F);
        fadeOutSublabel.setDuration(250);
        fadeOutSublabel.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                patientSublabel.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        patientSublabel.startAnimation(fadeOutSublabel);


        if (selectionListener != null) {
            selectionListener.onPersonSelected(person, sourceView);
        }
    }

    /**
     * Both values are stored before layoutPersons runs, because it needs the context. If the width
     * is not known yet, the layout listener builds the grid later.
     */
    public void setData(final UserContext userContext, SelectionListener selectionListener) {
        this.userContext = userContext;
        this.selectionListener = selectionListener;

        layoutPersons();
    }

    /**
     * The title takes the theme's tint colour. The subtitle inserts the generic switch-accounts
     * text when the caregiver has no patient, and otherwise the organization's custom
     * switch-patients text from the session store.
     */
    protected void updateLabels() {
        patientLabel.setText(R.string.wp_home_choose_someone_to_begin);
        patientLabel.setTextColor(userContext.getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        String switchPatients = SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(getContext(), IPEOrganization.OrganizationCustomString.SWITCH_PATIENTS);
        String switchAccounts = getContext().getString(R.string.wp_home_header_switch_accounts);
        String selectPatientSubheader = getContext().getString(R.string.wp_home_select_patient_subheader, (userContext.getCaregiver().getPatient() == null) ? switchAccounts: switchPatients);
        patientSublabel.setText(selectPatientSubheader);
    }

    /**
     * Lets the hosting view place the remember switch after this subtitle in accessibility reading
     * order.
     */
    public View getLastTitleLabel() {
        return patientSublabel;
    }
    protected void layoutPersons() {
        if (userContext == null) {
            // Not ready yet.
            return;
        }

        if (patientLabel == null) {
            bindViews();
        }

        if (containerWidth == 0) {
            return;
        }

        updateLabels();

        // Items are slots as wide as the header's minimum height, separated by three content
        // margins.
        int itemWidth = HeaderMetrics.getHeaderMinHeight(getContext());
        int margin = HeaderMetrics.getContentMargin(getContext()) * 3;

        int numOrganizations = userContext.getAllPersons().size();
        // Integer division already truncates, so the floor changes nothing. A row never holds more
        // items than there are people.
        int itemsPerRow = (int)Math.min(Math.floor(containerWidth / itemWidth), numOrganizations);
        // Example: width 1000, item 200, margin 30, six people. Five items fit with 0 wasted. The
        // loop below needs the waste minus the gaps between items to leave at least 60, so it
        // drops to four items. That leaves 200 - 90 = 110, so the centering margin becomes 55 on
        // each side.
        int wastedSpace = containerWidth - (itemsPerRow * itemWidth);

        // While there is not enough space to scoot the items in from the sides, take one out.
        while (itemsPerRow > 1 && wastedSpace - ((itemsPerRow - 1) * margin) < margin * 2) {
            // The loop also stops at one item per row, even if that single item still lacks side
            // room.
            itemsPerRow--;
            wastedSpace = containerWidth - (itemsPerRow * itemWidth);
        }

        // The elements will be centered horizontally - figure out how much additional margin that needs.
        int horizontalMargin = (wastedSpace - (itemsPerRow - 1) * margin) / 2;

        // Holders and rows are rebuilt from scratch on each pass, so a width change discards the
        // old item views and their click listeners.
        personViews.clear();

        personList.removeAllViews();

        // Rows are RelativeLayouts, so each item is placed by its start margin alone. Clipping is
        // off, so drawing that extends past a row's bounds stays visible.
        RelativeLayout currentRow = new RelativeLayout(getContext());
        currentRow.setClipChildren(false);
        // The first row is always added, even when there are no people.
        personList.addView(currentRow, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int itemsInRow = 0;
        for(int i = 0; i < userContext.getAllPersons().size(); i++) {
            final Person person = userContext.getAllPersons().get(i);
            View personView = LayoutInflater.from(getContext()).inflate(R.layout.wp_hmp_proxy_splash_screen_selection_item_view, null, false);
            addPersonView(personView, person);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final View finalPersonView = personView;
            // Captures this person and this item view, so a tap passes the exact source view on to
            // selectPerson.
            personView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPerson(person, finalPersonView);
                }
            });
            // The start margin is the centering margin plus one slot and one gap for each earlier
            // item in the row. In the example above, the four items start at 55, 285, 515 and 745.
            params.setMarginStart(horizontalMargin + (itemsInRow * itemWidth) + (itemsInRow * margin));
            currentRow.addView(personView, params);
            itemsInRow++;

            // When itemsPerRow is zero (no people, or a width narrower than one item), this never
            // matches and every item stays in the first row.
            if (itemsInRow == itemsPerRow) {
                itemsInRow = 0;
                // A new row is opened only if more people remain, so no empty row trails the grid.
                // Each later row sits one content margin below the previous row.
                if (i < userContext.getAllPersons().size() - 1) {
                    currentRow = new RelativeLayout(getContext());
                    currentRow.setClipChildren(false);
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lparams.topMargin = HeaderMetrics.getContentMargin(getContext());
                    personList.addView(currentRow, lparams);
                }
            }
        }
    }
}
