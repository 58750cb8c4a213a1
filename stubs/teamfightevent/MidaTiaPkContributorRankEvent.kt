// Stand-in for the host's PK module event: each team's top contributors changed.
package teamfightevent

import com.yy.mobile.nano.MidaTiaProto

class MidaTiaPkContributorRankEvent(val leftTeam: MidaTiaProto.ContributorTeamInfo?, val rightTeam: MidaTiaProto.ContributorTeamInfo?)
