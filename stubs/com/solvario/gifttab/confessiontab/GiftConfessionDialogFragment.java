// Stand-in for the gift library's confession dialog (only the text getter the seat service reads).
package com.solvario.gifttab.confessiontab;

public class GiftConfessionDialogFragment {
    private static volatile String text = "";

    public static String get() {
        return text;
    }

    public static void set(String value) {
        text = value;
    }
}
