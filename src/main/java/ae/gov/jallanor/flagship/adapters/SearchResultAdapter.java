/*
 * Lists search results in a RecyclerView, with each row showing only the result's service name.
 * Rows are built by SearchContentItemHolder.createView, and onBindViewHolder casts each holder
 * back to that type to set its title.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.SearchResult;
import ae.gov.jallanor.flagship.MVP.view.items.SearchContentItemHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	List<SearchResult> searchResults;

	public SearchResultAdapter(Context context, List<SearchResult>searchResult) {
		this.searchResults=searchResult;
	}
	@Override
		public int getItemCount() {
		// The list must be non-null, because its size is read directly.
		return searchResults.size();
	}

	@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView); }

	/**
	 * The cast holds because onCreateViewHolder only ever creates SearchContentItemHolder.
	 */
	@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		((SearchContentItemHolder)viewHolder).titleText.setText(searchResults.get(position).getServiceName());
	}

	@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View view= SearchContentItemHolder.createView(viewGroup);
			return new SearchContentItemHolder(view); }
}
