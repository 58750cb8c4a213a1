// Stand-in for the host's room event: the user asked for the manager tools (the more sheet's
// manager-tool row).
package events

class ManagerToolsEventArgs
