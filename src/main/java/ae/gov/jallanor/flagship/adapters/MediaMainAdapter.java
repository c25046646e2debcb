/*
 * Drives one RecyclerView in three display modes taken from MediaMainFragment: news items, gallery
 * categories, or a single row of social links. displayMode decides the item count, which holder
 * class is created and how each holder is bound, and getItemViewType folds it into the view type
 * so holders are not mixed across modes. The setters only swap data or mode and do not notify, so
 * the caller must refresh the list after calling them, changing the mode and its data together.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.MediaVideoCategory;
import ae.gov.jallanor.flagship.MVP.model.New;
import ae.gov.jallanor.flagship.MVP.view.fragments.media.MediaMainFragment;
import ae.gov.jallanor.flagship.MVP.view.items.ChatSocialsHolder;
import ae.gov.jallanor.flagship.MVP.view.items.MediaCategoryHolder;
import ae.gov.jallanor.flagship.MVP.view.items.NewsMediaHolder;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both lists start empty so getItemCount works before any data is set; setNews may still
     * replace the news list with null, which the count treats as zero.
     */
    List<New> newsList = new ArrayList<>();
    List<MediaVideoCategory> categories = new ArrayList<>();
    /**
     * Starts in news mode.
     */
    int displayMode = MediaMainFragment.newsType;

    public MediaMainAdapter() {
    }

    public MediaMainAdapter(List<New> newsList) {
        this.newsList = newsList;
    }

    public void setCategories(List<MediaVideoCategory> categories){
        this.categories = categories;

    }

    public void setDisplayMode(int displayMode){
        this.displayMode = displayMode;
    }

    public void setNews(List<New> newsList){
        this.newsList = newsList;
    }

    @Override
    public int getItemCount() {
        // News mode counts news items, with zero for a null list. Gallery mode counts categories.
        // Any other mode shows exactly one row, the social links.
        if (this.displayMode == MediaMainFragment.newsType) {
            return newsList == null ? 0 : newsList.size();
        }else if (this.displayMode == MediaMainFragment.galleriesType)
            return this.categories.size();
        else
            return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is reused only for the same position.
        // For example, ten news items give ten view types. The display mode is part of the view
        // type too, so a holder made for one mode is not reused in another.
        int mode = displayMode == MediaMainFragment.newsType ? 0 : displayMode == MediaMainFragment.galleriesType ? 1 : 2;
        // For position 4 in gallery mode this gives 4 * 3 + 1 = 13. Mode codes stay below 3, so no
        // two position and mode pairs share a value.
        return position * 3 + mode;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (displayMode == MediaMainFragment.newsType) {
            NewsMediaHolder newsMediaHolder = (NewsMediaHolder) holder;
            try {
                // The created value must match M/d/yyyy hh:mm:ss and is shown as day, full month
                // name and year, with month names in the app's current language.
                newsMediaHolder.dateTextView.setText(Utils.DateUtils2.formatDateLocale(Utils.DateUtils2.parseDate(newsList.get(position).getCreated(), "M/d/yyyy hh:mm:ss"), "dd MMMM yyyy",new Locale(FlagshipApplication.currentLanguage)));
            }catch (Exception e){
                // dates that cannot be parsed are left out
            }
            newsMediaHolder.descriptionTextView.setText(newsList.get(position).getTitle());
            // Replaces the exact text ?renditionid=6 with ?renditionid=11 in the image address
            // before loading it; an address without that text is used unchanged.
            Uri uri = Uri.parse(newsList.get(position).getPublishingRollupImage().replace("?renditionid=6","?renditionid=11"));
            newsMediaHolder.imageView.setImageURI(uri);
            // News rows never show the header text.
            newsMediaHolder.headerTextView.setVisibility(View.GONE);
        }else if (this.displayMode == MediaMainFragment.galleriesType){
            MediaCategoryHolder categoryHolder = (MediaCategoryHolder) holder;
            categoryHolder.titleText.setText(this.categories.get(position).getName());
        }else {
            ChatSocialsHolder socialsHolder = (ChatSocialsHolder) holder;
            // Each icon passes its ServiceEndpoints address to linkListener, which is read at tap
            // time and may be null; the Instagram address is first filled in with the current
            // language code.
            socialsHolder.twitterImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkListener != null)
                        linkListener.onLinkSelected(ServiceEndpoints.twitterUrl);
                }
            });

            ((ChatSocialsHolder) holder).youtubeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkListener != null)
                        linkListener.onLinkSelected(ServiceEndpoints.youtubeUrl);
                }
            });

            ((ChatSocialsHolder) holder).facebookImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkListener != null)
                        linkListener.onLinkSelected(ServiceEndpoints.facebookUrl);
                }
            });

            ((ChatSocialsHolder) holder).instagramImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkListener != null)
                        linkListener.onLinkSelected(String.format(ServiceEndpoints.instagramUrl,FlagshipApplication.currentLanguage));
                }
            });

        }
    }




    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Branches on displayMode rather than viewType, so the holder class follows whatever mode
        // is set when RecyclerView asks for a new holder.
        if (this.displayMode == MediaMainFragment.newsType) {
            View view = NewsMediaHolder.inflateItemView(parent);
            viewHolder = new NewsMediaHolder(view);
        } else if (this.displayMode == MediaMainFragment.galleriesType){
            View view = MediaCategoryHolder.createView(parent);
            viewHolder = new MediaCategoryHolder(view);
        }else{
            View view = ChatSocialsHolder.inflateView(parent);
            viewHolder = new ChatSocialsHolder(view);
        }

        return viewHolder;
    }

    LinkListener linkListener;

    public void setLinkListener(LinkListener linkListener) {
        this.linkListener = linkListener;
    }

    /**
     * A type of its own, separate from ChatMainAdapter.LinkListener, so a listener written for one
     * adapter cannot be passed to the other.
     */
    public static abstract class LinkListener{
        public abstract void onLinkSelected(String link);
    }
}
