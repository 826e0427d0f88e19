package com.zenvivel.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small working replacement for the maker's popup helper: a permission popup with the given text
 * and a button that calls back.
 */
public class PopwindowsManager {
    private static final PopwindowsManager INSTANCE = new PopwindowsManager();
    private PopupWindow mPermissionPopWin;

    public static PopwindowsManager getInstance() {
        return INSTANCE;
    }

    public void showPermissionPopWin(Activity activity, String text, OnPermissionClickListener listener) {
        dismissPermissionPopWin();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(48, 48, 48, 48);
        TextView tvText = new TextView(activity);
        tvText.setText(text);
        Button btnOk = new Button(activity);
        btnOk.setText("去授权");
        btnOk.setOnClickListener(v -> listener.onClick());
        layout.addView(tvText);
        layout.addView(btnOk);
        mPermissionPopWin = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPermissionPopWin.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void dismissPermissionPopWin() {
        if (mPermissionPopWin != null) {
            mPermissionPopWin.dismiss();
            mPermissionPopWin = null;
        }
    }

    public interface OnPermissionClickListener {
        void onClick();
    }
}
