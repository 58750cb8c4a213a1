// Stand-in for the host's dialog helper: shows a DialogFragment class by name in the activity.
package com.yy.peiwan.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yy.mobile.util.log.Logger;

public final class ComponentDialogUtil {

    private ComponentDialogUtil() {
    }

    public static void showComponent(FragmentActivity activity, FragmentManager fm, Class<?> cls, String tag) {
        try {
            Object f = cls.getDeclaredConstructor().newInstance();
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).show(fm, tag);
            }
        } catch (Exception e) {
            Logger.error("ComponentDialogUtil", "showComponent " + cls + " failed", e);
        }
    }
}
