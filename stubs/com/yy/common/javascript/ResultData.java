// Stand-in for the host's web JS bridge: the reply a JS method gives (code 0 = success).
package com.yy.common.javascript;

public class ResultData {
    public int code;
    public String msg;
    public Object data;
}
