// Stand-in for the host's team-fight PK service: asks the server for the room's finished PK.
package pk

interface PkService {
    fun queryDonePk()
}
