// Stand-in for the host's follow event (a misfit name): a follow from the room succeeded.
package event

class Toast
