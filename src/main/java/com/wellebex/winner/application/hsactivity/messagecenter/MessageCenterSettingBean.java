package com.wellebex.winner.application.hsactivity.messagecenter;

import java.util.List;

/**
 * The answer of /msg/type/client/query: the client's stored settings and its push mode.
 */
public class MessageCenterSettingBean {

    private List<MessageCerterMsgTypeDate> data;
    private String mode;

    public List<MessageCerterMsgTypeDate> getData() {
        return data;
    }

    public void setData(List<MessageCerterMsgTypeDate> data) {
        this.data = data;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
