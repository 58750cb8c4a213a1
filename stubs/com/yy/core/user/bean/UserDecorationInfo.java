// Stand-in for the host's user-decoration reply (avatar frames and the like).
package com.yy.core.user.bean;

import java.util.Map;

public class UserDecorationInfo {
    public Map<Long, String> decorations;

    @Override
    public String toString() {
        return "UserDecorationInfo(" + decorations + ")";
    }
}
