// Stand-in for the host's cross-hall PK API: its state and the users' PK scores, as the seat effects
// and the seats read them.
package pk;

public interface SeltaLixApi {
    boolean getSeltaLixComponentShowState();

    int getSeltaLixComponentState();

    long acrossHallRoundId();

    int acrossHallType();

    /** The PK score of each user in the running PK. */
    java.util.Map<Long, Long> getPkScoreWithUser();
}
