// Stand-in for the gift library's confession dialog: the user writes the confession that goes with
// a confession gift; its send button keeps the text (get, which the seat service reads) and hands
// the send on to the callback.
package com.solvario.gifttab.confessiontab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class GiftConfessionDialogFragment extends DialogFragment {
    private static volatile String text = "";
    private Runnable callback;

    public static String get() {
        return text;
    }

    public static void set(String value) {
        text = value;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(inflater.getContext());
        input.setHint("写下你的告白");
        TextView send = new TextView(inflater.getContext());
        send.setText("告白");
        send.setOnClickListener(v -> {
            set(input.getText().toString());
            if (callback != null) callback.run();
            dismissAllowingStateLoss();
        });
        root.addView(input);
        root.addView(send);
        return root;
    }
}
