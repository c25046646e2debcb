/*
 * Drives a paged diabetes questionnaire with one RecyclerView page per map entry. Each entry's
 * questions go to a DiabetesQuestionnaireHolder, whose bindQuestion returns the question type that
 * decides how the page behaves. A BMI page reads height in centimetres and a weight, and shows the
 * computed BMI live while the user types. An age page reads free text. Any other page reads the
 * index of a single-choice radio button. The previous and submit buttons report back through
 * Callback. The values that the listeners share live in Kotlin Ref boxes, so the text watchers and
 * the submit click see the same height, weight and index.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.QuestionarieModel;
import ae.gov.jallanor.flagship.MVP.view.items.DiabetesQuestionnaireHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class DiabetesQuestionnaireAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final Context getContext() {
    return this.context;
  }

  private final Context context;

  /**
   * Each map value is one page's question list, and pages follow the map's iteration order.
   */
  private Map<Integer, ? extends List<? extends QuestionarieModel>> questionList;

  private Callback listener;

  /**
   * Forwarded to Callback as moveToResult and validate. When false, the last page's button reads
   * "done" instead of "next".
   */
  private boolean showResult;

  @Override public int getItemCount() {
    return this.questionList.size();
  }

  @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    Map<Integer, ? extends List<? extends QuestionarieModel>> map = this.questionList;
    if (map != null) {
      List<? extends QuestionarieModel> value =
          new ArrayList<List<? extends QuestionarieModel>>(map.values()).get(position);
      String succeedingButtonText = this.context.getString(R.string.next);
      // Example: with 5 pages and showResult false, position 4 gets "done" and positions 0 to 3
      // get "next".
      if (((position == this.questionList.size() - 1)) && !(this.showResult)) {
        succeedingButtonText = this.context.getString(R.string.done);
      }
      // Ref boxes are mutable holders that the anonymous listeners below can capture and change. A
      // fresh set is made on each bind, so values never carry over between pages.
      final Ref.ObjectRef<DiabetesQuestionnaireHolder.DiabetesAssessmentQuestionType> questionType =
          new Ref.ObjectRef<>();
      DiabetesQuestionnaireHolder questionHolder = (DiabetesQuestionnaireHolder) holder;
      questionType.element =
          questionHolder.bindQuestion((List<QuestionarieModel>) (List<?>) value, succeedingButtonText, position);
      final Ref.DoubleRef heightValue = new Ref.DoubleRef();
      heightValue.element = 0.0;
      final Ref.DoubleRef weightValue = new Ref.DoubleRef();
      weightValue.element = 0.0;
      final Ref.IntRef selectedIndex = new Ref.IntRef();
      selectedIndex.element = 0;
      final Ref.DoubleRef bmiValue = new Ref.DoubleRef();
      bmiValue.element = 0.0;
      // Going back is always reported, with no check of the current answer.
      questionHolder.previousButton.setOnClickListener(new View.OnClickListener() {
        @Override public final void onClick(View it) {
          Callback callback = DiabetesQuestionnaireAdapter.this.getListener();
          if (callback != null) {
            callback.onNavigate(true, DiabetesQuestionnaireAdapter.this.isShowResult(), position);
          }
        }
      });
      questionHolder.submitButton.setOnClickListener(new View.OnClickListener() {
        @Override public final void onClick(View it) {
          // The holder's enabled flag gates every submit. BMI and age pages enable it at once, and
          // choice pages enable it only after a selection.
          if (((DiabetesQuestionnaireHolder) holder).isSubmitEnabled()) {
            // A BMI page with a missing or non-positive height or weight is reported as unanswered
            // (isAnswerAvailable false, isBMIQuestion true) and no BMI is computed.
            if (questionType.element == DiabetesQuestionnaireHolder.DiabetesAssessmentQuestionType.BMI
                && (Double.compare(heightValue.element, 0.0) <= 0
                || Double.compare(weightValue.element, 0.0) <= 0)) {
              Callback callback = DiabetesQuestionnaireAdapter.this.getListener();
              if (callback != null) {
                callback.onAnswer(false, true, "", "", "", false, 0, false);
              }
            } else {
              if (questionType.element == DiabetesQuestionnaireHolder.DiabetesAssessmentQuestionType.AGE) {
                EditText ageEdittext = ((DiabetesQuestionnaireHolder) holder).ageEdittext;
                // A blank age is reported as unanswered with isAgeQuestion true. The early return
                // stops the generic branch below from also firing.
                if (!Utils.isNonBlank(ageEdittext.getText().toString())) {
                  Callback callback = DiabetesQuestionnaireAdapter.this.getListener();
                  if (callback != null) {
                    callback.onAnswer(false, false, "", "", "", true, 0, false);
                  }
                  return;
                }
              }
              if (questionType.element == DiabetesQuestionnaireHolder.DiabetesAssessmentQuestionType.BMI) {
                // Height is entered in centimetres and converted to metres. Example: 170 cm and 65
                // kg give 65 / (1.7 × 1.7) = 22.49, which rounds to 22.5 and is sent as "22.5"
                // along with "170.0" and "65.0".
                bmiValue.element = DiabetesQuestionnaireAdapter.this.calculateBmi(heightValue.element * 0.01,
                    weightValue.element);
                Callback callback = DiabetesQuestionnaireAdapter.this.getListener();
                if (callback != null) {
                  callback.onAnswer(true, true, String.valueOf(bmiValue.element),
                      String.valueOf(heightValue.element), String.valueOf(weightValue.element), false, 0,
                      DiabetesQuestionnaireAdapter.this.isShowResult());
                }
              } else if (questionType.element
                  == DiabetesQuestionnaireHolder.DiabetesAssessmentQuestionType.AGE) {
                Callback callback = DiabetesQuestionnaireAdapter.this.getListener();
                if (callback != null) {
                  EditText ageEdittext = ((DiabetesQuestionnaireHolder) holder).ageEdittext;
                  // The age goes through as the raw entered text. The height and weight are still
                  // 0.0 here, because only BMI pages set them.
                  callback.onAnswer(true, false, ageEdittext.getText().toString()
                      , String.valueOf(heightValue.element),
                      String.valueOf(weightValue.element), true, 0,
                      DiabetesQuestionnaireAdapter.this.isShowResult());
                }
              } else {
                // The index is read again at click time instead of trusting the value kept by the
                // radio listener.
                selectedIndex.element = DiabetesQuestionnaireAdapter.this.getCheckedIndex(
                    ((DiabetesQuestionnaireHolder) holder).singleChoiceRadioGroup);
                Callback callback = DiabetesQuestionnaireAdapter.this.getListener();
                if (callback != null) {
                  callback.onAnswer(true, false, "", "", "", false,
                      selectedIndex.element,
                      DiabetesQuestionnaireAdapter.this.isShowResult());
                }
              }
            }
          }
        }
      });
      if (questionType.element == DiabetesQuestionnaireHolder.DiabetesAssessmentQuestionType.BMI) {
        // Uses English symbols so the decimal separator is always a dot whatever the device
        // locale. CEILING rounds the one displayed decimal upward.
        final DecimalFormat format =
            new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.ENGLISH));
        format.setRoundingMode(RoundingMode.CEILING);
        // BMI pages can always be submitted; the value check happens in the click handler above.
        questionHolder.enableSubmit();
        EditText heightEdittext = questionHolder.heightEdittext;
        Editable heightText = heightEdittext.getText();
        // Reads any text already in the fields, for example on a reused holder, so submit works
        // without a fresh edit. Text that does not parse counts as 0.
        if (heightText != null && !StringsKt.isBlank(heightText)) {
          try {
            heightValue.element =
                Double.parseDouble(questionHolder.heightEdittext.getText().toString());
          } catch (NumberFormatException e) {
            heightValue.element = 0.0;
          }
        }
        EditText weightEdittext = questionHolder.weightEdittext;
        Editable weightText = weightEdittext.getText();
        if (weightText != null && !StringsKt.isBlank(weightText)) {
          try {
            weightValue.element =
                Double.parseDouble(questionHolder.weightEdittext.getText().toString());
          } catch (NumberFormatException e) {
            weightValue.element = 0.0;
          }
        }
        // Recomputes the BMI on every height edit with the last known weight. A result shows only
        // when both are positive; otherwise, or when the field is blank, the holder's result is
        // cleared.
        questionHolder.heightEdittext.addTextChangedListener(new TextWatcher() {
          @Override public void afterTextChanged(Editable s) {
            if (s != null && !StringsKt.isBlank(s)) {
              try {
                heightValue.element = Double.parseDouble(s.toString());
              } catch (Exception e) {
                heightValue.element = 0.0;
                e.printStackTrace();
              }
              double bmi = weightValue.element > 0 && heightValue.element > 0
                  ? DiabetesQuestionnaireAdapter.this.calculateBmi(heightValue.element * 0.01, weightValue.element)
                  : 0.0;
              if (Double.compare(bmi, 0.0) > 0) {
                TextView result = ((DiabetesQuestionnaireHolder) holder).result;
                result.setVisibility(View.VISIBLE);
                String bmiLabel = DiabetesQuestionnaireAdapter.this.getContext().getString(R.string
                    .your_bmi_results);
                String formattedBmi = format.format(bmi);
                TextView resultText = ((DiabetesQuestionnaireHolder) holder).result;
                // The label and value are joined with a space, and the description is hidden so
                // the result takes its place.
                resultText.setText(bmiLabel + " " + formattedBmi);
                TextView questionDescription = ((DiabetesQuestionnaireHolder) holder).questionDescription;
                questionDescription.setVisibility(View.GONE);
              } else {
                ((DiabetesQuestionnaireHolder) holder).clearResult();
              }
            } else {
              // Clearing the field resets the stored height, so a later submit sees 0 and reports
              // the BMI as unanswered.
              heightValue.element = 0.0;
              ((DiabetesQuestionnaireHolder) holder).clearResult();
            }
          }

          @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
          }
        });
        // Mirrors the height watcher, with the roles of height and weight swapped.
        questionHolder.weightEdittext.addTextChangedListener(new TextWatcher() {
          @Override public void afterTextChanged(Editable s) {
            if (s != null && !StringsKt.isBlank(s)) {
              try {
                weightValue.element = Double.parseDouble(s.toString());
              } catch (Exception e) {
                weightValue.element = 0.0;
                e.printStackTrace();
              }
              double bmi = weightValue.element > 0 && heightValue.element > 0
                  ? DiabetesQuestionnaireAdapter.this.calculateBmi(heightValue.element * 0.01, weightValue.element)
                  : 0.0;
              if (Double.compare(bmi, 0.0) > 0) {
                TextView result = ((DiabetesQuestionnaireHolder) holder).result;
                result.setVisibility(View.VISIBLE);
                String bmiLabel = DiabetesQuestionnaireAdapter.this.getContext().getString(R.string
                    .your_bmi_results);
                String formattedBmi = format.format(bmi);
                TextView resultText = ((DiabetesQuestionnaireHolder) holder).result;
                resultText.setText(bmiLabel + " " + formattedBmi);
                TextView questionDescription = ((DiabetesQuestionnaireHolder) holder).questionDescription;
                questionDescription.setVisibility(View.GONE);
              } else {
                ((DiabetesQuestionnaireHolder) holder).clearResult();
              }
            } else {
              weightValue.element = 0.0;
              ((DiabetesQuestionnaireHolder) holder).clearResult();
            }
          }

          @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
          }
        });
      } else {
        if (questionType.element == DiabetesQuestionnaireHolder.DiabetesAssessmentQuestionType.AGE) {
          DecimalFormat format = new DecimalFormat("#.#",
              new DecimalFormatSymbols(Locale.ENGLISH));
          format.setRoundingMode(RoundingMode.CEILING);
          // Age pages enable submit at once; a blank field is caught on click.
          questionHolder.enableSubmit();
        } else {
          // Choice pages record the selected index and enable submit only when a button is
          // checked.
          questionHolder.singleChoiceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public final void onCheckedChanged(RadioGroup group, int checkedId) {
              selectedIndex.element = DiabetesQuestionnaireAdapter.this.getCheckedIndex(group);
              ((DiabetesQuestionnaireHolder) holder).enableSubmit();
            }
          });
        }
      }
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = DiabetesQuestionnaireHolder.inflate(parent);
    return new DiabetesQuestionnaireHolder(view);
  }

  // Rounds the value to the given number of decimal places.
  private final double getValue(double value, int decimals) {
    // The factor is 10 to the power decimals, so with 1 decimal 22.4913 × 10 = 224.913 rounds to
    // 225, giving 22.5.
    double factor = (int) Math.pow(10.0, decimals);
    return Math.round(value * factor) / factor;
  }

  // Body mass index from height in metres and weight, rounded to one decimal.
  public final double calculateBmi(double height, double weight) {
    // Height must already be in metres; the callers multiply centimetres by 0.01 before calling.
    return getValue(weight / Math.pow(height, 2.0), 1);
  }

  public final Callback getListener() {
    return this.listener;
  }

  public final boolean isShowResult() {
    return this.showResult;
  }

  /**
   * Returns the checked button's position among all of the group's children. It returns 0 both
   * when nothing is checked and when the first child is checked, so callers cannot tell these
   * cases apart.
   */
  public final int getCheckedIndex(RadioGroup group) {
    int checkedRadioButtonId = group.getCheckedRadioButtonId();
    if (checkedRadioButtonId == -1) {
      return 0;
    } else {
      View radioButton = group.findViewById(checkedRadioButtonId);
      // Example: three buttons with the third one checked gives 2.
      return (radioButton) == null ? 0 : group.indexOfChild(radioButton);
    }
  }

  public DiabetesQuestionnaireAdapter(Context context, Map<Integer, ? extends List<? extends QuestionarieModel>> questionList, Callback listener, boolean showResult) {
    super();
    this.context = context;
    this.questionList = questionList;
    this.listener = listener;
    this.showResult = showResult;
  }

  /**
   * onAnswer's isAnswerAvailable is false only for a missing BMI or age value. Its validate
   * argument always carries showResult. onNavigate is called only from the previous button, with
   * isPrevious true.
   */
  public abstract static class Callback {
    public abstract void onAnswer(
        boolean isAnswerAvailable, boolean isBMIQuestion, String value,
        String heightValue, String weightValue, boolean isAgeQuestion,
        int index, boolean validate);

    public abstract void onNavigate(boolean isPrevious, boolean moveToResult, int position);
  }
}
