// A stand-in for the Adobe AIR runtime's Java API (com.adobe.fre): only the members called here.
// An FREObject wraps one ActionScript value, here a String or a Boolean.
package com.adobe.fre;

public class FREObject {

    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public String getAsString() {
        return (String) value;
    }

    /**
     * A value that is not a Boolean throws ClassCastException here, where the runtime throws
     * FRETypeMismatchException.
     */
    public boolean getAsBool() {
        return (Boolean) value;
    }
}
