// Stand-in for the host's dynamic-load framework: marks the static maker of a component that the
// host calls to build it.
package com.yy.mobile.plugin.fennero.ui.dlc

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NewFragment
