/*
 * Shows exactly two news rows, each with a formatted date and a title. Tapping a row opens
 * NewsFragment for that item through DashboardNavigator. Items arrive through setNewsItems, which
 * does not notify the adapter.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.New;
import ae.gov.jallanor.flagship.MVP.view.items.UpcomingNewsHolder;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UpcomingNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Activity activity;
    /**
     * Starts empty. setNewsItems has to supply at least two items before rows bind, because each
     * row reads its item by position.
     */
    List<New> newsItems = new ArrayList<>();
    public UpcomingNewsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the two rows never share a recycled holder.
        return position;
    }

    @Override
    public int getItemCount() {
        // Always two rows, whatever the size of newsItems.
        return 2;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  viewHolder, final int position) {

        try {

            // Parses the creation time with the pattern M/dd/yyyy hh:mm:ss and shows it as
            // dd/MM/yyyy in the app language's locale. A parse failure or a missing item is
            // swallowed, and the date text stays as it was.
            String dateString = Utils.DateUtils2.formatDateLocale(Utils.DateUtils2.parseDate(newsItems.get(position).getCreated(),"M/dd/yyyy hh:mm:ss"), "dd/MM/yyyy", new Locale(FlagshipApplication.currentLanguage));
            ((UpcomingNewsHolder) viewHolder).dateTextView.setText(dateString);
        }catch (Exception ignored){}
        ((UpcomingNewsHolder) viewHolder).descriptionTextView.setText(newsItems.get(position).getTitle());

        ((UpcomingNewsHolder) viewHolder).rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the item at click time from whatever list newsItems holds then.
                        ae.gov.jallanor.flagship.navigation.DashboardNavigator.getInstance(activity).showFragment(ae.gov.jallanor.flagship.MVP.view.fragments.home.news.NewsFragment.newInstance(newsItems.get(position),""));
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View smoothScrollingGalleryPagerItemLayout = UpcomingNewsHolder.Companion.inflate(parent);
        return new UpcomingNewsHolder(smoothScrollingGalleryPagerItemLayout);

    }

    /**
     * Replaces the list reference without notifying the adapter.
     */
    public void setNewsItems(List<New> newsItems) {
        this.newsItems = newsItems;
    }
}
