/*
 * Supplies a RecyclerView adapter for a sectioned appointment list, together with the section
 * types it hosts. onCreateViewHolder maps each integer view type back to an
 * AppointmentListItemType and builds that type's view class by reflection, using its Context
 * constructor. Each section then hands its row view model to the created view, but only when the
 * view implements VisitGuideItemContract. AppointmentSectionAdapter draws its rows and header from
 * a SectionViewModel and redraws when the header value changes, and UpdatingSectionAdapter also
 * asks a refreshable section view model to refresh as rows bind. FooterSpacerAdapter contributes a
 * single headerless spacer row whose height can be changed.
 */
package epic.mychart.android.library.appointments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.observable.ObservableList;
import com.brivitra.patientengagement.core.observable.ValueChangeHandler;

import epic.mychart.android.library.adapters.sectioned.SectionedAdapter;
import epic.mychart.android.library.appointments.ViewModels.AppointmentListItemType;
import epic.mychart.android.library.appointments.ViewModels.AppointmentListItemViewModel;
import epic.mychart.android.library.appointments.ViewModels.AppointmentViewModel;
import epic.mychart.android.library.appointments.ViewModels.RefreshableViewModel;
import epic.mychart.android.library.appointments.ViewModels.SectionViewModel;
import epic.mychart.android.library.appointments.ViewModels.SpacerItemViewModel;
import epic.mychart.android.library.appointments.Views.VisitGuideItemContract;
import epic.mychart.android.library.common.viewmodels.SectionHeaderViewModel;
import epic.mychart.android.library.shared.Views.SectionHeaderView;

import java.util.ArrayList;

public class AppointmentListAdapter extends SectionedAdapter {

    public AppointmentListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppointmentListItemType appointmentListItemType = AppointmentListItemType.get(viewType);
        // An unrecognised view type yields a plain empty View instead of failing, so RecyclerView
        // still gets a holder.
        if (appointmentListItemType == null) {
            return new ItemViewHolder(new View(parent.getContext()));
        }

