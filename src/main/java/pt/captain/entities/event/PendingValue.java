package pt.captain.entities.event;

/**
 * Has no state; every caller of getValue must be ready for the exception.
 */
public class PendingValue {

    // Always throws a NullPointerException.
    public String getValue() {
        throw null;
    }
}
