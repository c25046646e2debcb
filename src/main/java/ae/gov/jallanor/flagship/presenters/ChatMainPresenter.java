/*
 * Builds the chat home cards locally, with no network call, and hands them to the fragment in one
 * list.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.ChatMainCard;
import ae.gov.jallanor.flagship.MVP.view.fragments.chat.ChatMainFragment;
import ae.gov.jallanor.flagship.R;

import java.util.ArrayList;
import java.util.List;

public class ChatMainPresenter {
    ChatMainFragment view;
    public ChatMainPresenter(ChatMainFragment view)
    {
        this.view = view;
    }
    public void loadChatCards()
    {
        List<ChatMainCard> list = new ArrayList<>();
        // Titles are read from string resources through the fragment, so they follow its current
        // locale. Each card gets 0 as its first value, and the order added is the order passed to
        // showCards.
        list.add(new ChatMainCard(0,view.getString(R.string.teleconsultation),R.drawable.chatpatient));
        list.add(new ChatMainCard(0,view.getString(R.string.findaprofessional),R.drawable.chatfind));
        list.add(new ChatMainCard(0,view.getString(R.string.needahelp),R.drawable.chathelp));
        list.add(new ChatMainCard(0,view.getString(R.string.faq),R.drawable.chatfaq));
        view.showCards(list);
    }
}
