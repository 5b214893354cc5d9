package net.zenvalix.coil.widget;

/**
 * Reports an action on a list item: an action code the listener defines and the item (or its
 * index) it concerns.
 */
public interface ItemActionListener {
    void onItemAction(int action, Object item);
}
