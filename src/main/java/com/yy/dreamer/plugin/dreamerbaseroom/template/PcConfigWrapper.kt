package com.yy.dreamer.plugin.dreamerbaseroom.template

import com.yy.dreamer.baseroom.common.ElvoDexContainerComponent
import com.yy.dreamer.baseroom.common.channelbottom.ElvoDexBottomContainerComponent
import com.yy.dreamer.baseroom.common.channelbottom.ElvoDexBottomNewComponent
import com.yy.dreamer.baseroom.common.channelcarousel.ElvoDexSideCarouselComponent
import com.yy.dreamer.baseroom.common.channelcarousel.PcSideCarouselContainerComponent
import com.yy.dreamer.baseroom.common.channelchat.SyroVioContainerComponent
import com.yy.dreamer.baseroom.common.channelchat.SyroVioTabComponent
import com.yy.dreamer.baseroom.common.channelpk.ElvoDexPKComponent
import com.yy.dreamer.baseroom.common.channelonline.PcOnLineTop3Component
import com.yy.dreamer.baseroom.common.channelrole.RoleChangeEffectComponent
import com.yy.dreamer.baseroom.common.channelseat.ElvoDexSeatContainerComponent
import com.yy.dreamer.baseroom.common.channelseat.widget.MidaTiaResultComponent
import com.yy.dreamer.baseroom.common.channelside.ElvoDexSideComponent
import com.yy.dreamer.baseroom.common.channelslip.PcTelroToComponent
import com.yy.dreamer.baseroom.common.channeltop.ElvoDexTopComponent
import com.yy.dreamer.baseroom.common.channeltop.flowbutton.ElvoDexFlowButtonComponent
import com.yy.dreamer.baseroom.common.dalnelio.PcDalneLioComponent
import com.yy.dreamer.baseroom.common.ktv.KtvSeatContainerComponent
import com.yy.dreamer.game.elvodex.components.ElvoDexQuaviDexComponent
import com.yy.dreamer.game.elvodex.components.PcGiftEffectComponent
import com.yy.dreamer.obbevia.flowbutton.ObbeViaFlowButtonComponent
import com.yy.dreamer.minigame.middle.MiniGameMiddleWrapperComponent
import com.yy.dreamer.minigame.quavidex.MiniGameRoomQuaviDexComponent
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelmiddle.BaseRoomMiddleComponent
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.FreeJalraVikComponent
import com.yy.dreamer.baseroom.common.gamecard.PcSendGameCardComponent
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.webgame.WebGameComponent
import com.yy.dreamer.midatia.MidaTiaPkSeatComponent
import com.yy.dreamer.midatia.MidaTiaPkVideoContainerComponent
import com.yy.dreamer.midatia.MidaTiaPkVideoSeatComponent
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.pkbiz.PKWebViewComponent
import com.yy.dreamer.obbevia.online.ObbeViaOnLineTop3Component
import com.yy.dreamer.obbevia.seat.ObbeViaLorleNo5SeatComponent
import com.yy.dreamer.obbevia.seat.UGCGroupUserSeatComponent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.weldazo.WeldaZoExtraComponent
import com.yy.dreamer.weldazo.WeldaZoSeatComponent
import com.yy.dreamer.weldazo.WeldaZoSeatContainerComponent
import com.yy.dreamer.ugcliveroom.seat.UgcLiveRoomSeatContainerComponent
import com.yy.dreamer.ugcliveroom.seat.UgcSelsaRaFragment
import com.yy.dreamer.ugcliveroom.video.VoiceWatchExtraComponent
import com.yy.dreamer.zensatra.ui.components.channelchat.ZensaTraChatComponent
import com.yy.dreamer.zensatra.ui.components.channelseat.ZensaTraSeatComponent
import com.yy.dreamer.zensatra.ui.components.useropera.SkillUserOperaControlComponent
import com.yy.dreamer.baseroom.common.channelcompat.PcChannelCompatComponent
import com.yy.dreamer.zensatra.ui.components.channelcompat.ZensaTraCompatComponent
import com.yy.dreamer.zensatra.ui.components.channelseat.seatbackground.SkillZeroSeatBackgroundComponent
import com.yy.dreamer.zensatra.ui.components.channeltop.ZensaTraFlowButtonComponent
import com.yy.dreamer.zensatra.effect.SkillCardEffectComponent
import com.yy.dreamer.zensatra.ui.components.quadelio.SRQuadeLioComponentWrapper
import com.yy.dreamer.zensatra.ui.components.quadelio.ZensaTraGiftComponent
import com.yy.dreamer.zensatra.floatbutton.PcGreetFloatButtonComponent
import androidx.fragment.app.Fragment
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadItem
import com.yy.mobile.plugin.fennero.ui.dlc.FunApi

/**
 * The components of the PC room: COMMON stays in every room, PLAY_UGC and TEAM_FIGHT(_VIDEO) are
 * laid over a room kind's own set; the companion gives each room kind's set and, per area, the
 * component that a container component loads into itself.
 */
