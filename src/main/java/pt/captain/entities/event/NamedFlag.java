package pt.captain.entities.event;

/**
 * A name with an active flag, fixed at construction.
 */
public class NamedFlag {
    private final String name;
    private final boolean active;

    public NamedFlag(String name, boolean active) {
        this.name = name;
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public String getName() {
        return name;
    }
}
