/*
 * Immutable pair of a Joda-Time DateTime and a text string, both set in the constructor and
 * exposed only through getters.
 */
package pt.captain.entities.event;

import org.joda.time.DateTime;

public class TimestampedText {

    private final DateTime timestamp;

    private final String text;

    public TimestampedText(DateTime timestamp, String text) {
        this.timestamp = timestamp;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }
}
