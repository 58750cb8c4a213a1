// Stand-in for the host's toast helper (the ToastUtils form): the same as ToastUtil.
package com.yy.peiwan.baseui.widget.toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        ToastUtil.show(text);
    }

    public static void showToast(int resId) {
        ToastUtil.show(com.yy.common.util.AppContextHolder.getInstance().getAppContext().getString(resId));
    }
}
