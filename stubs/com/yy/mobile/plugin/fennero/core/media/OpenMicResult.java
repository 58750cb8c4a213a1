// Stand-in for the host's media SDK: the answer to an open-mic request (1 = opened). Callers read
// it as calls and as properties.
package com.yy.mobile.plugin.fennero.core.media;

public class OpenMicResult {
    private final int code;
    private final String message;

    public OpenMicResult(int code) {
        this(code, null);
    }

    public OpenMicResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    @Override
    public String toString() {
        return "OpenMicResult(" + code + ", " + message + ")";
    }
}
