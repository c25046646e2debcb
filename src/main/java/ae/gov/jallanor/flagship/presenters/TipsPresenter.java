/*
 * Builds the fixed list of six onboarding tip steps from string, drawable and color resources and
 * hands it to TipsActivity in one call.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.TipStep;
import ae.gov.jallanor.flagship.MVP.view.activities.TipsActivity;
import ae.gov.jallanor.flagship.R;

import java.util.ArrayList;

public class TipsPresenter {
    TipsActivity view;

    public TipsPresenter(TipsActivity view){
        this.view = view;
    }

    /**
     * Each TipStep gets a step number from 1 to 6, an image, a title, a description and a color
     * resource, and the list keeps the steps in number order.
     */
    public void loadTipSteps(){
        // step 1
        String title1 = view.getString(R.string.tip_title_1);
        String desc1 = view.getString(R.string.tip_desc_1);
        TipStep tipStep1 = new TipStep(1, R.drawable.tip_1, title1, desc1, R.color.md_grey_title_color);


        // step 2
        String title2 = view.getString(R.string.tip_title_2);
        String desc2 = view.getString(R.string.tip_desc_2);
        // Step 2 shows tip_5, step 3 tip_4, step 4 tip_3 and step 5 tip_2; the drawable suffix is
        // not the step number, so find a step by its number, not by file name.
        TipStep tipStep2 = new TipStep(2, R.drawable.tip_5, title2, desc2, R.color.teal_color);


        // step 3
        String title3 = view.getString(R.string.tip_title_3);
        String desc3 = view.getString(R.string.tip_desc_3);
        TipStep tipStep3 = new TipStep(3, R.drawable.tip_4, title3, desc3, R.color.md_grey_title_color);


        // step 4
        String title4 = view.getString(R.string.tip_title_4);
        String desc4 = view.getString(R.string.tip_desc_4);
        // Step 4 is the only step that uses colorPrimary; step 2 uses teal, and steps 1, 3, 5 and
        // 6 use the grey title color.
        TipStep tipStep4 = new TipStep(4, R.drawable.tip_3, title4, desc4, R.color.colorPrimary);


        // step 5
        String title5 = view.getString(R.string.tip_title_5);
        String desc5 = view.getString(R.string.tip_desc_5);
        TipStep tipStep5 = new TipStep(5, R.drawable.tip_2, title5, desc5, R.color.md_grey_title_color);


        // step 6
        String title6 = view.getString(R.string.tip_title_6);
        String desc6 = view.getString(R.string.tip_desc_6);
        TipStep tipStep6 = new TipStep(6, R.drawable.tip_6, title6, desc6, R.color.md_grey_title_color);


        // add them to the array
        ArrayList<TipStep> tipSteps =  new ArrayList<>();
        tipSteps.add(tipStep1);
        tipSteps.add(tipStep2);
        tipSteps.add(tipStep3);
        tipSteps.add(tipStep4);
        tipSteps.add(tipStep5);
        tipSteps.add(tipStep6);

        // The activity gets the whole list at once, and each call to loadTipSteps builds a new
        // list.
        view.setTipSteps(tipSteps);
    }

    public void release() {
    }
}
