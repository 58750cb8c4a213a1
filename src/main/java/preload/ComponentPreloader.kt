package preload

import android.os.Bundle
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadComponent
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadItem
import room.liveslide.LiveSlideComponentLoader

/**
 * The container components' preloader: a LiveSlideComponentLoader whose provider gives one item
 * per room tag group. preload(bundle) loads for the bundle's kind and follows slides; release()
 * stops following them.
 */
class ComponentPreloader(
    tag: String,
    component: DynamicLoadComponent?,
    itemProvider: (ZWRoomTagGroupType?) -> DynamicLoadItem?
) : LiveSlideComponentLoader(tag, component, { type -> itemProvider(type)?.let { listOf(it) } }) {

    fun preload(bundle: Bundle?) = onCreate(bundle)

    fun release() = onDestroy()
}
