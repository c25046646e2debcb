/*
 * Shows chat cards in a RecyclerView, using each card's type as its view type. Type 0 gets a
 * ChatMainHolder with a title, an image and a tap that reports the position to the ValueCallback2.
 * Type 1 gets a ChatSocialsHolder whose four icons hand a ServiceEndpoints address to the
 * LinkListener. Both listeners are set after construction through their setters and may stay null,
 * in which case taps are ignored.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.ChatMainCard;
import ae.gov.jallanor.flagship.MVP.view.items.ChatMainHolder;
import ae.gov.jallanor.flagship.MVP.view.items.ChatSocialsHolder;
import ae.gov.jallanor.flagship.Utils.ValueCallback2;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ChatMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference and never replaced, so whoever owns the list must tell the RecyclerView
     * about any change to it.
     */
    List<ChatMainCard> chatCards;
    ValueCallback2 clickListener;
    LinkListener linkListener;

    public ChatMainAdapter(List<ChatMainCard> chatCards) {
        this.chatCards = chatCards;
    }


    @Override
    public int getItemCount() {
        return chatCards.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The card type doubles as the view type, so onCreateViewHolder receives 0 or 1 and picks
        // the matching holder.
        return chatCards.get(position).getType();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Re-reads the type rather than checking the holder class; the cast holds because
        // getItemViewType returned this same value for this position.
        if (chatCards.get(position).getType() == 0) {
            ChatMainHolder chatMainHolder = (ChatMainHolder) holder;
            chatMainHolder.titleText.setText(chatCards.get(position).title);
            chatMainHolder.cardImageView.setImageResource(chatCards.get(position).ImageID);
            // A new listener is set on every bind and replaces the one from the holder's previous
            // position, so the captured position matches the card now shown.
            chatMainHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, not at bind time, so a listener set
                    // later still gets taps on cards already on screen.
                    if (clickListener != null)
                        clickListener.onValue(position);
                }
            });
        }else if (chatCards.get(position).getType() == 1){
            ChatSocialsHolder socialsHolder = (ChatSocialsHolder) holder;
            socialsHolder.twitterImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkListener != null)
                        linkListener.onLinkSelected(ServiceEndpoints.twitterUrl);
                }
            });

            socialsHolder.youtubeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkListener != null)
                        linkListener.onLinkSelected(ServiceEndpoints.youtubeUrl);
                }
            });

            socialsHolder.facebookImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkListener != null)
                        linkListener.onLinkSelected(ServiceEndpoints.facebookUrl);
                }
            });

            socialsHolder.instagramImageView.setOnClickListener(new View.OnClickListener() {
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

        // Stays null for any view type other than 0 or 1, so every card's type must be one of
        // those two.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = ChatMainHolder.inflateView(parent);
            viewHolder = new ChatMainHolder(view);
        }else if(viewType == 1){

            View view = ChatSocialsHolder.inflateView(parent);
            viewHolder = new ChatSocialsHolder(view);
        }

        return viewHolder;
    }

    public void setItemClickListener(ValueCallback2 callback) {
        clickListener = callback;
    }

    public void setLinkListener(LinkListener linkListener) {
        this.linkListener = linkListener;
    }

    /**
     * An abstract class rather than an interface, so callers supply a subclass that implements
     * onLinkSelected.
     */
    public static abstract class LinkListener{
        public abstract void onLinkSelected(String link);
    }
}
