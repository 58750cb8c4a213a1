// Stand-in for the host's voice-live config: the switches the host's config centre serves (audit,
// market audit, the real-name check before the mic opens, red packets, the team-up entry). Also
// imported as liveconfig., appconfig. and voicelive.VoiceLiveConfigProvider.
package config;

public interface VoiceLiveConfigProvider {
    AuditConfig getZwAuditConfig();

    MarketAuditConfig getMarketAuditConfig();

    RedPackageConfig getRedPackageConfig();

    GreadGodConfig getGreadGodConfig();

    VoiceLiveConfig getVoiceLiveConfig();

    /** The UGC live room's video switches: pause video in the background (1, 2), hide the sound button (1). */
    class VoiceLiveConfig {
        public int disableVideoWhenBackground;
        public int soundBtnDisable;
    }

    class AuditConfig {
        public boolean obbeViaLockEnable = true;
        public boolean channelShareRoomEnable = true;
        public boolean openMicRealNameCheckEnable;

        public boolean isObbeViaLockEnable() {
            return obbeViaLockEnable;
        }

        public boolean isChannelShareRoomEnable() {
            return channelShareRoomEnable;
        }

        public boolean isOpenMicRealNameCheckEnable() {
            return openMicRealNameCheckEnable;
        }
    }

    class MarketAuditConfig {
        public boolean marketAudit;

        public boolean isMarketAudit() {
            return marketAudit;
        }
    }

    class RedPackageConfig {
        public boolean enable = true;

        public boolean isEnable() {
            return enable;
        }
    }

    class GreadGodConfig {
        public boolean showTorriMex = true;

        public boolean isShowTorriMex() {
            return showTorriMex;
        }
    }
}
