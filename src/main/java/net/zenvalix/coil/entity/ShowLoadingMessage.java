package net.zenvalix.coil.entity;

/**
 * Posted when a list request starts (true) or ends (false); the current activity shows or hides
 * its loading indicator.
 */
public class ShowLoadingMessage {
    private boolean load;

    public ShowLoadingMessage(boolean load) {
        this.load = load;
    }

    public boolean isLoad() {
        return load;
    }
}
