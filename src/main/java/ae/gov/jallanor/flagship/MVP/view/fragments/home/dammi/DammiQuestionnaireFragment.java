/*
 * One step of the questionnaire: one instance per category, selected by stepIndex. The title and
 * progress bar show the step out of the category count plus one, where the extra step is the
 * post-questionnaire screen. setupRecycler asks DammiQuestionnairePresenter for the category at
 * stepIndex, and showCategory installs a QuestionnaireAdapter for it. When the adapter reports a
 * result through answerListener, the fragment either pushes the next step, pushes the
 * post-questionnaire screen after the last category, or pops out of the flow. All counts come from
 * the questionnaire held in DammiManager.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.model.Category;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.DammiQuestionnairePresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.QuestionnaireAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DammiQuestionnaireFragment extends ToolBarFragment {
    private static final String STEP_INDEX = "STEP_INDEX";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the STEP_INDEX argument. Bundle.getInt returns 0 when the key is missing, so a
     * fragment without that argument shows the first category.
     */
    private int stepIndex;
    QuestionnaireAdapter adapter;
    DammiQuestionnairePresenter presenter;

    public DammiQuestionnaireFragment() {
        presenter = new DammiQuestionnairePresenter(this);
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressView)
    ImageView progressView;
    @BindView(R.id.unprogressView)
    View unprogressView;
    @BindView(R.id.titleText)
    TextView titleText;

    private void setupUi() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        // With 3 categories and stepIndex 0, the title reads "<step label> 1/4".
        titleText.setText(getString(R.string.questionnaire_step) + " " + (stepIndex + 1) + "/" + (DammiManager.getInstance(getActivity()).questionnaire.getCategories().size() + 1));
        // For the same case, the progress weights become 1 and 3, so the bar fills a quarter of
        // the row.
        updateProgress(stepIndex + 1, DammiManager.getInstance(getActivity()).questionnaire.getCategories().size() + 1);
    }

    private void setupRecycler() {
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Asks for the category matching this step. showCategory then installs the adapter.
        presenter.selectCategory(stepIndex);
    }

    public static DammiQuestionnaireFragment newInstance(int index, String param2) {
        DammiQuestionnaireFragment fragment = new DammiQuestionnaireFragment();
        Bundle args = new Bundle();
        args.putInt(STEP_INDEX, index);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    QuestionnaireAdapter.QuestionnaireResultListener answerListener = new QuestionnaireAdapter.QuestionnaireResultListener() {
        @Override
        public void onResult(boolean goNext) {
            if (goNext) {
                // The last category index is size minus one. With 3 categories, steps 0 and 1 push
                // a next step, and step 2 moves on to the post-questionnaire screen.
                if (stepIndex < DammiManager.getInstance(getActivity()).questionnaire.getCategories().size() - 1) {
                    // Each step gets a unique tag, the class name plus its index, for example
                    // "...DammiQuestionnaireFragment2" for the third step, so individual steps can
                    // be found on the navigation stack.
                    DashboardNavigator.getInstance(getActivity()).showFragmentWithTag(
                            DammiQuestionnaireFragment.newInstance(stepIndex + 1, ""),
                            DammiQuestionnaireFragment.class.getName() + (stepIndex + 1));
                } else {
                    DashboardNavigator.getInstance(getActivity()).showFragment(DammiPostQuestionnaireFragment.newInstance("", ""));
                }
            } else {
                // A negative result leaves the flow. If Utils.pendingFlag is set, it pops to the
                // home screen's tag. Otherwise it pops to the Dammi main screen's tag.
                if (Utils.pendingFlag) {
                    DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());
                } else {
                    DashboardNavigator.getInstance(getActivity()).popToTag(DammiMainFragment.class.getName());
                }
            }
        }
    };


    /**
     * Sets weights in the row's LinearLayout. progressView gets toValue and unprogressView gets
     * the rest, so their widths split in the ratio toValue : outOf - toValue. Both views must be
     * children of a LinearLayout, or the cast throws.
     */
    private void updateProgress(int toValue, int outOf) {
        ((LinearLayout.LayoutParams) progressView.getLayoutParams()).weight = toValue;
        ((LinearLayout.LayoutParams) unprogressView.getLayoutParams()).weight = outOf - toValue;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            // Must run before setupUi, which uses stepIndex for the title and the progress bar.
            stepIndex = getArguments().getInt(STEP_INDEX);
        }
        // Any exception from setupUi is caught and ignored, for example when DammiManager's
        // questionnaire is null and getCategories throws. In that case the title and progress are
        // left unset and creation continues.
        try {
            setupUi();
        }catch (Exception e){}
        // When the fragment is restored from saved state but the manager has no questionnaire, it
        // stops here, so no category is requested.
        if (savedInstanceState != null && DammiManager.getInstance(getActivity()).questionnaire == null) return;
        setupRecycler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dammi_questionnaire, container, false);
    }

    /**
     * Builds a fresh adapter on each call. The layout animation is set before the adapter, so the
     * items animate as they are first laid out.
     */
    public void showCategory(Category category) {
        adapter = new QuestionnaireAdapter(getActivity(), category, answerListener);
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.setAdapter(adapter);
    }
}
