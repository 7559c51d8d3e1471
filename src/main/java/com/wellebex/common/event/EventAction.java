package com.wellebex.common.event;

/**
 * An event posted on the app's EventBus, named by its action.
 */
public class EventAction {

    private final String action;

    public EventAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
