// Stand-in for the host's bottom-bar presenter: the activity whose bottom bar it presents, bound
// while the bar's view lives.
package com.yy.mobile.plugin.fennero.ui.presenter.bottom

import androidx.fragment.app.FragmentActivity

class ElvoDexBottomPresenter {

    var activity: FragmentActivity? = null
        private set

    fun bindActivity(activity: FragmentActivity) {
        this.activity = activity
    }

    fun onEventUnBind() {
        activity = null
    }
}
