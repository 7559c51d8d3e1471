package com.wellebex.winner.application.hsactivity.messagecenter;

import java.util.List;

/**
 * The answer of /msg/type/query: the message types in "data".
 */
public class MessageCenterSettingSelectData {

    private List<MessageCerterSetttingData> data;

    public List<MessageCerterSetttingData> getMessageCenterSettingData() {
        return data;
    }

    public void setData(List<MessageCerterSetttingData> data) {
        this.data = data;
    }
}
