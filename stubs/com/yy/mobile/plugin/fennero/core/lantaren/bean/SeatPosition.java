// Stand-in for the host's seat-position bean: where a seat sits on screen.
package com.yy.mobile.plugin.fennero.core.lantaren.bean;

public class SeatPosition {
    public int x;
    public int y;
    public int width;
    public int height;
    public int index;

    /** The seat's top edge. */
    public int getTop() {
        return y - height / 2;
    }

    public SeatPosition() {
    }

    /** The centre (x, y) of seat [index]. */
    public SeatPosition(int index, int x, int y) {
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public SeatPosition(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
