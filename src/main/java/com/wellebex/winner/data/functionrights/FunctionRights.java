package com.wellebex.winner.data.functionrights;

import com.wellebex.winner.data.paramconfig.ParamConfig;

import java.util.Arrays;

/**
 * The functions the app may offer: the ids listed in the parameter "function_rights".
 */
public class FunctionRights {

    private final ParamConfig paramConfig;

    public FunctionRights(ParamConfig paramConfig) {
        this.paramConfig = paramConfig;
    }

    public boolean hasRight(String functionId) {
        return Arrays.asList(paramConfig.getString("function_rights").split(",")).contains(functionId);
    }
}
