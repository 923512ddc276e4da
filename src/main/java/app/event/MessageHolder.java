/*
 * Wraps one mutable message string supplied at construction.
 */
package app.event;

public class MessageHolder {
    public String message;

    public MessageHolder(String message) {
        this.message = message;
    }
}
