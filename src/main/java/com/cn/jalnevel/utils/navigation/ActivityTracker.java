/*
 * Keeps a process-wide record of activities and services in static collections, filled by callers
 * invoking the add and remove methods from their lifecycles. Each activity is stored twice: once
 * as an ActivityInfo snapshot under its class name, and once in a creation-ordered stack whose
 * tail supplies the previous activity's class name for the next entry. Weak references let closed
 * activities be garbage-collected even if removal is skipped. finishAll and finishActivities call
 * finish on whichever references are still alive, then clear the records.
 */
package com.cn.jalnevel.utils.navigation;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * activity服务追踪
 */
public class ActivityTracker {
    /**
     * Maps a class name to one ActivityInfo per tracked instance of that class, in the order they
     * were added.
     */
    private static final Map<String, LinkedList<ActivityInfo>> activitiesByName = new HashMap<>();
    /**
     * Services are held by strong references, so each stays referenced until removeService is
     * called with it.
     */
    private static final List<Service> services = new ArrayList<>();
    /**
     * Holds all tracked activities in the order they were added; the last element is the most
     * recent.
     */
    private static LinkedList<WeakReference<Activity>> activityStack = new LinkedList<>();
    private static String lastName = "";
    /**
     * Set through setCurrentActivity and cleared by removeActivity when the removed activity is
     * the current one.
     */
    private static WeakReference<Activity> currentActivity = null;

    public static void addService(Service service) {
        if (service == null) {
            return;
        }
        services.add(service);
    }

    public static void removeService(Service service) {
        if (service == null) {
            return;
        }
        services.remove(service);
    }

    public static void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        String activityName = activity.getClass().getName();
        LinkedList<ActivityInfo> activities = activitiesByName.get(activityName);
        if (activities == null) {
            activities = new LinkedList<>();
            activitiesByName.put(activityName, activities);
        }
        // Gets the previously added activity's class name, or the literal string "null" when the
        // stack is empty or its tail has been collected.
        String last = activityStack.peekLast() == null || activityStack.peekLast().get() == null ? "null" : activityStack.peekLast().get().getClass().getName();
        ActivityInfo activityInfo = new ActivityInfo(activity, last);
        activities.add(activityInfo);
        // The push happens after the ActivityInfo is built, so the lookup above sees the previous
        // activity, not this one.
        activityStack.add(new WeakReference<>(activity));
    }

    public static void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        String activityName = activity.getClass().getName();
        LinkedList<ActivityInfo> activities = activitiesByName.get(activityName);
        if (activities != null) {
            for (Iterator<ActivityInfo> iterator = activities.iterator(); iterator.hasNext(); ) {
                ActivityInfo activityInfo = iterator.next();
                // Collected entries are skipped but left in the list. At most one matching
                // instance is removed.
                if(activityInfo.activityRef.get() == null) {
                    continue;
                }
                if (activityInfo.activityRef.get() == activity) {
                    iterator.remove();
                    break;
                }
            }
        }

        if (activityStack != null) {
            for (Iterator<WeakReference<Activity>> iterator = activityStack.iterator(); iterator.hasNext(); ) {
                WeakReference<Activity> activityRef = iterator.next();
                if(activityRef.get() == null) {
                    continue;
                }
                if (activityRef.get() == activity) {
                    iterator.remove();
                    break;
                }
            }
        }

        // setCurrentActivity(null) stores a WeakReference holding null rather than a null field,
        // so later checks see get() return null.
        if (currentActivity != null && currentActivity.get() == activity) {
            setCurrentActivity(null);
        }
    }

    /**
     * Each name's activities are finished and cleared, then the map and stack are emptied.
     * currentActivity and services are not touched.
     */
    public static void finishAll() {
        for (String name : activitiesByName.keySet()) {
            finishActivities(name);
        }
        activitiesByName.clear();
        activityStack.clear();
    }


    /**
     * finish() only requests that the activity close. The list is cleared right away, so
     * removeActivity calls from the closing screens later find nothing to remove there.
     */
    public static void finishActivities(String activityName) {
        List<ActivityInfo> activities = activitiesByName.get(activityName);
        if (activities == null || activities.isEmpty()) {
            return;
        }
        for (ActivityInfo activity : activities) {
            if (activity.activityRef != null && activity.activityRef.get() != null) {
                activity.activityRef.get().finish();
            }
        }
        activities.clear();
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static class ActivityInfo {
        public WeakReference<Activity> activityRef;
        public Bundle extras;
        public Class<? extends Activity> activityClass;
        public String lastActivityName;

        ActivityInfo(Activity activity, String lastActivityName) {
            this.activityRef = new WeakReference<Activity>(activity);
            // Extras are captured once, from the Intent that launched the activity, when it is
            // registered.
            this.extras = activity.getIntent().getExtras();
            this.activityClass = activity.getClass();
            this.lastActivityName = lastActivityName;
        }

        @Override
        public String toString() {
            return "ActivityInfo{" +
                    "wrfActivity=" + activityRef +
                    ", data=" + extras +
                    ", clazz=" + activityClass +
                    ", lastActivityName='" + lastActivityName + '\'' +
                    '}';
        }
    }
}
