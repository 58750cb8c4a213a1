/*
 * Stores an immutable rectangle: a size, an offset and a stacking order for one video layer. The
 * fields are set once in the constructor and only read through the getters.
 */
package com.yy.dreamer.ugcliveroom.video.watch;

/**
 * 多人麦位页面中视频的位置信息
 */
public class VideoPosition {

    private int x = 0;
    private int y = 0;
    private int width = 0;
    private int height  = 0;
    private int zIndex = 0;


    /**
     * Arguments come in the order width, height, x, y, zIndex, which differs from the field order.
     * new VideoPosition(720, 405, 0, 0, 1) is a 720 by 405 layer at the origin with z-index 1.
     */
    public VideoPosition(int width , int height , int x ,  int y , int zIndex){
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.zIndex = zIndex;
    }

    public final int getY() {
        return this.y;
    }

    public final int getZIndex() {
        return this.zIndex;
    }

    public final int getX() {
        return this.x;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
