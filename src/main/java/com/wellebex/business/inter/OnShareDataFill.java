package com.wellebex.business.inter;

/**
 * Takes what a page gives for sharing: its title, url and description.
 */
public interface OnShareDataFill {
    void onFillTitle(CharSequence title);

    void onFillUrl(CharSequence url);

    void onFillDescription(CharSequence description);
}
