/*
 * Shows the medical directory filter categories for one mode and lets the user change selections
 * before applying them. Mode 0 means professional filters; any other value means facility filters.
 * Once the activity is created, the fragment either copies MedicalDirectoryManager's current list
 * for that mode or asks the presenter to load it. Loaded lists arrive through
 * setProfessionalFilters or setFacilityFilters, and buildCategoryViews then draws one row per
 * category from the working list in filterCategories. Applying hands that working list to the
 * manager and posts EVENT_MD_UPDATE_FILTERS, and reset restores a copy of the initial list
 * instead. While started, the fragment also rebuilds its rows when EVENT_MD_UPDATE_FILTER_ITEMS
 * arrives on the EventBus.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory;

import ae.gov.jallanor.flagship.MVP.model.FilterCategory;
import ae.gov.jallanor.flagship.MVP.model.FilterItem;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalDirectoryManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.presenters.MedicalFiltersPresenter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ae.gov.jallanor.flagship.Utils.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MedicalFiltersFragment extends ToolBarFragment {

    @BindView(R.id.titleText)
    public TextView titleText;

    /**
     * Holds the newInstance factory. It is created once in the static initializer.
     */
    public static final MedicalFiltersFragment.Companion Companion;
    private static final String modeArgKey;
    private static final String secondArgKey;

    /**
     * Read from the arguments in onCreate. It stays 0 (professional) when no arguments were set.
     */
    private int filterMode;

    /**
     * The working list that the checkboxes and category rows edit. Until apply, it is a copy kept
     * apart from the manager's lists.
     */
    private ArrayList<FilterCategory> filterCategories;

    private MedicalFiltersPresenter presenter;

    /**
     * Left toolbar action resets the filters; right action only closes the overlay.
     */
    private final ToolBarFragment.ToolbarActionListener toolbarListener;

    /**
     * Maps a view id to the view found under this fragment's root. It is cleared in onDestroyView,
     * so a new view hierarchy never gets views from the old one.
     */
    private HashMap viewIdCache;

    public static final String getSecondArgKey() {
        return secondArgKey;
    }

    public static final String getModeArgKey() {
        return modeArgKey;
    }

    /**
     * A static entry point so the toolbar listener can reach the private reset.
     */
    public static final void onResetClicked(MedicalFiltersFragment fragment) {
        fragment.restoreInitialFilters();
    }

    /**
     * Copies the initial list rather than assigning it, so later edits to the current filters
     * cannot change the initial set. Only the mode's own list is replaced: for mode 0 the facility
     * filters stay as they are. Subscribers are notified and the overlay is closed, so this
     * fragment's own working list is not refreshed.
     */
    private final void restoreInitialFilters() {
        if (this.filterMode == 0) {
            MedicalDirectoryManager.getInstance(this.getActivity()).currentProfessionalFilters = MedicalDirectoryManager.getInstance(this.getActivity()).getCopyArrayOfFilters(MedicalDirectoryManager.getInstance(this.getActivity()).initialProfessionalFilters);
        } else {
            MedicalDirectoryManager.getInstance(this.getActivity()).currentFacilityFilters = MedicalDirectoryManager.getInstance(this.getActivity()).getCopyArrayOfFilters(MedicalDirectoryManager.getInstance(this.getActivity()).initialFacilityFilters);
        }

        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_MD_UPDATE_FILTERS));
        DashboardNavigator.getInstance(this.getActivity()).popOverlayIfShown();
    }

    public static final void updateCountForCategory(MedicalFiltersFragment fragment, TextView view, FilterCategory category) {
        fragment.updateSelectedCount(view, category);
    }

    /**
     * Counts the selected items in one category and shows the count in brackets. For example,
     * three items with two selected show "(2)", while zero selected, or an empty category, clears
     * the text.
     */
    private final void updateSelectedCount(TextView totalTextView, FilterCategory filtersCategory) {
        int totalSelected = 0;
        int i = 0;

        for (int size = filtersCategory.getFilterItems().size(); i < size; ++i) {
            Object item = filtersCategory.getFilterItems().get(i);
            if (((FilterItem) item).isSelected()) {
                totalSelected++;
            }
        }

        if (totalSelected > 0) {
            totalTextView.setText("(" + totalSelected + ")");
        } else {
            totalTextView.setText("");
        }

    }

    /**
     * A static entry point that the Runnables and event handler use to rebuild the rows.
     */
    public static final void refreshCategories(MedicalFiltersFragment fragment) {
        fragment.buildCategoryViews();
    }

    /**
     * applyStyle runs first, so the visibility changes below override whatever the style sets. The
     * left text button shows "reset" and the right shows "clear_all", and both report to
     * toolbarListener.
     */
    private final void setupToolbar() {
        this.applyStyle(ToolBarFragment.STYLE_LOGO);

        this.dhaLogoImage.setVisibility(View.VISIBLE);
        this.setLeftButtonVisibility(View.GONE);
        this.setRightButtonVisibility(View.GONE);
        this.titleText.setText(this.getString(R.string.filters_title));
        this.setRightButtonVisibility(View.GONE);
        this.leftTextButton.setVisibility(View.VISIBLE);
        this.configureLeftText(this.getString(R.string.reset), this.toolbarListener);
        this.configureRightText(this.getString(R.string.clear_all), this.toolbarListener);
    }

    /**
     * Returns without drawing when there is no list. Otherwise it empties the container first, so
     * repeated calls replace the rows instead of adding duplicates.
     */
    private final void buildCategoryViews() {
        if (this.filterCategories == null) return;

        ((LinearLayout) findCachedView(R.id.filtersCategoriesLayout)).removeAllViews();

        for (int i = 0; i < filterCategories.size(); ++i) {
            final FilterCategory category = filterCategories.get(i);
            // Categories with exactly two items are shown inline as two checkboxes
            boolean isTwoOption = false;
            // Any other size, including zero or one item, falls through to a row that opens a
            // separate selection screen.
            if (category.getFilterItems().size() == 2) {
                isTwoOption = true;
            }

            boolean isEn = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);

            // The row is inflated without a parent, so it only gets layout parameters when it is
            // added to the container below.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_filter_category, null, false);
            // Set once the row is inflated; read by the checkbox listeners
            final TextView[] totalTextView = new TextView[1];

            if (isTwoOption) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_filter_category_two_options, null, false);
                CheckBox checkBoxOne = (CheckBox) view.findViewById(R.id.checkBoxOne);
                CheckBox checkBoxTwo = (CheckBox) view.findViewById(R.id.checkBoxTwo);
                checkBoxOne.setText(((FilterItem) category.getFilterItems().get(0)).getName());
                checkBoxTwo.setText(((FilterItem) category.getFilterItems().get(1)).getName());
                // Checked states are set before the listeners are attached, so restoring them
                // neither writes back nor recounts.
                checkBoxOne.setChecked(((FilterItem) category.getFilterItems().get(0)).isSelected());
                checkBoxTwo.setChecked(((FilterItem) category.getFilterItems().get(1)).isSelected());

                // The listener writes straight into the FilterItem held in filterCategories, so
                // apply picks up the change, and then the category's count is refreshed.
                checkBoxOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ((FilterItem) category.getFilterItems().get(0)).setIsSelected(isChecked);
                        MedicalFiltersFragment fr = MedicalFiltersFragment.this;
                        MedicalFiltersFragment.updateCountForCategory(fr, totalTextView[0], category);
                    }
                });
                checkBoxTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ((FilterItem) category.getFilterItems().get(1)).setIsSelected(isChecked);
                        MedicalFiltersFragment fr = MedicalFiltersFragment.this;
                        MedicalFiltersFragment.updateCountForCategory(fr, totalTextView[0], category);
                    }
                });
            } else {
                // The category object itself is passed to the selection screen. This screen
                // redraws its rows when EVENT_MD_UPDATE_FILTER_ITEMS arrives.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        DashboardNavigator.getInstance(MedicalFiltersFragment.this.getActivity()).showInContainer(R.id.top_container, SelectFiltersItemsFragment.newInstance(category));
                    }
                });
            }

            TextView categoryTextView = (TextView) view.findViewById(R.id.categoryText);
            // This is set before any user can tap a checkbox, so the listeners above always read a
            // non-null view.
            totalTextView[0] = (TextView) view.findViewById(R.id.categoryCountTextView);

            // Any language other than English shows the Arabic name.
            if (isEn) {
                categoryTextView.setText(category.getNameEn());
            } else {
                categoryTextView.setText(category.getNameAr());
            }

            LinearLayout lr = (LinearLayout) findCachedView(R.id.filtersCategoriesLayout);
            lr.addView(view);

            // Shows the starting count as soon as each row is added.
            updateSelectedCount(totalTextView[0], category);
        }
    }

    /**
     * Receives the loaded professional filters. It does nothing once the fragment is detached. It
     * stores two separate copies: one becomes the manager's current list and the other the working
     * list, so checkbox edits do not reach the manager until apply. The rebuild is posted to the
     * main thread, whatever thread calls this.
     */
    public void setProfessionalFilters(ArrayList<FilterCategory> filterCategories) {
        if (this.getActivity() == null) return;
        MedicalDirectoryManager.getInstance(this.getActivity()).currentProfessionalFilters = MedicalDirectoryManager.getInstance(this.getActivity()).getCopyArrayOfFilters(filterCategories);
        this.filterCategories = MedicalDirectoryManager.getInstance(this.getActivity()).getCopyArrayOfFilters(filterCategories);
        this.getMainActivity().hideProgress();
        Activity activity = this.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                refreshCategories(MedicalFiltersFragment.this);
            }
        });
    }

    /**
     * The facility version of setProfessionalFilters, with the same two copies and the same
     * main-thread rebuild.
     */
    public void setFacilityFilters(final ArrayList<FilterCategory> filterCategories) {
        if (this.getActivity() == null) return;
        MedicalDirectoryManager.getInstance(this.getActivity()).currentFacilityFilters = MedicalDirectoryManager.getInstance(this.getActivity()).getCopyArrayOfFilters(filterCategories);
        this.filterCategories = MedicalDirectoryManager.getInstance(this.getActivity()).getCopyArrayOfFilters(filterCategories);
        this.getMainActivity().hideProgress();
        Activity activity = this.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                refreshCategories(MedicalFiltersFragment.this);
            }
        });
    }

    /**
     * The message is logged even when the fragment is detached. Hiding progress and showing the
     * error only happen while it is attached.
     */
    public void showErrorMessage(final String errorMessage) {
        Logger.log("showErrorMessage : errorMessage : " + errorMessage);
        if (this.getActivity() == null) return;
        this.getMainActivity().hideProgress();
        Activity activity = this.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                MedicalFiltersFragment.this.getMainActivity().showError(errorMessage);
            }
        });
    }

    /**
     * The views are bound before setupToolbar, which uses titleText. On the first open, when the
     * manager has no current list, a progress indicator is shown and the presenter loads the
     * filters, which arrive later through a setter. On later opens, a copy of the stored list is
     * drawn at once.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = this.getView();
        ButterKnife.bind(this, view);
        this.setupToolbar();
        if (this.filterMode == 0) {
            if (MedicalDirectoryManager.getInstance(this.getActivity()).currentProfessionalFilters == null) {
                this.getMainActivity().showProgress();
                this.presenter.loadProfessionalsFilters();
            } else {
                this.filterCategories = MedicalDirectoryManager.getInstance(this.getActivity()).getCopyArrayOfFilters(MedicalDirectoryManager.getInstance(this.getActivity()).currentProfessionalFilters);
                this.buildCategoryViews();
            }
        } else if (MedicalDirectoryManager.getInstance(this.getActivity()).currentFacilityFilters == null) {
            this.getMainActivity().showProgress();
            this.presenter.loadFacilitiesFilters();
        } else {
            this.filterCategories = MedicalDirectoryManager.getInstance(this.getActivity()).getCopyArrayOfFilters(MedicalDirectoryManager.getInstance(this.getActivity()).currentFacilityFilters);
            this.buildCategoryViews();
        }
    }

    /**
     * Hands the working list itself, not a copy, to the manager. It then notifies subscribers and
     * closes the overlay.
     */
    @OnClick(R.id.submit_button)
    public final void onClickApplyFilters() {
        if (this.filterMode == 0) {
            MedicalDirectoryManager.getInstance(this.getActivity()).currentProfessionalFilters = this.filterCategories;
        } else {
            MedicalDirectoryManager.getInstance(this.getActivity()).currentFacilityFilters = this.filterCategories;
        }

        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_MD_UPDATE_FILTERS));
        DashboardNavigator.getInstance(this.getActivity()).popOverlayIfShown();
    }

    /**
     * The mode must be known before onActivityCreated decides which list to use. The presenter is
     * started on each creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            Bundle arguments = this.getArguments();
            this.filterMode = arguments.getInt(modeArgKey);
            arguments = this.getArguments();
            arguments.getString(secondArgKey);
        }

        this.presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medical_filters, container, false);
    }

    /**
     * Events are delivered on the main thread. Any other event key is ignored.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.key == MessageEvent.EVENT_MD_UPDATE_FILTER_ITEMS) {
            Activity activity = this.getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    refreshCategories(MedicalFiltersFragment.this);
                }
            });
        }

    }

    /**
     * Registering in onStart and unregistering in onStop limits event delivery to while the
     * fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drops the cached views along with the destroyed view hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewIdCache();
    }

    public void clearViewIdCache() {
        if (this.viewIdCache != null) this.viewIdCache.clear();
    }

    /**
     * Looks up each id lazily and caches the result. It returns null when the fragment has no view
     * yet and the id is not already cached.
     */
    public View findCachedView(int id) {

        if (this.viewIdCache == null) {
            this.viewIdCache = new HashMap();
        }

        View view = (View) this.viewIdCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewIdCache.put(id, view);
        }

        return view;
    }

    static {
        // These key strings are shared by newInstance, which writes the arguments, and onCreate,
        // which reads them.
        modeArgKey = "MODE_PARAM";
        secondArgKey = "param2";
        Companion = new MedicalFiltersFragment.Companion(null);
    }

    /**
     * The presenter is built with this fragment as its view, before onCreate calls start.
     */
    public MedicalFiltersFragment() {
        this.filterCategories = new ArrayList<>();
        this.presenter = new MedicalFiltersPresenter(this);
        this.toolbarListener = new ToolBarFragment.ToolbarActionListener() {
            @Override
            public void onLeftAction() {
                MedicalFiltersFragment.onResetClicked(MedicalFiltersFragment.this);
            }

            @Override
            public void onRightAction() {
                DashboardNavigator.getInstance(MedicalFiltersFragment.this.getActivity()).popOverlayIfShown();
            }
        };
    }

    public static final class Companion {
        /**
         * Stores the mode and the second string in the arguments Bundle, so they survive the
         * fragment being recreated.
         */
        public final MedicalFiltersFragment newInstance(int mode, String param2) {
            MedicalFiltersFragment fragment = new MedicalFiltersFragment();
            Bundle args = new Bundle();
            args.putInt(MedicalFiltersFragment.getModeArgKey(), mode);
            args.putString(MedicalFiltersFragment.getSecondArgKey(), param2);
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {}

        /**
         * Delegates to the private constructor; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
