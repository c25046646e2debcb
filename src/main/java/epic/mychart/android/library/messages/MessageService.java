/*
 * Builds each request as an XML document through request(...), sends it on a CustomAsyncTask under
 * the MyChart_2019_Service namespace with the session's local user index, and turns the answer
 * into a call on the caller's listener. Message lists, single messages and attachments come back
 * as JSON read through parseJson; viewers and reply settings come back as XML read through
 * XmlParserUtil; the move answer is passed on unparsed. Each public loader catches an exception
 * thrown while building or sending its request and reports it through the same listener's error
 * method. The two link helpers share Android's WEB_URL pattern, so they agree on what counts as a
 * link.
 */
package epic.mychart.android.library.messages;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.WebServerResult;
import epic.mychart.android.library.sharedmodel.IncrementalLoadingTracker;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

/**
 * The calls of the message center to the portal's server: the message lists of the inbox and the
 * sent folder, one message with its body, its attachments, the viewers a new message may have,
 * whether a reply is still allowed, and moving (deleting) a message.
 */
public final class MessageService {

    /**
     * A folder of the message center. NO_LIST stands for a patient who may write but has no list.
     */
    public enum MessageFolder {
        /**
         * The numbers are what getValue returns and what getEnum maps back, so they must stay
         * unique.
         */
        INBOX(0),
        SENT(1),
        NO_LIST(2);

        private final int value;

        MessageFolder(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The folder with the given value; unknown values give the inbox.
         */
        public static MessageFolder getEnum(int value) {
            // Linear scan of the three constants; e.g. 1 gives SENT, while 7 or -1 match none and
            // fall through to INBOX.
            for (MessageFolder folder : values()) {
                if (folder.value == value) {
                    return folder;
                }
            }
            return INBOX;
        }
    }

    /** Told the outcome of loading a page of a message list. */
    public interface MessageLoadListener {
        void onError(ServiceError error);

        /**
         * loadMessages in this class passes a copy of the trackers it was given and an empty list
         * for cachedOrganizations.
         */
        void onLoaded(WebServerResult<Message> pageData, List<IncrementalLoadingTracker> loadingTrackers, List<OrganizationInfo> cachedOrganizations);
    }

    /** Told the outcome of loading one message. */
    public interface MessageListener {
        void onMessageLoaded(Message message);

        void onFailure(ServiceError error);
    }

    /** Told the outcome of loading a message's attachments. */
    public interface AttachmentsListener {
        void onFailure(ServiceError error);

        void onAttachmentsLoaded(List<Attachment> attachments);
    }

    /** Told when a link of a message body is tapped. */
    public interface LinkClickListener {
        void onLinkClicked(String url);
    }

    /** Told the outcome of loading the viewers a new message may have. */
    public interface ViewersCallback {
        void onViewersLoaded(GetMessageViewersResponse response);

        void onError(ServiceError error);
    }

    /** Told the outcome of moving (deleting) a message. */
    public interface MoveListener {
        void onSuccess(String location);

        void onError(ServiceError error);
    }

    /** Told whether the patient may still reply to a message. */
    public interface ReplyCheckListener {
        void onError(ServiceError error);

        void onSuccess(String compositionId);

        /**
         * Called instead of onSuccess when the server's answer says a reply is not allowed.
         */
        void onReplyDisabled(String disableReason);
    }

    /** The host of the message lists, told when a message is chosen. */
    public interface MessageActionListener {
        void onMessageSelected(Message message, MessageFolder folder, MessageCellViewHolder viewHolder);
    }

    /** Told what happens to a cell of a message list. */
    public interface MessageListListener {
        void onMessageClick(Message message, MessageCellViewHolder viewHolder);

        void onMessageOptions(Message message, View anchorView);
    }

    /** The listener a message list gives its cells. */
    public interface MessageCellListener extends MessageListListener {
    }

