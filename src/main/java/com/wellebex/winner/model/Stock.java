package com.wellebex.winner.model;

import java.io.Serializable;

/**
 * A security that a screen hands on to the next (code and name).
 */
public class Stock implements Serializable {

    private final String code;
    private final String name;

    public Stock(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
