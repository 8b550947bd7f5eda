/*
 * Holds the live SDK screens in a static list that BaseActivity adds to in onCreate and removes
 * from in onDestroy, so finishAllActivity can finish them together.
 */
package com.bradaria.sdkplay.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live SDK screens.
 */
public class ActivityManagerImpl {

    private static final List<Activity> sActivities = new ArrayList<>();

    static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    public static void finishAllActivity() {
        // The loop iterates a copy, so removals from the list while screens finish cannot break
        // it.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
        sActivities.clear();
    }
}
