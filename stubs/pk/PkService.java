// Stand-in for the host's team-fight PK service: its state, as the seat-effect manager reads it.
package pk;

public interface PkService {
    boolean isPkPlaying();

    boolean isPKStopped();

    boolean isPKPunishing();

    String getMidaTiaRoundId();
}
