/*
 * Holds one medication entry. Its id, name, daily dose, instructions and date are set together by
 * the only constructor and changed later through setters.
 */
package ae.gov.jallanor.flagship.MVP.model;

public class PSMedication {

    /**
     * Fields are package-private, so classes in this package can change them directly without the
     * setters. Dose and date are kept as unparsed text.
     */
    int id;
    String name;
    String dailyDose;
    String instructions;
    String date;

    public PSMedication(int id, String name, String dailyDose, String instructions, String date) {
        this.id = id;
        this.name = name;
        this.dailyDose = dailyDose;
        this.instructions = instructions;
        this.date = date;
    }

    public String getDailyDose() {
        return dailyDose;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getName() {
        return name;
    }

    public void setDailyDose(String dailyDose) {
        this.dailyDose = dailyDose;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setName(String name) {
        this.name = name;
    }
}
