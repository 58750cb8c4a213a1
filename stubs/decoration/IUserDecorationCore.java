// Stand-in for the host's user-decoration service.
package decoration;

import com.yy.core.user.bean.UserDecorationInfo;

import java.util.List;

import io.reactivex.Observable;

public interface IUserDecorationCore {
    Observable<UserDecorationInfo> reqBatchQueryUserDecorationListV2(List<Long> uids, List<Integer> types);
}
