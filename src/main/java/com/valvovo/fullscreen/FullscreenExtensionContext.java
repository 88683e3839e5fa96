/*
 * Publishes a single function to ActionScript under the name fullscreen, with a new map of
 * FullscreenFunction built on each getFunctions call; callers look the function up by this exact
 * key.
 */
package com.valvovo.fullscreen;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.valvovo.fullscreen.functions.FullscreenFunction;

import java.util.HashMap;
import java.util.Map;

public class FullscreenExtensionContext extends FREContext {

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put("fullscreen", new FullscreenFunction());
        return functions;
    }

    @Override
    public void dispose() {
    }
}
