// Stand-in for the host's room screen, as a template sees it: it holds the containers, by id, that
// components are put into.
package com.duowan.mobile.basemedia.watchlive.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface IFenveTix {
    fun getActivity(): FragmentActivity

    fun addComponent(containerId: Int, component: Fragment)

    fun removeComponent(component: Fragment)
}
