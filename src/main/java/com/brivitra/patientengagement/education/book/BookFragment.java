/*
 * Shows one education book a page at a time in a child web view, with back and forward buttons, a
 * seek bar and a contents menu item. onCreate reads a title id and either an encounter or a
 * patient context from the arguments. It then observes two view models: one supplies the book's
 * pages, the other supplies the education item that stores the reading position and the completion
 * flag. Each arrival calls refresh, which waits until the book, the item and the web view fragment
 * are all present. Page moves go through showPage, which loads the page, stores the index on the
 * item and updates the controls. Status broadcasts for the current page are added to its history,
 * sent to an uploader in encounter instances, and used to decide whether the whole book is
 * complete.
 */
package com.brivitra.patientengagement.education.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.RefreshCallback;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.education.R;
import com.brivitra.patientengagement.education.enums.PointStatus;
import com.brivitra.patientengagement.education.models.EducationBook;
import com.brivitra.patientengagement.education.models.EducationContent;
import com.brivitra.patientengagement.education.models.EducationItem;
import com.brivitra.patientengagement.education.models.EducationPage;
import com.brivitra.patientengagement.education.models.StatusRecord;
import com.brivitra.patientengagement.education.list.EducationViewModel;
import com.brivitra.patientengagement.education.views.EducationWebViewFragmentManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that displays an education book one page at a time,
 * with page controls and a table of contents.
 */
