// Stand-in for the host's voice-live config: the audit switches the config centre sends (the
// real-name check before opening the mic).
package voicelive

open class VoiceLiveConfigProvider {
    class AuditConfig(@Volatile var isOpenMicRealNameCheckEnable: Boolean = false)

    val zwAuditConfig = AuditConfig()
}
