package com.wellebex.winner.application.activitycontrol;

/**
 * A trade page of the page table: its Activity and the handler class that does its trade work.
 */
public class TradeActivityStruct extends ActivityStruct {

    private final Class<?> handlerClass;

    public TradeActivityStruct(Class<?> activityClass, Class<?> handlerClass) {
        super(activityClass);
        this.handlerClass = handlerClass;
    }

    public Class<?> getHandlerClass() {
        return handlerClass;
    }
}
