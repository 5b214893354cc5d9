/*
 * Pairs message text with an optional category from the nested enum; the one-argument constructor
 * leaves the category null.
 */
package net.zenvalix.coil.event;

public class Message2 {
    public MessageType type;
    public String text;

    public Message2(String message) {
        text = message;
    }
    public Message2(MessageType type, String message) {
        text = message;
        this.type = type;
    }

    public enum MessageType {
        Normal,
        Success,
        Error,
        Alert,
        Subscribe,
        Black,
    }
}
