// Stand-in for the host's popup base: a DialogFragment shown with its arguments under a tag. It
// keeps the subscriptions a popup adds until its view goes, binds its events while it lives, and
// gives its dialog manager, toast, main-thread handler, checks (activity, view, network, login) and
// the host's login page. Its status-bar hook is called under both names a popup overrides.
package com.yy.peiwan.baseui

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.Toast
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.NetworkUtils
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import locator.ServiceLocator
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class DreamerBasePopupComponent : DialogFragment() {

    private val disposables = CompositeDisposable()

    val dialogManager: DialogManager?
        get() = activity?.let { DialogManager(it) }

    fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    fun toast(text: String) = Toast.show(text)

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    fun show(fragmentManager: FragmentManager, bundle: Bundle?, tag: String) {
        arguments = bundle
        show(fragmentManager, tag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyStatusBarStyle(dialog, view, 0)
        setStatusBarTransparent(dialog, view, 0)
    }

    open fun applyStatusBarStyle(dialog: Dialog?, container: View, statusBarHeight: Int): Boolean = false

    open fun setStatusBarTransparent(dialog: Dialog?, containerLayout: View, statusBarHeight: Int): Boolean = false

    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEventBind()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        onEventUnBind()
        super.onDestroy()
    }

    open fun onEventBind() {}

    open fun onEventUnBind() {}

    fun checkActivityValid(): Boolean = activity?.let { !it.isFinishing && !it.isDestroyed } ?: false

    fun isViewReady(): Boolean = isAdded && view != null

    /** Whether the network is up; if not, says so. */
    fun checkNetToast(): Boolean = NetworkUtils.isNetworkAvailable(context).also { if (!it) toast("网络不可用，请检查网络") }

    fun isLoggedIn(): Boolean = LoginHelper.isLogin()

    fun showLoginDialog() {
        ServiceLocator.get(DreamerNavigationUtilApi::class.java)?.toLogin(activity, true, false)
    }
}
