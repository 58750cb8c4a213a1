// Stand-in for the host's dynamic-load framework: marks the maker of a component that a parent
// component adds as its child.
package com.yy.mobile.plugin.fennero.ui.dlc

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NewChildFragment
