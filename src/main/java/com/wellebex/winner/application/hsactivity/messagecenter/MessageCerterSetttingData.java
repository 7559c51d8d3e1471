/*
 * Holds one entry of the message type query answer: two strings, the sub type and the type name,
 * read and set through plain accessors.
 */
package com.wellebex.winner.application.hsactivity.messagecenter;

/**
 * One message type of /msg/type/query.
 */
public class MessageCerterSetttingData {

    private String msg_sub_type;
    private String msg_type_name;

    public String getMsg_sub_type() {
        return msg_sub_type;
    }

    public void setMsg_sub_type(String msg_sub_type) {
        this.msg_sub_type = msg_sub_type;
    }

    public String getMsg_type_name() {
        return msg_type_name;
    }

    public void setMsg_type_name(String msg_type_name) {
        this.msg_type_name = msg_type_name;
    }
}
