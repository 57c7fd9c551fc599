/*
 * Class with no fields; an instance carries nothing beyond its type.
 */
package pt.captain.entities.event;

public class EmptyPayload {
}
