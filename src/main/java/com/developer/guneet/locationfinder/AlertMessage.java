package com.developer.guneet.locationfinder;

import android.app.AlertDialog;
import android.content.Context;

/** Popups with a title, a message and an OK button that closes them. */
public class AlertMessage {
    public void showErrorPopup(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
