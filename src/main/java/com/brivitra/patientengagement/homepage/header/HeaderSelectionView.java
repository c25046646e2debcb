package com.brivitra.patientengagement.homepage.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.BottomNavigationView;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.ui.OnIndexSelectedListener;
import com.brivitra.patientengagement.core.ui.PersonImageView;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.homepage.HeaderMetrics;
import com.brivitra.patientengagement.homepage.QuickLinkItems;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.menu.webservice.MenusLiveModel;
import com.brivitra.patientengagement.homepage.search.MenuFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * View that lets the user pick which person to view, if there are several, or one of the header's features.
 */
public class HeaderSelectionView extends FrameLayout implements OnIndexSelectedListener {
    private UserContext userContext;
    private Person[] persons;
    private View rootView;
    private LinearLayout contentList;
    private Person selectedPerson;
    private TextView titleText;
    private BottomNavigationView tabBar;
    private HeaderListener listener;
    private List<MenuFeature> features;
    /**
     * Id of the one menu feature taken from the menus response in setFeatures.
     */
    private static String featureId = "32804";

    /**
     * The listener must not be null; every row and the title forward clicks to it.
     */
    public HeaderSelectionView(Context context, UserContext userContext, Person selectedPerson, MenusLiveModel menusLiveModel, HeaderListener listener) {
        super(context);
        this.listener = listener;
        this.userContext = userContext;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout's root params are ignored and replaced by the
        // params below.
        rootView = inflater.inflate(R.layout.wp_hmp_proxy_selection_window, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);

        titleText = (TextView)rootView.findViewById(R.id.wp_menu_header_text);
        tabBar = (BottomNavigationView)rootView.findViewById(R.id.wp_tab_bar);
        contentList = (LinearLayout)rootView.findViewById(R.id.wp_list_content);

        // Order matters. configureTitle fills persons and selectedPerson, setFeatures fills
        // features, and showContent reads all three.
        configureTitle(userContext, selectedPerson);
        setFeatures(menusLiveModel);
        showContent(userContext);

        setBackgroundColor(getResources().getColor(R.color.wp_transparent_white));
    }

    /**
     * Populates the content list, and the tab bar if there are multiple persons: with multiple persons
     * the list shows the persons and the tab bar the features, otherwise the list shows the features
     * @param userContext The user context to pull proxy info from
     */
    private void showContent(UserContext userContext) {
        // With zero or one person, the tab bar is hidden and the list shows the features instead.
        if(!hasMultiplePersons()){
            tabBar.setVisibility(GONE);
            populateFeatureList(features, userContext);
        } else {
            List<BottomNavigationView.TabItem> tabItems = new ArrayList<>();
            // Tab ids equal feature indexes, which onIndexSelected relies on to look the feature
            // up.
            for (int i = 0; i < features.size(); i++) {
                tabItems.add(new BottomNavigationView.TabItem(i, features.get(i).getIcon(getContext()), features.get(i).getDisplayText().toString(), 0));
            }

            // The caregiver must not be null here.
            int selectedColor = userContext.getCaregiver().getColor(getContext());
            tabBar.populate(tabItems, Color.WHITE, selectedColor, selectedColor, false, true, (int)UiThemeUtils.dipToPx(getContext(), 32));
            tabBar.setListener(this);

            populatePersonList(persons, selectedPerson);
        }
    }

