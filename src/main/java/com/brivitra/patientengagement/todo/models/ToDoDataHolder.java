package com.brivitra.patientengagement.todo.models;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the to-do's loaded data (the task list, the time zone) in memory per person, so screens
 * opened from the list (reminder schedule, created task) can read it without loading it again.
 */
public final class ToDoDataHolder {

    private static final Map<String, Object> DATA = new HashMap<>();

    private ToDoDataHolder() {
    }

    private static String key(String key, String personId) {
        return key + "|" + (personId == null ? "" : personId);
    }

    /**
     * Keeps the value under the key for the person; a null value drops it.
     */
    public static synchronized void putData(String key, Object value, String personId) {
        if (value == null) {
            DATA.remove(key(key, personId));
        } else {
            DATA.put(key(key, personId), value);
        }
    }

    public static void put(String key, Object value, String personId) {
        putData(key, value, personId);
    }

    /**
     * The value kept under the key for the person, or null.
     */
    public static synchronized Object getData(String key, String personId) {
        return DATA.get(key(key, personId));
    }

    public static Object getValue(String key, String personId) {
        return getData(key, personId);
    }

    public static synchronized void clear() {
        DATA.clear();
    }
}
