/*
 * Stand-in for the maker's quote SDK (armo): a security's code and its code type (market and
 * kind, e.g. 0x1101 a Shanghai A share).
 */
package com.wellebex.armo.quote;

public class CodeInfo {

    private final String code;
    private final int codeType;

    public CodeInfo(String code, int codeType) {
        this.code = code;
        this.codeType = codeType;
    }

    public String getCode() {
        return code;
    }

    public int getCodeType() {
        return codeType;
    }
}
