/*
 * Base trade screen that delivers network answers on the main thread to the subclass's
 * onNetworkEvent, and offers a short toast helper.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;

/**
 * The base of the trade screens: the answers to their requests come to networkHandler and go on
 * to onNetworkEvent.
 */
public abstract class AbstractTradePage extends AbstractActivity {

    protected Handler networkHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages whose obj is not an INetworkEvent are dropped, and so is any answer that
            // arrives after the screen starts finishing, so subclasses never handle a closing
            // screen's answers.
            if (msg.obj instanceof INetworkEvent && !isFinishing()) {
                onNetworkEvent((INetworkEvent) msg.obj);
            }
        }
    };

    public Handler getNetworkHandler() {
        return networkHandler;
    }

    protected abstract void onNetworkEvent(INetworkEvent event);

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
