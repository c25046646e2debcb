/*
 * Caches session data in memory as a single shared instance, linking the current organization to
 * its users, each user to their patients, and each patient to their bedsides. Every lookup starts
 * from the current organization and walks down by identifier: findOrganization, then findUser over
 * that organization's list, then findPatient over the user's list, then findBedside over the
 * patient's list. A miss at any level yields null. Each setter stores data only if its parents can
 * already be found, so callers must set data in this order: setCurrentOrganization, setUsers,
 * setPatients, then setBedsides. The context getters return new context objects that hold only the
 * identifiers of the objects found.
 */
package com.brivitra.patientengagement.core.session;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Map style data cache for storing request data given off by the various data services that apps use
 * Generally data is hierarchical 1:N:N relationships. Data can be injected and retrieved using the data container methods.
 * Singleton
 */
public class SessionStore{
    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static final SessionStore instance = new SessionStore();
    /**
     * Keys are the organization object returned by findOrganization, which is currentOrganization,
     * not the caller's argument.
     */
    private HashMap<IPEOrganization,List<User2>> usersByOrganization;
    /**
     * Keys are the User2 instances found in the organization's user list, so a patient list is
     * reachable only while that user stays in that list.
     */
    private HashMap<User2,List<Patient>> patientsByUser;
    /**
     * Keys are the Patient instances found in the user's patient list.
     */
    private HashMap<Patient,List<Bedside>> bedsidesByPatient;
    /**
     * The only organization any lookup can match; data stored under an earlier organization cannot
     * be reached through the find methods.
     */
    private IPEOrganization currentOrganization;

    private SessionStore(){
        usersByOrganization = new HashMap<>();
        patientsByUser = new HashMap<>();
        bedsidesByPatient = new HashMap<>();
    }

    /**
     * Singleton instance
     */
    public static SessionStore getInstance() { return instance; }

    /**
     * Get the theme for the current context (from the organization)
     */
    public static IPETheme getTheme() {
        // Walks the chain one link at a time and returns null at the first missing link, so
        // callers get null when no organization is set.
        if(SessionStore.getInstance() == null){
            return null;
        }
        if (SessionStore.getInstance().getOrganizationContext() == null) {
            return null;
        } else if (SessionStore.getInstance().getOrganizationContext().getOrganization() == null) {
            return null;
        }
        return SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme();
    }

    /**
     * Afterwards every find and get returns null until an organization, then users, patients and
     * bedsides are set again.
     */
    public void clear(){
        currentOrganization = null;
        usersByOrganization.clear();
        patientsByUser.clear();
        bedsidesByPatient.clear();
    }

    /**
     * Returns a BedsideContext for the bedside in the organization, for the user, and the patient
     */
    public BedsideContext getBedsideContext(IPEOrganization organization, User2 user, Patient patient, Bedside bedside) {
        // findBedsideContext calls methods on its arguments without checking them, so these checks
        // are what let null input return null.
        if (organization == null || user == null || patient == null || bedside == null) {
            return null;
        }
        return findBedsideContext(organization, user, patient, bedside.getIdentifier());
    }

