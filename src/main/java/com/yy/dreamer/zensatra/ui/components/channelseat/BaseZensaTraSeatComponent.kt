package com.yy.dreamer.zensatra.ui.components.channelseat

import usercard.UserCardDefaults
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.utils.CountdownCallback
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.ChannelLeaveEvent
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlin.jvm.internal.Ref

open class BaseZensaTraSeatComponent : BaseRoomComponent() {

    /**
     * The ref is filled in after this callback is created, so it reads the disposable only when
     * invoked and returns null if none was ever assigned.
     */
    private class ReqHandleGrabHatInfoRemoveDisposable(
        private val disposable: Ref.ObjectRef<Disposable?>,
        private val component: BaseZensaTraSeatComponent
    ) : Function0<Boolean?> {
        public override fun invoke(): Boolean? {
            LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$reqHandleGrabHatInfo\$removeDisposable\$1", arrayOf<Any?>("invoke"))
            return disposable.element?.let { component.removeDisposable(it) }
        }
    }

    private class CollectionSeatInfoRemoveDisposable(
        private val disposable: Ref.ObjectRef<Disposable?>,
        private val component: BaseZensaTraSeatComponent
    ) : Function0<Boolean?> {
        public override fun invoke(): Boolean? {
            LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$collectionSeatInfo\$2\$removeDisposable\$1", arrayOf<Any?>("invoke"))
            return disposable.element?.let { component.removeDisposable(it) }
        }
    }

    /**
     * The card API is looked up each time this runs; a null lookup result makes the non-null cast
     * throw.
     */
    private class ShowUserCardInSeat(
        private val context: Context,
        private val component: BaseZensaTraSeatComponent,
        private val uid: Long,
        private val showQuadeLio: Boolean
    ) : Function0<Unit> {
        public override fun invoke() {
            LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$showUserCardInSeat\$1", arrayOf<Any?>("invoke"))
            (CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java) as IChannelUserCardApi).show(
                context,
                component.getParentFragmentManager(),
                uid,
                showQuadeLio,
                UserCardDefaults.defaultSource()
            )
        }
    }

    /**
     * Holds the view strongly and plays one animation once, with no queue handling afterwards.
     */
    private class ElveNixLoadCallback(
        private val view: SVGAImageView
    ) : SVGAParser.ParseCompletion {
        public override fun onComplete(videoItem: SVGAVideoEntity) {
            LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$playSvga\$3\$1\$1", arrayOf<Any?>("onComplete", videoItem))
            Logger.info("ZensaTraSeatComponent", "elveNixUrl load svga success")
            view.setVideoItem(videoItem)
            view.loops = 1
            view.startAnimation()
        }

        public override fun onError() {
            LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$playSvga\$3\$1\$1", arrayOf<Any?>("onError"))
            Logger.error("ZensaTraSeatComponent", "elveNixUrl error=")
        }
    }

    private class SvgaLoadCallback(
        private val reference: WeakReference<SVGAImageView>,
        private val component: BaseZensaTraSeatComponent
    ) : SVGAParser.ParseCompletion {
        public override fun onComplete(videoItem: SVGAVideoEntity) {
            LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$playSvga\$2", arrayOf<Any?>("onComplete", videoItem))
            Logger.info("ZensaTraSeatComponent", "load svga success")
            // The view may already be collected; the parsed animation is then dropped without
            // playing.
            val view: SVGAImageView? = reference.get()
            if (view != null) {
                // Clears the last frame on stop so it does not stay visible before the next queued
                // item starts.
                view.clearsAfterStop = true
                // The queue callback is installed only once per view, so each finish advances the
                // queue a single step.
                if (view.callback == null) {
                    view.callback = SvgaQueueCallback(view, component, reference)
                }
                view.loops = 1
                view.setVideoItem(videoItem)
                view.startAnimation()
            }
        }

        public override fun onError() {
            LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$playSvga\$2", arrayOf<Any?>("onError"))
            Logger.error("ZensaTraSeatComponent", "ParseCompletion error")
        }

        // Plays the next queued animation stored in the view's tag once the current one finishes
        private class SvgaQueueCallback(
            private val view: SVGAImageView,
            private val component: BaseZensaTraSeatComponent,
            private val reference: WeakReference<SVGAImageView>
        ) : CountdownCallback() {
            public override fun onFinished() {
                LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$playSvga\$2\$onComplete\$1\$1", arrayOf<Any?>("onFinished"))
                // The pending queue lives in the view's tag; a tag that is not a LinkedList means
                // nothing is queued.
                val list = view.getTag() as? LinkedList<*>
                if (list != null) {
                    Logger.debug("ZensaTraSeatComponent", "play sub list")
                    if (!list.isEmpty()) {
                        // Takes the head, first in first out. The next finish pops again, chaining
                        // until the list is empty.
                        val pop: SeatSvgaQueue.SvgaQueueItem? = (list.pop() as SeatSvgaQueue.SvgaQueueItem?)
                        if (pop != null) {
                            component.playSvga(pop.effect().svga, pop.playParam(), reference, pop.extraParam())
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Horizontal gradient over the text width, e.g. width 120f spans x 0 to 120. CLAMP repeats
         * the end colours beyond that range.
         */
        private val AnchorTextShader: Function1<Float, LinearGradient> = object : Function1<Float, LinearGradient> {
            public override fun invoke(width: Float): LinearGradient {
                LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$getAnchorTextShader\$1", arrayOf<Any?>("invoke", width))
                return LinearGradient(0f, 0f, width, 0f, ChannelLeaveEvent.getColor(R.color.anchor_text_start), ChannelLeaveEvent.getColor(R.color.anchor_text_end), Shader.TileMode.CLAMP)
            }
        }
    }
}
