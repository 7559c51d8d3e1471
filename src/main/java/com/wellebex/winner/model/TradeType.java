package com.wellebex.winner.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A kind of trading account that the login offers (1 stock, 2 futures, 3 margin, 4 stock
 * options) and the inputs its account may be entered as.
 */
public class TradeType {

    /** One way to enter the account: its name in the list, and what the login packet says of it. */
    public static class LoginInput {
        public final String name;
        public final String label;
        public final String inputContent;
        public final String contentType;

        public LoginInput(String name, String label, String inputContent, String contentType) {
            this.name = name;
            this.label = label;
            this.inputContent = inputContent;
            this.contentType = contentType;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final int type;
    private final String name;
    private final List<LoginInput> loginInputs;

    public TradeType(int type, String name, LoginInput... loginInputs) {
        this.type = type;
        this.name = name;
        this.loginInputs = new ArrayList<>(Arrays.asList(loginInputs));
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<LoginInput> getLoginInputs() {
        return loginInputs;
    }
}