enum class PcConfigWrapper(private val tagGroupType: ZWRoomTagGroupType?, private val permanent: Boolean) {
    COMMON(null, true),
    PLAY_UGC(null, false),
    TEAM_FIGHT(null, false),
    TEAM_FIGHT_VIDEO(null, false);

    fun getConfigs(): FunApi = FunApi(tagGroupType, items(), permanent)

    private fun items(): List<DynamicLoadItem> = when (this) {
        COMMON -> listOf(
            DynamicLoadItem(R.id.drbase_container_room, ElvoDexContainerComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_side, ElvoDexSideComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_side_carousel, PcSideCarouselContainerComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_gift_effect, PcGiftEffectComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_slip, PcTelroToComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_login_guide, PcDalneLioComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_chat, SyroVioContainerComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_bottom, ElvoDexBottomContainerComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_seat_area, ElvoDexSeatContainerComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_gift, ZensaTraGiftComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_gift_panel, SRQuadeLioComponentWrapper::class.java),
            DynamicLoadItem(R.id.drbase_container_skill_card_effect, SkillCardEffectComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_role_effect, RoleChangeEffectComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_middle, BaseRoomMiddleComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_greet, PcGreetFloatButtonComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_free_gift, FreeJalraVikComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_game_card, PcSendGameCardComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_web_game, WebGameComponent::class.java),
            // The PC room's compat handler (no view): the anchor and honor broadcasts, the tag selector.
            DynamicLoadItem(R.id.drbase_container_compat, PcChannelCompatComponent::class.java),
            // The skill room's seat-click menu and popups (no view): the seat grids of every kind post
            // the seat clicks it answers.
            DynamicLoadItem(R.id.drbase_container_skill_compat, ZensaTraCompatComponent::class.java),
            // The compere seat's background, under the seats (it shows in the skill room's seat layouts only).
            DynamicLoadItem(R.id.drbase_container_seat_background, SkillZeroSeatBackgroundComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_top, ElvoDexTopComponent::class.java),
        )
        // The UGC live room's video slot, with its loading and sound overlay on top, its online top-3
        // and its flow button.
        PLAY_UGC -> listOf(
            DynamicLoadItem(R.id.drbase_container_ugc_video, UgcLiveRoomSeatContainerComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_ugc_video, VoiceWatchExtraComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_online_top, ObbeViaOnLineTop3Component::class.java),
            DynamicLoadItem(R.id.drbase_container_flow_button, ObbeViaFlowButtonComponent::class.java),
        )
        // During a team-fight PK (playing, punishing, stopped): the host's PK plug-in and the result;
        // a video room's seat container becomes the PK one.
        TEAM_FIGHT -> listOf(
            DynamicLoadItem(R.id.drbase_container_pk, ElvoDexPKComponent::class.java),
            DynamicLoadItem(R.id.drbase_container_play_result, MidaTiaResultComponent::class.java),
        )
        TEAM_FIGHT_VIDEO -> TEAM_FIGHT.items() +
            DynamicLoadItem(R.id.drbase_container_video_seat, MidaTiaPkVideoContainerComponent::class.java)
    }

