package com.brivitra.patientengagement.todo.models;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A row standing for later items of the list ("n more tasks"); tapping it shows them in its place.
 */
public class FutureItem implements Matchable {

    private final Date date;
    private final List<Matchable> items = new ArrayList<>();

    public FutureItem(Date date, List<? extends Matchable> folded) {
        this.date = date;
        if (folded != null) {
            items.addAll(folded);
        }
    }

    public Date getDate() {
        return date;
    }

    public int getCount() {
        return items.size();
    }

    public boolean contains(Matchable item) {
        for (Matchable folded : items) {
            if (folded == item || (folded != null && folded.matches(item))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean matches(Matchable other) {
        return other == this;
    }
}
