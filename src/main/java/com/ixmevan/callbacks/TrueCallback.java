package com.ixmevan.callbacks;

/**
 * Answer of a yes/no question, such as an alert's OK button or a confirmation.
 */
public interface TrueCallback {

    void action(boolean value);
}
