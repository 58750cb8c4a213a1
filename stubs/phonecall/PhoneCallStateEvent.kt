// Stand-in for the host's phone-call event: the phone's call state changed (TelephonyManager states).
package phonecall

class PhoneCallStateEvent(val state: Int)
