package app.audio.player.helpers;

import android.app.AlertDialog;
import android.content.DialogInterface;

import zenvodex.androidapp.com.duaequnoot.MusicPlayer;

/** Try Again of the download-failed dialog: closes the dialog and offers the same entry again. */
public class RetryClickListener implements DialogInterface.OnClickListener {
    public final MusicPlayer.DownloadTask task;
    public final AlertDialog dialog;

    public RetryClickListener(MusicPlayer.DownloadTask task, AlertDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
        MusicPlayer player = task.player();
        player.playDars(player.currentIndex);
    }
}
