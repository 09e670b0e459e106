package com.nf.event;

/** One pushed event: its type and its arguments. */
public class NFEvent {
    public String mType;
    private final Object[] mArgs;

    public NFEvent(String type, Object... args) {
        mType = type;
        mArgs = args == null ? new Object[]{null} : args;
    }

    public int getCount() {
        return mArgs.length;
    }

    public Object getObject() {
        return getObject(0);
    }

    /** Past the end: null. */
    public Object getObject(int i) {
        return i >= 0 && i < mArgs.length ? mArgs[i] : null;
    }

    public String getString() {
        return getString(0);
    }

    /** The argument where it is text; else null. */
    public String getString(int i) {
        Object o = getObject(i);
        return o instanceof String ? (String) o : null;
    }
}
