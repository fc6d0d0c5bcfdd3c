package com.unity3d.player;

/**
 * The user's answer to the privacy dialog.
 */
public interface PrivacyDialogListener {
    void onAgreeClicked();

    void onRefuseClicked();
}
