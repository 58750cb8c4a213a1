/*
 * Holds two mutable booleans, enabled and visible. The constructor sets them, and the setters can
 * change them later with no checks and no other logic.
 */
package com.yy.dreamer.ugcliveroom.video.watch;

public final class WatchLiveFlagState {

    private boolean enabled = false;
    private boolean visible = false;

    /**
     * The field initialisers of false are always overwritten here, so the constructor arguments
     * alone decide the starting state.
     */
    public WatchLiveFlagState(boolean enabled, boolean visible) {
        this.enabled = enabled;
        this.visible = visible;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean getVisible() {
        return this.visible;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
