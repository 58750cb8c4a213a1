package seatcontrol

/**
 * The seat-control kind of the skill, KTV and mini-game rooms, as registered with
 * [CenterControlRegistry][com.yy.dreamer.baseroom.common.centercontrol.base.CenterControlRegistry].
 */
class SkillSeatControl
