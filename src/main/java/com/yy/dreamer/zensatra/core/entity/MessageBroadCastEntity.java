package com.yy.dreamer.zensatra.core.entity;

import androidx.annotation.Keep;

/**
 * The system-message and user-tips broadcasts: msg for a tip; appMsg (code 0 text, 1-5 what a
 * manager did to whom) for the chat.
 */
@Keep
public class MessageBroadCastEntity {
    public String msg;
    public AppMsg appMsg;

    public String getMsg() {
        return msg;
    }

    public AppMsg getAppMsg() {
        return appMsg;
    }

    @Keep
    public static class AppMsg {
        public int code;
        public String msg;
        public long opUid;
        public String flavorOPName;
        public long uid;
        public String flavorName;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public long getOpUid() {
            return opUid;
        }

        public String getFlavorOPName() {
            return flavorOPName;
        }

        public long getUid() {
            return uid;
        }

        public String getFlavorName() {
            return flavorName;
        }
    }
}
