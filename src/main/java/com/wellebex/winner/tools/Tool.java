package com.wellebex.winner.tools;

/**
 * The app's common helpers.
 */
public class Tool {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
