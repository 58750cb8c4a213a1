/*
 * Callback contract for seat display state. An implementer gets separate notices for mic state,
 * voice state and the admin panel, and every argument is marked not null.
 */
package galratra.events;

import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.AdminCtrlState;
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.AdminDisableState;
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.ObneNiaState;
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.PcVoiceState;

import org.jetbrains.annotations.NotNull;

public interface SeatStateListener {

    void onMicStateChange(@NotNull ObneNiaState micState);

    void onVoiceStateChange(@NotNull PcVoiceState voiceState);

    /**
     * The disable state and the control state arrive together in one call, so an implementer sees
     * both at once.
     */
    void onAdminPanelStateChange(@NotNull AdminDisableState disableState, @NotNull AdminCtrlState ctrlState);
}
