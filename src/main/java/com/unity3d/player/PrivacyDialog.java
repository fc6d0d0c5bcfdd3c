/*
 * A consent dialog with no title, built from R.layout.privacy_dialog, whose agree and refuse
 * buttons each close it and then call the listener.
 */
package com.unity3d.player;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Asks for privacy consent. Each button dismisses the dialog, then tells the listener.
 */
public class PrivacyDialog extends Dialog {
    private PrivacyDialogListener listener;

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy_dialog);
        // The listener is read only at click time, so it must be set before either button can be
        // pressed.
        findViewById(R.id.agree).setOnClickListener(v -> {
            dismiss();
            listener.onAgreeClicked();
        });
        findViewById(R.id.refuse).setOnClickListener(v -> {
            dismiss();
            listener.onRefuseClicked();
        });
    }

    public void setPrivacyDialogListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }
}
