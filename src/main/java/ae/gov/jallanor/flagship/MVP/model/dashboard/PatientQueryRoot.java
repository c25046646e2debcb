/*
 * Top-level response holding a success flag, a status code and a list of PatientQueryResult
 * entries; only the list has accessors.
 */
package ae.gov.jallanor.flagship.MVP.model.dashboard;

import java.util.ArrayList;

public class PatientQueryRoot {
   public String isSuccessful;
   public String statusCode;
   public ArrayList<PatientQueryResult> result;

   public ArrayList<PatientQueryResult> getResult() {
       return result;
   }

    public void setResult(ArrayList<PatientQueryResult> result) {
        this.result = result;
    }
}
