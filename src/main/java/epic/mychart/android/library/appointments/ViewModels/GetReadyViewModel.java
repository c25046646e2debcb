/*
 * Builds the get ready section of an appointment's details: a section header plus one slot for
 * each item type in the appointment's display configuration. addGetReadyItems sets the header,
 * then hands the configuration and an AppointmentWithFlag to GetReadyItemsManager. The manager
 * creates, binds and updates a DetailItemViewModel for each displayed type. Each item view model
 * gets this object as its listener, and every event it raises is forwarded to the GetReadyListener
 * set through setListener. The manager holds a back reference to this object and updates its
 * existing slots in place when the same configuration instance comes back.
 */
package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import com.brivitra.patientengagement.core.observable.ObservableList;
import com.brivitra.patientengagement.core.observable.ValueProperty;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.common.viewmodels.SectionHeaderViewModel;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.CustomFeature;
import epic.mychart.android.library.springboard.FeatureArgument;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link AppointmentViewModel2} for the get ready section of an appointment's details. Events of
 * its items are passed on to its {@link GetReadyListener}.
 */
public class GetReadyViewModel implements AppointmentViewModel2,
        EcheckinDetailViewModel.EcheckinDetailListener,
        ConfirmAppointmentViewModel.ConfirmAppointmentListener,
        CopayDetailViewModel.CopayDetailListener,
        AppointmentQuestionnaires.Listener,
        PatientProfile.Listener,
        CopayWorkflowViewModel.Listener,
        VisitGuideDetailViewModel.VisitGuideDetailListener {

    /**
     * Outer listener for all forwarded events; null until setListener receives a GetReadyListener.
     */
    private GetReadyListener mListener;
    /**
     * Header of the section; a null value means no header should be shown.
     */
    public final ValueProperty<SectionHeaderViewModel> headerItem = new ValueProperty<>(null);
    public final GetReadyItemsManager itemsManager = new GetReadyItemsManager();

    /**
     * Links the manager back to this object so that new item view models can be given it as their
     * listener.
     */
    public GetReadyViewModel() {
        itemsManager.viewModel = this;
    }

    @Override
    public void addGetReadyItems(final AppointmentDetailsData details) {
        // Uses the same check as the static helper, so the header and the items are cleared
        // together when nothing would display.
        if (!hasGetReadyItems(details)) {
            // We have no get ready items to display, so the section header should not be shown
            headerItem.setValue(null);
            // Clearing the stored configuration makes the next call that has items rebuild the
            // list instead of updating it.
            itemsManager.displayConfiguration = null;
            itemsManager.items.setItems(new ArrayList<GetReadyItemsManager.ItemState>());
            return;
        }

        // Captured as a final local so the lazy text callback reads the value from this call.
        final boolean isEVisit = details.appointment.isEVisit();
        headerItem.setValue(new SectionHeaderViewModel(
                new AppointmentTextProvider.CallbackTextProvider(
                        new AppointmentTextProvider.CallbackTextProvider.TextCallback() {
                            @Override
                            public String getText(Context context) {
                                // The text is built only when a Context is available. The e-visit
                                // form puts the custom e-visit title into the header string, and
                                // both forms are upper-cased.
                                if (isEVisit) {
                                    return context.getString(
                                            R.string.wp_future_appointment_get_ready_section_header_title_evisit,
                                            CustomStrings.getCustomString(context, CustomStrings.StringType.EVISIT_TITLE)
                                    ).toUpperCase();
                                }

                                return context.getString(R.string.wp_future_appointment_get_ready_section_header_title).toUpperCase();
                            }
                        }
                )
        ));

        // The configuration is looked up again here. The location-access flag travels with the
        // appointment into every item's visibility check and bind.
        itemsManager.updateItems(
                AppointmentDisplayConfiguration.displayConfigurationForAppointment(details.appointment),
                new AppointmentWithFlag(details.appointment, details.hasLocationAccess())
        );
    }

    /**
     * Returns true as soon as any item type in the appointment's ordered get ready list would
     * display; an empty list gives false.
     */
    public static boolean hasGetReadyItems(AppointmentDetailsData details){
        Appointment appointment = details.appointment;
        List<GetReadyItemType> itemTypes =
                AppointmentDisplayConfiguration
                        .displayConfigurationForAppointment(appointment)
                        .getOrderedGetReadyItems();

        for (GetReadyItemType itemType : itemTypes) {
            if (itemType.shouldDisplayItem(new AppointmentWithFlag(details.appointment, details.hasLocationAccess()))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps one ItemState per item type in configuration order, with a null view model for each
     * type that is currently hidden. For example, types [A, B] with A shown and B hidden give [A
     * with a view model, B with null]; if B later becomes visible, its slot is replaced at the
     * same index.
     */
    public static class GetReadyItemsManager {
        /**
         * Observed list that the view renders; it is replaced whole on a new configuration and
         * slot by slot on an update.
         */
        public final ObservableList<ItemState> items = new ObservableList<>(new ArrayList<ItemState>());
        /**
         * Configuration the current items were built from; updateItems compares it by reference.
         */
        private AppointmentDisplayConfiguration displayConfiguration;
        private GetReadyViewModel viewModel;

        private void updateItems(AppointmentDisplayConfiguration displayConfiguration,
                                 AppointmentWithFlag appointmentWithFlag) {

            // The comparison is by reference, so only the very same configuration instance takes
            // the update path; any other instance rebuilds the whole list.
            if (this.displayConfiguration == displayConfiguration) {
                // We already have the same item configuration, so just update
                // whether to display them
                updateExistingItems(displayConfiguration.getOrderedGetReadyItems(), appointmentWithFlag);
            } else {
                this.displayConfiguration = displayConfiguration;

                List<ItemState> itemStates = new ArrayList<>();
                List<GetReadyItemType> itemTypes = displayConfiguration.getOrderedGetReadyItems();
                for (GetReadyItemType itemType : itemTypes) {
                    DetailItemViewModel viewModel;
                    try {
                        // The view model is created through its class's no-argument constructor
                        // before the visibility check, so a class that can't be instantiated fails
                        // even for a hidden type.
                        Class aViewModel = itemType.getItemViewModelClass();
                        viewModel = (DetailItemViewModel) aViewModel.newInstance();
                    } catch (Exception e) {
                        // Thrown as an Error, so ordinary Exception handlers further up the stack
                        // won't catch it.
                        throw new Error("Each FutureDetailItemViewModel should implement a constructor with no parameters");
                    }

                    // Only displayed types get a listener and a bind. The listener is the
                    // manager's owning GetReadyViewModel, not the manager itself.
                    if (itemType.shouldDisplayItem(appointmentWithFlag)) {
                        viewModel.setListener(this.viewModel);
                        viewModel.bind(appointmentWithFlag);
                        itemStates.add(new ItemState(itemType, viewModel));
                    } else {
                        // A hidden type still keeps its slot, so positions stay in configuration
                        // order.
                        itemStates.add(new ItemState(itemType, null));
                    }
                }

                items.setItems(itemStates);
            }
        }

        /**
         * Walks the current slots by index; slots that are null, or whose type is not in the given
         * list, are left as they are.
         */
        private void updateExistingItems(List<GetReadyItemType> itemTypes, AppointmentWithFlag appointmentWithFlag) {
            for (int i = 0; i < items.size(); i++) {
                ItemState itemState = items.get(i);
                if (itemState == null) {
                    continue;
                }
                GetReadyItemType itemType = itemState.type;
                DetailItemViewModel viewModel = itemState.viewModel;

                if (itemTypes.contains(itemType)) {
                    if (itemType.shouldDisplayItem(appointmentWithFlag)) {
                        // A type that was hidden when the list was built has no view model yet, so
                        // one is created, wired and bound, then swapped in at the same index.
                        if (viewModel == null) {
                            try {
                                Class aViewModel = itemType.getItemViewModelClass();
                                viewModel = (DetailItemViewModel) aViewModel.newInstance();
                            } catch (Exception e) {
                                throw new Error("Each FutureDetailItemViewModel should implement a constructor with no parameters");
                            }

                            viewModel.setListener(this.viewModel);
                            viewModel.bind(appointmentWithFlag);
                            items.replaceAt(i, new ItemState(itemType, viewModel));
                        } else {
                            // An existing view model is bound again with the new data; its
                            // listener was already set when it was created.
                            viewModel.bind(appointmentWithFlag);
                        }
                    } else {
                        // A type that is no longer displayed loses its view model but keeps its
                        // slot.
                        items.replaceAt(i, new ItemState(itemType, null));
                    }
                }
            }
        }

        /**
         * Pairs an item type with its view model, or with null while the type is hidden; only the
         * manager can create one.
         */
        public static class ItemState {
            public final GetReadyItemType type;
            public final DetailItemViewModel viewModel;

            private ItemState(GetReadyItemType type, DetailItemViewModel viewModel) {
                this.type = type;
                this.viewModel = viewModel;
            }
        }
    }

    @Override
    public void setListener(Object listener) {
        // Objects of other types are ignored, and the previous listener is kept.
        if (listener instanceof GetReadyListener) {
            mListener = (GetReadyListener) listener;
        }
    }

    /**
     * Each callback from here on forwards its arguments unchanged to mListener and does nothing
     * while no GetReadyListener is set.
     */
    @Override
    public void onAppointmentSelected(Appointment appointment) {
        if (mListener != null) {
            mListener.onAppointmentSelected(appointment);
        }
    }

    @Override
    public void onRefresh() {
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    @Override
    public void onDismiss() {
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    @Override
    public void onOpenAppointment(Appointment appointment) {
        if (mListener != null) {
            mListener.onOpenAppointment(appointment);
        }
    }

    @Override
    public void onCancelAppointment(Appointment appointment) {
        if (mListener != null) {
            mListener.onCancelAppointment(appointment);
        }
    }

    @Override
    public void onRescheduleAppointment(Appointment appointment) {
        if (mListener != null) {
            mListener.onRescheduleAppointment(appointment);
        }
    }

    @Override
    public void onContactSelected(String questionnaireName, OrganizationInfo questionnaireOrg) {
        if (mListener != null) {
            mListener.onContactSelected(questionnaireName, questionnaireOrg);
        }
    }

    @Override
    public void onLaunchFeature(CustomFeature feature, List<FeatureArgument> arguments) {
        if (mListener != null) {
            mListener.onLaunchFeature(feature, arguments);
        }
    }

    @Override
    public void onConfirmFailed(ServiceError error, Appointment appointment) {
        if (mListener != null) {
            mListener.onConfirmFailed(error, appointment);
        }
    }

    @Override
    public void onCopayWorkflow(Appointment appointment, CopayDetailViewModel.CopayWorkflow copayWorkflow) {
        if (mListener != null) {
            mListener.onCopayWorkflow(appointment, copayWorkflow);
        }
    }

    @Override
    public void onShowCopayDetails(Appointment appointment) {
        if (mListener != null) {
            mListener.onShowCopayDetails(appointment);
        }
    }

    @Override
    public void onShowDetails(Appointment appointment) {
        if (mListener != null) {
            mListener.onShowDetails(appointment);
        }
    }

    /**
     * Receives every event raised by the get ready items, as forwarded by GetReadyViewModel.
     */
    public interface GetReadyListener {
        void onAppointmentSelected(Appointment appointment);

        void onRefresh();

        void onDismiss();

        void onOpenAppointment(Appointment appointment);

        void onCancelAppointment(Appointment appointment);

        void onRescheduleAppointment(Appointment appointment);

        void onContactSelected(String subject, OrganizationInfo orgInfo);

        void onLaunchFeature(CustomFeature feature, List<FeatureArgument> arguments);

        void onConfirmFailed(ServiceError error, Appointment appointment);

        void onCopayWorkflow(Appointment appointment, CopayDetailViewModel.CopayWorkflow copayWorkflow);

        void onShowCopayDetails(Appointment appointment);

        void onShowDetails(Appointment appointment);
    }
}