public class BookFragment extends Fragment
        implements TableOfContentsFragment.Callbacks, RefreshCallback {
    /**
     * Keys for the argument bundle and saved state; only KEY_CURRENT_INDEX is written to saved
     * state, in onSaveInstanceState.
     */
    private static final String KEY_TITLE_ID = "BookFragment.KEY_TITLE_ID";
    private static final String KEY_ENCOUNTER_CONTEXT = "BookFragment.KEY_ENCOUNTER_CONTEXT";
    private static final String KEY_PATIENT_CONTEXT = "BookFragment.KEY_PATIENT_CONTEXT";
    private static final String KEY_CURRENT_INDEX = "BookFragment.KEY_CURRENT_INDEX";
    private static final String KEY_ACTIVITY_TITLE = "BookFragment.KEY_ACTIVITY_TITLE";

    private View loadingView;

    private SeekBar seekBar;
    private ImageButton backButton;
    private ImageButton forwardButton;
    private EducationBook book;
    /**
     * The EducationItem for titleId, taken from the education collection. It holds the stored page
     * index and the completion flag, and is also what getEducationItem returns.
     */
    private EducationItem bookListener;
    private View controlsView;
    private TextView pageIndexView;
    private NavigationController host;
    private MenuItem contentsMenuItem;
    private MyChartWebViewFragment webViewFragment;
    private String titleId;
    private EncounterContext encounterContext;
    private PatientContext patientContext;
    /**
     * -1 means no page has been chosen yet. prepareCurrentPage then uses the item's stored index,
     * or 0 if that is also negative.
     */
    private int currentIndex = -1;
    /**
     * Set only for encounter instances, so patient instances keep status history locally and
     * upload nothing.
     */
    private PointStatusUploader uploader;

    private String activityTitle;

    /**
     * Creates a new encounter-level instance of the fragment for the given item.
     *
     * @param item The education item whose book to display.
     * @param encounterContext The context of the current encounter, used for point status uploading
     * @param activityTitle The title to show while the fragment is resumed.
     * @return The fragment, ready to be displayed in an activity.
     */
    @NonNull
    public static BookFragment newEncounterInstance(EducationItem item, EncounterContext encounterContext, String activityTitle) {
        BookFragment fragment = new BookFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE_ID, item.getTitleId());
        args.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
        fragment.setArguments(args);
        args.putString(KEY_ACTIVITY_TITLE, activityTitle);
        return fragment;
    }

    /**
     * Creates a new patient-level instance of the fragment for the given item.
     *
     * @param item The education item whose book to display.
     * @param patientContext The PatientContext of the selected patient
     * @param activityTitle The title to show while the fragment is resumed.
     * @return The fragment, ready to be displayed in an activity.
     */
    @NonNull
    public static BookFragment newPatientInstance(EducationItem item, PatientContext patientContext, String activityTitle) {
        BookFragment fragment = new BookFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE_ID, item.getTitleId());
        args.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        args.putString(KEY_ACTIVITY_TITLE, activityTitle);
        fragment.setArguments(args);
        return fragment;
    }

    private void showNextPage() {
        // The last valid index is size - 1; with 5 pages, a step forward happens only while
        // currentIndex is 3 or lower.
        if (book != null && currentIndex < book.getPages().size() - 1) {
            showPage(currentIndex + 1);
        }
    }

    /**
     * Adds a timestamped record to the current page's history, queues it for upload when an
     * uploader exists, then recomputes completion; returns early when there is no current page.
     */
    private void recordPointStatus(@NonNull final PointStatus pointStatus) {
        final EducationPage page = getCurrentPage();
        if (null == page) {
            return;
        }

        page.getStatusHistory().add(new StatusRecord(pointStatus, new Date()));

        if (uploader != null) {
            uploader.updateStatus(pointStatus, page);
        }

        updateBookCompletion();
    }

    private void prepareCurrentPage() {
        // Controls stay disabled while the page loads; refresh calls updatePageIndicator right
        // after this, which enables them again.
        setControlsEnabled(false);
        // An index restored from saved state, or one already chosen, wins over the item's stored
        // index; only -1 falls through to the item.
        if (currentIndex < 0 && bookListener != null) {
            currentIndex = bookListener.getCurrentPageIndex();
        }

        if (currentIndex < 0) {
            currentIndex = 0;
        }

        loadWebPage(getCurrentPage());
    }

    /**
     * Reached from setBook, setBookListener and onCreateView, so it runs only once all three
     * pieces exist. It is skipped after the user has followed a link inside the web view, so a
     * later data update does not replace the page they moved to.
     */
    private void refresh() {
        if (book == null || bookListener == null || webViewFragment == null
                || webViewFragment.hasNavigatedAway()) {
            return;
        }
        prepareCurrentPage();
        updatePageIndicator(currentIndex, true);
        maybeShowTableOfContents();
    }

    /**
     * Hides the control bar and the contents item while loading; both null checks matter because
     * this also runs from onCreate, before the view and the menu exist.
     */
    private void setLoadingState(boolean isLoading) {
        if (controlsView != null) {
            controlsView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }
        if (contentsMenuItem != null) {
            contentsMenuItem.setVisible(!isLoading);
        }
    }

    /**
     * When enabling, each button reflects the position: back is off on the first page and forward
     * is off on the last. For example, 3 pages at index 2 enables back and disables forward. The
     * menu is invalidated so the contents item's enabled state is redrawn.
     */
    private void setControlsEnabled(boolean controlsEnabled) {
        if (seekBar != null) {
            seekBar.setEnabled(controlsEnabled);
        }

        if (forwardButton != null) {
            if (controlsEnabled && book != null) {
                forwardButton.setEnabled(currentIndex < book.getPages().size() - 1);
            } else {
                forwardButton.setEnabled(false);
            }
        }

        if (backButton != null) {
            if (controlsEnabled) {
                backButton.setEnabled(currentIndex > 0);
            } else {
                backButton.setEnabled(false);
            }
        }

        if (contentsMenuItem != null) {
            contentsMenuItem.setEnabled(controlsEnabled);
        }

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Returns null when there is no book, the page list is null, or currentIndex is past the end
     * of the list.
     */
    private EducationPage getCurrentPage() {
        if (book == null) {
            return null;
        }

        List<EducationPage> pages = book.getPages();
        if (pages != null && pages.size() > currentIndex) {
            return pages.get(currentIndex);
        }

        return null;
    }

    /**
     * circularSeekBarProgress only feeds the label, while the seek bar is positioned from
     * currentIndex. During a drag, onProgressChanged passes the thumb position with animate false,
     * so the label previews the page under the thumb without loading it.
     */
    private void updatePageIndicator(int circularSeekBarProgress, boolean animate) {
        if (book == null) {
            setLoadingState(true);
            return;
        } else {
            setLoadingState(false);
            setControlsEnabled(true);
        }

        // The maximum is the last index, so each thumb position maps to exactly one page index.
        seekBar.setMax(book.getPages().size() - 1);

        if (animate) {
            // The animated setProgress overload exists only from API 24 (N) onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                seekBar.setProgress(currentIndex, animate);
            } else {
                seekBar.setProgress(currentIndex);
            }
        }

        Context ctx = getContext();

        if (ctx != null) {
            // The label is 1-based: index 0 of a 4-page book formats "1" and "4" into the string
            // resource.
            String currentPageString = String.format(Locale.getDefault(), "%d", circularSeekBarProgress + 1);
            String pageCount = String.format(Locale.getDefault(), "%d", book.getPages().size());
            String indexString = ctx.getString(
                    R.string.wp_education_book_navigation_current_page_number_label, currentPageString, pageCount);
            pageIndexView.setText(indexString);
        }
    }

    private void onNextClick(final View v) {
        showNextPage();
    }

    private void onPreviousClick(final View v) {
        showPreviousPage();
    }

    private void showPreviousPage() {
        if (currentIndex > 0) {
            showPage(currentIndex - 1);
        }
    }

    /**
     * Used by TableOfContentsFragment through Callbacks to read the loaded book and item.
     */
    @Override
    public EducationBook getBook() {
        return book;
    }

    @Override
    public EducationItem getEducationItem() {
        return bookListener;
    }

    @Override
    public boolean canRefresh() {
        // The book is not refreshed from the host's refresh control.
        return false;
    }

    @Override
    public void onRefresh() {
        // Unused
    }

    /**
     * The education context is fixed by the arguments for the whole fragment, and status
     * broadcasts are listened to from here until onDestroy, including while no view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if(savedInstanceState != null) {
            // Defaults to -1 so a state saved without an index counts as unset.
            currentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX, -1);
        }

        if (getArguments() != null) {
            titleId = getArguments().getString(KEY_TITLE_ID);
            patientContext = getArguments().getParcelable(KEY_PATIENT_CONTEXT);
            encounterContext = getArguments().getParcelable(KEY_ENCOUNTER_CONTEXT);
            activityTitle = getArguments().getString(KEY_ACTIVITY_TITLE);
            if (encounterContext != null) {
                uploader = new PointStatusUploader(encounterContext);
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("EDUCATION_POINT_STATUS_UPDATE");
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity())
                    .registerReceiver(statusReceiver, filter);
        }

        setLoadingState(true);
        // Observers may deliver cached values at once; refresh ignores them until onCreateView has
        // found the web view fragment.
        setupObservers();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wp_education_book_fragment, container, false);
        controlsView = v.findViewById(R.id.wp_education_book_controlsholder);
        backButton = (ImageButton)v.findViewById(R.id.wp_education_book_pageflipbackbutton);
        forwardButton = (ImageButton)v.findViewById(R.id.wp_education_book_pageflipforwardbutton);
        pageIndexView = (TextView)v.findViewById(R.id.wp_education_book_pageindex);
        seekBar = (SeekBar) v.findViewById(R.id.wp_education_book_seekbar);
        loadingView = v.findViewById(R.id.wp_education_book_loading);
        // The web view is a child fragment declared in the layout, so it is looked up through the
        // child fragment manager.
        webViewFragment = ((MyChartWebViewFragment)getChildFragmentManager().findFragmentById(R.id.wp_education_book_webviewfragment));
        if (webViewFragment != null) {
            webViewFragment.setWebViewManager(new EducationWebViewFragmentManager());
        }

        // Builds a tint that depends on the enabled state: the brand colour when enabled, and the
        // same colour at alpha 128 of 255 when disabled. A negated attribute in the state list
        // means "not enabled", so setControlsEnabled changes the button tint without any other
        // code.
        if (getActiveContext() != null && getActiveContext().getOrganization() != null) {
            IPETheme theme = getActiveContext().getOrganization().getTheme();
            if (theme != null) {
                int tintColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
                int tintColorDisabled = ColorUtils.setAlphaComponent(tintColor, 128);
                int[][] states = new int[][] {{-android.R.attr.state_enabled}, {android.R.attr.state_enabled}};
                int[] colors = new int[] {tintColorDisabled, tintColor};
                ColorStateList colorStateList = new ColorStateList(states, colors);
                backButton.setImageTintList(colorStateList);
                forwardButton.setImageTintList(colorStateList);

                seekBar.getProgressDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                seekBar.getThumb().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }
        }

        backButton.setOnClickListener(this::onPreviousClick);
        forwardButton.setOnClickListener(this::onNextClick);

        // Drags only update the label; the page loads only when the touch is released on a
        // different index.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    updatePageIndicator(seekBar.getProgress(), false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Unused
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() != currentIndex) {
                    showPage(seekBar.getProgress());
                }
            }
        });
        // First load attempt that can succeed, because the web view fragment is now known; data
        // delivered earlier is shown here.
        refresh();
        return v;
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(statusReceiver);
        }
        super.onDestroy();
    }

    /**
     * Cleans up the web view, then releases the uploader, which makes one last flush without retry
     * and stops its timer.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (webViewFragment != null) {
            webViewFragment.cleanUp();
        }

        if (uploader != null) {
            uploader.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.wp_education_book_menu_contents) {
            showTableOfContents();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Flushes with retry enabled; if a request is still in flight, the flush is rescheduled 5
     * seconds later through the uploader's timer.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (uploader != null) {
            uploader.flushOnPause();
        }
        if (webViewFragment != null) {
            // Runs a script in the loaded page whenever the fragment pauses.
            webViewFragment.evaluateJavascript("$$WP.Education.Utilities.PauseMedia()", null);
        }
    }

    /**
     * Restores the host title, which other screens may have changed, and hides the loading view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (host != null && activityTitle != null) {
            host.setTitleText(activityTitle);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putInt(KEY_CURRENT_INDEX, currentIndex);
    }

    /**
     * The host must implement NavigationController; any other context throws during attach.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof NavigationController) {
            host = (NavigationController) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IComponentHost");
        }
    }

    // Returns true when the back press was consumed by navigating back inside the web view.
    @Override
    public boolean handleBackPressed() {
        // The flag is cleared before the history check, so the next refresh may reload the book
        // page even when the web view has no history to go back to.
        WebView webView = webViewFragment.getWebView();
        if (webViewFragment.hasNavigatedAway()) {
            webViewFragment.setHasNavigatedAway(false);
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }

        return false;
    }

    /**
     * Inflates only when the item is missing, so repeat calls after invalidateOptionsMenu do not
     * add duplicates. contentsEnabled is true when there is no book or no pages, and in that case
     * the item is hidden.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu.findItem(R.id.wp_education_book_menu_contents) == null) {
            inflater.inflate(R.menu.wp_education_book_menu, menu);
        }

        contentsMenuItem = menu.findItem(R.id.wp_education_book_menu_contents);
        boolean contentsEnabled = book == null || book.getPages().size() < 1;
        contentsMenuItem.setVisible(!contentsEnabled);
        IPETheme theme = SessionStore.getTheme();
        UiThemeUtils.tintMenuIcons(getContext(), menu, theme);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Nothing is shown until the education item has arrived. The encounter context is passed as a
     * PatientContext when present, and the boolean tells the dialog whether the instance is
     * encounter-level.
     */
    private void showTableOfContents() {
        if (bookListener == null) {
            return;
        }

        PatientContext context = encounterContext == null ? patientContext : encounterContext;
        TableOfContentsFragment.newInstance(context, encounterContext != null).show(getChildFragmentManager(), "TableOfContents");
    }

    private void dismissTableOfContents() {
        // The tag matches the one used in showTableOfContents.
        TableOfContentsFragment dialog = (TableOfContentsFragment)getChildFragmentManager().findFragmentByTag("TableOfContents");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Opens the contents automatically only for encounter instances whose item has no stored page
     * index, when the book allows contents and has more than one page. For example, an unopened
     * 1-page book goes straight to its page.
     */
    private void maybeShowTableOfContents() {
        if (encounterContext == null) {
            return;
        }

        EducationBook book = this.getBook();
        if ((bookListener != null) && (book != null)) {
            if ((bookListener.getCurrentPageIndex() < 0) && !book.hidesTableOfContents()) {
                if (book.getPages().size() > 1) {
                    showTableOfContents();
                }
            }
        }
    }
    /**
     * Ignores the current index, negative values and indices past the last page. It loads only
     * when the web view fragment exists, then stores the index on the item so the position carries
     * over, and moves the seek bar.
     */
    private void showPage(int index) {
        if (index == currentIndex || index < 0) {
            return;
        }

        if (book != null && index < book.getPages().size()) {
            currentIndex = index;
        }
        else {
            return;
        }

        EducationPage page = getCurrentPage();

        if (page == null) {
            return;
        }

        if (webViewFragment != null) {
            loadWebPage(page);
        }

        if (bookListener != null) {
            bookListener.setCurrentPageIndex(index);
        }

        updatePageIndicator(index, true);
    }

    private void loadWebPage(EducationPage page) {
        PatientContext context = getActiveContext();

        if (context != null && page != null) {
            // Builds the parameters for the "patienteducation" web activity; ResponseButtonStyle
            // is "2" for encounter instances and "0" otherwise.
            String pointStatusCode = PointStatus.getStatusCode(page.getPointStatus());
            List<Parameter> args = new ArrayList<>();
            args.add(new Parameter("iedID", page.getIedId()));
            args.add(new Parameter("ResponseButtonStyle",  (encounterContext == null) ? "0" : "2"));
            args.add(new Parameter("PointStatus", pointStatusCode));

            IPEOrganization org = getActiveContext().getOrganization();
            // Only when the organization supports EMMI_EDUCATION is the page's iedKey sent, plus
            // the encounter identifier and UCI when the active context is an encounter.
            if (org != null
                    && org.supportsFeature(SupportedFeature.EMMI_EDUCATION)) {
                args.add(new Parameter("iedKey", page.getIedKey()));
                if (getActiveContext() instanceof EncounterContext) {
                    args.add(new Parameter("nowEncounterCSN",
                            ((EncounterContext)getActiveContext()).getEncounter().getIdentifier()));
                    args.add(new Parameter("nowEncounterUCI",
                            ((EncounterContext)getActiveContext()).getEncounter().getUci()));
                }
            }

            MyChartWebArgs webArgs = new MyChartWebArgs(context, context, "patienteducation", args);
            webViewFragment.loadWebArgs(webArgs);
        }
    }

    /**
     * The encounter context wins when both contexts are set.
     */
    private PatientContext getActiveContext() {
        if (encounterContext != null) {
            return encounterContext;
        } else if (patientContext != null) {
            return patientContext;
        } else {
            return null;
        }
    }

    private void onBookLoaded(EducationBook book) {

        if (book != null) {
            setBook(book);
        }
    }

    /**
     * The host gets the first chance to handle the error; a toast appears only when there is no
     * host or it cannot open a page for the error.
     */
    private void onLoadError(WebServiceException error) {
        loadingView.setVisibility(View.GONE);
        if (host == null || !host.canOpenPage(error)) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.wp_generic_servererror, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Each setter calls refresh, so whichever of the book or the item arrives second completes the
     * first load.
     */
    private void setBook(EducationBook book) {
        this.book = book;
        refresh();
    }

    private void setBookListener(EducationItem bookListener) {
        this.bookListener = bookListener;
        refresh();
    }

    /**
     * A missing action is treated as empty. Only broadcasts whose iedID equals the current page's
     * iedID, ignoring case, change state. A missing status extra reads as 0.
     */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction() == null ? "" : intent.getAction();
            if (!"EDUCATION_POINT_STATUS_UPDATE".equals(action) || getCurrentPage() == null) {
                return;
            }
            int newStatusInt = intent.getIntExtra("status", 0);
            String pageId = intent.getStringExtra("iedID");
            String currentPageId = getCurrentPage().getIedId();
            if (pageId != null && pageId.equalsIgnoreCase(currentPageId)) {
                onPointStatusChanged(newStatusInt);
            }
        }
    };

    /**
     * Maps codes 0 to 4 to statuses; any other value is ignored and nothing is recorded.
     */
    public void onPointStatusChanged(int newStatusInt) {
        PointStatus newStatus = null;

        switch (newStatusInt) {
            case 0:
                newStatus = PointStatus.Unread;
                break;
            case 1:
                newStatus = PointStatus.Read;
                break;
            case 2:
                newStatus = PointStatus.Done;
                break;
            case 3:
                newStatus = PointStatus.Hidden;
                break;
            case 4:
                newStatus = PointStatus.Question;
                break;
        }

        if (newStatus != null) {
            recordPointStatus(newStatus);
        }
    }

    /**
     * BookViewModel is scoped to this fragment, while EducationViewModel is scoped to the
     * activity. A value that is already cached is applied at once instead of waiting for the
     * observer.
     */
    private void loadBookData() {
        BookViewModel bookViewModel = ViewModelProviders.of(this).get(BookViewModel.class);
        LiveData<EducationBook> bookLd = null;

        if (encounterContext != null) {
            bookLd = bookViewModel.getEncounterBook(titleId, encounterContext);
        } else if (patientContext != null) {
            bookLd = bookViewModel.getPatientBook(titleId, patientContext);
        }

        if (bookLd != null) {
            bookLd.observe(this, bookObserver);

            if (bookLd.getValue() != null) {
                setBook(bookLd.getValue());
            }
        }
    }

    /**
     * The item is looked up by titleId in whichever collection matches the context, encounter
     * first.
     */
    private void observeBookCollection() {
        if (getActivity() == null) {
            return;
        }

        EducationViewModel bookCollectionViewModel = ViewModelProviders.of(getActivity()).get(EducationViewModel.class);
        LiveData<EducationContent> bookCollection = null;

        if (encounterContext != null) {
            bookCollection = bookCollectionViewModel.getEncounterEducation(encounterContext);
        } else if (patientContext != null) {
            bookCollection = bookCollectionViewModel.getPatientEducation(patientContext);
        }

        if (bookCollection != null) {
            bookCollection.observe(this, bookListObserver);

            if (bookCollection.getValue() != null) {
                setBookListener(bookCollection.getValue().getItem(titleId));
            }
        }
    }

    /**
     * Both view models report load errors to onLoadError; the collection is observed only while an
     * activity is available.
     */
    private void setupObservers() {
        if (getActivity() != null) {
            ViewModelProviders.of(getActivity())
                    .get(EducationViewModel.class).setErrorListener(this::onLoadError);
            observeBookCollection();
        }

        ViewModelProviders.of(BookFragment.this)
                .get(BookViewModel.class).setErrorListener(this::onLoadError);
        loadBookData();
    }

    private final Observer<EducationBook> bookObserver = this::onBookLoaded;

    private final Observer<EducationContent> bookListObserver = new Observer<EducationContent>() {
        @Override
        public void onChanged(EducationContent bookCollection) {
            if (bookCollection != null) {
                setBookListener(bookCollection.getItem(titleId));
            }
        }
    };

    /**
     * Matches the table of contents selection against each page's iedKey. A boxed Integer is
     * returned so that null can mean no book or no match.
     */
    private Integer findPageIndex(String pageId) {
        if (book != null) {
            List<EducationPage> pages = book.getPages();
            for (int i = 0; i < pages.size(); i++) {
                if (StringUtils.equalsNullable(pages.get(i).getIedKey(), pageId)) {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * The dialog is dismissed even when no page matches.
     */
    @Override
    public void onPageSelected(String pageId) {
        Integer index = findPageIndex(pageId);
        if (index != null) {
            showPage(index);
        }
        dismissTableOfContents();
    }

    /**
     * A missing status counts as Unread, and the book is complete only when every page is Done.
     * For example, Done, Done, Read stops at the third page with false, while an empty page list
     * leaves it true.
     */
    private void updateBookCompletion() {
        if (book != null && bookListener != null) {
            boolean complete = true;
            for (EducationPage Page : book.getPages()) {
                PointStatus status = Page.getPointStatus() == null ? PointStatus.Unread : Page.getPointStatus();

                if (status != PointStatus.Done) {
                    complete = false;
                    break;
                }
            }

            bookListener.setComplete(complete);
        }
    }
}
