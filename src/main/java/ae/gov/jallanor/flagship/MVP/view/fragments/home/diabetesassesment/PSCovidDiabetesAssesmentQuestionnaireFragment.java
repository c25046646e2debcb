/*
 * Runs a paged diabetes questionnaire in a toolbar fragment, in two phases chosen by the step
 * stored in the fragment arguments. With step -1 it asks the presenter for the gender question,
 * and setupQuestionsAdapter shows the loaded questionsList as a single page. Picking a gender
 * calls loadStep(true), which requests the gender-specific questions; setupStepperAdapters shows
 * them one group per page, with a step indicator row. Each valid answer is written by step index
 * into MedicalFitnessManager's shared answerList and the pager moves forward, while the final
 * answer triggers a results request whose text showResult hands to the result fragment. The setup
 * and show methods post view changes with runOnUiThread, so they can be called from a background
 * thread.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.diabetesassesment;

import ae.gov.jallanor.flagship.MVP.model.QuestionarieModel;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalFitnessManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.adapters.DiabetesQuestionnaireAdapter;
import ae.gov.jallanor.flagship.adapters.LineAdapter;
import ae.gov.jallanor.flagship.presenters.DiabetesAssessmentPresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class PSCovidDiabetesAssesmentQuestionnaireFragment extends ToolBarFragment {
    // Horizontal layout manager that blocks user scrolling; steps are changed programmatically
    private final LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), 0, false) {
        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };
    /**
     * Same locked horizontal layout for the step indicator row, which changes only through
     * notifyDataSetChanged on lineAdapter.
     */
    private final LinearLayoutManager lineLayoutManager = new LinearLayoutManager(getActivity(), 0, false) {
        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };
    /**
     * Receives answers and back requests from DiabetesQuestionnaireAdapter and moves currentStep,
     * the indicator flags in selectedSteps and the pager together, so that all three refer to the
     * same step.
     */
    private DiabetesQuestionnaireAdapter.Callback adapterListener = new DiabetesQuestionnaireAdapter.Callback() {
        @Override
        public void onAnswer(boolean valid, boolean hasHeightAndWeight, String value, String height, String weight, boolean isAge, int position, boolean isGenderQuestion) {
            if (valid) {
                // Advances only from a non-final, non-gender step; the gender answer and the final
                // answer fall to the else branch. With 5 groups, steps 0 to 3 advance and step 4
                // submits.
                if (currentStep < questionsBySortOrder.size() - 1 && !isGenderQuestion) {
                    // The answer belongs to the step being left, so that index is kept before
                    // currentStep moves.
                    int answeredStep = currentStep;
                    currentStep = currentStep + 1;
                    if (currentStep < questionsBySortOrder.size()) {
                        // Exactly one indicator flag is true: all are cleared, then the new step
                        // is marked.
                        Collections.fill(selectedSteps, Boolean.FALSE);
                        selectedSteps.set(currentStep, Boolean.TRUE);
                        if (hasHeightAndWeight) {
                            // Free-input questions keep their entry in the group's first model,
                            // and that model is what gets saved.
                            QuestionarieModel model = CollectionsKt.first(CollectionsKt.elementAt(questionsBySortOrder.values(), answeredStep));
                            model.setValued(value);
                            model.setHeight(height);
                            model.setWeight(weight);
                            QuestionarieModel answer = CollectionsKt.first(CollectionsKt.elementAt(questionsBySortOrder.values(), answeredStep));
                            saveAnswer(answeredStep, answer);
                        } else if (isAge) {
                            QuestionarieModel model = CollectionsKt.first(CollectionsKt.elementAt(questionsBySortOrder.values(), answeredStep));
                            model.setValued(value);
                            model.setAge(true);
                            QuestionarieModel answer = CollectionsKt.first(CollectionsKt.elementAt(questionsBySortOrder.values(), answeredStep));
                            saveAnswer(answeredStep, answer);
                        } else {
                            // Choice questions: clearing the group first leaves only the picked
                            // option selected, also when a step is answered again after going
                            // back.
                            clearSelections(answeredStep);
                            CollectionsKt.elementAt(questionsBySortOrder.values(), answeredStep).get(position).setSelected(true);
                            QuestionarieModel answer = CollectionsKt.elementAt(questionsBySortOrder.values(), answeredStep).get(position);
                            saveAnswer(answeredStep, answer);
                        }

                        LineAdapter adapter = lineAdapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Both layout managers refuse user scrolling, so this programmatic scroll is
                    // what brings the next page into view.
                    recyclerView.scrollToPosition(currentStep);
                } else {
                    if (isGenderQuestion) {
                        // The gender question is the first group in the map; the picked option's
                        // value replaces the gender that loadQuestions took from the user profile.
                        QuestionarieModel item = CollectionsKt.elementAt(questionsBySortOrder.values(), 0).get(position);
                        gender = item.getValued();
                    } else {
                        // Last step: store the final answer before submitting
                        QuestionarieModel item = CollectionsKt.elementAt(questionsBySortOrder.values(), questionsBySortOrder.size() - 1).get(position);
                        // Saved by step, so answering the last step again replaces the earlier
                        // final answer before the results are requested.
                        saveAnswer(questionsBySortOrder.size() - 1, item);
                    }

                    // true requests the gender-specific questionnaire; false, after the final
                    // answer, requests the result.
                    loadStep(isGenderQuestion);
                }
            } else if (hasHeightAndWeight) {
                getMainActivity().showMessage(getString(R.string.mfc_must_input_height_and_weight));
            } else if (isAge) {
                getMainActivity().showMessage(getString(R.string.mfc_must_input_age));
            }
        }

        @Override
        public void onNavigate(boolean enabled, boolean reset, int position) {
            try {
                if (currentStep <= 0) {
                    return;
                }

                currentStep = currentStep - 1;
                Collections.fill(selectedSteps, Boolean.FALSE);
                selectedSteps.set(currentStep, Boolean.TRUE);
                recyclerView.scrollToPosition(currentStep);
                LineAdapter adapter = lineAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Resets value and selection on every option of the given step. The group is found by its
        // position in the map's insertion order, not by its sort-order key.
        public final void clearSelections(int step) {
            for (QuestionarieModel model : CollectionsKt.elementAt(questionsBySortOrder.values(), step)) {
                model.setValued("");
                model.setSelected(false);
            }
        }
    };
    private HashMap _$_findViewCache;
    /**
     * Gender sent with every questions and results request; it is filled from the profile first,
     * then from the gender answer.
     */
    private String gender = "";
    /**
     * Read once at construction; a null user makes loadQuestions show the login prompt instead of
     * loading anything.
     */
    private User user = SessionManager.getInstance(getActivity()).currentUser;
    private DiabetesAssessmentPresenter presenter = new DiabetesAssessmentPresenter(this);

    @BindView(R.id.lineRecycleView)
    public RecyclerView lineRecycleView;

    @BindView(R.id.titleText)
    public TextView titleText;

    @BindView(R.id.headerImageView)
    public ImageView headerImageView;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    private DiabetesQuestionnaireAdapter questionnaireAdapter;
    private LineAdapter lineAdapter;
    /**
     * One entry per page: questions sharing a sort order form one step, in the order each sort
     * order first appears in the list. Steps are addressed by position in this map, so step i is
     * the i-th group.
     */
    private Map<Integer, List<QuestionarieModel>> questionsBySortOrder;
    /**
     * One flag per step, passed to LineAdapter; it is updated in place and then followed by
     * notifyDataSetChanged.
     */
    private List<Boolean> selectedSteps;
    /**
     * -1 means the gender page; otherwise the index of the shown group. The start value comes from
     * the STEP_PARAM argument.
     */
    private int currentStep;
    /**
     * Step that loadStep jumps to before it requests the full questionnaire.
     */
    private int targetStep;
    public static final Factory factory = new Factory();

    private final void showHeaderLogo() {
        applyStyle(ToolBarFragment.STYLE_LOGO);
        this.dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    /**
     * Only the -1 phase sends a request here; for other steps the method just refreshes gender
     * from the profile. An empty or missing profile gender is stored as an empty string.
     */
    public final void loadQuestions() {
        if (user != null) {
            Boolean isEmpty = Utils.isEmptyOrNull(user.getGender());
            if (!isEmpty) {
                gender = user.getGender();
            } else {
                gender = "";
            }

            if (currentStep == -1) {
                ProgressBar progress = progressBar;
                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                }

                presenter.loadGenderQuestion(gender);
            }
        } else {
            showLoginPrompt();
        }
    }

    public final void loadStep(boolean genderSelected) {
        // Offline, the request is skipped silently: an answer already saved stays in answerList
        // and the progress bar is not shown.
        if (!getMainActivity().isConnected()) {
            return;
        }

        ProgressBar progress = progressBar;
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }

        // false means all answers are in, so the result is requested for this user and gender. The
        // language code is upper-cased with Locale.ROOT so the outcome does not depend on the
        // device locale; for example "en" becomes "EN".
        if (!genderSelected) {
            String username = user.getUsername();
            presenter.loadQuestionsResult(username, gender, FlagshipApplication.currentLanguage.toUpperCase(java.util.Locale.ROOT));
        } else {
            // Moves to the questionnaire's starting step before its questions arrive, so
            // setupStepperAdapters marks that step in the indicator.
            currentStep = targetStep;
            if (currentStep == targetStep) {
                presenter.loadQuestions(gender, FlagshipApplication.currentLanguage.toUpperCase(java.util.Locale.ROOT));
            }
        }
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views. The indicator row is hidden
     * on the gender page and shown on questionnaire steps.
     */
    public final void setupRecyclerViews() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        lineRecycleView.setHasFixedSize(true);
        lineRecycleView.setLayoutManager(lineLayoutManager);
        if (currentStep == -1) {
            RecyclerView lineView = lineRecycleView;
            if (lineView != null) {
                lineView.setVisibility(View.GONE);
            }
        } else {
            RecyclerView lineView = lineRecycleView;
            if (lineView != null) {
                lineView.setVisibility(View.VISIBLE);
            }
        }

        showHeaderLogo();
    }

    /**
     * Uses the first text when the app language is en and the second otherwise, turns null into an
     * empty string, then opens the result fragment with that text and popUp. Only hiding the
     * progress bar is posted to the main thread; the navigation runs on the calling thread.
     */
    public void showResult(String primary, String fallback, int popUp) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ProgressBar progress = progressBar;
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
            }
        });
        String text;
        if (FlagshipApplication.currentLanguage.equals(LanguageCodes.en)) {
            text = primary;
        } else {
            text = fallback;
        }

        String result;
        if (text == null) {
            result = "";
        } else {
            result = text;
        }

        DashboardNavigator.getInstance(getActivity()).showFragment(DiabetesAssessmentResultFragment.Companion.newInstance(result, popUp));
    }

    /**
     * Builds the gender page. It rebuilds questionsBySortOrder and replaces the shared answerList,
     * which discards earlier answers. The adapter is set only in the -1 phase, and it is null when
     * the fragment has no activity.
     */
    public void setupQuestionsAdapter() {
        List<QuestionarieModel> questions = MedicalFitnessManager.getInstance(getActivity()).questionsList;
        // Group questions by their sort order, keeping the original order
        Map<Integer, List<QuestionarieModel>> grouped = new LinkedHashMap<>();
        // For sort orders 1, 1, 2 the map becomes {1: [a, b], 2: [c]}, which gives two steps.
        for (QuestionarieModel model : questions) {
            Integer sortOrder = model.getSortOrder();
            List<QuestionarieModel> group = grouped.get(sortOrder);
            if (group == null) {
                group = new ArrayList<>();
                grouped.put(sortOrder, group);
            }
            group.add(model);
        }
        questionsBySortOrder = grouped;
        // A new list on each load, so saveAnswer indices start again at 0.
        MedicalFitnessManager.getInstance(getActivity()).answerList = new ArrayList<>();
        if (currentStep == -1) {
            FragmentActivity activity = getActivity();
            DiabetesQuestionnaireAdapter adapter = null;
            if (activity != null) {
                adapter = new DiabetesQuestionnaireAdapter(activity, questionsBySortOrder, adapterListener, true);
            }

            questionnaireAdapter = adapter;
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ProgressBar progress = progressBar;
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }

                    recyclerView.setAdapter(questionnaireAdapter);
                }
            });
        }
    }

    /**
     * Builds the questionnaire pages and the step indicator; the adapter's last argument is false
     * here and true on the gender page. Like the gender setup, it replaces questionsBySortOrder
     * and the shared answerList.
     */
    public void setupStepperAdapters() {
        List<QuestionarieModel> questions = MedicalFitnessManager.getInstance(getActivity()).questionsList;
        // Group questions by their sort order, keeping the original order
        Map<Integer, List<QuestionarieModel>> grouped = new LinkedHashMap<>();
        for (QuestionarieModel model : questions) {
            Integer sortOrder = model.getSortOrder();
            List<QuestionarieModel> group = grouped.get(sortOrder);
            if (group == null) {
                group = new ArrayList<>();
                grouped.put(sortOrder, group);
            }
            group.add(model);
        }
        questionsBySortOrder = grouped;
        MedicalFitnessManager.getInstance(getActivity()).answerList = new ArrayList<>();
        FragmentActivity activity = getActivity();
        DiabetesQuestionnaireAdapter adapter;
        if (activity != null) {
            adapter = new DiabetesQuestionnaireAdapter(activity, questionsBySortOrder, adapterListener, false);
        } else {
            adapter = null;
        }

        questionnaireAdapter = adapter;
        if (questionsBySortOrder != null) {
            if (questionsBySortOrder.size() > 0) {
                int size = questionsBySortOrder.size();
                // With four groups and currentStep 0 the flags become [true, false, false, false].
                boolean[] steps = new boolean[size];
                for (int i = 0; i < size; i++) {
                    steps[i] = false;
                }

                // Made a mutable list because onAnswer and onNavigate rewrite the flags in place.
                selectedSteps = kotlin.collections.ArraysKt.toMutableList(steps);
                // currentStep must be between 0 and size - 1 here; -1 would throw
                // IndexOutOfBoundsException, which is why loadStep sets it first.
                selectedSteps.set(currentStep, Boolean.TRUE);
                FragmentActivity lineActivity = getActivity();
                LineAdapter stepAdapter = null;
                if (lineActivity != null) {
                    stepAdapter = new LineAdapter(lineActivity, selectedSteps);
                }

                lineAdapter = stepAdapter;
            }
        }

        // Adapters are attached on the main thread after the progress bar is hidden. An empty
        // question list leaves lineAdapter unchanged.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ProgressBar progress = progressBar;
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }

                if (currentStep == -1) {
                    RecyclerView lineView = lineRecycleView;
                    if (lineView != null) {
                        lineView.setVisibility(View.GONE);
                    }
                } else {
                    RecyclerView lineView = lineRecycleView;
                    if (lineView != null) {
                        lineView.setVisibility(View.VISIBLE);
                    }
                }

                recyclerView.setAdapter(questionnaireAdapter);
                lineRecycleView.setAdapter(lineAdapter);
            }
        });
    }

    /**
     * Hides both the fragment's progress bar and the activity's loading overlay before the message
     * appears, from whatever thread calls it.
     */
    public void showError(String message) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ProgressBar progress = progressBar;
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }

                getMainActivity().hideLoading();
                getMainActivity().showMessage(message);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Binding has to come before setupRecyclerViews and loadQuestions, which use the bound
        // views.
        super.onActivityCreated(bundle);
        ButterKnife.bind(this, requireView());
        setupRecyclerViews();
        loadQuestions();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments currentStep stays 0, so loadQuestions does not request the gender
            // question.
            currentStep = arguments.getInt("STEP_PARAM");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_questionnaire, group, false);
    }

    /**
     * Writes into the shared answerList by step: an existing entry at that index is replaced,
     * otherwise the answer is appended. With answers stored for steps 0 and 1, saving step 1
     * overwrites it and saving step 2 appends at index 2. An append lands at the step's own index
     * only when every earlier step already has an entry.
     */
    public final void saveAnswer(int step, QuestionarieModel item) {
        List<QuestionarieModel> answerList = MedicalFitnessManager.getInstance(getActivity()).answerList;
        if (CollectionsKt.getOrNull(answerList, step) != null) {
            MedicalFitnessManager.getInstance(getActivity()).answerList.set(step, item);
        } else {
            MedicalFitnessManager.getInstance(getActivity()).answerList.add(item);
        }
    }

    /**
     * Pass -1 to start on the gender page, or a step index to start inside the questionnaire.
     */
    public static final PSCovidDiabetesAssesmentQuestionnaireFragment newInstance(int step) {
        return factory.createInstance(step);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Empties the view lookup cache when the view is destroyed; a null cache is skipped.
     */
    public void clearViewCache() {
        HashMap cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Stores the step under STEP_PARAM, the key onCreate reads. Fragment arguments are kept by the
     * framework when the fragment is recreated, which constructor parameters are not.
     */
    public static final class Factory {
        private Factory() {
        }

        public final PSCovidDiabetesAssesmentQuestionnaireFragment createInstance(int step) {
            PSCovidDiabetesAssesmentQuestionnaireFragment fragment = new PSCovidDiabetesAssesmentQuestionnaireFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("STEP_PARAM", step);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
