/*
 * Adds fragment components for a room tag group type as the user slides between live rooms, and
 * removes components that belong to a different type. onCreate preloads from the saved bundle and
 * then registers with LiveSlideManager, and onDestroy unregisters, so calls to the two must be
 * paired. On each pre-select, the slide model's bundle is passed through RoomFeatureConfig when
 * that service exists. Components of the currently rendered type are removed if the incoming type
 * differs, and then the incoming type's components are added. The itemProvider lambda maps a type
 * to the items to add or remove. The other listener callbacks do nothing.
 */
package room.liveslide

import roominfo.RoomInfoApi
import app.room.config.RoomFeatureConfig
import android.os.Bundle
import android.view.ViewGroup
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.LiveSlideManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadComponent
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadItem
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ClickUtils
import locator.ServiceLocator

open class LiveSlideComponentLoader(
    private val TAG: String,
    private val component: DynamicLoadComponent?,
    private val itemProvider: ((ZWRoomTagGroupType?) -> List<DynamicLoadItem>?)?
) : LiveSlideListener {

    fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "onCreate")

        // Preloading runs before the listener is registered, so the first room gets its components
        // without waiting for a slide event.
        preLoadFromBundle(savedInstanceState)
        ServiceLocator.get(LiveSlideManager::class.java).addLiveSlideListener(this)
    }

    fun onDestroy() {
        Logger.info(TAG, "onDestroy")

        ServiceLocator.get(LiveSlideManager::class.java).removeLiveSlideListener(this)
    }

    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, nextAvailable: Boolean) {

    }

    override fun onLiveDetach(container: ViewGroup) {

    }

    override fun onLivePreSelect(model: LiveSlideModel) {
        val featureConfig = DartsApi.getDartsNullable(RoomFeatureConfig::class.java)
        // Falls back to an empty Bundle when the model gives none, and to the unprocessed bundle
        // when RoomFeatureConfig is absent or returns null.
        val slideBundle = model.toBundle() ?: Bundle()
        val processedBundle = featureConfig?.processBundle(slideBundle) ?: slideBundle
        // Removal runs before preloading, and both use the same processed bundle, so the old
        // type's components are gone before the new type's are added.
        removeDiffComponents(processedBundle)
        preLoadFromBundle(processedBundle)
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {

    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {

    }

    override fun onLiveDeselect(container: ViewGroup) {

    }

    private fun preLoadFromBundle(savedInstanceState: Bundle?) {
        var currentZWRoomTagGroupType: ZWRoomTagGroupType?
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_room_class_type")) {
            // A missing int reads as 0. NONE becomes null, so nothing is loaded for it unless
            // RoomFeatureConfig supplies a type.
            val roomClass = savedInstanceState.getInt("extra_room_class_type", 0)
            currentZWRoomTagGroupType = ZWRoomTagGroupType.fromValue(roomClass)
            Logger.info(TAG, "preLoadComponentByBundle bundle ROOM_CLASS_TYPE = $currentZWRoomTagGroupType, roomClass=$roomClass")
            if (currentZWRoomTagGroupType == ZWRoomTagGroupType.NONE) {
                currentZWRoomTagGroupType = null
            }
        } else {
            // Without the key, the type comes from RoomInfoApi's current room, which may itself be
            // null.
            currentZWRoomTagGroupType = ServiceLocator.get(RoomInfoApi::class.java).getCurrentZWRoomTagGroupType()
        }
        // RoomFeatureConfig, when present, decides the final type; a null result skips preloading.
        preLoadComponents(ServiceLocator.get(RoomFeatureConfig::class.java)?.preLoadComponentByBundle(currentZWRoomTagGroupType) ?: currentZWRoomTagGroupType, savedInstanceState)
    }

    private fun preLoadComponents(curZWRoomTagGroupType: ZWRoomTagGroupType?, savedInstanceState: Bundle?) {
        Logger.info(TAG, "preLoadComponent curZWRoomTagGroupType = $curZWRoomTagGroupType")
        // A null type returns before itemProvider is called, so no components are added.
        if (curZWRoomTagGroupType == null) {
            Logger.warn(TAG, "preLoadComponent ZWRoomTagGroupType = null -> ignore ")
            return
        }
        Logger.info(TAG, "preLoadComponent parentFragmentManager = ${component?.parentFragmentManager} ,childFragmentManager=${component?.childFragmentManager}")
        itemProvider?.invoke(curZWRoomTagGroupType)?.forEach {
            Logger.info(TAG, "preLoadComponent ZWRoomTagGroupType = $curZWRoomTagGroupType -> success , item= $it")
            // Each item goes into its own containerId through the component's child fragment
            // manager, with the class name and savedInstanceState passed along; nulls are passed
            // when component is null.
            ClickUtils.addComponent(component?.activity, it.containerId, component?.childFragmentManager, savedInstanceState, it.componentClass, it.componentClass?.name, true)
        }
    }

    private fun removeDiffComponents(bundle: Bundle) {
        Logger.info(TAG, "removeIfDiffComponent start")
        val renderedTagGroupType = ServiceLocator.get(RoomInfoApi::class.java)
            .getCurrentZWRoomTagGroupType()
        var zWRoomTagGroupType: ZWRoomTagGroupType? = null
        // Unlike preLoadFromBundle, a missing key leaves the type null, which skips removal
        // instead of falling back to RoomInfoApi.
        if (bundle.containsKey("extra_room_class_type")) {
            val roomClass = bundle.getInt("extra_room_class_type", 0)
            zWRoomTagGroupType = ZWRoomTagGroupType.fromValue(roomClass)
            Logger.info(TAG, "removeIfDiffComponent bundle ROOM_CLASS_TYPE = $zWRoomTagGroupType, roomClass=$roomClass")
            if (zWRoomTagGroupType == ZWRoomTagGroupType.NONE) {
                zWRoomTagGroupType = null
            }
        }
        // Example: if the rendered type is A and the incoming type is B, A's items are removed by
        // class name. If either type is null, or both are equal, nothing is removed.
        if (zWRoomTagGroupType != null &&
            renderedTagGroupType != null &&
            zWRoomTagGroupType != renderedTagGroupType
        ) {
            itemProvider?.invoke(renderedTagGroupType)?.forEach {
                Logger.info(TAG, "removeIfDiffChatComponent remove:${it.componentClass?.name}")
                ClickUtils.removeComponent(component?.activity, component?.childFragmentManager, it.componentClass?.name)
            }
        }
    }
}