    companion object {

        /** A room kind's components, with its user action button. */
        @JvmStatic
        fun forTagGroupType(type: ZWRoomTagGroupType?): FunApi? =
            kindComponents(type)?.let { it.copy(items = it.items + listOfNotNull(getFlowButtonComponent(type), getUserOperaComponent(type))) }

        private fun kindComponents(type: ZWRoomTagGroupType?): FunApi? = when (type) {
            null, ZWRoomTagGroupType.NONE -> null
            // The mini-game room has its own top pendants (MiniGameRoomQuaviDexComponent, with the
            // mini-game seats) and its game in the middle container.
            ZWRoomTagGroupType.PC_MINI_GAME -> FunApi(type, listOf(
                DynamicLoadItem(R.id.drbase_container_quavidex, MiniGameRoomQuaviDexComponent::class.java),
                DynamicLoadItem(R.id.drbase_container_middle_game, MiniGameMiddleWrapperComponent::class.java),
            ))
            else -> FunApi(type, listOfNotNull(
                DynamicLoadItem(R.id.drbase_container_quavidex, ElvoDexQuaviDexComponent::class.java),
                // The compere's PK page in the skill kinds (it shows for the compere only).
                if (type == ZWRoomTagGroupType.PC_SKILL || type == ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT)
                    DynamicLoadItem(R.id.drbase_container_pk_web, PKWebViewComponent::class.java) else null,
                // A video room (its layout's video flag) has the video seat container and its extra area.
                if (isWeldaZoRoom()) DynamicLoadItem(R.id.drbase_container_video_seat, WeldaZoSeatContainerComponent::class.java) else null,
                getExtraComponent(type),
            ))
        }

        /**
         * The user's action button (up seat, down seat, wait-list place, the manager's control centre)
         * in the kinds whose control centre has its seat control (ZensaTraCoreImpl registers it for
         * PC_SKILL, PC_KTV and PC_MINI_GAME).
         */
        @JvmStatic
        fun getUserOperaComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? = when (type) {
            ZWRoomTagGroupType.PC_SKILL, ZWRoomTagGroupType.PC_KTV, ZWRoomTagGroupType.PC_MINI_GAME ->
                DynamicLoadItem(R.id.drbase_container_user_opera, SkillUserOperaControlComponent::class.java)
            else -> null
        }

        private fun isWeldaZoRoom() = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isWeldaZoRoom() == true

        @JvmStatic
        fun getSeatComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? = when (type) {
            ZWRoomTagGroupType.PC_KTV -> DynamicLoadItem(R.id.drbase_container_seat, KtvSeatContainerComponent::class.java)
            ZWRoomTagGroupType.PC_SKILL -> DynamicLoadItem(R.id.drbase_container_seat,
                if (isWeldaZoRoom()) WeldaZoSeatComponent::class.java else ZensaTraSeatComponent::class.java)
            // A team-fight room's seats are the PK seats.
            ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT -> if (isWeldaZoRoom()) getSkillPkSeatComponent() else getDefaultPkSeatComponent()
            ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE -> DynamicLoadItem(R.id.drbase_container_seat, ugcSeatComponent())
            else -> null
        }

        /** A UGC room's seats: the group-chat seats, the 5 team seats, or the 9-seat panel. */
        private fun ugcSeatComponent(): Class<out Fragment> {
            val manager = DartsApi.getDartsNullable(ITemplateManager::class.java)
            return when {
                manager?.isUGCGroupChat() == true -> UGCGroupUserSeatComponent::class.java
                manager?.isUGCLorleNo5Seat() == true -> ObbeViaLorleNo5SeatComponent::class.java
                else -> UgcSelsaRaFragment::class.java
            }
        }

        @JvmStatic
        fun getBottomComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? = when (type) {
            null, ZWRoomTagGroupType.NONE -> null
            // The skill room's own bottom bar (ZensaTraBottomComponent) is offline; every kind has this one.
            else -> DynamicLoadItem(R.id.drbase_container_bottom_bar, ElvoDexBottomNewComponent::class.java)
        }

        /**
         * The skill-room kinds (the mini-game room is one: ZensaTraChatComponent lays it out) get the
         * skill-room chat; the PC room's other kind (KTV) the PC chat tabs (全部/广播).
         */
        @JvmStatic
        fun getChatComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? = when (type) {
            ZWRoomTagGroupType.PC_SKILL, ZWRoomTagGroupType.PC_MINI_GAME, ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT,
            ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE ->
                DynamicLoadItem(R.id.drbase_container_chat_component, ZensaTraChatComponent::class.java)
            ZWRoomTagGroupType.PC_KTV -> DynamicLoadItem(R.id.drbase_container_chat_component, SyroVioTabComponent::class.java)
            else -> null
        }

        @JvmStatic
        fun getOnLineTopComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? = when (type) {
            null, ZWRoomTagGroupType.NONE -> null
            else -> DynamicLoadItem(R.id.drbase_container_online_top, PcOnLineTop3Component::class.java)
        }

        @JvmStatic
        fun getSideCarouselComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? = when (type) {
            null, ZWRoomTagGroupType.NONE -> null
            else -> DynamicLoadItem(R.id.drbase_side_carousel_layout, ElvoDexSideCarouselComponent::class.java)
        }

        /**
         * The flow button under the top bar: the skill room's (heart wall, hourly rank; the KTV rank
         * in a KTV room) in the skill and KTV rooms, whose menus ZensaTraChannelConfig also registers;
         * the PC room's own (with the mic-mode label) in the other kinds. PLAY_UGC lays the UGC one over it.
         */
        @JvmStatic
        fun getFlowButtonComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? = when (type) {
            null, ZWRoomTagGroupType.NONE -> null
            ZWRoomTagGroupType.PC_SKILL, ZWRoomTagGroupType.PC_KTV ->
                DynamicLoadItem(R.id.drbase_container_flow_button, ZensaTraFlowButtonComponent::class.java)
            else -> DynamicLoadItem(R.id.drbase_container_flow_button, ElvoDexFlowButtonComponent::class.java)
        }

        @JvmStatic
        fun getExtraComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? =
            if (isWeldaZoRoom()) DynamicLoadItem(R.id.drbase_container_extra, WeldaZoExtraComponent::class.java) else null

        @JvmStatic
        fun getSkillPkSeatComponent(): DynamicLoadItem? = DynamicLoadItem(R.id.drbase_container_seat, MidaTiaPkVideoSeatComponent::class.java)

        @JvmStatic
        fun getDefaultPkSeatComponent(): DynamicLoadItem? = DynamicLoadItem(R.id.drbase_container_seat, MidaTiaPkSeatComponent::class.java)
    }
}
