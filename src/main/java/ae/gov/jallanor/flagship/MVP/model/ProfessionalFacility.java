/*
 * Describes one entry that is either a professional or a facility, told apart by type, with an id,
 * image, name, job, description, optional coordinates and an isDHAProfessional flag. Constructors
 * fill the fields. After construction only isDHAProfessional has a setter, and the other fields
 * are read through getters.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class ProfessionalFacility {
    public static int FACILITY = 1;

    public static int PROFESSIONAL = 0;

    /**
     * Defaults to PROFESSIONAL (0). Only the constructor that takes latitude and longitude sets
     * FACILITY (1).
     */
    int type = PROFESSIONAL;

    String id, image, name, job, description;
    /**
     * Every constructor except the one that takes coordinates leaves these at 0.0f, so 0,0 here
     * cannot be told apart from a real point at 0,0.
     */
    private float latitude;
    private float longitude;
    /**
     * Stays false unless the six-argument constructor or setDHAProfessional sets it.
     */
    boolean isDHAProfessional;

    public String getDescription() {
        return description;
    }
    public String getId() {
        return id;
    }
    public String getImage() {
        return image;
    }
    public String getJob() {
        return job;
    }
    public float getLatitude() {
        return latitude;
    }
    public float getLongitude() {
        return longitude;
    }
    public String getName() {
        return name;
    }
    public int getType() {
        return type;
    }

    public boolean isDHAProfessional() {
        return isDHAProfessional;
    }
    public void setDHAProfessional(boolean DHAProfessional) {
        isDHAProfessional = DHAProfessional;
    }

    public ProfessionalFacility(String id, String image, String name, String job, String description) {
        this.id = id;
        this.image = image;
        this.name = name;
        this.job = job;
        this.description = description;
    }
    public ProfessionalFacility(String id, String image, String name, String job, String description, boolean isDHAProfessional) {
        this.id = id;
        this.image = image;
        this.name = name;
        this.job = job;
        this.description = description;
        this.isDHAProfessional = isDHAProfessional;
    }
    public ProfessionalFacility(String id, String image, String name, String job, String description,
                                float latitude, float longitude) {
        this.id = id;
        this.image = image;
        this.name = name;
        this.job = job;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = FACILITY;
    }
    // The two int arguments are accepted but not stored
    public ProfessionalFacility(int idRes, int imageRes, String name, String job, String description) {
        // With this constructor, id and image stay null and type stays PROFESSIONAL.
        this.name = name;
        this.job = job;
        this.description = description;
    }

}
