// Stand-in for the host's dynamic-load framework: one component and the container (view id) it
// goes into (the component class is also read as targetClz). newInstance() calls the component's
// @NewFragment maker, or its plain constructor.
package com.yy.mobile.plugin.fennero.ui.dlc

import androidx.fragment.app.Fragment
import java.lang.reflect.Modifier

data class DynamicLoadItem(val containerId: Int, val componentClass: Class<out Fragment>?) {

    val targetClz: Class<out Fragment>? get() = componentClass

    fun newInstance(): Fragment? {
        val cls = componentClass ?: return null
        cls.declaredMethods.firstOrNull {
            Modifier.isStatic(it.modifiers) && it.parameterCount == 0 &&
                (it.isAnnotationPresent(NewFragment::class.java) || it.isAnnotationPresent(NewChildFragment::class.java))
        }?.let { return it.invoke(null) as Fragment }
        cls.declaredClasses.firstOrNull { it.simpleName == "Companion" }?.let { companion ->
            companion.declaredMethods.firstOrNull {
                it.parameterCount == 0 && it.isAnnotationPresent(NewFragment::class.java)
            }?.let { maker ->
                return maker.invoke(cls.getDeclaredField("Companion").get(null)) as Fragment
            }
        }
        return cls.getDeclaredConstructor().newInstance()
    }
}
