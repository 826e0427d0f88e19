package com.zenvivel.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.TextView;

import com.zenvivel.procommon.R;

/**
 * The policy dialog of a first launch: the notice, a link to the policy page, agree and disagree.
 * It cannot be cancelled; disagree also closes the activity that showed it.
 */
public class AgreementDialog extends Dialog {
    private OnBtnClickListener mListener;

    public AgreementDialog(Context context, String notice) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agreement);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_da_content)).setText(notice);
        findViewById(R.id.tv_da_privacy).setOnClickListener(v ->
                context.startActivity(new Intent(context, PrivacyPolicyActivity.class)));
        findViewById(R.id.btn_da_ok).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onOkClick();
        });
        findViewById(R.id.btn_da_cancel).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onUnOKClick();
            if (context instanceof Activity) ((Activity) context).finish();
        });
    }

    public void setOkClick(OnBtnClickListener listener) {
        mListener = listener;
    }

    public interface OnBtnClickListener {
        void onOkClick();

        void onUnOKClick();
    }
}
