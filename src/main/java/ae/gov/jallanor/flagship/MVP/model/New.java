/*
 * Models one news item that Gson decodes from a record with capitalized keys. It holds fifteen
 * string attributes plus a local isLive flag and carries them across Android components as a
 * Parcelable. All dates, references and content stay as raw text, and nothing here parses or
 * checks them. Parcel writing and reading cover the fifteen string fields in one fixed order.
 * isLive lives only in memory on the instance it was set on.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class New implements Parcelable {
    /**
     * Gson binds each annotated field to the JSON key named in its SerializedName. Renaming a Java
     * field leaves the mapping unchanged, but editing the annotation text changes which key is
     * read.
     */
    @Expose
    @SerializedName("Comments")
    private String comments;
    @Expose
    @SerializedName("Editor")
    private String editor;
    @Expose
    @SerializedName("DHAShowInHomePage")
    private String dHAShowInHomePage;
    @Expose
    @SerializedName("Author")
    private String author;
    @Expose
    @SerializedName("DHASubsites")
    private String dHASubsites;
    @Expose
    @SerializedName("FileLeafRef")
    private String fileLeafRef;
    /**
     * The news date is held exactly as received, with no parsing.
     */
    @Expose
    @SerializedName("DHANewsDate")
    private String dHANewsDate;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("PublishingContactPicture")
    private String publishingContactPicture;
    @Expose
    @SerializedName("Created")
    private String created;
    @Expose
    @SerializedName("Modified")
    private String modified;
    @Expose
    @SerializedName("ID")
    private String iD;
    @Expose
    @SerializedName("FileRef")
    private String fileRef;
    @Expose
    @SerializedName("PublishingPageContent")
    private String publishingPageContent;
    @Expose
    @SerializedName("PublishingRollupImage")
    private String publishingRollupImage;
    /**
     * Carries no Gson annotations and is not written to the Parcel. It starts false, and an
     * instance rebuilt from a Parcel always reports false, whatever the source had.
     */
    private boolean isLive;

    /**
     * Reads the fifteen strings in the same order writeToParcel writes them. isLive is absent from
     * both, and any field added to one method must go at the same position in the other.
     */
    protected New(Parcel in) {
        comments = ((String) in.readValue(String.class.getClassLoader()));
        editor = ((String) in.readValue(String.class.getClassLoader()));
        dHAShowInHomePage = ((String) in.readValue(String.class.getClassLoader()));
        author = ((String) in.readValue(String.class.getClassLoader()));
        dHASubsites = ((String) in.readValue(String.class.getClassLoader()));
        fileLeafRef = ((String) in.readValue(String.class.getClassLoader()));
        dHANewsDate = ((String) in.readValue(String.class.getClassLoader()));
        title = ((String) in.readValue(String.class.getClassLoader()));
        publishingContactPicture = ((String) in.readValue(String.class.getClassLoader()));
        created = ((String) in.readValue(String.class.getClassLoader()));
        modified = ((String) in.readValue(String.class.getClassLoader()));
        iD = ((String) in.readValue(String.class.getClassLoader()));
        fileRef = ((String) in.readValue(String.class.getClassLoader()));
        publishingPageContent = ((String) in.readValue(String.class.getClassLoader()));
        publishingRollupImage = ((String) in.readValue(String.class.getClassLoader()));
    }

    /**
     * Leaves every field null and isLive false until Gson or the setters fill them.
     */
    public New() {

    }

    public String getAuthor() {
        return author;
    }


    public String getComments() {
        return comments;
    }

    public String getCreated() {
        return created;
    }

    public String getDHANewsDate() {
        return dHANewsDate;
    }

    public String getDHAShowInHomePage() {
        return dHAShowInHomePage;
    }

    public String getDHASubsites() {
        return dHASubsites;
    }

    public String getEditor() {
        return editor;
    }

    public String getFileLeafRef() {
        return fileLeafRef;
    }

    public String getFileRef() {
        return fileRef;
    }

    public String getID() {
        return iD;
    }

    public String getModified() {
        return modified;
    }

    public String getPublishingContactPicture() {
        return publishingContactPicture;
    }

    public String getPublishingPageContent() {
        return publishingPageContent;
    }

    public String getPublishingRollupImage() {
        return publishingRollupImage;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reflects only what setLive stored on this very instance, since the flag is neither decoded
     * nor parcelled.
     */
    public boolean isLive() {
        return isLive;
    }

    public void setAuthor(String author) {
        this.author = author;
    }


    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDHANewsDate(String dHANewsDate) {
        this.dHANewsDate = dHANewsDate;
    }

    public void setDHAShowInHomePage(String dHAShowInHomePage) {
        this.dHAShowInHomePage = dHAShowInHomePage;
    }

    public void setDHASubsites(String dHASubsites) {
        this.dHASubsites = dHASubsites;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public void setFileLeafRef(String fileLeafRef) {
        this.fileLeafRef = fileLeafRef;
    }

    public void setFileRef(String fileRef) {
        this.fileRef = fileRef;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    /**
     * Sets the in-memory flag; a Parcel copy made afterwards will not carry it.
     */
    public void setLive(boolean live) {
        isLive = live;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setPublishingContactPicture(String publishingContactPicture) {
        this.publishingContactPicture = publishingContactPicture;
    }

    public void setPublishingPageContent(String publishingPageContent) {
        this.publishingPageContent = publishingPageContent;
    }

    public void setPublishingRollupImage(String publishingRollupImage) {
        this.publishingRollupImage = publishingRollupImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue tags each entry with its type, including null, which lets the constructor
        // read missing strings back with readValue and a String cast.
        parcel.writeValue(comments);
        parcel.writeValue(editor);
        parcel.writeValue(dHAShowInHomePage);
        parcel.writeValue(author);
        parcel.writeValue(dHASubsites);
        parcel.writeValue(fileLeafRef);
        parcel.writeValue(dHANewsDate);
        parcel.writeValue(title);
        parcel.writeValue(publishingContactPicture);
        parcel.writeValue(created);
        parcel.writeValue(modified);
        parcel.writeValue(iD);
        parcel.writeValue(fileRef);
        parcel.writeValue(publishingPageContent);
        parcel.writeValue(publishingRollupImage);
    }

    public static final Creator<New> CREATOR = new Creator<New>() {
        @Override
        public New createFromParcel(Parcel in) {
            // Android calls this to rebuild New instances from a Parcel, and it delegates to the
            // protected Parcel constructor.
            return new New(in);
        }

        @Override
        public New[] newArray(int size) {
            return new New[size];
        }
    };
}
