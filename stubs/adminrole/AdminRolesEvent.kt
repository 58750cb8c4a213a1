// Stand-in for the host's channel SDK event: the channel's admin roles changed.
package adminrole

class AdminRolesEvent
