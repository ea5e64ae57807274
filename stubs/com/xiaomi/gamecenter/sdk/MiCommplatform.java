// Stand-in for the game-center SDK (sign-in service, not served): its exit flow asks the user in
// a plain dialog and answers EXIT_CONFIRM on confirm, EXIT_CANCEL on cancel.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MiCommplatform {
    public static final int EXIT_CONFIRM = 10001;
    public static final int EXIT_CANCEL = 10003;

    private static final MiCommplatform instance = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CONFIRM);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CANCEL);
                    }
                })
                .setCancelable(false)
                .show();
    }
}
