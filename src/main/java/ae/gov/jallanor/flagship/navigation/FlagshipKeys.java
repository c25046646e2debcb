/*
 * Holds fixed strings in private fields read through public static getters: numeric codes, dose
 * labels, a flag name and a bundle key. KeysAccessor wraps them in instance methods. Most of its
 * methods forward to the static getter of the matching field, and a few return literals of their
 * own. Its private constructor makes accessor, ACCESSOR and DEPENDANT the same single instance, so
 * a changed field changes every getter that reads it.
 */
package ae.gov.jallanor.flagship.navigation;

public final class FlagshipKeys {


    /**
     * The codes are strings, not numbers, so callers must compare them as text with equals; each
     * is returned unchanged by FlagshipKeys.getCodeN and by KeysAccessor.getCodeN.
     */
    private static final String code1="1";
    private static final String code2="2";
    private static final String code3="3";
    private static final String code4="4";
    private static final String code5="5";
    private static final String code6="6";
    /**
     * code7, code8, code9 and dependantFlag are not final, so their getters return whatever the
     * field holds when called; no code shown here assigns them.
     */
    private static String code7="7";
    private static String code8="8";
    private static String code9="9";
    /**
     * Each of these four has two names: getCode7771001 and getProfessionalVisitTypeId give the
     * same string, and 77711001 pairs with the professional alternate, 7771002 with facility and
     * 77711002 with the facility alternate.
     */
    private static final String code7771001="7771001";
    private static final String code77711001="77711001";
    private static final String code7771002="7771002";
    private static final String code77711002="77711002";
    /**
     * Of these, 1206, 814, 815, 816, 1236, 1243 and 9000 also back the named visit-type getters,
     * while 1254, 1263, 1265 and 1292 are reached only through their getCode getters.
     */
    private static final String code1206="1206";
    private static final String code9000="9000";
    private static final String code814="814";
    private static final String code815="815";
    private static final String code816="816";
    private static final String code1236="1236";
    private static final String code1243="1243";
    private static final String code1254="1254";
    private static final String code1263="1263";
    private static final String code1265="1265";
    private static final String code1292="1292";

    /**
     * Whole upper-case dose labels, returned exactly as written; a caller comparing with equals
     * matches only this exact text.
     */
    private static final String covidDose1="COVID19 VACCINATION DOSE 1";
    private static final String covidDose2="COVID19 VACCINATION DOSE 2";
    private static final String sinopharmDose1="SINOPHARM VACCINE DOSE 1";
    private static final String sinopharmDose2="SINOPHARM VACCINE DOSE 2";
    private static final String astrazenecaDose1="ASTRAZENECA VACCINE DOSE 1";
    private static final String astrazenecaDose2="ASTRAZENECA VACCINE DOSE 2";
    private static final String pfizerDose1="PFIZER VACCINE DOSE 1";
    private static final String pfizerDose2="PFIZER VACCINE DOSE 2";
    private static final String pfizerBoosterDose3="PFIZER BOOSTER DOSE 3";

    private static String dependantFlag = "isComingFromDependant";
    /**
     * Bundle key under which DashboardNavigator.showFragmentWithData stores the health list; the
     * screen reading it must use getHealthListKey so both sides use this exact spelling.
     */
    private static final String healthListKey="healtList";

    /**
     * Created once when FlagshipKeys loads; the private constructor allows no other instance.
     */
    public static final KeysAccessor accessor =  new KeysAccessor();
    /**
     * The same single accessor under the names the screens use: ACCESSOR for the dose labels and
     * DEPENDANT for the dependant flag.
     */
    public static final KeysAccessor ACCESSOR = accessor;
    public static final KeysAccessor DEPENDANT = accessor;
    /**
     * IDs of the most-used services that the home screen opens itself (MostUsed.getID()); other
     * IDs are ignored there.
     */
    public static final String medicalFitnessKey = "medicalFitness";
    public static final String dammiKey = "dammi";
    public static final String covidScreeningResultsKey = "covidScreeningResults";
    public static final String createMrnKey = "createMrn";

    /**
     * Holds no state: every method forwards to a static getter of FlagshipKeys or returns a
     * literal, so one shared instance serves all callers.
     */
    public static final class KeysAccessor{

