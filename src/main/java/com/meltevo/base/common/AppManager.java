package com.meltevo.base.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (ActivityBase adds and removes itself), so that all of them can be
 * closed at once, e.g. on logout.
 */
public class AppManager {
    private static final AppManager Instance = new AppManager();
    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static AppManager getAppManager() {
        return Instance;
    }

    public void addActivity(Activity p_Activity) {
        mActivities.add(p_Activity);
    }

    public void removeActivity(Activity p_Activity) {
        mActivities.remove(p_Activity);
    }

    public void finishAllActivity() {
        // Copied first: finish() may remove entries while the loop runs.
        for (Activity _Activity : new ArrayList<Activity>(mActivities)) {
            _Activity.finish();
        }
        mActivities.clear();
    }
}
