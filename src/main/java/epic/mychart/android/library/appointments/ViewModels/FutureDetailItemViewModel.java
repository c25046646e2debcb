/*
 * Holds an appointment detail item's display state in observable properties: texts, an action, a
 * loading flag and an ItemState. bind and setListener do nothing, so the item is filled only
 * through its setters. Each state method sets the loading flag with the state, true for LOADING
 * and false otherwise. showLoading and hideLoading change the flag alone.
 */
package epic.mychart.android.library.appointments.ViewModels;

import com.brivitra.patientengagement.core.observable.ValueProperty;
import com.brivitra.patientengagement.core.observable.VoidSource;

import epic.mychart.android.library.common.viewmodels.ActionItem;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;

/**
 * An item of an appointment's details: a title (or header), a message, details, an action button
 * and its state (not done, done, in progress).
 */
public class FutureDetailItemViewModel implements DetailItemViewModel {

    /** The state of the item's task. */
    public enum ItemState {
        /**
         * The initial state until a state method is called; resetState returns the item here.
         */
        NONE,
        INCOMPLETE,
        COMPLETE,
        LOADING
    }

    public final ValueProperty<AppointmentTextProvider> title = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> header = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> message = new ValueProperty<>(null);
    public final ValueProperty<AppointmentTextProvider> details = new ValueProperty<>(null);
    public final ValueProperty<ActionItem> action = new ValueProperty<>(null);
    /**
     * Can be changed apart from state by showLoading and hideLoading, so it may be true while
     * state is not LOADING.
     */
    public final ValueProperty<Boolean> loading = new ValueProperty<>(false);
    public final ValueProperty<ItemState> state = new ValueProperty<>(ItemState.NONE);
    /**
     * A signal with no value, fired only by notifyUpdated.
     */
    public final VoidSource updated = new VoidSource();

    @Override
    public void bind(AppointmentWithFlag aptWithFlag) {
    }

    @Override
    public void setListener(Object listener) {
    }

    public void setTitle(AppointmentTextProvider text) {
        title.setValue(text);
    }

    public void setHeader(AppointmentTextProvider text) {
        header.setValue(text);
    }

    public void setMessage(AppointmentTextProvider text) {
        message.setValue(text);
    }

    public void setDetails(AppointmentTextProvider text) {
        details.setValue(text);
    }

    public void setAction(ActionItem actionItem) {
        action.setValue(actionItem);
    }

    /**
     * Same as setAction.
     */
    public void setActionItem(ActionItem actionItem) {
        setAction(actionItem);
    }

    public void showLoading() {
        loading.setValue(true);
    }

    public void hideLoading() {
        loading.setValue(false);
    }

    /** Tells the item's view that the item changed. */
    public void notifyUpdated() {
        updated.fire();
    }

    public void showCompleteState() {
        loading.setValue(false);
        state.setValue(ItemState.COMPLETE);
    }

    public void showIncompleteState() {
        loading.setValue(false);
        state.setValue(ItemState.INCOMPLETE);
    }

    public void showLoadingState() {
        loading.setValue(true);
        state.setValue(ItemState.LOADING);
    }

    public void resetState() {
        loading.setValue(false);
        state.setValue(ItemState.NONE);
    }
}
