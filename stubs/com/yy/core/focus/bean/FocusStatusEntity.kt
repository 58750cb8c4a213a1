// Stand-in for the host's follow service: a follow-status reply (data.status: 1 followed, 0 not).
package com.yy.core.focus.bean

import com.yy.core.room.protocol.BaseEntity

class FocusStatusEntity(val data: Data?) : BaseEntity() {
    class Data(val status: Int)
}
