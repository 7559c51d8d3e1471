package com.wellebex.winner.application.hsactivity.messagecenter;

/**
 * Told when the user turns a SwitchView on or off.
 */
public interface OnStateChangedListener {

    void toggleToOn(SwitchView view);

    void toggleToOff(SwitchView view);
}
