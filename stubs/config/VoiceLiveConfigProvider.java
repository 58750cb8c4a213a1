// Stand-in for the host's voice-live config: the audit switches the room-manager core reads.
package config;

public interface VoiceLiveConfigProvider {
    AuditConfig getZwAuditConfig();

    MarketAuditConfig getMarketAuditConfig();

    class AuditConfig {
        public boolean obbeViaLockEnable = true;

        public boolean isObbeViaLockEnable() {
            return obbeViaLockEnable;
        }
    }

    class MarketAuditConfig {
        public boolean marketAudit;

        public boolean isMarketAudit() {
            return marketAudit;
        }
    }
}
