/*
 * Pairs an int resource value with an int type; both are set at construction and can be replaced
 * through setters.
 */
package net.zenvalix.coil.entity;

public class Mood {
    private int resourse;
    private int Type;

    public Mood(int resourse, int type) {
        this.resourse = resourse;
        this.Type = type;
    }

    public int getResourse() {
        return resourse;
    }

    public int getType() {
        return Type;
    }

    public void setResourse(int resourse) {
        this.resourse = resourse;
    }

    public void setType(int type) {
        this.Type = type;
    }
}
