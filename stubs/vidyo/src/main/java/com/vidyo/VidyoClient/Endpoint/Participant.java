/*
 * Stand-in for the Vidyo client SDK (not served by any registry): someone in the conference.
 */
package com.vidyo.VidyoClient.Endpoint;

/**
 * A conference participant, known by id and name.
 */
public class Participant {

    private final String id;
    private final String name;

    public Participant(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
