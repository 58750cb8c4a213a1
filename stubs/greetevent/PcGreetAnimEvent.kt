// Stand-in for the host's greet event: the greetings were seen (their animation played).
package greetevent

class PcGreetAnimEvent
