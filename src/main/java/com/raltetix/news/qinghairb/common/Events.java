/*
 * Holds the payloads posted between the check-in pages; CompleteEvent carries three public
 * strings, set once by its constructor with no null checks.
 */
package com.raltetix.news.qinghairb.common;

/**
 * EventBus events of the activity (sport check-in) pages.
 */
public class Events {

    /** A check-in route was completed; type names what completed. */
    public static class CompleteEvent {
        public String type;
        public String id;
        public String msg;

        public CompleteEvent(String type, String id, String msg) {
            this.type = type;
            this.id = id;
            this.msg = msg;
        }
    }
}
