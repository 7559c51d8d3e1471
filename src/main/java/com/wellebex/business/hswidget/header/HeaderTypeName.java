package com.wellebex.business.hswidget.header;

/**
 * An item of a screen's header: the name its click reports, and its text (null: the item's word from
 * the string resource of the same name).
 */
public class HeaderTypeName {

    private final String name;
    private final String text;

    public HeaderTypeName(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
