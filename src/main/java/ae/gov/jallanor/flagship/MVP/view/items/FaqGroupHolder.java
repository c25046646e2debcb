/*
 * Shows the header row of one FAQ group in an expandable list and turns its arrow as the group
 * opens or closes. bind writes the group's English or Arabic name, chosen by the app's current
 * language, and keeps the group. The library's expand and collapse callbacks then record the new
 * state on that group and start the matching arrow rotation. bind must run before either callback,
 * because both use the stored group.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.MVP.model.FaqGroup;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class FaqGroupHolder extends GroupViewHolder {

    private TextView titleText;
    private FaqGroup faqGroup;
    public ImageView arrowIcon;

    public FaqGroupHolder(View itemView) {
        super(itemView);

        titleText = itemView.findViewById(R.id.header);
        arrowIcon = itemView.findViewById(R.id.arrow);

    }

    private void animateCollapse() {
        int from = 180;
        int to = 360;
        // Turns the arrow from 180 to 360 degrees about its own centre (0.5 of its width and
        // height) over 300 ms. Fill-after keeps the final angle once the animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(from,to,RotateAnimation.RELATIVE_TO_SELF , 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        arrowIcon.setAnimation(rotateAnimation);
            }

    private void animateExpand() {
        int from = 360;
        // The reverse of the collapse turn, 360 down to 180, so each animation starts at the angle
        // where the other one stopped.
        int to = 180;
        RotateAnimation rotateAnimation = new RotateAnimation(from,to,RotateAnimation.RELATIVE_TO_SELF , 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        arrowIcon.setAnimation(rotateAnimation);
    }

    // Called when the group is collapsed
    @Override
    public void collapse() {
        faqGroup.setExpanded(false);
        animateCollapse();
    }

    // Called when the group is expanded
    @Override
    public void expand() {
        faqGroup.setExpanded(true);
        animateExpand();
    }

    public void bind(FaqGroup faqGroup) {
        // Any language other than the English code shows the Arabic name.
        String title = FlagshipApplication.currentLanguage.equals(LanguageCodes.en)?faqGroup.getNameEn():faqGroup.getNameAr();
        titleText.setText(title);
        this.faqGroup = faqGroup;
    }


}
