// Stand-in for the host's broadcast panel event (a misfit name): the broadcast top panel was
// opened or closed.
package broadcastpanel

class SwitchPlugin(val isOpen: Boolean)
