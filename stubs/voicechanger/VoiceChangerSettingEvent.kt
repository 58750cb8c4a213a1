// Stand-in for the host's voice-changer event: a user's voice-changer setting changed.
package voicechanger

class VoiceChangerSettingEvent
