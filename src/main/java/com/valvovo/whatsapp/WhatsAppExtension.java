/*
 * Entry point of the WhatsApp native extension: createContext returns a new
 * WhatsAppExtensionContext whatever the context type, and dispose clears the static appContext and
 * extensionContext that ShareFunction sets.
 */
package com.valvovo.whatsapp;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class WhatsAppExtension implements FREExtension {

    public static Context appContext = null;
    public static FREContext extensionContext = null;
    public static final String TAG = "WhatsAppExtension";

    @Override
    public FREContext createContext(String contextType) {
        return new WhatsAppExtensionContext();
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