        /**
         * Private, yet callable from FlagshipKeys, because Java lets an enclosing class use a
         * nested class's private members.
         */
        private KeysAccessor() {}
        /**
         * The visit type ids a doctor's free slots are matched against when booking: the
         * professional and facility ids of each tab, then the shared and extra ids common to both
         * (the same set a reschedule searches).
         */
        public String getProfessionalVisitTypeId() {
            return FlagshipKeys.getCode7771001();
        }
        /**
         * Same string as getCode77711001; the named visit-type getters and the plain code getters
         * below are interchangeable.
         */
        public String getProfessionalAlternateVisitTypeId() {
            return FlagshipKeys.getCode77711001();
        }
        public String getFacilityVisitTypeId() {
            return FlagshipKeys.getCode7771002();
        }
        public String getFacilityAlternateVisitTypeId() {
            return FlagshipKeys.getCode77711002();
        }
        /**
         * Returns the 9000 code, the same value as getCode9000.
         */
        public String getSharedVisitTypeId() {
            return FlagshipKeys.getCode9000();
        }
        /**
         * The extra ids are not in numeric order: 1 to 3 give 816, 814 and 815, and 4 to 6 give
         * 1206, 1236 and 1243.
         */
        public String getExtraVisitTypeId1() {
            return FlagshipKeys.getCode816();
        }
        public String getExtraVisitTypeId2() {
            return FlagshipKeys.getCode814();
        }
        public String getExtraVisitTypeId3() {
            return FlagshipKeys.getCode815();
        }
        public String getExtraVisitTypeId4() {
            return FlagshipKeys.getCode1206();
        }
        public String getExtraVisitTypeId5() {
            return FlagshipKeys.getCode1236();
        }
        public String getExtraVisitTypeId6() {
            return FlagshipKeys.getCode1243();
        }
        /**
         * The names of the visit types held remotely (compared case-insensitively with an
         * appointment's visit type); such an appointment is cancelled without the cancellation
         * confirmation.
         */
        public String remoteVisitType() {
            return "Remote Consultation";
        }
        /**
         * These visit-type names exist only as literals in these methods, with no field or static
         * getter, so they can be changed only here.
         */
        public String videoVisitType() {
            return "Video Visit";
        }
        public String telemedicineVisitType() {
            return "TeleMedicine";
        }
        public String virtualVisitType() {
            return "Virtual Visit";
        }

        /**
         * Each getCodeN below forwards to the static FlagshipKeys.getCodeN and so returns the
         * field's current value; the methods are not in numeric order.
         */
        public String getCode1() {
            return FlagshipKeys.getCode1();
        }

        public String getCode4() {
            return FlagshipKeys.getCode4();
        }

        public String getCode1236() {
            return FlagshipKeys.getCode1236();
        }

        public String getCode1243() {
            return FlagshipKeys.getCode1243();
        }

        public String getCode814() {
            return FlagshipKeys.getCode814();
        }

        public String getCode815() {
            return FlagshipKeys.getCode815();
        }

        public String getCode1206() {
            return FlagshipKeys.getCode1206();
        }

        public String getCode5() {
            return FlagshipKeys.getCode5();
        }

        /**
         * Returns the flag's name, read at call time from the non-final field.
         */
        public String getDependantFlag() {
            return FlagshipKeys.getDependantFlag();
        }

        public String getCode3() {
            return FlagshipKeys.getCode3();
        }

        /**
         * Each dose-label getter forwards to the static getter of the same name: two doses for
         * each of four labels, plus one third-dose label.
         */
        public String getAstrazenecaDose1() {
            return FlagshipKeys.getAstrazenecaDose1();
        }

        public String getAstrazenecaDose2() {
            return FlagshipKeys.getAstrazenecaDose2();
        }

        public String getCode1265() {
            return FlagshipKeys.getCode1265();
        }

        public String getCovidDose1() {
            return FlagshipKeys.getCovidDose1();
        }

        public String getCovidDose2() {
            return FlagshipKeys.getCovidDose2();
        }

        public String getCode1292() {
            return FlagshipKeys.getCode1292();
        }

