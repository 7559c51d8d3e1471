package com.wellebex.permission;

/**
 * The answer to a permission request.
 */
public interface IPermissionsCallback {

    void granted();

    void denied(String[] permissions);
}
