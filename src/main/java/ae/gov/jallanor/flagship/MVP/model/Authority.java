package ae.gov.jallanor.flagship.MVP.model;

/**
 * An authority a good standing certificate can be addressed to, with the address it is sent to.
 */
public class Authority {

    private int id;
    private String name;
    private String email;

    public Authority(int id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /** The name as the user types it in the authorities list. */
    public void setName(String name) {
        this.name = name;
    }

    /** The address as the user types it in the authorities list. */
    public void setEmail(String email) {
        this.email = email;
    }
}
