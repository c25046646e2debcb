/*
 * Shows dependents as selectable cards. A dependent of type 2 shows only a logo image. Any other
 * dependent gets a card with the initials of its name and its first name. At bind time,
 * highlightPosition swaps the first name for the default member name string, and selectedPosition
 * picks the blue card with white and accent text over the plain style. setItems and the two
 * position setters only store values, so the caller must refresh the adapter before a change
 * shows.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.view.items.DependantMainItemHolder;
import ae.gov.jallanor.flagship.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DependentMainAdapter extends RecyclerView.Adapter<DependantMainItemHolder> {

	Context context;
	List<Dependent> dependents;
	/**
	 * Both start at 1, so until a setter runs, the second row is both highlighted and selected.
	 */
	int selectedPosition=1;
	int highlightPosition=1;
	
	public DependentMainAdapter(Context context, List<Dependent>dependents) {
		this.context=context;
		this.dependents=dependents;
	}


	/**
	 * Runs of three and then two spaces are each collapsed to a single space, keeping words apart.
	 * "Ann  Lee" becomes "Ann Lee" and gives "AL", as "Ann Lee" does. A leading space
	 * leaves an empty first word; its substring throws, the exception is swallowed, and "" is
	 * returned. Null or empty input also gives "".
	 */
	private String getInitials(String displayName) {
		String initials = "";
		if (displayName != null) {
			try {
				if (!displayName.isEmpty()) {
					displayName = displayName.replaceAll("   ", " ");
					displayName = displayName.replaceAll("  ", " ");

					String userName[] = displayName.split(" ");
					if (userName != null && userName.length > 0) {
						initials = userName[0].substring(0, 1).toUpperCase();
					}
					// A second word can still be empty after collapsing, because five spaces
					// shrink to three and then to two. "Ann     Lee" therefore splits to "Ann",
					// "", "Lee", and this inner catch keeps "A" instead of dropping the whole
					// result.
					try {
						if (userName.length > 1) {
							initials = initials + userName[1].substring(0, 1).toUpperCase();
						}
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {

			}
		}

		return initials;
	}
	

	public void setHighlightPosition(int position){
		this.highlightPosition=position;
	}

	@Override public int getItemCount() {
		return dependents==null? 0: dependents.size();
	}

	@Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView); }

	@Override public int getItemViewType(int position) { return 0; }
	
	/**
	 * Replaces the list reference without notifying observers.
	 */
	public void setItems(List<Dependent> dependents){
		this.dependents=dependents;
	}

	/**
	 * Uses the same space collapsing as getInitials and returns the first word, or "" for null or
	 * empty input.
	 */
	public String getFirstName(String displayName) {
		String initials = "";
		if (displayName != null) {
			try {
				if (!displayName.isEmpty()) {
					displayName = displayName.replaceAll("   ", " ");
					displayName = displayName.replaceAll("  ", " ");

					String userName[] = displayName.split(" ");
					if (userName != null && userName.length > 0) {
						initials = userName[0];
					}
				}
			} catch (Exception e) {

			}
		}
		return initials;
	}

	@Override
		public void onBindViewHolder(DependantMainItemHolder viewHolder, int position) {
		Dependent dependent= dependents.get(position);


		// The expiry badge is hidden on every row, whatever the type.
		viewHolder.expiryBadgeView.setVisibility(View.GONE);
		if(dependent.getDependantType()==2){
			viewHolder.titleText.setVisibility(View.GONE);
			viewHolder.dependantLogoImageView.setVisibility(View.VISIBLE);
			viewHolder.cardView.setVisibility(View.GONE);
		}


		// Every visibility is set in both branches because holders are reused, so a card row that
		// later shows a type 2 dependent must lose its title and card.
		if(dependent.getDependantType()==2){
			viewHolder.titleText.setVisibility(View.GONE);
			viewHolder.dependantLogoImageView.setVisibility(View.VISIBLE);
			viewHolder.cardView.setVisibility(View.GONE);
		}else {
			viewHolder.titleText.setVisibility(View.VISIBLE);
			viewHolder.dependantLogoImageView.setVisibility(View.GONE);
			viewHolder.cardView.setVisibility(View.VISIBLE);

			String initials = getInitials(dependent.getName()).trim();
			viewHolder.imageTextView.setText(initials);
			// The highlighted row shows the localized default member name instead of the
			// dependent's first name.
			if (position == highlightPosition) {
				viewHolder.titleText.setText(context.getResources().getString(R.string.default_member_name));

			} else {
				viewHolder.titleText.setText(getFirstName(dependent.getName()));
			}

			// Both colour branches set the card background and both text colours, so a reused
			// holder never keeps the selected look.
			if (position == selectedPosition) {
				viewHolder.cardView.setBackgroundResource(R.drawable.circle_profile_background_blue);
				viewHolder.imageTextView.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.colorAccent));
			}else{
				viewHolder.cardView.setBackgroundResource(R.drawable.roundedbutton);
				viewHolder.imageTextView.setTextColor(context.getResources().getColor(R.color.primary_light));
				viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.primary_light));
			}
		}
	}

	@Override public DependantMainItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view= DependantMainItemHolder.inflate(viewGroup);
		return new DependantMainItemHolder(view); }

	/**
	 * Takes effect only when the affected rows are bound again.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
