/*
 * Pairs a list of RetrieveCpdPoints with a list of RtrvPendingPoints. Both stay null until their
 * setters run, and each getter returns the stored list itself, so changes a caller makes to that
 * list show up here too.
 */
package ae.gov.jallanor.flagship.MVP.model;

import java.util.ArrayList;

public class CpdPointsResult {

    private ArrayList<RetrieveCpdPoints> retrieveCpdPoints;
    private ArrayList<RtrvPendingPoints> rtrvPendingPoints;

    public ArrayList<RetrieveCpdPoints> getRetrieveCpdPoints() {
        return retrieveCpdPoints;
    }

    public ArrayList<RtrvPendingPoints> getRtrvPendingPoints() {
        return rtrvPendingPoints;
    }

    public void setRetrieveCpdPoints(ArrayList<RetrieveCpdPoints> retrieveCpdPoints) {
        this.retrieveCpdPoints = retrieveCpdPoints;
    }

    public void setRtrvPendingPoints(ArrayList<RtrvPendingPoints> rtrvPendingPoints) {
        this.rtrvPendingPoints = rtrvPendingPoints;
    }

}
