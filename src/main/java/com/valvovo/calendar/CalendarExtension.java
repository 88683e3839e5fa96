/*
 * Entry point of the calendar native extension: createContext returns a new
 * CalendarExtensionContext whatever the context type, and dispose clears the static appContext and
 * extensionContext that the extension's function calls fill in.
 */
package com.valvovo.calendar;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class CalendarExtension implements FREExtension {

    public static Context appContext = null;
    public static FREContext extensionContext = null;
    public static final String TAG = "CalendarExtension";

    @Override
    public FREContext createContext(String contextType) {
        return new CalendarExtensionContext();
    }

    @Override
    public void dispose() {
        Log.d(TAG, "Extension disposed.");
        appContext = null;
        extensionContext = null;
    }

    @Override
    public void initialize() {
        Log.d(TAG, "Extension initialized.");
    }
}
