/*
 * Holds one instruction entry with an int image id, a title, a description and two bold text
 * strings. The fields are public and also have getters and setters, so callers can read or change
 * them either way.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class DriveTestInstructionItem {
    public String title;
    public String description;
    public String textBoldOne;
    public String textBoldTwo;

    /**
     * Both constructors set imageID, so it only changes later through this setter or direct field
     * access.
     */
    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public void setTextBoldOne(String textBoldOne) {
        this.textBoldOne = textBoldOne;
    }

    public void setTextBoldTwo(String textBoldTwo) {
        this.textBoldTwo = textBoldTwo;
    }
    public int imageID;

    public void setTitle(String title) {
        this.title = title;
    }



    public void setDescription(String description) {
        this.description = description;
    }

    public DriveTestInstructionItem(int imageID, String title, String description, String textBoldOne, String textBoldTwo) {
        this.imageID = imageID;
        this.title = title;
        this.description = description;
        this.textBoldOne = textBoldOne;
        this.textBoldTwo = textBoldTwo;
    }

    /**
     * Leaves textBoldOne and textBoldTwo null, so code reading them must handle null; the
     * five-argument constructor sets all fields.
     */
    public DriveTestInstructionItem(int imageID, String title, String description) {
        this.imageID = imageID;
        this.title = title;
        this.description = description;
    }
    public String getDescription() {
        return description;
    }

    public int getImageID() {
        return imageID;
    }

    public String getTextBoldOne() {
        return textBoldOne;
    }

    public String getTextBoldTwo() {
        return textBoldTwo;
    }

    public String getTitle() {
        return title;
    }

}
