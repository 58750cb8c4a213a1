package com.yy.dreamer.zensatra.core;

/**
 * The skill-room features that the host app supports, looked up through Darts.
 */
public interface ZensaTraFeatures {
    boolean isSupportOpenCloseMic();

    /** Whether the room shows the follow guide. */
    boolean showGuide();
    /** Whether users may take the compere's seat (seat 1) now. */
    boolean canUpBelmeRio();
}
