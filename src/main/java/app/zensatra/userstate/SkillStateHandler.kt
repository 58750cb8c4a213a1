package app.zensatra.userstate

import com.yy.dreamer.zensatra.userstate.UserStateNew

/**
 * A control that follows the user's state in a skill room: it watches the seat service
 * (watchSateChange, the manager role too when isHandleManagerRoleState), works the state out
 * (handleStateChange), shows it (onStateChange) and drops what it watches (onRelease).
 */
interface SkillStateHandler {
    fun watchSateChange()

    fun handleStateChange()

    fun isHandleManagerRoleState(): Boolean

    fun onStateChange(state: UserStateNew)

    fun onRelease()
}