        // The view class must declare a constructor taking only a Context; if it lacks one or
        // construction throws, the catch below falls back to an empty View.
        Class viewClass = appointmentListItemType.getViewClass();
        try {
            View view = (View)viewClass.getDeclaredConstructor(Context.class).newInstance(parent.getContext());
            // Rows fill the list's width and size their height to their content.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(view);
        } catch (Exception ex) {
            return new ItemViewHolder(new View(parent.getContext()));
        }
    }

    @Override
    protected View createHeaderView(Context context) {
        return new SectionHeaderView(context);
    }

    @Override
    protected void onHeaderViewBound(int position, View view) {
        // Only SectionHeaderView headers are told to show organization info; any other header view
        // is left as it is.
        if (view instanceof SectionHeaderView) {
            SectionHeaderView headerView = (SectionHeaderView)view;
            headerView.showOrganizationInfo();
        }
    }

    public static class FooterSpacerAdapter extends SectionedAdapter.Section<AppointmentListItemViewModel> {

        /**
         * The section's only row; it starts at height 0 and takes the constructor's height right
         * away.
         */
        private final SpacerItemViewModel viewModel = new SpacerItemViewModel(0);

        public FooterSpacerAdapter(int height) {
            // super needs a list up front, so an empty one is passed and then replaced by the list
            // holding the spacer.
            super(new ObservableList<AppointmentListItemViewModel>(new ArrayList<AppointmentListItemViewModel>()));
            viewModel.height.setValue(height);

            setItems(new ObservableList<AppointmentListItemViewModel>(new ArrayList<AppointmentListItemViewModel>() {{
                add(viewModel);
            }}));
        }

        /**
         * Changes the height on the existing view model rather than replacing the item list, so
         * the same row stays in place.
         */
        public void setHeight(int height) {
            viewModel.height.setValue(height);
        }

        @Override
        public int getRowViewType(int index, @NonNull AppointmentListItemViewModel itemViewModel) {
            // Every row in this section is the spacer, so the type ignores index and item.
            return AppointmentListItemType.FOOTER_SPACER.intValue();
        }

        @Override
        public void onBindRowViewHolder(@NonNull RecyclerView.ViewHolder holder, int index, @NonNull AppointmentListItemViewModel itemViewModel) {
            View view = holder.itemView;
            if (view instanceof VisitGuideItemContract) {
                ((VisitGuideItemContract)view).setViewModel(itemViewModel);
            }
        }

        @Override
        public boolean shouldShowHeader() {
            return false;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class AppointmentSectionAdapter extends SectionedAdapter.Section<AppointmentListItemViewModel> {
        /**
         * Null until setSectionViewModel is called; shouldShowHeader and bindHeaderView treat null
         * as no header.
         */
        protected SectionViewModel viewModel;

        public AppointmentSectionAdapter() {
          this(new ObservableList<AppointmentListItemViewModel>(new ArrayList<AppointmentListItemViewModel>()));
        }

        public AppointmentSectionAdapter(ObservableList<AppointmentListItemViewModel> items) {
            super(items);
        }

        public void setSectionViewModel(SectionViewModel viewModel) {
            // Adopts the view model's items as this section's rows, then observes its header with
            // this section as the sender, so any header change calls notifyDataChanged.
            this.viewModel = viewModel;
            setItems(viewModel.items);
            viewModel.header.observe(this, new ValueChangeHandler<AppointmentSectionAdapter, SectionHeaderViewModel>() {
                @Override
                public void onValueChanged(@NonNull AppointmentSectionAdapter sender,
                                           @Nullable SectionHeaderViewModel oldValue,
                                           @Nullable SectionHeaderViewModel newValue) {
                    sender.notifyDataChanged();
                }
            });
        }

        @Override
        public int getRowViewType(int position, @NonNull AppointmentListItemViewModel itemViewModel) {
            // The row type follows the item's view model class; an item with no mapped type throws
            // an Error, which nothing here catches.
            AppointmentListItemType appointmentListItemType = AppointmentListItemType.typeForItemViewModel(itemViewModel);
            if (appointmentListItemType == null) {
                throw new Error("Unexpected AppointmentListItemViewModel type in getRowViewType in AppointmentListAdapterSection");
            }
            return appointmentListItemType.intValue();
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            View view = holder.itemView;
            if (!(view instanceof SectionHeaderView)) {
                return;
            }

            SectionHeaderView sectionHeaderView = (SectionHeaderView) view;
            // onBindHeaderViewHolder and configureHeaderView share bindHeaderView; a header view
            // of any other class is left unbound.
            bindHeaderView(sectionHeaderView);
        }

        @Override
        public int getHeaderViewType() {
            return AppointmentListItemType.SECTION_HEADER.intValue();
        }

        @Override
        public boolean shouldShowHeader() {
            if (viewModel == null) {
                return false;
            }

            // A header appears only when the view model allows it and the section has items, so an
            // empty section draws no header.
            return viewModel.isHeaderVisible() && viewModel.hasItems();
        }

        @Override
        public void onBindRowViewHolder(@NonNull RecyclerView.ViewHolder holder, int index, @NonNull AppointmentListItemViewModel itemViewModel) {
            View view = holder.itemView;
            if (view instanceof VisitGuideItemContract) {
                ((VisitGuideItemContract)view).setViewModel(itemViewModel);
            }
        }

        @Override
        public void configureHeaderView(@NonNull View view) {
            if (!(view instanceof SectionHeaderView)) {
                return;
            }

            SectionHeaderView sectionHeaderView = (SectionHeaderView)view;
            bindHeaderView(sectionHeaderView);
        }

        private void bindHeaderView(@NonNull SectionHeaderView view) {
            if (viewModel == null) {
                return;
            }

            SectionHeaderViewModel headerViewModel = viewModel.header.getValue();
            // With no header value the view keeps whatever it was last bound to.
            if (headerViewModel == null) {
                return;
            }

            view.setViewModel(headerViewModel);
        }
    }

    public static class UpdatingSectionAdapter extends AppointmentSectionAdapter {
        @Override
        public void onBindRowViewHolder(@NonNull RecyclerView.ViewHolder holder, int index, @NonNull AppointmentListItemViewModel itemViewModel) {
            // Binds the row as usual, then for an AppointmentViewModel at any index but 0
            // refreshes the section view model when it is a RefreshableViewModel. Example: binding
            // rows 0, 1 and 2 calls refresh twice, for rows 1 and 2.
            super.onBindRowViewHolder(holder, index, itemViewModel);

            if (!(itemViewModel instanceof AppointmentViewModel)) {
                return;
            }

            if (index == 0) {
                return;
            }

            if (!(viewModel instanceof RefreshableViewModel)) {
                return;
            }

            ((RefreshableViewModel)viewModel).refresh();
        }
    }
}
