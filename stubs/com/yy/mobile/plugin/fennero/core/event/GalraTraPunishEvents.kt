// Stand-in for the host's punishment events: the logged-in user was punished (their audio may be
// disabled), or the punishment query answered.
package com.yy.mobile.plugin.fennero.core.event

class GalraTraPunishEventArgs

class GalraTraQueryPunishEventArgs
