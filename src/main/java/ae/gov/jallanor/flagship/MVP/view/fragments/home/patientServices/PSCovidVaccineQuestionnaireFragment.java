/*
 * Runs an eligibility questionnaire one category per screen, and each step is a new instance of
 * this fragment pushed with a tag ending in its index. Step index -1 marks the first entry: the
 * presenter loads the questions and onCategoriesLoaded moves this instance to step 0. Later steps
 * ask the presenter to select their category, which comes back through showCategory. Answers are
 * read from the questionnaire held in PatientServicesManager, shared by all steps. A blocking
 * answer ends the flow with an alert; otherwise the next step is pushed, or after the last one the
 * eligibility check feeds onAnswerConfirmed, which submits the answers and opens booking or an
 * ineligible alert.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Category;
import ae.gov.jallanor.flagship.MVP.model.Question;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.QuestionnaireAdapter;
import ae.gov.jallanor.flagship.presenters.PSCovidVaccineQuestionnairePresenter;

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

import java.util.List;

public class PSCovidVaccineQuestionnaireFragment extends ToolBarFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_image_view)
    ImageView progressView;
    @BindView(R.id.unprogress_view)
    View unprogressView;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.image_view)
    ImageView headerImageView;

    boolean isFrontLine;
    boolean isPod;
    /**
     * -1 until the arguments say otherwise or the first load finishes; after that it is the
     * zero-based index of the category on screen.
     */
    private int stepIndex = -1;
    private String mrn;
    PSCovidVaccineQuestionnairePresenter presenter = new PSCovidVaccineQuestionnairePresenter(this);
    Category category;

    /**
     * All four values go into the arguments, so a recreated fragment reads them back in
     * onActivityCreated.
     */
    public static PSCovidVaccineQuestionnaireFragment newInstance(int stepIndex,String mrn , boolean isFrontLine , boolean isPod) {
        PSCovidVaccineQuestionnaireFragment fragment = new PSCovidVaccineQuestionnaireFragment();
        Bundle args = new Bundle();
        args.putInt("STEP_INDEX", stepIndex);
        args.putString("MRN_PARAM", mrn);
        args.putBoolean("IS_FRONT_LINE_PARAM", isFrontLine);
        args.putBoolean("IS_POD_PARAM", isPod);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds one letter per question, in order, for categories 0 to position. A gender question with
     * its gender selected gives F when gender is 2 and M otherwise. Any other question gives Y
     * when its answer status is 1 and N for any other status. Example: position 1, with category 0
     * holding two questions at status 1 and 2 and category 1 holding one selected gender question
     * with gender 2, gives "YNF". The two booleans are sent as the strings "true" or "false".
     */
    private void submitAnswers(int position  , String emiratesMismatch){
        String answers = "";
        for (int i = 0 ; i < PatientServicesManager.getInstance(getActivity()).covidVaccineQuestionnaire.getCategories().size() ;i++){
            if (i <= position) {
                for (Question question : PatientServicesManager.getInstance(getActivity()).covidVaccineQuestionnaire.getCategories().get(i).getQuestions()) {
                    // Gender questions are answered with F/M, all others with Y/N
                    if (question.getGender().intValue() != 0 && question.isGenderSelected()) {
                        answers += (question.getGender().intValue() == 2 ?  "F" : "M");
                    } else {
                        answers += (question.getAnswerStatus() == 1 ? "Y" : "N");
                    }
                }
            }
        }
        presenter.sendQuestionnaireAnswers(SessionManager.getInstance(getActivity()).currentUser.getUsername() ,mrn,  isFrontLine +""  , answers
                , emiratesMismatch , isPod+"");
    }

    private void updateProgress()
    {
        // The title shows the one-based step over the category count: stepIndex 2 with 5
        // categories gives the question label followed by "3/5".
        titleText.setText(getString(R.string.question)+" "+(stepIndex+1)+"/"+ PatientServicesManager.getInstance(getActivity()).covidVaccineQuestionnaire.getCategories().size());
        setProgressWeights(stepIndex + 1, PatientServicesManager.getInstance(getActivity()).covidVaccineQuestionnaire.getCategories().size());
    }

    /**
     * Decides from the first question only. Answer condition 2 or answer status 0 never blocks.
     * Status 1 with condition 0 blocks, and so does status 2 with condition 1. Any other pair, an
     * empty list, or any exception such as a null category gives false.
     */
    private boolean isConditionBlocked(){
        boolean blocked = false;
        try {
            // Only the first question of the category is checked
            for (Question question : category.getQuestions()) {
                int conditionType = question.getAnswerCondition();
                if (conditionType == 2) {
                    blocked = false;
                    break;
                }
                if (question.getAnswerStatus() == 0) {
                    blocked = false;
                    break;
                }
                if (question.getAnswerStatus() == 1 && conditionType == 0) {
                    blocked = true;
                    break;
                }
                if (question.getAnswerStatus() == 2 && conditionType == 1) {
                    blocked = true;
                    break;
                }
                break;
            }
        }catch (Exception e)
        {
            blocked = false;
        }
        return blocked;
    }
    /**
     * next false goes straight home. With next true, a blocked answer shows the not-eligible alert
     * and submits the answers so far, and the trip home waits for the alert's button. An unblocked
     * answer either pushes the next step or, on the last step, shows loading and starts the
     * eligibility check.
     */
    QuestionnaireAdapter.QuestionnaireResultListener answerListener = new QuestionnaireAdapter.QuestionnaireResultListener() {
        @Override
        public void onResult(boolean next) {
            if (next) {
                if (isConditionBlocked()) {
                    getMainActivity().showAlert(2, getString(R.string.error), null,
                            getString(R.string.age_condition_not_eligible_message), getString(R.string.got_it), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getMainActivity().dismissAlert();
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());
                                        }
                                    });
                                }
                            });
                    // Sent as soon as the alert is shown, without waiting for it to be dismissed,
                    // and with the mismatch flag "false".
                    submitAnswers(stepIndex , "false");
                } else {
                    // The last step is size - 1. With 3 categories, steps 0 and 1 push a new
                    // fragment tagged with the class name plus 1 or 2, and step 2 runs the
                    // eligibility check.
                    if (stepIndex < PatientServicesManager.getInstance(getActivity()).covidVaccineQuestionnaire.getCategories().size() - 1) {
                        DashboardNavigator.getInstance(getActivity()).showFragmentWithTag(PSCovidVaccineQuestionnaireFragment.newInstance(stepIndex + 1,mrn , isFrontLine,isPod), PSCovidVaccineQuestionnaireFragment.class.getName() + (stepIndex + 1));
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getMainActivity().showLoading();
                                presenter.checkCovidEligibility(mrn, "" + isFrontLine, "" + isPod);
                            }
                        });
                    }
                }
            } else {
                DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());
            }
        }
    };

    /**
     * Only step -1 fetches questions. Any other index reuses the questionnaire already loaded into
     * the shared manager and asks the presenter for that one category.
     */
    private void setupViews(){
        headerImageView.setImageResource(R.drawable.menu_08);
        headerImageView.setAlpha(.2f);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llManager);
        if (stepIndex == -1) {


            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getMainActivity().showLoading();
                    presenter.loadCovidVaccineQuestions(mrn, isFrontLine,isPod);
                }
            });

        } else {

            updateProgress();
            presenter.selectQuestion(stepIndex);
        }
    }

    /**
     * Moves this same instance from -1 to step 0 instead of pushing a new fragment. stepIndex is
     * set before selectQuestion so that showCategory and updateProgress see step 0. Wrapping the
     * body in runOnUiThread lets this be called off the main thread.
     */
    public void onCategoriesLoaded(List<Category> categories) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().hideLoading();
                stepIndex = 0;
                presenter.selectQuestion(0);
            }
        });
    }

    /**
     * Splits the bar by layout weight: number on the filled view and total - number on the rest.
     * Step index 2 of 5 passes 3, giving weights 3 and 2.
     */
    private void setProgressWeights(int number , int total) {

        LinearLayout.LayoutParams progressViewLayoutParams = (LinearLayout.LayoutParams)progressView.getLayoutParams();
        progressViewLayoutParams.weight = number;
        LinearLayout.LayoutParams unprogressViewLayoutParams = (LinearLayout.LayoutParams)unprogressView.getLayoutParams();
        unprogressViewLayoutParams.weight = total - number;
    }

    /**
     * Both titles are blanked on the passed category object itself. The category is kept for
     * isConditionBlocked, and the adapter, rebuilt on every call, gets stepIndex + 1 as its
     * selected position.
     */
    public void showCategory(Category category) {
        category.setCategoryTitle("");
        category.setCategoryTitleAr("");
        this.category = category;
        adapter = new  QuestionnaireAdapter(getActivity(), category, answerListener , true);
        adapter.setSelectedPosition(stepIndex+1);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.setAdapter(adapter);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateProgress();
            }
        });

    }


    QuestionnaireAdapter adapter;

    /**
     * Hides loading and shows a type 3 alert with the request-received title and message; its
     * button dismisses the alert and returns home.
     */
    public void showErrorDialog(String message){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().hideLoading();

                getMainActivity().showAlert(3, getString(R.string.appointment_request_received_title), null,
                        getString(R.string.covid_vaccine_request_received_message), getString(R.string.got_it), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getMainActivity().dismissAlert();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());
                                    }
                                });
                            }
                        });
            }
        });
    }

    private void configureToolbar(){
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind( this,getView());
        if( getArguments()!=null) {
            stepIndex = getArguments().getInt("STEP_INDEX");
            mrn = getArguments().getString("MRN_PARAM");
            isFrontLine = getArguments().getBoolean("IS_FRONT_LINE_PARAM");
            isPod = getArguments().getBoolean("IS_POD_PARAM");

        }
        try {
            configureToolbar();
        }catch (Exception ignored){

        }
        // On restore, setupViews still runs, so the question load or selectQuestion runs again.
        if(savedInstanceState != null){
            setupViews();
            return;
        }
        setupViews();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_dammi_questionnaire,
                container, false);
    }

    /**
     * Submits every answer up to this step, with the mismatch flag as the negation of the result:
     * true sends "false". Eligible users get booking step one with visit type ids but without the
     * dependent flags the confirmation screen sets. Others get the ineligible alert and go home
     * when it is dismissed.
     */
    public void onAnswerConfirmed(boolean noSimilarParameters) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().hideLoading();
                submitAnswers(stepIndex , !noSimilarParameters+"");

                if (noSimilarParameters) {

                    PSCovidDriveTestStepOneFragment fragment = PSCovidDriveTestStepOneFragment.newInstance(1, true);
                    fragment.setUseVisitTypesId(true);
                    DashboardNavigator.getInstance(getActivity()).showFragment(fragment);
                } else {
                    getMainActivity().showAlert(1, getString(R.string.ineligible_title) , null ,
                            getString(R.string.not_eligible_vaccine_message), getString(R.string.got_it), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getMainActivity().dismissAlert();
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());
                                        }
                                    });
                                }
                            });
                }
            }
        });
    }
}
