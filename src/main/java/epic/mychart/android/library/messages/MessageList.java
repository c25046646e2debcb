package epic.mychart.android.library.messages;

import epic.mychart.android.library.sharedmodel.IncrementalLoadingTracker;

import java.util.List;

/**
 * The pager of a message list: the messages shown (shared with the list fragment, possibly ending
 * with a null placeholder row) and where the next page starts.
 */
public class MessageList {

    private final List<Message> messages;
    private String positionInfo;
    private boolean hasMore;
    private List<IncrementalLoadingTracker> loadingTrackers;

    public MessageList(List<Message> messages, String positionInfo, boolean hasMore, List<IncrementalLoadingTracker> loadingTrackers) {
        this.messages = messages;
        this.positionInfo = positionInfo;
        this.hasMore = hasMore;
        this.loadingTrackers = loadingTrackers;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setPositionInfo(String positionInfo) {
        this.positionInfo = positionInfo;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoadingTrackers(List<IncrementalLoadingTracker> loadingTrackers) {
        this.loadingTrackers = loadingTrackers;
    }
}
