// Stand-in for the host's room-type enum (the values the plug-in names).
package com.yy.mobile.plugin.fennero.core.baseroom.bean;

public enum ZWRoomTagGroupType {
    NONE,
    PC_SKILL,
    PC_KTV,
    PC_MINI_GAME,
    PC_SKILL_TEAM_FIGHT,
    PC_SKILL_UGC_GAME_LIVE
}
