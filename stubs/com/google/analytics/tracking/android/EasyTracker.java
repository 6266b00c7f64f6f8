// Stand-in for Google Analytics' EasyTracker (an analytics service; no registry serves it):
// it sends nothing and only keeps the activities between activityStart and activityStop.
package com.google.analytics.tracking.android;

import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.content.Context;

/**
 * Unlike the real tracker, it sends no hits and only tracks started activities.
 */
public class EasyTracker {
    private static EasyTracker instance;
    public final Set<Activity> startedActivities = new HashSet<Activity>();

    public static EasyTracker getInstance(Context context) {
        if (instance == null)
            instance = new EasyTracker();
        return instance;
    }

    public void activityStart(Activity activity) {
        startedActivities.add(activity);
    }

    public void activityStop(Activity activity) {
        startedActivities.remove(activity);
    }
}
