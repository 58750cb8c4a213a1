// Stand-in for the host's login event: a user logged in (the host's login module posts it).
package loginevents

class LoginSuccessEvent
