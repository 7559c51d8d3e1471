package com.wellebex.business.inter;

/**
 * Gets the back press first; true when it used it.
 */
public interface OnBackListener {
    boolean onBack();
}
