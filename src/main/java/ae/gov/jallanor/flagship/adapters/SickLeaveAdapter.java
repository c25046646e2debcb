/*
 * Lists sick leave records in a RecyclerView with one SickLeaveListHolder per row, and relays each
 * row's action to a listener set from outside. setLeaves swaps the list, which starts empty, and
 * setOnItemClick stores a Kotlin Function2 that takes the leave and a string. Every bind hands the
 * holder a new LeaveClickListener. That listener looks up the adapter's listener only when
 * invoked, so one set after binding is still reached, and a null listener turns the action into a
 * no-op.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.LeaveStartEndDate;
import ae.gov.jallanor.flagship.MVP.view.items.SickLeaveListHolder;

import ae.gov.jallanor.flagship.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SickLeaveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starting from Kotlin's empty list lets getItemCount return 0 before setLeaves is called.
     */
    private List<? extends LeaveStartEndDate> leaves = CollectionsKt.emptyList();
    private Function2<? super LeaveStartEndDate, ? super String, Unit> onItemClick;

    @Override
    public int getItemCount() {
        return this.leaves.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SickLeaveListHolder sickLeaveListHolder = (SickLeaveListHolder) holder;
        // A fresh listener on each bind replaces whatever the recycled holder held, and it still
        // routes through the adapter at call time.
        sickLeaveListHolder.setCallback(new LeaveClickListener());
        sickLeaveListHolder.bindLeave(this.leaves.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new SickLeaveListHolder(LayoutInflater.from(context).inflate(R.layout.item_sick_leave, parent, false));
    }

    public final Function2<LeaveStartEndDate, String, Unit> getOnItemClick() {
        // An unchecked cast narrowing the wildcard types. The listener is only ever invoked with a
        // LeaveStartEndDate and a String.
        return (Function2<LeaveStartEndDate, String, Unit>) this.onItemClick;
    }

    public final void setOnItemClick(Function2<? super LeaveStartEndDate, ? super String, Unit> listener) {
        this.onItemClick = listener;
    }

    public final void setLeaves(List<? extends LeaveStartEndDate> list) {
        // Stored by reference. RecyclerView redraws only once the adapter is notified.
        this.leaves = list;
    }

    // Forwards a holder's leave action to the adapter's current listener.
    final class LeaveClickListener extends Lambda<Unit> implements Function2<LeaveStartEndDate, String, Unit> {
        LeaveClickListener() {
            // Passes arity 2 to Kotlin's Lambda base, matching the two arguments of Function2.
            super(2);
        }

        @Override
        public Unit invoke(LeaveStartEndDate leave, String isApproved) {
            onLeaveAction(leave, isApproved);
            // Kotlin functions typed to return Unit must return the Unit.INSTANCE singleton.
            return Unit.INSTANCE;
        }

        public final void onLeaveAction(LeaveStartEndDate leave, String isApproved) {
            Function2<LeaveStartEndDate, String, Unit> onItemClick = SickLeaveAdapter.this.getOnItemClick();
            if (onItemClick != null) {
                onItemClick.invoke(leave, isApproved);
            }
        }
    }
}
