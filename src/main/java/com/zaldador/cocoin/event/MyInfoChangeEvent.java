/*
 * Event object holding one flag, isChanged, fixed at construction with no setter; the getter and
 * toString both report it.
 */
package com.zaldador.cocoin.event;

public class MyInfoChangeEvent {
    private boolean isChanged;

    public MyInfoChangeEvent(boolean isChanged) {
        this.isChanged = isChanged;
    }

    public boolean isChanged() {
        return isChanged;
    }

    @Override
    public String toString() {
        return "MyInfoChangeEvent{" +
                "isChanged=" + isChanged +
                '}';
    }
}
