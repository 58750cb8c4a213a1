// Stand-in for the host's skill API (HTTP): the skills a user offers.
package com.yy.core.entity;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GodSkillApi {

    @GET("skill/list")
    Single<SkillListRsp> getSkillList(@Query("uid") long uid);

    class SkillListRsp {
        public int result;
        public java.util.List<Object> data;

        public java.util.List<Object> getData() {
            return data;
        }

        @Override
        public String toString() {
            return "SkillListRsp(result=" + result + ", data=" + data + ")";
        }
    }
}
