package com.wellebex.winner.application.activitycontrol;

/**
 * A page of the page table: its id and the Activity that shows it.
 */
public class ActivityStruct {

    private final String id;
    private final Class<?> activityClass;

    public ActivityStruct(String id, Class<?> activityClass) {
        this.id = id;
        this.activityClass = activityClass;
    }

    public String getId() {
        return id;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }
}
