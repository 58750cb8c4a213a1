// Stand-in for the host's record of who sits in which room.
package userseat;

import com.yy.core.home.bean.UserInSeatInfo;

import java.util.List;

public interface IUserInSeatCore {
    void updateUserInSeat(long topSid, long subSid, List<UserInSeatInfo> users);
}
