// A stand-in for the Adobe AIR runtime's Java API (com.adobe.fre), which no registry serves:
// only the members that this project calls. The runtime hands a context its activity; here the
// host (the example or a test) does so through setActivity.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();
}
