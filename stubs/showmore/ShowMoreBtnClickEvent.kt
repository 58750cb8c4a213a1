// Stand-in for the host's public-chat event: the "more" arrow above the chat was tapped (open the
// chat's more panel). Also imported as morebtn.ShowMoreBtnClickEvent.
package showmore

class ShowMoreBtnClickEvent
