/*
 * Image button with an on and an off state, each with its own drawable and content description,
 * tinted with one color when clickable and another when not. init takes the on drawable from the
 * layout's src attribute and loads both tint colors from resources. setOn swaps both the drawable
 * and the description, while the individual setters change what is shown only when it matches the
 * current mode. Clickable state drives the tint, and setOnClickListener keeps that state and its
 * tint intact.
 */
package epic.mychart.android.library.customviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import epic.mychart.android.library.R;

public class ToolbarImageButton extends ImageButton {

    private int drawableOn;
    private int drawableOff;
    private boolean on = true;

    private CharSequence contentDescriptionOn;
    private CharSequence contentDescriptionOff;


    private int tintColor;
    private int tintColorDisabled;

    public ToolbarImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ToolbarImageButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){

        setColorFilterInternal(tintColor);

        if (attrs != null) {
            // Resource id of the android namespace src attribute, or 0 when the layout gives none.
            drawableOn = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            // Off starts as the same image, so setOn(false) keeps showing the src drawable until
            // setDrawableOff is called.
            drawableOff = drawableOn;
        }
        // Sets the View selection state, which is separate from the on/off flag kept in on.
        setSelected(true);

        tintColor = getContext().getResources().getColor(R.color.wp_Toolbar_Tint);
        tintColorDisabled = getContext().getResources().getColor(R.color.wp_ToolbarDisabled_Tint);
    }

    private void setColorFilterInternal(int color){
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Each change of clickable state reapplies the matching tint with SRC_ATOP, which recolors
        // the drawable's own pixels.
        if (clickable){
            setColorFilterInternal(tintColor);
        }
        else{
            setColorFilterInternal(tintColorDisabled);
        }
    }

    public void setContentDescriptionOff(CharSequence contentDescriptionOff){
        this.contentDescriptionOff = contentDescriptionOff;

        if (!on){
            setContentDescription(contentDescriptionOff);
        }
    }

    public void setContentDescriptionOn(CharSequence contentDescriptionOn){
        this.contentDescriptionOn = contentDescriptionOn;

        if (on){
            setContentDescription(contentDescriptionOn);
        }
    }

    public void setDrawableOff(int drawableOff){
        this.drawableOff = drawableOff;

        if (!on){
            setImageResource(drawableOff);
        }
    }

    public void setDrawableOn(int drawableOn){
        this.drawableOn = drawableOn;

        if (on){
            setImageResource(drawableOn);
        }
    }

    public void setOn(boolean on) {
        this.on = on;

        if (on){
           setImageResource(drawableOn);
            setContentDescription(contentDescriptionOn);
        }
        else{
            setImageResource(drawableOff);
            setContentDescription(contentDescriptionOff);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        //Setting an onClickListener can change the clickable state, so save the clickable value before setting
        //and restore it afterwards, which also reapplies the matching color tint.
        boolean isClickable = isClickable();
        super.setOnClickListener(l);
        setClickable(isClickable);
    }

    /**
     * Stores the color only; it shows up on the next setClickable call, such as the one made by
     * setOnClickListener.
     */
    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    public void setTintColorDisabled(int tintColorDisabled) {
        this.tintColorDisabled = tintColorDisabled;
    }
}
