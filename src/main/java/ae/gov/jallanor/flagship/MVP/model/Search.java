/*
 * Tags a search entry with an id and one of the TYPE_ constants (professional, facility or FAQ),
 * and can carry a ProfessionalFacility that the constructor leaves null and only
 * setProfessionalFacility fills.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class Search {
    public static final int TYPE_PROFFESSIONAL=0;
    public static final int TYPE_FACILITY=1;
    public static final int TYPE_FAQ=2;

    ProfessionalFacility professionalFacility;
    /**
     * Package-visible, so classes in this package can change them without the setters.
     */
    int id, type;

    public Search(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public ProfessionalFacility getProfessionalFacility() {
        return professionalFacility;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProfessionalFacility(ProfessionalFacility professionalFacility) {
        this.professionalFacility = professionalFacility;
    }

    public void setType(int type) {
        this.type = type;
    }
}
