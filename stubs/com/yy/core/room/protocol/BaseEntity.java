// Stand-in for the host's protocol library: the common reply (result 0 = success, msg).
package com.yy.core.room.protocol;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    public int result;
    public String msg;

    public BaseEntity() {
    }

    public BaseEntity(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return result == 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(result=" + result + ", msg=" + msg + ")";
    }
}
