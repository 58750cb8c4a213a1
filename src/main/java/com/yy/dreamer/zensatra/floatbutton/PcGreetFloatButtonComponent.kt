/*
 * A room component that shows a draggable floating greet button, snaps it to the left or right
 * edge of its drag area when released, and saves its position in CommonPref. onCreateView inflates
 * the layout. onViewCreated finds the views, hides the root, wires the release and click handlers,
 * and restores the saved position once the button has been measured. Only for the YOMI mask type
 * does it create CompereGreetViewModel and collect its flows, which set the root's visibility and
 * the message-count text. Event callbacks from the bound proxy pass keyboard state and count
 * resets on to the view model.
 */
package com.yy.dreamer.zensatra.floatbutton

import roomdetail.ChannelEnterArgs

import chatemotion.ChannelChatEmotionStateEvent as ChatEmotionStateArgs

import plugincore.PluginCoreDelegate
import plugincore.PluginDialogService

import joinchannel.JoinChannelEvent as ChannelStateArgs

import leavechannel.LeaveChannelEvent as ChannelLeaveEvent

import greetevent.PcGreetAnimEvent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.MaskTypeHelper
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.DensityUtils
import com.yy.peiwan.widget.DraggedLayout

import commonpref.CommonPref

import kotlinx.coroutines.flow.collectLatest

private const val TAG = "PcGreetFloatButtonComponent"
/**
 * The two keys hold the top and left pixel offsets that placeAtSide writes and
 * restoreButtonPosition reads.
 */
private const val GREET_BUTTON_TOP_MARGIN_KEY = "GREET_BUTTON_TOP_MARGIN_KEY"
private const val GREET_BUTTON_Left_MARGIN_KEY = "GREET_BUTTON_Left_MARGIN_KEY"

class PcGreetFloatButtonComponent : BaseRoomComponent() {

    private var greetFloatingView: ViewGroup? = null
    private var rootView: ViewGroup? = null
    private var draggedLayout: DraggedLayout? = null
    private var greetTextView: TextView? = null

    /**
     * Null unless the mask type is YOMI, and cleared again in onDestroyView, so every use goes
     * through a safe call.
     */
    private var viewModel: CompereGreetViewModel? = null

    private fun setupViews() {
        greetFloatingView = rootView?.findViewById(R.id.drbase_greet_floating_view)
        draggedLayout = rootView?.findViewById(R.id.drbase_dragged_layout)
        greetTextView = rootView?.findViewById(R.id.drbase_greet_text)

        // The root starts hidden and only the view-model collectors make it visible, so without
        // YOMI it stays hidden.
        rootView?.visibility = View.INVISIBLE

        // The release velocities are ignored, so every release snaps the button to a side.
        draggedLayout?.setOnViewReleased { releasedChild, xvel, yvel -> moveToSide() }

        greetFloatingView?.setOnClickListener { onGreetButtonClick(it) }

        restorePosition()
    }

