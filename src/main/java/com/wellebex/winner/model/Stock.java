package com.wellebex.winner.model;

import com.wellebex.armo.quote.CodeInfo;

import java.io.Serializable;

/**
 * A security that a screen hands on to the next (code and name).
 */
public class Stock implements Serializable {

    private final String code;
    private final String name;
    private final int codeType;

    public Stock(String code, String name) {
        this(code, name, 0);
    }

    /** A security of a code type from the quote (its market and kind). */
    public Stock(String code, String name, int codeType) {
        this.code = code;
        this.name = name;
        this.codeType = codeType;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getCodeType() {
        return codeType;
    }

    public CodeInfo getCodeInfo() {
        return new CodeInfo(code, codeType);
    }
}
