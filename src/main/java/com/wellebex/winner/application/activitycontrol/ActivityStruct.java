package com.wellebex.winner.application.activitycontrol;

/**
 * A page of the page table: the Activity that shows it.
 */
public class ActivityStruct {

    private final Class<?> activityClass;

    public ActivityStruct(Class<?> activityClass) {
        this.activityClass = activityClass;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }
}
