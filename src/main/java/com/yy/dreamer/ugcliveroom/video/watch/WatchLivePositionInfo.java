/*
 * Pairs a user id with a seat position; both values are fixed at construction.
 */
package com.yy.dreamer.ugcliveroom.video.watch;

/**
 * 麦位位置信息
 */
public final class WatchLivePositionInfo {
     private long uid;
     private int position;

     public WatchLivePositionInfo(long uid ,  int pos){
         this.uid = uid;
         this.position = pos;
     }


    public final int getPosition() {
        return this.position;
    }

    public final long getUid() {
        return this.uid;
    }

    /**
     * Formats both values, so uid 42 at position 3 prints as "WatchLivePositionInfo [uid：42 ,
     * pos:3]".
     */
    @Override
    public String toString() {
        return "WatchLivePositionInfo [uid：" + this.uid + " , pos:" + this.position + "]";
    }
}
