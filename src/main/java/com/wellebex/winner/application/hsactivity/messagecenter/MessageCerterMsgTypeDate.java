package com.wellebex.winner.application.hsactivity.messagecenter;

/**
 * One stored setting of a client: a message type and sub type, and its order and push flags ("0"/"1").
 */
public class MessageCerterMsgTypeDate {

    private String msg_type;
    private String msg_sub_type;
    private String is_order;
    private String is_push;

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_sub_type() {
        return msg_sub_type;
    }

    public void setMsg_sub_type(String msg_sub_type) {
        this.msg_sub_type = msg_sub_type;
    }

    public String getIs_order() {
        return is_order;
    }

    public void setIs_order(String is_order) {
        this.is_order = is_order;
    }

    public String getIs_push() {
        return is_push;
    }

    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }
}
