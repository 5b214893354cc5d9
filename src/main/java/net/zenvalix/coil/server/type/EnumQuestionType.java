/*
 * Question categories coded 0 to 4, from Register to Other, read through value().
 */
package net.zenvalix.coil.server.type;

public enum EnumQuestionType {
    Register(0),
    Post(1),
    Operation(2),
    Bug(3),
    Other(4);

    private int mValue;

    private EnumQuestionType(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }
}
