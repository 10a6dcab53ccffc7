/*
 * Keeps one process-wide list of open activities so that groups of them can be closed together.
 * getInstance creates the single instance on first use. The finish methods each walk a copy of the
 * list, so removing entries during the loop does not disturb the iteration.
 */
package com.valbevik.xdy.agency.util;

import android.app.Activity;

import com.valbevik.xdy.agency.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens; FxActivity adds itself in onCreate and removes itself in onDestroy.
 */
public class ActivityUtil {
    private static ActivityUtil instance;
    private List<Activity> activityList = new ArrayList<>();

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances.
     */
    public static synchronized ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭该类的所有页面
     */
    public void finishActivity(Class<?> cls) {
        // A copy, because a finished screen removes itself from the list
        for (Activity activity : new ArrayList<>(activityList)) {
            // The class must match exactly, so an instance of a subclass of cls stays open.
            if (activity.getClass() == cls) {
                activity.finish();
                activityList.remove(activity);
            }
        }
    }

    /**
     * 关闭所有页面
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * 关闭除登录页以外的所有页面
     */
    public void finishAllActivityOrLogin() {
        for (Activity activity : new ArrayList<>(activityList)) {
            // Every LoginActivity, subclasses included, stays both open and in the list.
            if (!(activity instanceof LoginActivity)) {
                activity.finish();
                activityList.remove(activity);
            }
        }
    }
}
