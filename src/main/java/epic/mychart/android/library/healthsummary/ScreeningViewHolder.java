package epic.mychart.android.library.healthsummary;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivitra.patientengagement.core.ui.BottomButton;

import epic.mychart.android.library.R;
import epic.mychart.android.library.screenings.WebScreeningsActivity;
import epic.mychart.android.library.utilities.TextUtils2;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;

/**
 * A view holder for screening rows.
 */

public class ScreeningViewHolder extends HealthSummaryViewHolder {
    private TextView screeningTitle;
    private TextView screeningInstructions;
    private BottomButton screeningActionButton;

    /**
     * The screening layout is passed to the parent constructor, which also looks up the base row
     * ids there.
     */
    public ScreeningViewHolder(View itemView) {
        super(itemView);
        screeningTitle = (TextView)itemView.findViewById(R.id.wp_title_screening);
        screeningInstructions = (TextView)itemView.findViewById(R.id.wp_instructions_screening);
        screeningActionButton = (BottomButton)itemView.findViewById(R.id.wp_screening_action_button);
    }

    /**
     * Set the text of the screening button based on the current document status of screening.
     *
     * @param screening The screening to use for the button text.
     * @param context The current context.
     */
    private void setActionButtonText(Screening screening, Context context) {
        String buttonText;
        // Only DocumentationRequired and NotStarted have a label. Any other status gives empty
        // text, even though the button is still shown whenever hasAction is true.
        switch (screening.getStatus()) {
        case DocumentationRequired:
            buttonText = context.getString(R.string.wp_screening_button_docs_required);
            break;
        case NotStarted:
            buttonText = context.getString(R.string.wp_screening_button_start);
            break;
        default:
            buttonText = "";
            break;
        }
        screeningActionButton.setText(buttonText);
    }

    /**
     * Set the instruction text based on the current phase and type of screening.
     *
     * @param screening The screening item to use for the instruction text.
     * @param context The current context.
     */
    private void setInstructions(Screening screening, Context context) {
        String instructions;
        // Server-supplied instructions take precedence. The built-in strings are a fallback chosen
        // by type and status.
        if (!TextUtils2.isNullOrEmpty(screening.getInstructions())) {
            instructions = screening.getInstructions();
        } else {
            // Every type other than Immunizations falls back to the TB strings.
            if (screening.getType() == Screening.ScreeningType.Immunizations) {
                // Immunization screenings have fallback text only for NotStarted and
                // DocumentationSubmitted. Other statuses get empty text.
                switch (screening.getStatus()) {
                case NotStarted:
                    instructions = context.getString(R.string.wp_screening_instructions_immhx_1);
                    break;
                case DocumentationSubmitted:
                    instructions = context.getString(R.string.wp_screening_instructions_immhx_3);
                    break;
                default:
                    instructions = "";
                    break;
                }
            } else {
                switch (screening.getStatus()) {
                case NotStarted:
                    instructions = context.getString(R.string.wp_screening_instructions_tb_1);
                    break;
                case DocumentationRequired:
                    instructions = context.getString(R.string.wp_screening_instructions_tb_2);
                    break;
                case DocumentationSubmitted:
                    instructions = context.getString(R.string.wp_screening_instructions_tb_3);
                    break;
                case FollowUpNeeded:
                    instructions = context.getString(R.string.wp_screening_instructions_tb_4);
                    break;
                case Completed:
                    instructions = context.getString(R.string.wp_screening_instructions_tb_5);
                    break;
                default:
                    instructions = "";
                    break;
                }
            }
        }
        screeningInstructions.setText(instructions);
    }

    /**
     * Sets the text of the title header based on the type of screening.
     *
     * @param screening The screening item to use for the title text.
     * @param context The current context.
     */
    private void setScreeningTitle(Screening screening, Context context) {
        String title;
        // A server title wins. An unrecognized type with no title gives an empty header.
        if (!TextUtils2.isNullOrEmpty(screening.getTitle())) {
            title = screening.getTitle();
        } else {
            switch (screening.getType()) {
            case TB:
                title = context.getString(R.string.wp_screening_title_tb);
                break;
            case Immunizations:
                title = context.getString(R.string.wp_screening_title_immhx);
                break;
            default:
                title = "";
                break;
            }
        }
        screeningTitle.setText(title);
        // The accessibility format string's second argument is always empty here.
        screeningTitle.setContentDescription(context.getString(R.string.wp_screening_accessibility_banner_summary, title, ""));
    }

    /**
     * Opens the WebScreenings web activity.
     *
     * @param screening The screening item to open.
     * @param context The current context.
     */
    private void openScreeningWebActivity(Screening screening, Context context) {
        Intent intent = new Intent(context, WebScreeningsActivity.class);
        ArrayList<Parameter> parameters = new ArrayList<>();
        // The type is sent as the enum's numeric value. The template is added only when it is
        // non-empty.
        parameters.add(new Parameter("type", Integer.toString(screening.getType().getValue())));
        String template = screening.getTemplate();
        if (!TextUtils2.isNullOrEmpty(template)) {
            parameters.add(new Parameter("template", template));
        }
        intent.putParcelableArrayListExtra("ExtraParameters", parameters);
        ((HealthSummaryActivity)context).startActivityForResult(intent, 1);
    }

    /**
     * Populate the title header, instruction text, and action button based on the screening type
     * and phase.
     *
     * @param screening The screening item to bind to the item view.
     * @param context The current context.
     */
    public void bindScreening(Screening screening, Context context) {
        // set the title header.
        setScreeningTitle(screening, context);
        // set the instruction text.
        setInstructions(screening, context);
        // set the action button.
        bindActionButton(screening, context);
    }

    /**
     * Populate the action button.
     *
     * @param screening The screening item to use for the action button text.
     * @param context The current context.
     */
    public void bindActionButton(final Screening screening, final Context context) {
        // The listener is replaced on each bind, so it always opens the screening currently bound.
        if (screening.hasAction()) {
            setActionButtonText(screening, context);
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                openScreeningWebActivity(screening, context);
                }
            };
            screeningActionButton.setOnClickListener(l);
            screeningActionButton.setVisibility(View.VISIBLE);
        } else {
            screeningActionButton.setVisibility(View.GONE);
        }
    }
}
