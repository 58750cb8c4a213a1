// Stand-in for the host's gift event: the gift panel should load the user's gifts again.
package giftevent

class GiftRefreshEvent