    /**
     * Collects the persons of the user context and sets the text on the header title. The text
     * is chosen based on the number of persons and whether there is a patient.
     * @param currentUserContext The current user context to pull proxy info from
     * @param currentSelectedPerson The person currently selected to be viewing
     */
    private void configureTitle(UserContext currentUserContext, Person currentSelectedPerson) {
        // A null person list becomes an empty array, so the length checks below always work.
        if (currentUserContext.getAllPersons() != null) {
            persons = new Person[currentUserContext.getAllPersons().size()];
            for (int i = 0; i < currentUserContext.getAllPersons().size(); i++) {
                persons[i] = currentUserContext.getAllPersons().get(i);
            }
        } else {
            persons = new Person[0];
        }
        selectedPerson = currentSelectedPerson;

        String titleString;
        String accessibilityCustomText;
        // Zero or one person gives the feature prompt. Several persons with a patient give the
        // organization's custom text. Several without a patient give the account prompt.
        if (persons.length <= 1) {
            // At most one person - show "select an option" or "cancel"
            this.titleText.setText(getResources().getString(R.string.wp_home_header_select_from_feature_options));
            titleText.setContentDescription(getResources().getString(R.string.wp_homepage_accessibility_select_option_or_cancel));
        } else if (!isPatientMissing()) {
            // We have a patient - show "select a patient to view or cancel"
            titleString = SessionStore.getInstance()
                    .getOrganizationContext()
                    .getOrganization()
                    .getCustomText(getContext(), IPEOrganization.OrganizationCustomString.SELECT_PATIENT_TO_VIEW);
            this.titleText.setText(titleString);

            accessibilityCustomText = SessionStore.getInstance()
                    .getOrganizationContext()
                    .getOrganization()
                    .getCustomText(getContext(), IPEOrganization.OrganizationCustomString.SELECT_PATIENT_TO_VIEW_ACCESSIBILITY);
            titleText.setContentDescription(accessibilityCustomText);
        } else {
            // We have no patient - show "select an account" or "cancel"
            this.titleText.setText(getResources().getString(R.string.wp_home_header_select_an_account));
            titleText.setContentDescription(getResources().getString(R.string.wp_homepage_accessibility_select_account_or_cancel));
        }

        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onHeaderClicked();
            }
        });
    }

    /**
     * Adds the given features to the content list
     * @param features - MenuFeatures list that need to display in content list
     * @param currentUserContext Current user context, whose caregiver color tints the icons
     */
    private void populateFeatureList(List<MenuFeature> features, UserContext currentUserContext) {
        // Clearing first keeps repeated calls from appending duplicate rows.
        contentList.removeAllViews();

        int accentColor = currentUserContext.getCaregiver().getColor(getContext());
        for (int i = 0; i < features.size(); i++) {
            final MenuFeature feature = features.get(i);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View sourceView = inflater.inflate(R.layout.wp_hmp_feature_selection_item, null, false);
            FeatureItemHolder holder = new FeatureItemHolder(sourceView);

            // The last row hides its divider.
            holder.bind(feature, (i == features.size() - 1), accentColor);

            holder.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onQuickLinkClicked(view.getContext(), null, feature);
                }
            });
            contentList.addView(holder.rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Adds the given persons to the content list
     * @param persons The persons to display in the content list
     * @param currentSelectedPerson The person that is currently selected, which gets highlighted
     */
    private void populatePersonList(final Person[] persons, Person currentSelectedPerson) {
        contentList.removeAllViews();

        for (int i = 0; i < persons.length; i++) {
            final Person person = persons[i];
            LayoutInflater inflater = LayoutInflater.from(getContext());
            PersonItemHolder holder = new PersonItemHolder(inflater.inflate(R.layout.wp_hmp_proxy_selection_item, null, false));

            // currentSelectedPerson must not be null when there are several persons, or this
            // throws.
            boolean currentSelection = person.getIdentifier().equals(currentSelectedPerson.getIdentifier());

            holder.bind(person, currentSelection, (i == persons.length - 1));

            holder.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPersonSelected(person);
                }
            });

            contentList.addView(holder.rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Collects the features shown in the header: the menu feature with our feature id, if the menus
     * webservice has it, and the switch organization and logout items depending on the session state
     * @param menusLiveModel The response of the menus webservice
     */
    private void setFeatures(MenusLiveModel menusLiveModel) {
        // Order here is display order and tab index order. The menus feature comes first, then
        // switch organization, then logout.
        List<MenuFeature> features = new ArrayList<>();

        if (menusLiveModel != null) {
            MenuFeature feature = menusLiveModel.getFeature(featureId, userContext.getCaregiver());
            if (feature != null) {
                features.add(feature);
            }
        }

        SessionComponentAPI sessionComponentAPI =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);

        // The two checks are independent, so either item, both or neither may appear.
        if (sessionComponentAPI != null && !sessionComponentAPI.hasSessionExpired()) {
            features.add(QuickLinkItems.getSwitchOrgItem(getContext()));
        }

        if (sessionComponentAPI != null && sessionComponentAPI.isSessionValid()) {
            features.add(QuickLinkItems.getLogoutItem(getContext()));
        }

        this.features = features;
    }

    @Override
    public void onIndexSelected(int index) {
        // Indexes outside the feature list are ignored.
        if (index < features.size() && index >= 0) {
            final MenuFeature feature = features.get(index);
            listener.onQuickLinkClicked(getContext(), null, feature);
        }
    }

    public boolean isPatientMissing(){
        // Requires a non-null caregiver.
        return userContext.getCaregiver().getPatient() == null;
    }

    public boolean hasMultiplePersons(){
        // Valid only after configureTitle has filled persons.
        return persons.length > 1;
    }

    /**
     * Requests focus on the title text
     */
    public void requestTitleFocus() {
        titleText.requestFocus();
    }

    /**
     * Holds the views of a person row so they are looked up only once.
     */
    public static class PersonItemHolder {
        private View rootView;
        private PersonImageView personView;
        private TextView textView;
        private View bottomSpacer;

        public PersonItemHolder(View rootView) {
            this.rootView = rootView;
            personView = (PersonImageView)rootView.findViewById(R.id.wp_person_view);
            textView = (TextView)rootView.findViewById(R.id.wp_text);
            bottomSpacer = rootView.findViewById(R.id.wp_bottom_spacer);
        }

        /**
         * Binds the current object to the person and displays relevant data
         * @param person The Person object that is desired to be bound
         * @param currentSelection Whether or not this person is the one we're currently viewing
         * @param lastRow Whether or not this item is the last item in the list - if it is, it won't display the little divider at the very bottom
         */
        public void bind(Person person, boolean currentSelection, boolean lastRow) {
            // Same image size as the full-size header image.
            personView.setPerson(person, HeaderMetrics.getHeaderPatientImageOffset(personView.getContext()));
            textView.setText(person.getNickname(textView.getContext(), true));
            if (currentSelection) {
                // If this is the person we're already viewing, mark it as such
                rootView.setBackgroundColor(Color.argb(40, Color.red(person.getColor(rootView.getContext())),
                        Color.green(person.getColor(rootView.getContext())),
                        Color.blue(person.getColor(rootView.getContext()))));
                textView.setTextColor(rootView.getResources().getColor(R.color.wp_general_dark_text_color));

                // Choose the accessibility description depending on whether the selected person is the logged in caregiver
                int selfStringCode = SessionStore.getInstance().getUserContext(SessionStore.getInstance().getOrganizationContext().getOrganization(),
                        SessionStore.getInstance().getOrganizationContext().getCaregivers().get(0)).getCaregiver().getIdentifier()
                        .equals(person.getIdentifier()) ? R.string.wp_homepage_accessibility_proxy_selection_currently_selected_self :
                        R.string.wp_homepage_accessibility_proxy_selection_currently_selected_subject;

                textView.setContentDescription(textView.getResources().getString(selfStringCode, person.getNickname(textView.getContext(), true)));
            } else {
                // Clear any highlight from a previous use
                rootView.setBackgroundColor(Color.TRANSPARENT);
                textView.setTextColor(rootView.getResources().getColor(R.color.wp_text_tertiary));
                // With no description, accessibility services read the nickname text itself.
                textView.setContentDescription(null);
            }

            // GONE also removes the divider's space.
            bottomSpacer.setVisibility(lastRow ? GONE : VISIBLE);
        }
    }

    /**
     * Holds the views of a feature row so they are looked up only once.
     */
    public static class FeatureItemHolder {
        private View rootView;
        private ImageLoaderImageView iconView;
        private TextView textView;
        private View bottomSpacer;

        public FeatureItemHolder(View rootView) {
            this.rootView = rootView;
            iconView = (ImageLoaderImageView)rootView.findViewById(R.id.wp_image);
            textView = (TextView)rootView.findViewById(R.id.wp_text);
            bottomSpacer = rootView.findViewById(R.id.wp_bottom_spacer);
        }

        /**
         * Binds the current object to the feature and displays relevant data
         * @param feature The MenuFeature object that is desired to be bound
         * @param lastRow Whether or not this item is the last item in the list - if it is, it won't display the little divider at the very bottom
         * @param color Accent color to tint the icon with
         */
        public void bind(MenuFeature feature, boolean lastRow, final int color) {
            ImageSource icon = feature.getIcon(rootView.getContext());
            if (icon == null) {
                // INVISIBLE keeps the icon's space, so text stays aligned with rows that have
                // icons.
                iconView.setVisibility(INVISIBLE);
            } else {
                iconView.setVisibility(VISIBLE);
                iconView.loadImage(icon, null, null, null, new ImageLoaderImageView.BitmapTransformer() {
                    @Override
                    public Drawable transform(BitmapDrawable drawable) {
                        // The tint is applied to the drawable in place, and that same drawable is
                        // returned.
                        UiThemeUtils.tintDrawable(drawable, color);
                        return drawable;
                    }
                });
            }

            textView.setText(feature.getDisplayText());
            bottomSpacer.setVisibility(lastRow ? GONE : VISIBLE);
        }
    }
}
