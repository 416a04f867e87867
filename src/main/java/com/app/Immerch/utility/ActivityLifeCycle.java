/*
 * Tracks the foreground activity through the application's lifecycle callbacks, so other code can
 * ask which activity is showing and whether it is the Jitsi Meet call screen. Created, started and
 * resumed events store the activity, and a pause clears it, so the tracked activity is null from a
 * pause until the next create, start or resume.
 */
package com.app.Immerch.utility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.jitsi.meet.sdk.JitsiMeetActivity;

public class ActivityLifeCycle implements Application.ActivityLifecycleCallbacks {
    private Activity current;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        current = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Returns false whenever no activity is tracked, for example while the app sits paused in the
     * background.
     */
    public boolean isCallActive(){
        if(current == null)
            return false;
        else{
            return current instanceof JitsiMeetActivity;
        }
    }

    public Activity getCurrentActivity(){
        return current;
    }
}
