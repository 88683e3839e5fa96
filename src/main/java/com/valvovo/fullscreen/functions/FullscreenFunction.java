/*
 * Switches the calling activity to immersive fullscreen by setting system UI flags on its window's
 * decor view, then shows a fixed toast and returns null. The call also records the caller's
 * context in FullscreenExtension's statics.
 */
package com.valvovo.fullscreen.functions;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.valvovo.fullscreen.FullscreenExtension;

public class FullscreenFunction implements FREFunction {
    public static final String TAG = "FullscreenFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FullscreenExtension.extensionContext = context;
        FullscreenExtension.appContext = context.getActivity().getApplicationContext();

        // HIDE_NAVIGATION and FULLSCREEN hide the navigation and status bars; IMMERSIVE keeps them
        // hidden while the user interacts instead of restoring them on the first touch.
        context.getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
        );

        Toast toast = Toast.makeText(FullscreenExtension.appContext, "Test", Toast.LENGTH_LONG);
        toast.show();

        return null;
    }
}