    /**
     * Keys of a page's properties: KEY_LOAD_MORE and KEY_LOAD_MORE_FOR_ALL_ORGS get the same
     * LoadMore value in loadMessages, and KEY_POSITION_INFO is set only when the answer has a
     * non-null PositionInfo.
     */
    static final String KEY_LOAD_MORE = "LoadMore";
    static final String KEY_POSITION_INFO = "PositionInfo";
    static final String KEY_LOAD_MORE_FOR_ALL_ORGS = ".messages.MessageService#KEY_LOAD_MORE_FOR_ALL_ORGS";

    /**
     * Only static members, so no instance is ever made.
     */
    private MessageService() {
    }

    /**
     * SENT maps to "Outbox"; every other folder, NO_LIST included, maps to "Inbox".
     */
    private static String folderName(MessageFolder folder) {
        return folder == MessageFolder.SENT ? "Outbox" : "Inbox";
    }

    /**
     * Returns null instead of throwing for null text, text that is not JSON, or JSON whose top
     * level is not an object (e.g. an array), so each JSON callback needs one null test.
     */
    private static JsonObject parseJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /**
     * Wraps a plain message in an Exception so read failures reach listeners as the same
     * ServiceError type as request failures.
     */
    private static ServiceError error(String message) {
        return new ServiceError(new Exception(message));
    }

