/*
 * Publishes a single function to ActionScript under the name share, backed by ShareFunction in a
 * map rebuilt on each getFunctions call; dispose frees nothing.
 */
package com.valvovo.whatsapp;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.valvovo.whatsapp.functions.ShareFunction;

import java.util.HashMap;
import java.util.Map;

public class WhatsAppExtensionContext extends FREContext {

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put("share", new ShareFunction());
        return functions;
    }

    @Override
    public void dispose() {
    }
}