    private fun onGreetButtonClick(view: View?) {
        val coreDelegate: PluginDialogService? = DartsApi.getDartsNullable(PluginCoreDelegate::class.java)
        coreDelegate?.showPcVideoGreet(childFragmentManager)
        // When viewModel is null the dialog still opens, but no count is reset.
        viewModel?.resetNewMessageCount()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[CompereGreetViewModel::class.java]
        // Each collector runs in the view lifecycle's scope and stops when the view is destroyed;
        // collectLatest drops unfinished work for older values.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel?.supportChatFlow?.collectLatest { isSupport ->
                rootView?.visibility = if (isSupport) View.VISIBLE else View.INVISIBLE
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel?.newMessageCountFlow?.collectLatest { count ->
                greetTextView?.text = count.toString()
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel?.keyboardShowFlow?.collectLatest { isShow ->
                rootView?.visibility = if (isShow || viewModel?.supportChatFlow?.value != true) View.INVISIBLE else View.VISIBLE
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel?.eventFlow?.collectLatest { }
        }
    }

    private fun moveToSide() {
        val curLeft = greetFloatingView?.left ?: 0
        val curTop = greetFloatingView?.top ?: 0
        val curRight = greetFloatingView?.right ?: 0
        val curBottom = greetFloatingView?.bottom ?: 0
        Logger.info(TAG, "moveToSide curLeft=$curLeft, curTop=$curTop, curRight$curRight, curBottom=$curBottom")

        draggedLayout?.run {
            // Example: left 600 and right 800 give centerX 700; with a layout width of 1080,
            // halfWidth is 540, so the button goes right.
            val centerX = curLeft + (curRight - curLeft) / 2
            val halfWidth = measuredWidth / 2
            val isRightSide = centerX > halfWidth
            Logger.info(TAG, "isRightSide centerX=$centerX, halfWidth=$halfWidth, isRightSide=$isRightSide")

            greetFloatingView?.let { floatingView ->
                floatingView.post {
                    // Placement runs later through post and uses the top and bottom captured at
                    // release.
                    placeAtSide(this, isRightSide, floatingView, curTop, curBottom)
                }
            }
        }
    }

    // Snaps the button to the nearest horizontal edge and saves its position.
    private fun placeAtSide(
        draggedLayout: DraggedLayout,
        isRightSide: Boolean,
        view: ViewGroup,
        top: Int,
        bottom: Int
    ) {
        val greetFBWith = greetFloatingView?.measuredWidth ?: 0
        val width = draggedLayout.measuredWidth
        // Right side example: layout width 1080 minus button width 200 gives left 880; the left
        // side is always 0, and the top stays unchanged.
        val left = if (isRightSide) {
            width - greetFBWith
        } else {
            0
        }
        val right = left + greetFBWith
        view.layout(left, top, right, bottom)
        // Stores the new offset in the drag layout's viewPositions map, keyed by the view.
        draggedLayout.viewPositions[view] = Pair(left, top)

        // These saved values are what restoreButtonPosition reads the next time the view is
        // created.
        CommonPref.instance().putInt(GREET_BUTTON_TOP_MARGIN_KEY, top)
        CommonPref.instance().putInt(GREET_BUTTON_Left_MARGIN_KEY, left)
    }

    private fun restorePosition() {
        greetFloatingView?.let { greetButton ->
            greetButton.post {
                // Runs after a post, so the measured size is available rather than 0 before the
                // first measure pass.
                restoreButtonPosition(greetButton)
            }
        }
    }

    private fun restoreButtonPosition(greetButton: View) {
        val width: Int = greetButton.measuredWidth
        val height: Int = greetButton.measuredHeight
        // When nothing is saved, top defaults to 102dp in pixels (306 at density 3) and left
        // defaults to 0.
        val top: Int = CommonPref.instance().getInt(
            GREET_BUTTON_TOP_MARGIN_KEY, DensityUtils.dpToPx(
                context, 102f
            )
        )
        val left: Int = CommonPref.instance().getInt(
            GREET_BUTTON_Left_MARGIN_KEY, 0
        )
        val right = left + width
        val bottom = top + height

        // Right and bottom come from the measured size, so the button keeps its size at the saved
        // offset.
        greetButton.layout(left, top, right, bottom)
        draggedLayout?.viewPositions?.put(greetButton, Pair(left, top))
        greetButton.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view as ViewGroup
        setupViews()
        // For any other mask type, viewModel stays null and the event callbacks do nothing.
        if (MaskTypeHelper.getMaskType() == MaskType.YOMI) {
            initViewModel()
        }
    }

    override fun onJoinChannelSuccess(event: ChannelStateArgs) {}

    override fun onLeaveCurrentChannel(event: ChannelLeaveEvent) {}

    override fun onRoomDetailChanged(event: ChannelEnterArgs) {}

    fun onGreetUpdate(event: ChatEmotionStateArgs) {
        // Passes whether the emotion panel is shown to the view model, which the keyboard
        // collector then acts on.
        viewModel?.setIsKeBoardShow(event.isShow())
    }

    fun onGreetReset(event: PcGreetAnimEvent) {
        viewModel?.resetNewMessageCount()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.drbase_compere_greet_control_view,
            container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference makes later event callbacks no-ops once the view is gone.
        viewModel = null
    }

    private var eventBinder: EventBinder? = null

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created once and reused across bind and unbind cycles.
        if (eventBinder == null) eventBinder = PcGreetFloatButtonEventProxy()
        eventBinder?.bindEvent(this)
    }


    override fun onEventUnBind() {
        super.onEventUnBind()
        // Only unbinds; the proxy is kept for the next onEventBind.
        eventBinder?.unBindEvent()
    }

    companion object {
        @JvmStatic
        @NewFragment
        fun newInstance(): PcGreetFloatButtonComponent =
            PcGreetFloatButtonComponent()
    }
}
