/*
 * Shows a list of dependents in a RecyclerView, one row per Dependent, with the name, the
 * getHcNumber value, the name's initials and the date of birth. onCreateViewHolder inflates rows
 * through DependantItemHolder and onBindViewHolder fills them from the list. removeItem edits that
 * same list and then tells the view which rows moved.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.view.items.DependantItemHolder;
import ae.gov.jallanor.flagship.Utils.Utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DependentAdapter extends RecyclerView.Adapter<DependantItemHolder> {
	/**
	 * Holds the caller's list by reference, so removeItem also removes the entry from the caller's
	 * list.
	 */
	ArrayList<Dependent> dependents;

	
	public DependentAdapter(ArrayList<Dependent> dependents) {
		this.dependents=dependents;
	}

	@Override public int getItemCount() {
		// A null list shows as an empty view instead of failing.
		return dependents==null? 0: dependents.size();
	}

	@Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView); }

	@Override public int getItemViewType(int position) { return 0; }

	@Override
		public void onBindViewHolder(DependantItemHolder viewHolder, int position) {
		Dependent dependent= dependents.get(position);
		viewHolder.titleText.setText(dependent.getName());
		viewHolder.description.setText(dependent.getHcNumber());
		viewHolder.imageTextView.setText(Utils.getInitials(dependent.getName()));
		viewHolder.datefBirth.setText(dependent.getDOB());
		// Set on every bind, so a reused holder always shows the date row.
		viewHolder.dateLayout.setVisibility(View.VISIBLE);
	}

	@Override public DependantItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view=DependantItemHolder.inflate(viewGroup);
		return new DependantItemHolder(view); }


	public void removeItem(int position) {
		dependents.remove(position);
		notifyItemRemoved(position);
		// Items after the removed one move up a place, so the rows from position onward are
		// rebound with their new items.
		notifyItemRangeChanged(position, dependents.size());
	}


}
