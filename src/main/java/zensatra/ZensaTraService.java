package zensatra;

import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingInfo;
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SeatPosition;
import com.yy.mobile.plugin.fennero.core.zensatra.entity.HeartWallRsp;
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser;
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatValueType;
import com.yy.mobile.plugin.fennero.core.zensatra.entity.WaitListEntity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

/**
 * The skill-room seat service (implemented by ZensaTraCoreImpl, found through Darts): the seats
 * (key 0 = compere), seat mode (1 free, 2 order), locks, wait list, roles, heart wall and rank,
 * and the seat actions ({@link ZensaTraSeatActions}). Callers also name it {@code ChannelDataApi}
 * and under other packages; those imports point here. Written in Java so that callers may read
 * each getter either as a call ({@code getCacheSeatListInfo()}) or as a property
 * ({@code cacheSeatListInfo}), as they do.
 */
public interface ZensaTraService extends ZensaTraSeatActions {

    // seats
    ConcurrentHashMap<Integer, SeatUser> getCacheSeatListInfo();

    Observable<ConcurrentHashMap<Integer, SeatUser>> watchSeatListInfoChange();

    List<Long> getSeatUserIds();

    int getSeatOrder(long uid);

    boolean isInSeat(long uid);

    boolean meInSeat();

    SeatUser getCompereUser();

    long getCompereUid();

    /** The room owner as a seat user (UGC rooms show them on seat 0); null when not on a seat. */
    SeatUser getCacheRoomOwInfo();

    boolean meIsCompere();

    boolean hasEmptySeat();

    Integer getFirstEmptySeatIndexOrNull();

    boolean isSeatLock(int seatOrder);

    boolean isBoosSeat(int seatOrder);

    /** The seats' custom names, by 1-based seat (a UGC team room names its seats). */
    Map<Integer, String> getCachedSeatNames();

    void preloadSeatInfo(long sids, long ssid);

    // mode and value
    int getSeatMode();

    Observable<Integer> watchSeatModeChange();

    SeatValueType getSeatValueType();

    Observable<SeatValueType> watchSeatValueTypeChange();

    // positions on screen
    ConcurrentHashMap<Integer, SeatPosition> getAllSeatPosition();

    SeatPosition getSeatPositionByOrder(int order);

    List<SeatPosition> getSeatPositionByOrderList(List<Number> orderList);

    void addOrUpdateSeatPosition(int order, SeatPosition position);

    // wait list
    List<WaitListEntity.User> getCacheWaitUserList();

    Observable<Boolean> watchSeatWaitListChange();

    boolean meInSeatWaitList();

    boolean isShowWaitingRedDot();

    // roles
    boolean meIsRoomOw();

    boolean meIsManager();

    boolean userIsManager(long uid);

    int getUserManagerType(long uid);

    boolean hasManagerPower(long uid);

    boolean hasGameSwitchPower();

    Observable<Boolean> watchManagerRoleChangeChange();

    // heart wall and rank
    HeartWallRsp getHeartWallRspByCache();

    RoomRankingInfo.Data getCacheRoomRankData();

    // invites and locks (HTTP)
    void changeSeatLock(int seatOrder);

    void changeSeatUnLock(int seatOrder);

    void inviteUpSeat(int seatOrder, long uid);

    void inviteConfirm(int op);

    /** Switches the room's video mode (0 = off: the video room becomes a plain skill room). */
    void changeVideoMode(int mode);
}
