/*
 * Stand-in for the maker's trading SDK (armo): the answer to a request, handed to the caller's
 * Handler as Message.obj.
 */
package com.wellebex.armo.sdk.interfaces.event;

public interface INetworkEvent {

    /** 0 when the server answered; not 0 when the request never got an answer. */
    int getReturnCode();

    /** The server's error number, "0" for success. */
    String getErrorNo();

    String getErrorInfo();

    int getFunctionId();

    int getEventId();

    /** The answer packet, read with new TablePacket(body) or a typed packet. */
    byte[] getMessageBody();
}
