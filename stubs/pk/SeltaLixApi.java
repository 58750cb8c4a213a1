// Stand-in for the host's cross-hall PK API: its state, as the seat-effect manager reads it.
package pk;

public interface SeltaLixApi {
    boolean getSeltaLixComponentShowState();

    int getSeltaLixComponentState();

    long acrossHallRoundId();

    /** The PK score of each user in the running PK. */
    java.util.Map<Long, Long> getPkScoreWithUser();
}
