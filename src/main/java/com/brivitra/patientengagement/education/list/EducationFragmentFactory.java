/*
 * Builds the education list screen as an EducationListFragment whose arguments carry either an
 * encounter context or a patient context. The fragment reads that context in onCreate and builds
 * its views in code in onCreateView. In onViewCreated it asks EducationViewModel for the matching
 * LiveData of titles, which feeds the adapter and the empty message. A tapped title comes back
 * through the adapter's listener and opens as a BookFragment through whichever
 * NavigationController hosts the fragment.
 */
package com.brivitra.patientengagement.education.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.education.R;
import com.brivitra.patientengagement.education.book.BookFragment;
import com.brivitra.patientengagement.education.models.EducationContent;
import com.brivitra.patientengagement.education.models.EducationItem;

/**
 * Builds the education list screen, for a hospital stay or for the patient: the titles assigned
 * to the patient ({PI}/Education/GetEducationTitles); tapping one opens its book.
 */
public final class EducationFragmentFactory {
    /**
     * Argument keys. Each factory method stores only one of the two context keys, and that one key
     * decides which kind of list the fragment shows.
     */
    private static final String KEY_ENCOUNTER_CONTEXT = ".education.list.KEY_ENCOUNTER_CONTEXT";
    private static final String KEY_PATIENT_CONTEXT = ".education.list.KEY_PATIENT_CONTEXT";
    private static final String KEY_ID = ".education.list.KEY_ID";

    private EducationFragmentFactory() {
    }

    /**
     * Encounter list: only the encounter context is stored, so the fragment loads the encounter's
     * titles and opens books with newEncounterInstance.
     */
    public static Fragment createForEncounter(EncounterContext encounterContext, String title) {
        EducationListFragment fragment = new EducationListFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
        args.putString(KEY_ID, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Patient list: the arguments hold no encounter context, so the fragment takes the patient
     * branch both when loading and when opening a book.
     */
    public static Fragment createForPatient(PatientContext patientContext, String title) {
        EducationListFragment fragment = new EducationListFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        args.putString(KEY_ID, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list of education titles.
     */
    public static class EducationListFragment extends Fragment implements EducationListAdapter.OnEducationItemClickListener {
        @Nullable
        private EncounterContext encounterContext;
        @Nullable
        private PatientContext patientContext;
        private EducationListAdapter adapter;
        private TextView emptyView;

        /**
         * Both keys are read, and the one the factory did not set comes back null; that null later
         * picks the branch. Without arguments, both contexts stay null.
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            if (args != null) {
                encounterContext = args.getParcelable(KEY_ENCOUNTER_CONTEXT);
                patientContext = args.getParcelable(KEY_PATIENT_CONTEXT);
            }
        }

        /**
         * An EncounterContext is returned where a PatientContext is expected, so here it serves as
         * a patient context. The encounter wins when both are set.
         */
        private PatientContext getContextForTheme() {
            return encounterContext != null ? encounterContext : patientContext;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Context context = inflater.getContext();
            FrameLayout root = new FrameLayout(context);
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setId(R.id.wp_education_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            PatientContext themeContext = getContextForTheme();
            // With no context or no organization the theme is null, and the adapter takes it as it
            // is.
            IPETheme theme = themeContext != null && themeContext.getOrganization() != null ? themeContext.getOrganization().getTheme() : null;
            adapter = new EducationListAdapter(theme, this);
            recyclerView.setAdapter(adapter);
            emptyView = new TextView(context);
            emptyView.setText(R.string.wp_education_list_empty);
            // Hidden until content arrives and showContent finds no rows.
            emptyView.setVisibility(View.GONE);
            root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return root;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Scoped to this fragment, so a re-created view gets the same EducationViewModel
            // instance.
            EducationViewModel viewModel = ViewModelProviders.of(this).get(EducationViewModel.class);
            LiveData<EducationContent> content = null;
            // The encounter is tried first. With neither context nothing is observed, and both the
            // list and the empty message stay blank.
            if (encounterContext != null) {
                content = viewModel.getEncounterEducation(encounterContext);
            } else if (patientContext != null) {
                content = viewModel.getPatientEducation(patientContext);
            }
            if (content != null) {
                // Tied to the view's lifecycle, so the observer is dropped when the view is
                // destroyed and a fresh one is added with the next view.
                content.observe(getViewLifecycleOwner(), this::showContent);
            }
        }

        /**
         * Runs on each LiveData update, and a null value clears the list. The empty message
         * follows the adapter's count, which is 0 when there are no titles, header included.
         */
        private void showContent(@Nullable EducationContent content) {
            adapter.setContent(content);
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onEducationItemClick(EducationItem item) {
            // The book's title comes from a string resource, not from the title given to the
            // factory.
            String title = getString(R.string.wp_education_title);
            Fragment book = encounterContext != null
                    ? BookFragment.newEncounterInstance(item, encounterContext, title)
                    : BookFragment.newPatientInstance(item, patientContext, title);
            NavigationController navigator = null;
            // A parent fragment that navigates is preferred over the activity. If neither
            // navigates, the tap does nothing.
            if (getParentFragment() instanceof NavigationController) {
                navigator = (NavigationController) getParentFragment();
            } else if (getActivity() instanceof NavigationController) {
                navigator = (NavigationController) getActivity();
            }
            if (navigator != null) {
                navigator.navigateToFragment(book, NavigationType.DRILLDOWN);
            }
        }
    }
}
