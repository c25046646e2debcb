/*
 * Holds two lists of DependentObject: Results, read through getDependentsList and replaced by
 * setDependentsList, and AccessList, read through getDependentsBasicList, which has no setter
 * here.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.ArrayList;

public class DependentsListResult {
    private ArrayList<DependentObject> Results;
    private ArrayList<DependentObject> AccessList;

    public ArrayList<DependentObject> getDependentsBasicList() {
        return AccessList;
    }

    public ArrayList<DependentObject> getDependentsList() {
        return Results;
    }

    public void setDependentsList(ArrayList<DependentObject> list) {
        Results = list;
    }
}
