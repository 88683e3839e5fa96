/*
 * Opens the device's calendar event editor prefilled from three string arguments: a start date, an
 * end date and a title. Both dates are parsed as yyyy-MM-dd in the default time zone into epoch
 * milliseconds. They are passed as intent extras together with a yearly recurrence rule. Missing
 * arguments or an unparsable date end in a toast instead of an exception.
 */
package com.valvovo.calendar.functions;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.valvovo.calendar.CalendarExtension;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddEventFunction implements FREFunction {
    public static final String TAG = "AddEventFunction";

    //Arguments :fromDate,toDate,title

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // Stored first so that the catch block below has an application context for its toast.
        CalendarExtension.extensionContext = context;
        CalendarExtension.appContext = context.getActivity().getApplicationContext();

        try {
            String beginTimeArgs = args[0].getAsString();
            String endTimeArgs = args[1].getAsString();

            String title = args[2].getAsString();
            // Get the date from our string
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Only the date part is read, so each value is midnight of that day, and equal start
            // and end strings give an event of zero length.
            Date beginDate = simpleDateFormat.parse(beginTimeArgs);
            long beginTime = beginDate.getTime();
            Date endDate = simpleDateFormat.parse(endTimeArgs);
            long endTime = endDate.getTime();
            Intent i = new Intent(Intent.ACTION_EDIT);
            i.setType("vnd.android.cursor.item/event");
            i.putExtra("beginTime", beginTime);
            i.putExtra("allDay", false);
            i.putExtra("rule", "FREQ=YEARLY");
            i.putExtra("endTime", endTime);
            i.putExtra("title", title);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CalendarExtension.appContext.startActivity(i);

        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(CalendarExtension.appContext, e.getMessage(), Toast.LENGTH_LONG);
            toast.show();
        }
        // Always null; the caller sees the result only as the opened editor or a toast.
        return null;
    }
}
