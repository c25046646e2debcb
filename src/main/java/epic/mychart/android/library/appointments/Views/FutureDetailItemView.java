/*
 * Lays out a title, a message and an action button in a column and keeps them in step with a
 * FutureDetailItemViewModel through observable bindings. setViewModel first unregisters this
 * view's earlier observers, then binds the title (or the header when there is no title), the
 * message and the action; each handler is handed the view and writes into it. Empty texts hide
 * their views, and a missing action hides the button. Button taps go to the overridable
 * onItemClicked(), which does nothing here and which subclasses such as QuestionnaireDetailView
 * replace.
 */
package epic.mychart.android.library.appointments.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.observable.ObserverRegistry;
import com.brivitra.patientengagement.core.observable.ValueChangeHandler;

import epic.mychart.android.library.appointments.ViewModels.DetailItemViewModel;
import epic.mychart.android.library.appointments.ViewModels.FutureDetailItemViewModel;
import epic.mychart.android.library.common.viewmodels.ActionItem;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;

/**
 * The view of an item of an appointment's details: title, message and an action button. A tap on
 * the button calls {@link #onItemClicked()}.
 */
public class FutureDetailItemView extends LinearLayout {

    protected final TextView titleView;
    protected final TextView messageView;
    protected final Button actionButton;

    public FutureDetailItemView(Context context) {
        this(context, null);
    }

    public FutureDetailItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FutureDetailItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        messageView = new TextView(context);
        actionButton = new Button(context);
        addView(titleView);
        addView(messageView);
        addView(actionButton);
        // The button stays hidden until a bound action supplies its text.
        actionButton.setVisibility(GONE);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked();
            }
        });
    }

    /**
     * The item's action was tapped.
     */
    protected void onItemClicked() {
    }

    /**
     * A model of any other DetailItemViewModel type is ignored and leaves the view as it was.
     */
    public void setViewModel(DetailItemViewModel viewModel) {
        if (viewModel instanceof FutureDetailItemViewModel) {
            setViewModel((FutureDetailItemViewModel) viewModel);
        }
    }

    public void setViewModel(FutureDetailItemViewModel model) {
        // Clearing the old registrations first keeps a reused view from being rewritten by the
        // model it showed before.
        ObserverRegistry.unregisterAll(this);
        ValueChangeHandler<FutureDetailItemView, AppointmentTextProvider> titleHandler = new ValueChangeHandler<FutureDetailItemView, AppointmentTextProvider>() {
            @Override
            public void onValueChanged(FutureDetailItemView view, AppointmentTextProvider oldValue, AppointmentTextProvider newValue) {
                view.showText(view.titleView, newValue);
            }
        };
        model.title.bindAndFire(this, titleHandler);
        // The header is bound only if the title has no value at this moment. Both then feed the
        // same handler, so whichever of the two changes last decides the title text.
        if (model.title.getValue() == null) {
            model.header.bindAndFire(this, titleHandler);
        }
        model.message.bindAndFire(this, new ValueChangeHandler<FutureDetailItemView, AppointmentTextProvider>() {
            @Override
            public void onValueChanged(FutureDetailItemView view, AppointmentTextProvider oldValue, AppointmentTextProvider newValue) {
                view.showText(view.messageView, newValue);
            }
        });
        model.action.bindAndFire(this, new ValueChangeHandler<FutureDetailItemView, ActionItem>() {
            @Override
            public void onValueChanged(FutureDetailItemView view, ActionItem oldValue, ActionItem newValue) {
                // A null action hides the button; otherwise the button shows the action's text for
                // this context.
                if (newValue == null) {
                    view.actionButton.setVisibility(GONE);
                } else {
                    view.actionButton.setText(newValue.getText(view.getContext()));
                    view.actionButton.setVisibility(VISIBLE);
                }
            }
        });
    }

    private void showText(TextView view, AppointmentTextProvider text) {
        // A null provider, a null text or an empty string all hide the view, so a missing title or
        // message leaves no gap in the column.
        String value = text == null ? null : text.getText(getContext());
        view.setText(value);
        view.setVisibility(value == null || value.isEmpty() ? GONE : VISIBLE);
    }
}
