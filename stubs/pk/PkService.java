// Stand-in for the host's team-fight PK service: its state, as the seat-effect manager reads it, and
// asking the server for the room's finished PK.
package pk;

public interface PkService {
    boolean isPkPlaying();

    boolean isPKStopped();

    boolean isPKPunishing();

    String getMidaTiaRoundId();

    void queryDonePk();
}
