package com.wellebex.winner.tools;

/**
 * The app's colours: the skin they follow.
 */
public class ColorUtils {

    /** The skin in use: 2 is the night skin. */
    public static int skinType = 1;
}
