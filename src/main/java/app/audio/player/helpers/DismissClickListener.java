/*
 * Closes the AlertDialog given to the constructor whenever onClick runs, whatever dialog interface
 * and button index the click reports, so one listener can serve any button of that dialog.
 */
package app.audio.player.helpers;

import android.app.AlertDialog;
import android.content.DialogInterface;

import zenvodex.androidapp.com.duaequnoot.MusicPlayer;

/** OK of the download-failed dialog: closes the dialog. */
public class DismissClickListener implements DialogInterface.OnClickListener {
    public final AlertDialog dialog;

    public DismissClickListener(MusicPlayer.DownloadTask task, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
