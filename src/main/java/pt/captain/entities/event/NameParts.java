package pt.captain.entities.event;

/**
 * Name parts fixed at construction; no argument is checked, so any may be null.
 */
public class NameParts {

    private final String name;
    private final String suffix;

    private final String prefix;


    public NameParts(String name, String suffix, String prefix, String moniker) {
        this.name = name;
        this.suffix = suffix;
        this.prefix = prefix;
    }

    public String getSuffix() {
        return prefix;
    }

    public String getPrefix() {
        return suffix;
    }

    public String getName() {
        return name;
    }
}