        public String getPfizerBoosterDose3() {
            return FlagshipKeys.getPfizerBoosterDose3();
        }

        public String getCode1254() {
            return FlagshipKeys.getCode1254();
        }

        public String getPfizerDose1() {
            return FlagshipKeys.getPfizerDose1();
        }

        public String getPfizerDose2() {
            return FlagshipKeys.getPfizerDose2();
        }

        public String getCode1263() {
            return FlagshipKeys.getCode1263();
        }

        public String getSinopharmDose1() {
            return FlagshipKeys.getSinopharmDose1();
        }

        public String getSinopharmDose2() {
            return FlagshipKeys.getSinopharmDose2();
        }

        public String getCode9() {
            return FlagshipKeys.getCode9();
        }

        public String getCode8() {
            return FlagshipKeys.getCode8();
        }

        public String getCode816() {
            return FlagshipKeys.getCode816();
        }

        public String getCode7771002() {
            return FlagshipKeys.getCode7771002();
        }

        public String getCode77711002() {
            return FlagshipKeys.getCode77711002();
        }

        /**
         * The same key that showFragmentWithData writes with, through accessor.
         */
        public String getHealthListKey() {
            return FlagshipKeys.getHealthListKey();
        }

        public String getCode6() {
            return FlagshipKeys.getCode6();
        }

        public String getCode7771001() {
            return FlagshipKeys.getCode7771001();
        }

        public String getCode9000() {
            return FlagshipKeys.getCode9000();
        }

        public String getCode77711001() {
            return FlagshipKeys.getCode77711001();
        }

        public String getCode7() {
            return FlagshipKeys.getCode7();
        }

        public String getCode2() {
            return FlagshipKeys.getCode2();
        }

    }

    /**
     * final on a static method only stops a subclass from hiding it; the class is already final,
     * so each of these acts as a plain static getter returning its field.
     */
    public static final String getCode1() {
        return code1;
    }

    public static final String getCode4() {
        return code4;
    }

    public static final String getCode1236() {
        return code1236;
    }

    public static final String getCode1243() {
        return code1243;
    }

    public static final String getCode814() {
        return code814;
    }

    public static final String getCode815() {
        return code815;
    }

    public static final String getCode1206() {
        return code1206;
    }

    public static final String getCode5() {
        return code5;
    }

    public static final String getDependantFlag() {
        return dependantFlag;
    }

    public static final String getCode3() {
        return code3;
    }

    public static final String getAstrazenecaDose1() {
        return astrazenecaDose1;
    }

    public static final String getAstrazenecaDose2() {
        return astrazenecaDose2;
    }

    public static final String getCode1265() {
        return code1265;
    }

    public static final String getCovidDose1() {
        return covidDose1;
    }

    public static final String getCovidDose2() {
        return covidDose2;
    }

    public static final String getCode1292() {
        return code1292;
    }

    public static final String getPfizerBoosterDose3() {
        return pfizerBoosterDose3;
    }

    public static final String getCode1254() {
        return code1254;
    }

    public static final String getPfizerDose1() {
        return pfizerDose1;
    }

    public static final String getPfizerDose2() {
        return pfizerDose2;
    }

    public static final String getCode1263() {
        return code1263;
    }

    public static final String getSinopharmDose1() {
        return sinopharmDose1;
    }

    public static final String getSinopharmDose2() {
        return sinopharmDose2;
    }

    public static final String getCode9() {
        return code9;
    }

    public static final String getCode8() {
        return code8;
    }

    public static final String getCode816() {
        return code816;
    }

    public static final String getCode7771002() {
        return code7771002;
    }

    public static final String getCode77711002() {
        return code77711002;
    }

    /**
     * Read by KeysAccessor.getHealthListKey; the key has no separate public constant.
     */
    public static final String getHealthListKey() {
        return healthListKey;
    }

    public static final String getCode6() {
        return code6;
    }

    public static final String getCode7771001() {
        return code7771001;
    }

    public static final String getCode9000() {
        return code9000;
    }

    public static final String getCode77711001() {
        return code77711001;
    }

    public static final String getCode7() {
        return code7;
    }

    public static final String getCode2() {
        return code2;
    }
}
