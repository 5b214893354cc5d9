/*
 * Carries a single integer duration, fixed at construction and only read afterwards.
 */
package net.zenvalix.coil.event;

public class DurationConfig {
    private int duration = 60;

    public DurationConfig(int duration) {
        this.duration = duration;
    }

    public int getDuration(){
        return duration;
    }
}
