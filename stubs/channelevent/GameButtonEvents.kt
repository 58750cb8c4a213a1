// Stand-in for the host's room events: the chat input's button was tapped, and a cloud game was
// asked for (its permission request).
package channelevent

class ChatInputBtnClickEvent

class CloudGameRequest
