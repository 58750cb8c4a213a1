// Stand-in for the host's mic event: the user's mic was opened.
package micevent

class MicOpenedEvent
