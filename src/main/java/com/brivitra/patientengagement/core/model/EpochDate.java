/*
 * Date subclass built either from epoch milliseconds or from another Date's time value.
 */
package com.brivitra.patientengagement.core.model;

import java.util.Date;

public class EpochDate extends Date {
    public EpochDate(long time) {
        super(time);
    }

    public EpochDate(Date date) {
        super(date.getTime());
    }
}
