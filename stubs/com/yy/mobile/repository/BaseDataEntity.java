// Stand-in for the host's repository framework: the common HTTP reply (result 0 = success, msg).
package com.yy.mobile.repository;

import com.yy.core.room.protocol.BaseEntity;

public class BaseDataEntity extends BaseEntity {
}
