/*
 * Publishes a single function to ActionScript under the name addEvent, with a new map of
 * AddEventFunction built on each getFunctions call; dispose has nothing to release.
 */
package com.valvovo.calendar;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.valvovo.calendar.functions.AddEventFunction;

import java.util.HashMap;
import java.util.Map;

public class CalendarExtensionContext extends FREContext {

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put("addEvent", new AddEventFunction());
        return functions;
    }

    @Override
    public void dispose() {
    }
}
