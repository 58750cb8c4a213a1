/*
 * Shows a full-width bottom dialog whose row holds operation views chosen by the current room
 * type. onViewCreated finds the row and picks a UserOperaFetcher for the room tag group type read
 * through DartsApi. It passes this component to the fetcher as its OperaViewDelegate, then
 * initData fills the row from fetchOperaViews in a lifecycle coroutine. The delegate methods let
 * the fetcher obtain the activity and context, request a reload, show an ok/cancel dialog or
 * dismiss the dialog, and onDestroyView releases the fetcher.
 */
package com.yy.dreamer.baseroom.common.centercontrol

import roomtag.RoomTagGroupProvider as CachedRoomInfoService

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.newslide.NewSlideHelper
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.baseroom.common.centercontrol.base.OperaViewDelegate
import com.yy.dreamer.baseroom.common.centercontrol.base.UserOperaFetcher
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent

import kotlinx.coroutines.launch

import dialogs.Dialogs

class UserCenterControlComponent : DreamerBasePopupComponent(), OperaViewDelegate {

  companion object {

    private const val TAG = "UserCenterControlComponent"
  }

  private var centerControlRowOneContainer: View? = null
  /**
   * Receives the fetched views; it is null until onViewCreated, and initData's coroutine stops
   * early while it is null.
   */
  private var userControlRowOne: ViewGroup? = null
  /**
   * Replaced on each room-type change after the old one is released, and null when fetchUserOpera
   * has nothing for the type.
   */
  private var fetcher: UserOperaFetcher? = null

  private fun changeRoomFetcherAndInitDataIfNeed() {
    LogInjectManager.info("Inject_UserCenterControlComponent", arrayOf("changeRoomFetcherAndInitDataIfNeed"))
    // If the service or the current type is missing, the block is skipped and the old fetcher and
    // views stay.
    DartsApi.getDartsNullable(CachedRoomInfoService::class.java)?.getCurrentZWRoomTagGroupType()?.let { gameType ->
      fetcher?.release()
      fetcher = UserOperaFetcher.fetchUserOpera(gameType)
      if (fetcher == null) {
        Logger.warn(TAG, "[changeRoomFetcher] this gameType:$gameType BaseUserOperaFetcher not implement")
      }
      // initData still runs when the fetcher is null, but it fetches nothing in that case.
      fetcher?.init(this)
      initData()
    }
  }

  private fun initData() {
    LogInjectManager.info("Inject_UserCenterControlComponent", arrayOf("initData"))
    Logger.info(TAG, "[initData] context:$context, activity:$activity,  isAdded:$isAdded, mFetcher:${fetcher}(${fetcher?.isAvailable()})")
    // Without a context, or once detached, nothing is fetched.
    if (context == null || isAdded.not()) return
    // A null fetcher yields null, which is not true, so it is handled like an unavailable one.
    if (fetcher?.isAvailable() == true) {
      lifecycleScope.launch {
        // The row is read when the coroutine runs, so a missing view ends the launch with no
        // change.
        val container = userControlRowOne ?: return@launch
        // A fetcher that became null by this point gives an empty list, which still clears the row
        // below.
        val data = fetcher?.fetchOperaViews() ?: emptyList()
        // Clearing before adding makes each reload replace the row's views rather than append to
        // them.
        container.removeAllViews()
        data.forEach {
          // Each view passes through NewSlideHelper.exposure just before it is added, in fetched
          // order.
          NewSlideHelper.exposure(it)
          container.addView(it)
        }
      }
    }
  }

  /**
   * Adapts the ok and cancel lambdas to Dialogs.OkCancelCallback; when cancelAction is null, a
   * cancel only logs.
   */
  class UserCenterOkCancelListener(
    val cancelAction: (() -> Unit)?,
    val okAction: () -> Unit
  ) : Dialogs.OkCancelCallback {
    override fun onCancel() {
      LogInjectManager.info("Inject_UserCenterControlComponent\$showOkCancelDialog\$1", arrayOf("onCancel"))
      cancelAction?.invoke()
    }

    override fun onOk() {
      LogInjectManager.info("Inject_UserCenterControlComponent\$showOkCancelDialog\$1", arrayOf("onOk"))
      okAction()
    }
  }

  override fun provideActivity(): FragmentActivity? {
    LogInjectManager.info("Inject_UserCenterControlComponent", arrayOf("provideActivity"))
    return activity
  }

  override fun provideContext(): Context? {
    LogInjectManager.info("Inject_UserCenterControlComponent", arrayOf("provideContext"))
    return context
  }

  /**
   * Fetches again with the same fetcher and does not reselect it by room type.
   */
  override fun reload() {
    LogInjectManager.info("Inject_UserCenterControlComponent", arrayOf("reload"))
    initData()
  }

  override fun showOkCancelDialog(message: String, cancelable: Boolean, okAction: () -> Unit, cancelAction: (() -> Unit)?) {
    LogInjectManager.info(
      "Inject_UserCenterControlComponent", arrayOf(
        "showOkCancelDialog",
        message,
        cancelable,
        okAction,
        cancelAction
      )
    )
    // When dialogManager is null, no dialog appears and neither action runs.
    dialogManager?.showOkCancelDialog(
      message,
      cancelable,
      UserCenterOkCancelListener(cancelAction, okAction)
    )
  }

  override fun dismissTarget() {
    LogInjectManager.info("Inject_UserCenterControlComponent", arrayOf("dismissTarget"))
    // Allowing state loss lets the dismissal go ahead even after the host has saved its state.
    dismissAllowingStateLoss()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    LogInjectManager.info("Inject_UserCenterControlComponent", arrayOf("onCreate", savedInstanceState))
    super.onCreate(savedInstanceState)
    // The fullscreen, no-title theme is the base that onCreateDialog then turns into a bottom
    // window.
    setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    LogInjectManager.info("Inject_UserCenterControlComponent", arrayOf("onCreateDialog", savedInstanceState))
    val dialog = super.onCreateDialog(savedInstanceState)
    // A touch outside the dialog or the back key cancels it.
    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    // 不显示标题
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // 不灰终
    dialog.window?.setDimAmount(0f)
    dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    dialog.window?.setWindowAnimations(2131820786)
    dialog.window?.setBackgroundDrawableResource(2131100360)
    // Together with the layout below, this places the window at the bottom, full width and as tall
    // as its content.
    dialog.window?.setGravity(Gravity.BOTTOM)
    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return dialog
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    LogInjectManager.info(
      "Inject_UserCenterControlComponent", arrayOf("onCreateView", inflater, container, savedInstanceState)
    )
    return inflater.inflate(R.layout.drbase_layout_user_center_control_dialog, container, false)
  }

  override fun onDestroyView() {
    LogInjectManager.info("Inject_UserCenterControlComponent", arrayOf("onDestroyView"))
    super.onDestroyView()
    // Released after the superclass teardown, while the field keeps its reference until the next
    // room-type change.
    fetcher?.release()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    LogInjectManager.info("Inject_UserCenterControlComponent", arrayOf("onViewCreated", view, savedInstanceState))
    super.onViewCreated(view, savedInstanceState)
    centerControlRowOneContainer = view.findViewById(R.id.center_control_row_one_container)
    userControlRowOne = view.findViewById(R.id.user_control_row_one)
    // Must follow the findViewById calls, since initData's coroutine adds the views into
    // userControlRowOne.
    changeRoomFetcherAndInitDataIfNeed()

  }

}