    /**
     * nameValues is read as pairs, a name at an even index and its value right after; the result
     * is the serialized XML with one child element per pair under root.
     */
    private static String request(String root, String... nameValues) throws java.io.IOException {
        XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2019_Service);
        builder.startDocument();
        builder.startElement(root);
        // The i + 1 < length test drops an odd trailing name that has no value; e.g. ("Folder",
        // "Inbox", "PositionInfo", null) writes two child elements.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            // A null value becomes an empty element rather than being left out.
            builder.writeElement(nameValues[i], nameValues[i + 1] == null ? "" : nameValues[i + 1]);
        }
        builder.endElement(root);
        builder.endDocument();
        return builder.toString();
    }

    /**
     * Loads a page of a folder's messages. Null position info and trackers ask for the first
     * page. The answer's extras hold "LoadMore" ("true" when more pages exist) and "PositionInfo".
     */
    public static void loadMessages(String positionInfo, List<IncrementalLoadingTracker> loadingTrackers, MessageFolder folder,
                                    @NonNull MessageLoadListener listener) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JsonObject answer = parseJson(result);
                // A missing or non-array "Messages" fails the whole page, while an empty array
                // still gives an empty page.
                if (answer == null || !answer.has("Messages") || !answer.get("Messages").isJsonArray()) {
                    listener.onError(error("The message list could not be read."));
                    return;
                }
                WebServerResult<Message> page = new WebServerResult<>();
                for (JsonElement e : answer.getAsJsonArray("Messages")) {
                    // Entries that are not objects are skipped, so the page can hold fewer
                    // messages than the array.
                    if (e.isJsonObject()) {
                        Message message = Message.fromJson(e.getAsJsonObject());
                        // Every message is tagged with the folder that was asked for, whatever the
                        // JSON holds.
                        message.setFolder(folder);
                        page.getResults().add(message);
                    }
                }
                JsonElement more = answer.get("LoadMore");
                // An absent or JSON-null LoadMore becomes "false"; otherwise the value's string
                // form is stored, so a JSON true arrives as "true".
                String loadMore = more == null || more.isJsonNull() ? "false" : more.getAsString();
                page.getProperties().put(KEY_LOAD_MORE, loadMore);
                page.getProperties().put(KEY_LOAD_MORE_FOR_ALL_ORGS, loadMore);
                JsonElement position = answer.get("PositionInfo");
                // Without a usable PositionInfo the key is left out rather than stored as null.
                if (position != null && !position.isJsonNull()) {
                    page.getProperties().put(KEY_POSITION_INFO, position.getAsString());
                }
                // A copy is passed, so the listener can change its list without touching the
                // caller's; null becomes an empty list.
                List<IncrementalLoadingTracker> trackers = loadingTrackers == null ? new ArrayList<>() : new ArrayList<>(loadingTrackers);
                listener.onLoaded(page, trackers, Collections.emptyList());
            }

            @Override
            public void onError(ServiceError error) {
                listener.onError(error);
            }
        });
        // Building the XML can throw IOException; any exception here reaches onError instead of
        // escaping to the caller.
        try {
            task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
            // Sent is "true" only for the SENT folder, next to the folder name; a null
            // positionInfo is written as an empty element.
            task.executeRequest("messages/list", request("GetMessageListRequest",
                    "Folder", folderName(folder),
                    "Sent", Boolean.toString(folder == MessageFolder.SENT),
                    "PositionInfo", positionInfo), Session.getLocalUserIndex());
        } catch (Exception e) {
            listener.onError(new ServiceError(e));
        }
    }

    /**
     * Loads one message with its body; reading an inbox message marks it read on the server.
     */
    public static void getMessage(String messageId, String orgId, boolean isH2g, boolean useCache, MessageFolder folder,
                                  @NonNull MessageListener listener) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JsonObject answer = parseJson(result);
                if (answer == null || !answer.has("Message") || !answer.get("Message").isJsonObject()) {
                    listener.onFailure(error("The message could not be read."));
                    return;
                }
                Message message = Message.fromJson(answer.getAsJsonObject("Message"));
                // A null folder keeps whatever Message.fromJson set; otherwise the caller's folder
                // replaces it.
                message.setFolder(folder == null ? message.getFolder() : folder);
                listener.onMessageLoaded(message);
            }

            @Override
            public void onError(ServiceError error) {
                listener.onFailure(error);
            }
        });
        try {
            task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
            // useCache is sent as IsEncrypted and isH2g as IsExternal.
            task.executeRequest("messages/read", request("GetMessageRequest",
                    "MessageID", messageId,
                    "IsEncrypted", Boolean.toString(useCache),
                    "IsExternal", Boolean.toString(isH2g),
                    "OrgID", orgId), Session.getLocalUserIndex());
        } catch (Exception e) {
            listener.onFailure(new ServiceError(e));
        }
    }

    /**
     * Loads the attachments of a message (the JSON "Attachments" list).
     */
    public static void getAttachments(String messageId, String orgId, boolean isH2g, @NonNull AttachmentsListener listener) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JsonObject answer = parseJson(result);
                // A missing or non-array "Attachments" is an error; an empty array gives an empty
                // list.
                if (answer == null || !answer.has("Attachments") || !answer.get("Attachments").isJsonArray()) {
                    listener.onFailure(error("The attachments could not be read."));
                    return;
                }
                List<Attachment> attachments = new ArrayList<>();
                JsonArray list = answer.getAsJsonArray("Attachments");
                for (JsonElement e : list) {
                    // Gson binds each entry to Attachment's fields; a JSON null entry gives null
                    // and is skipped below.
                    Attachment attachment = new com.google.gson.Gson().fromJson(e, Attachment.class);
                    if (attachment != null) {
                        attachment.initialize(null);
                        attachments.add(attachment);
                    }
                }
                listener.onAttachmentsLoaded(attachments);
            }

            @Override
            public void onError(ServiceError error) {
                listener.onFailure(error);
            }
        });
        try {
            task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
            task.executeRequest("messages/attachments", request("GetMessageAttachmentsRequest",
                    "MessageID", messageId,
                    "IsExternal", Boolean.toString(isH2g),
                    "OrgID", orgId), Session.getLocalUserIndex());
        } catch (Exception e) {
            listener.onFailure(new ServiceError(e));
        }
    }

    /**
     * Loads the people a new message may be shared with.
     */
    public static void fetchViewers(String subjectId, @NonNull ViewersCallback callback, OrganizationInfo organization) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null parse result is reported as an error rather than as an empty viewer list.
                GetMessageViewersResponse response = XmlParserUtil.parseObject(result, "GetMessageViewersResponse", GetMessageViewersResponse.class);
                if (response == null) {
                    callback.onError(error("The message viewers could not be read."));
                } else {
                    callback.onViewersLoaded(response);
                }
            }

            @Override
            public void onError(ServiceError error) {
                callback.onError(error);
            }
        });
        // Only an external organization sends its id; a null or non-external organization sends
        // IsExternal false and an empty OrgID.
        boolean external = organization != null && organization.isExternal();
        try {
            task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
            task.executeRequest("getMessageViewers", request("GetMessageViewersRequest",
                    "SubjectID", subjectId,
                    "IsExternal", Boolean.toString(external),
                    "OrgID", external ? organization.getOrganizationId() : ""), Session.getLocalUserIndex());
        } catch (Exception e) {
            callback.onError(new ServiceError(e));
        }
    }

    /**
     * Asks the server whether the patient may still reply to a message. A "CanReply" of false
     * disables the reply, with the server's reason.
     */
    public static void checkReplyAllowed(String messageId, OrganizationInfo organization, @NonNull ReplyCheckListener listener) {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ReplySettingsResponse response = XmlParserUtil.parseObject(result, "GetMessageReplySettingsResponse", ReplySettingsResponse.class);
                if (response == null) {
                    listener.onError(error("The reply settings could not be read."));
                } else if (!response.canReply()) {
                    listener.onReplyDisabled(response.getDisableReason());
                } else {
                    listener.onSuccess(response.getCompositionId());
                }
            }

            @Override
            public void onError(ServiceError error) {
                listener.onError(error);
            }
        });
        boolean external = organization != null && organization.isExternal();
        try {
            task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
            task.executeRequest("getMessageReplySettings", request("GetMessageReplySettingsRequest",
                    "IsExternal", Boolean.toString(external),
                    "OrgID", external ? organization.getOrganizationId() : "",
                    "OriginalMessageID", messageId), Session.getLocalUserIndex());
        } catch (Exception e) {
            listener.onError(new ServiceError(e));
        }
    }

    /**
     * Moves a message out of its folder (the message center's delete).
     */
    public static void moveMessage(Context context, Message message, MessageFolder folder, @NonNull MoveListener listener) {
        // Unlike the other calls in this class, this task is built with the caller's Context.
        CustomAsyncTask<String> task = new CustomAsyncTask<>(context, new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw response string is passed on as the location without any parsing.
                listener.onSuccess(result);
            }

            @Override
            public void onError(ServiceError error) {
                listener.onError(error);
            }
        });
        try {
            task.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
            // getId() runs inside the try, so a null message becomes a NullPointerException that
            // the catch reports through onError.
            task.executeRequest("messages/delete", request("DeleteMessageRequest",
                    "MessageID", message.getId(),
                    "Folder", folderName(folder)), Session.getLocalUserIndex());
        } catch (Exception e) {
            listener.onError(new ServiceError(e));
        }
    }

    /**
     * Whether a plain-text body holds web links.
     */
    public static boolean hasLinks(String body) {
        // find() stops at the first match, so one link anywhere is enough; a null body gives
        // false.
        return body != null && Patterns.WEB_URL.matcher(body).find();
    }

    /**
     * The body with its web links made tappable; a tap goes to the listener.
     */
    public static SpannableString getLinkifiedBody(Context context, String body, LinkClickListener listener) {
        // A null body gives an empty text with no spans rather than throwing.
        SpannableString text = new SpannableString(body == null ? "" : body);
        // The matcher runs over the spannable's own characters, so match offsets are valid span
        // offsets.
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            // Each span keeps its own matched text, passed to the listener as found, with no
            // scheme added.
            final String url = matcher.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // A null listener is allowed: spans are still added, but taps do nothing.
                    if (listener != null) {
                        listener.onLinkClicked(url);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