    /**
     * Finds the BedsideContext for the bedside in the organization, for the user, and the patient
     */
    public BedsideContext findBedsideContext(IPEOrganization organization, User2 user, Patient patient, String bedsideID) {
        // Each level is looked up with the identifier of the object found at the level above, and
        // the context is built from the found objects' identifiers.
        IPEOrganization foundOrg = findOrganization(organization.getIdentifier());
        if (foundOrg != null) {
            Person foundUser = findUser(foundOrg.getIdentifier(), user.getIdentifier());
            if (foundUser != null) {
                Person foundPatient = findPatient(foundOrg.getIdentifier(), foundUser.getIdentifier(), patient.getIdentifier());
                if (foundPatient != null) {
                    Bedside foundBed = findBedside(foundOrg.getIdentifier(), foundUser.getIdentifier(), foundPatient.getIdentifier(), bedsideID);
                    if(foundBed != null) {
                        return new BedsideContext(foundOrg.getIdentifier(), foundUser.getIdentifier(), foundPatient.getIdentifier(), foundBed.getIdentifier());
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns an OrganizationContext for the organization
     */
    public OrganizationContext getOrganizationContext() {
        // A new context is built on each call and holds only the identifier of the current
        // organization.
        if (currentOrganization == null) {
            return null;
        }
        return new OrganizationContext(currentOrganization.getIdentifier());
    }

    /**
     * Returns a PatientContext for the patient for the organization they belong to and the user they are for
     */
    public PatientContext getPatientContext(IPEOrganization organization, User2 user, Patient patient) {
        // Same walk as findBedsideContext, stopping at the patient level.
        if (organization == null || user == null || patient == null) {
            return null;
        }
        IPEOrganization foundOrg = findOrganization(organization.getIdentifier());
        if (foundOrg != null) {
            Person foundUser = findUser(foundOrg.getIdentifier(), user.getIdentifier());
            if (foundUser != null) {
                Person foundPatient = findPatient(foundOrg.getIdentifier(), foundUser.getIdentifier(), patient.getIdentifier());
                if (foundPatient != null) {
                    return new PatientContext(foundOrg.getIdentifier(), foundUser.getIdentifier(), foundPatient.getIdentifier());
                }
            }
        }
        return null;
    }

    /**
     * Returns a UserContext for the user in the organization
     */
    public UserContext getUserContext(IPEOrganization organization, User2 user) {
        if (organization == null || user == null) {
            return null;
        }
        IPEOrganization foundOrg = findOrganization(organization.getIdentifier());
        if (foundOrg != null) {
            Person foundUser = findUser(foundOrg.getIdentifier(), user.getIdentifier());
            if (foundUser != null) {
                return new UserContext(foundOrg.getIdentifier(), foundUser.getIdentifier());
            }
        }
        return null;
    }

    //Finds
    Bedside findBedside(String organizationID, String userID, String patientID, String bedsideID){
        // Resolves each level by identifier; if any level is missing, getBedsides returns null and
        // this returns null.
        List<Bedside> bedList;

        IPEOrganization org = findOrganization(organizationID);
        User2 user = findUser(organizationID, userID);
        Patient patient = findPatient(organizationID, userID, patientID);

        //Find the list of beds that have the organization, user, and patient combination
        bedList = getBedsides(org, user, patient);

        //Find the bed in that list
        if (bedList != null) {
            // Linear scan in list order; if two bedsides share an identifier, the first one wins.
            for (Bedside bed : bedList) {
                if (StringUtils.equalsNullable(bed.getIdentifier(), bedsideID)) {
                    return bed;
                }
            }
        }
        return null;
    }
    //Gets
    List<Bedside> getBedsides(IPEOrganization organization, User2 user, Patient patient){
        // Returns the stored list itself, or null if no bedsides were set or any level fails to
        // resolve.
        List<Bedside> bedsides = null;

        if (organization == null || user == null || patient == null) {
            return null;
        }
        IPEOrganization foundOrg = findOrganization(organization.getIdentifier());
        if (foundOrg != null) {
            Person foundUser = findUser(foundOrg.getIdentifier(), user.getIdentifier());
            if (foundUser != null) {
                Patient foundPatient = findPatient(foundOrg.getIdentifier(), user.getIdentifier(), patient.getIdentifier());
                if (foundPatient != null) {
                    bedsides = bedsidesByPatient.get(foundPatient);
                }
            }
        }
        return bedsides;
    }

    IPEOrganization findOrganization(String organizationID){
        // With a current organization whose identifier is "A", an argument of "A" returns it and
        // "B" returns null; with no current organization, every argument returns null.
        if (currentOrganization != null && StringUtils.equalsNullable(organizationID, currentOrganization.getIdentifier())) {
            return currentOrganization;
        }
        return null;
    }

    Patient findPatient(String organizationID, String userID, String patientID){
        List<Patient> patientList;

        IPEOrganization org = findOrganization(organizationID);
        User2 user = findUser(organizationID, userID);

        //Find the list of patients that have the organization and user
        patientList = getPatients(org, user);

        //Find the patient in that list
        if (patientList != null) {
            // The first patient whose identifier matches is returned; later duplicates are never
            // reached.
            for (Patient patient : patientList) {
                if (StringUtils.equalsNullable(patient.getIdentifier(), patientID)) {
                    return patient;
                }
            }
        }
        return null;
    }

    List<Patient> getPatients(IPEOrganization organization, User2 user){
        List<Patient> patients = null;

        if (organization == null || user == null) {
            return null;
        }
        // Returns null, not an empty list, when the user has no patient entry.
        IPEOrganization foundOrg = findOrganization(organization.getIdentifier());
        if (foundOrg != null) {
            User2 foundUser = findUser(foundOrg.getIdentifier(), user.getIdentifier());
            if (foundUser != null) {
                patients = patientsByUser.get(foundUser);
            }
        }
        return patients;
    }

    User2 findUser(String organizationID, String userID){
        IPEOrganization foundOrg = findOrganization(organizationID);
        if (foundOrg != null) {
            // A null userID returns null without scanning, and an organization with no user entry
            // or a null list also returns null.
            if (userID != null && usersByOrganization.containsKey(foundOrg) && usersByOrganization.get(foundOrg) != null) {
                for (User2 foundUser : usersByOrganization.get(foundOrg)) {
                    if (StringUtils.equalsNullable(foundUser.getIdentifier(), userID)) {
                        return foundUser;
                    }
                }
            }
        }
        return null;
    }

    List<User2> getUsers(IPEOrganization organization){
        if (organization == null) {
            return null;
        }
        IPEOrganization foundOrg = findOrganization(organization.getIdentifier());
        if (foundOrg != null) {
            // Returns the stored list itself, so changes made through it change the cache.
            return usersByOrganization.get(foundOrg);
        }
        return null;
    }

    //Sets
    /**
     * Set Active Bedsides for the patient
     */
    public void setBedsides(IPEOrganization organization, User2 user, Patient patient, List<Bedside> beds){
        // Does nothing unless the organization is current and the user is in its user list; a
        // patient that is not in the user's patient list is also ignored.
        if (organization == null || user == null || patient == null || findOrganization(organization.getIdentifier()) == null || findUser(organization.getIdentifier(), user.getIdentifier()) == null) {
            return;
        }
        Patient foundPatient = findPatient(organization.getIdentifier(), user.getIdentifier(), patient.getIdentifier());
        if (foundPatient != null) {
            // Removing first means that passing null for beds clears the entry instead of storing
            // null.
            if (bedsidesByPatient.containsKey(foundPatient)) {
                bedsidesByPatient.remove(foundPatient);
            }
            if (beds != null) {
                // Stores the caller's list reference, so later changes to that list show up in
                // lookups.
                bedsidesByPatient.put(foundPatient, beds);
            }
        }
    }

    /**
     * Set CurrentOrganization of the app
     */
    public void setCurrentOrganization(IPEOrganization organization){
        // Does not clear the maps; existing users, patients and bedsides become unreachable unless
        // this organization matches them as a map key.
        currentOrganization = organization;
    }

    /**
     * Set the patient records for the user
     */
    public void setPatients(IPEOrganization organization, User2 user, List<Patient> patients){
        // The organization must already be current and the user must be in its user list, or the
        // call is ignored.
        if (organization == null || user == null || findOrganization(organization.getIdentifier()) == null) {
            return;
        }
        User2 foundUser = findUser(organization.getIdentifier(), user.getIdentifier());
        if (foundUser != null) {
            if (patientsByUser.containsKey(foundUser)) {
                patientsByUser.remove(foundUser);
            }
            if (patients != null) {
                patientsByUser.put(foundUser, patients);
            }
        }
    }

    /**
     * Set the User records for the organization
     */
    public void setUsers(IPEOrganization organization, List<User2> users){
        if (organization == null) {
            return;
        }
        // Passing null for users removes the organization's entry, which makes every user, patient
        // and bedside lookup under it return null.
        IPEOrganization foundOrg = findOrganization(organization.getIdentifier());
        if (foundOrg != null) {
            if (usersByOrganization.containsKey(foundOrg)) {
                usersByOrganization.remove(foundOrg);
            }
            if (users != null) {
                usersByOrganization.put(foundOrg, users);
            }
        }
    }


}
