// Stand-in for the host's toast helper (the Toast form): the same as ToastUtil.
package com.yy.peiwan.baseui.widget.toast;

public final class Toast {

    private Toast() {
    }

    public static void show(CharSequence text, boolean longDuration) {
        ToastUtil.show(text);
    }

    public static void show(CharSequence text) {
        ToastUtil.show(text);
    }

    public static void show(int resId, int duration) {
        ToastUtil.showRes(resId);
    }

    public static void show(CharSequence text, int duration) {
        ToastUtil.show(text);
    }

    public static void showRes(int resId) {
        ToastUtil.showRes(resId);
    }

    public static void showRes(int resId, int duration) {
        ToastUtil.showRes(resId);
    }

    public static void showShort(CharSequence text) {
        ToastUtil.show(text);
    }

    public static void showText(CharSequence text) {
        ToastUtil.show(text);
    }

    public static void showText(CharSequence text, int duration) {
        ToastUtil.show(text);
    }
}
