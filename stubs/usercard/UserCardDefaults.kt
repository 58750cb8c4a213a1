// Stand-in for the host's user-card defaults: the tab a card opens on when the caller names none.
package usercard

object UserCardDefaults {
    const val SOURCE_DEFAULT = "default"

    fun defaultSource(): String = SOURCE_DEFAULT

    fun defaultValue(): String = SOURCE_DEFAULT
}
