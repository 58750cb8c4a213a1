// Stand-in for the host's room event: show the skill room's wait list.
package com.yy.mobile.plugin.fennero.core.lantaren.eventargs

class RoomShowSkillWaitListEvent
