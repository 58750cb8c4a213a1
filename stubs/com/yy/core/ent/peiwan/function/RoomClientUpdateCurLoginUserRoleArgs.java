// Stand-in for the host's channel SDK event: the logged-in user's role in the current channel
// changed (mRole, as the SDK numbers roles).
package com.yy.core.ent.peiwan.function;

public final class RoomClientUpdateCurLoginUserRoleArgs {

    public final int mRole;

    public RoomClientUpdateCurLoginUserRoleArgs(int role) {
        this.mRole = role;
    }

    @Override
    public String toString() {
        return "RoomClientUpdateCurLoginUserRoleArgs(" + mRole + ")";
    }
}
