// Stand-in for the host's base fragment: tells an instance listener of its life (attached, resumed,
// paused, stopped, hidden, detached, destroyed).
package com.yy.mobile.ui.widget

import android.content.Context
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    interface InstanceLifeCycleListener {
        fun onAttached(fragment: BaseFragment?)
        fun onDestroyed(fragment: BaseFragment?)
        fun onDetached(fragment: BaseFragment?)
        fun onHiddenChanged(fragment: BaseFragment?, hidden: Boolean)
        fun onPaused(fragment: BaseFragment?)
        fun onResumed(fragment: BaseFragment?)
        fun onSelectChanged(fragment: BaseFragment?, selected: Boolean)
        fun onStoped(fragment: BaseFragment?)
    }

    private var lifeCycleListener: InstanceLifeCycleListener? = null

    fun setInstanceLifeCycleListener(listener: InstanceLifeCycleListener?) {
        lifeCycleListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        lifeCycleListener?.onAttached(this)
    }

    override fun onResume() {
        super.onResume()
        lifeCycleListener?.onResumed(this)
    }

    override fun onPause() {
        lifeCycleListener?.onPaused(this)
        super.onPause()
    }

    override fun onStop() {
        lifeCycleListener?.onStoped(this)
        super.onStop()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        lifeCycleListener?.onHiddenChanged(this, hidden)
    }

    override fun onDestroy() {
        lifeCycleListener?.onDestroyed(this)
        super.onDestroy()
    }

    override fun onDetach() {
        lifeCycleListener?.onDetached(this)
        super.onDetach()
    }
}
