package com.wellebex.winner.base;

import android.app.Application;

import com.wellebex.winner.userinfo.ServerAddr;

/**
 * The app's first step at launch: the server address from the parameters kept last time.
 */
public class AppInitializer {

    public static void init(Application application) {
        ServerAddr.init();
    }
}
