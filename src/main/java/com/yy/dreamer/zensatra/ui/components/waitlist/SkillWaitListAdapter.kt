/*
 * Binds each waiting-list user row: avatar, nickname cut by EmojiReader, gender icon, an optional
 * role icon chosen from cached channel user info, and the up-seat and remove buttons. The buttons
 * show only when the local user is a manager or compere and the row belongs to someone else. Their
 * clicks pass the row's user to callbacks set through setUpSeatListener and setRemoveSeatListener.
 * Visibility is set in every branch because row views are reused between items.
 */
package com.yy.dreamer.zensatra.ui.components.waitlist

import funapi.IFunApi
import zensatra.ZensaTraService as ChannelDataApi
import channelinfo.ChannelInfoService
import locator.ServiceLocator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.plugin.fennero.core.api.LiveSlideManager
import com.yy.mobile.plugin.fennero.core.zensatra.entity.WaitListEntity
import com.yy.mobile.plugin.fennero.core.utils.RoleTypeUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.EmojiReader
import com.yy.peiwan.util.ImageLoader

/**
 * 陪玩等待列表适配器
 */
class SkillWaitListAdapter :
    BaseQuickAdapter<WaitListEntity.User, BaseViewHolder>(
        R.layout.drbase_item_channel_wait_list
    ) {

    /**
     * Defaults are no-op lambdas, so a click before any listener is registered does nothing.
     */
    private var upSeatListener: (user: WaitListEntity.User) -> Unit = {}
    private var removeSeatListener: (user: WaitListEntity.User) -> Unit = {}

    fun setRemoveSeatListener(listener : (user: WaitListEntity.User) -> Unit) {
        removeSeatListener = listener
    }

    fun setUpSeatListener(listener : (user: WaitListEntity.User) -> Unit) {
        upSeatListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: WaitListEntity.User) {
        // uid arrives as a string; a non-numeric value gives null, which is passed to the
        // user-info lookup and later hides both action buttons.
        val uid = item.uid.toLongOrNull()
        // 头像
        val userAvatar = item.getUserAvatar()
        Logger.info("SkillWaitListAdapter", "userAvatar=$userAvatar")
        with(ImageLoader) {
            holder.getView<ImageView>(R.id.channel_user_portrait_iv).loadAvatar(userAvatar, placeholder = 2131231460)
        }
        // 先隐藏身份和角色图标
        holder.getView<ImageView>(R.id.channel_user_special_identity_iv).visibility = View.GONE
        holder.getView<ImageView>(R.id.channel_user_role_iv).visibility = View.GONE
        // 获取用户信息
        val userInfo = ServiceLocator.getService(ChannelInfoService::class.java).getCurrentCacheChannelUserInfo(uid)
        val channelInfo = ServiceLocator.getService(ChannelInfoService::class.java).getCurrentChannelInfo()
        // 根据用户角色获取图标
        val imRole = ServiceLocator.getService(LiveSlideManager::class.java).getIcon(RoleTypeUtils.getRoleType(userInfo),RoleTypeUtils.getSubRoleType(userInfo),RoleTypeUtils.getChannelType(channelInfo))
        // 若返回icon有效，则根据接口返回的彩色icon进行设置
        if (imRole > 0 && (DartsApi.getDartsNullable(IFunApi::class.java)?.isSupportRoleTypeInChat() == true)) {
            holder.getView<ImageView>(R.id.channel_user_role_iv).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.channel_user_role_iv).setImageResource(imRole)
        } else {
        // 否则隐藏角色图标
            holder.getView<ImageView>(R.id.channel_user_role_iv).visibility = View.GONE
        }
        // 昵称性别
        holder.setText(R.id.channel_user_nick_tv, EmojiReader.SubStringMax(item.getFlavorNick(), 10))
        // Only gender 1 selects the female icon; any other value, including unknown ones, shows
        // the male icon.
        holder.setImageResource(R.id.channel_user_sex_iv, if (item.gender == 1) R.drawable.ic_sex_female else R.drawable.ic_sex_male)
        val upSeat = holder.getView<TextView>(R.id.btn_up_seat)
        val removeSeat = holder.getView<TextView>(R.id.btn_remove)
        // 房间管理员或房主才能操作用户上麦或移除
        val isManager = DartsApi.getDartsNullable(ChannelDataApi::class.java)?.meIsManager() == true
        val isHost = DartsApi.getDartsNullable(ChannelDataApi::class.java)?.meIsCompere() == true
        // 当前用户只能操作除了本人以外的所有用户
        if ((isManager || isHost) && uid != null && uid != LoginManager.getUserId()) {
            upSeat.visibility = View.VISIBLE
            removeSeat.visibility = View.VISIBLE
            // Listeners are set again on every bind so a reused row reports the item it now shows,
            // not an earlier one.
            upSeat.setOnClickListener { upSeatListener(item) }
            removeSeat.setOnClickListener { removeSeatListener(item) }
        } else {
            upSeat.visibility = View.GONE
            removeSeat.visibility = View.GONE
        }
    }


}
