/*
 * Plays audio entries from one of two resource lists, "lectures" or "recitations", by handing a
 * local mp3 path or a remote URL to the bound myPlayService, and downloads missing files into the
 * app's internal files directory. The flow runs from onCreate into setupViews, which picks the
 * list and the entry from intent extras or saved preferences and wires the controls, and then into
 * playDars, which plays the local copy or offers to stream, download or close. The service reports
 * position and buffering through two broadcast receivers, and seeks go back to it as a broadcast.
 * Shared flags such as isPlaying, serviceBound and the receiver-registered pair are kept in step
 * by stopPlayService and stopPlayback. Preferences keep the last played index, the last list and
 * the volume between sessions.
 */
package zenvodex.androidapp.com.duaequnoot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import b.b.k.j;
import b.b.k.k;

import com.google.android.gms.ads.AdView;

import app.audio.player.helpers.AppPrefs;
import app.audio.player.helpers.DismissClickListener;
import app.audio.player.helpers.PlaylistAdapter;
import app.audio.player.helpers.PlaylistItem;
import app.audio.player.helpers.RetryClickListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

//*****************************************************************************************************************
public class MusicPlayer extends k {

    /**
     * Loaded from "previous_played_dars" when fabMode is 1, then copied into currentIndex.
     */
    public int previousPlayedIndex;
    /**
     * A value of 1 resumes the last played entry and list from preferences; any other value starts
     * from the intent's position and list.
     */
    public int fabMode;
    /**
     * serviceBound is set to true as soon as bindService is called, before onServiceConnected
     * arrives, so playService can still be null while it is true. The two Registered flags mirror
     * register and unregister calls so that unregisterReceiver runs only on a receiver that is
     * registered.
     */
    public boolean networkAvailable, playlistVisible= false, progressReceiverRegistered, serviceBound, isPlaying,
                            isBuffering, repeatEnabled, bufferReceiverRegistered, isDownloading;
    public ImageButton pauseButton, previousButton, nextButton, stopButton, musicIconButton;
    public TextView popupHeader;
    public AudioManager audioManager;
    public AppPrefs appPrefs;
    public SeekBar progressSeekBar, volumeSeekBar;
    public Intent serviceIntent, seekIntent;
    /**
     * Set in onServiceConnected and cleared on disconnect or unbind; pause, resume and repeat
     * reach the player through it.
     */
    public myPlayService playService;
    /**
     * currentIndex indexes the three parallel arrays below; mediaDuration is the track length in
     * milliseconds from the progress broadcast and becomes the seek bar's maximum.
     */
    public int currentIndex, mediaDuration;
    /**
     * Points at the mp3 being downloaded and is deleted when a download is cancelled or comes up
     * short.
     */
    public File downloadFile;
    /**
     * Opened on the background thread by DownloadTask and closed from the UI thread by the Cancel
     * Download button.
     */
    public HttpURLConnection downloadConnection;
    /**
     * Parallel arrays from resources: entry i has name duarNames[i], URL duarUrls[i] and size text
     * duarSizes[i]. The name also forms the local file name, filesPath/name.mp3.
     */
    public String[] duarNames, duarUrls, duarSizes;
    /**
     * filesPath is the app's internal files directory as text; arrayType is "lectures" or
     * "recitations" and picks the resource arrays in setupViews.
     */
    public String filesPath, appId, arrayType;
    public ContextWrapper filesContext;
    public File filesDir;
    public PlaylistAdapter playlistAdapter;
    public ListView playlistView;
    public List<PlaylistItem> playlistItems;
    /**
     * bufferDialog exists only while a stream is buffering; downloadDialog shows the download
     * percentage.
     */
    public ProgressDialog bufferDialog = null, downloadDialog;
    /**
     * songEnded holds the last "song_ended" extra; startPosition is the index from the intent;
     * downloadLength is the byte count a download must reach to count as complete.
     */
    public int songEnded = 0, startPosition = 0, downloadLength = 0;
    /**
     * Running byte total written by the download loop and compared with downloadLength in
     * onPostExecute.
     */
    public long downloadedBytes = 0;

    /**
     * Back press is handled in order: an open playlist is hidden first; a playing or paused bound
     * service asks for confirmation; with nothing bound and nothing playing, the index is saved
     * and the screen closes at once.
     */
    @Override
    public void onBackPressed() {

        if (playlistVisible){
            playlistView.setVisibility(View.GONE);
            playlistVisible = false;
        } else if (isPlaying) {
            // Playing case: the dialog's Yes button calls stopPlayback and then finish, so the
            // service stops and the index is saved before the activity goes away.
            j.a_2 alertDialogBuilder = new j.a_2(
                                    new ContextThemeWrapper(MusicPlayer.this,
                                                            R.style.Theme_AppCompat_DayNight_DarkActionBar));
            alertDialogBuilder.a.f = "Dars in Progress..";
            alertDialogBuilder.a.h = "Are you sure to end current Dars?" +
                    "\n\n" +
                    "Press Home button if you want to continue litsening.";
            // set positive button: Yes message
            alertDialogBuilder.a.i = "Yes";
            alertDialogBuilder.a.j = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //stop the service
                            stopPlayback();
                            finish();
                        }
                    };
            // set negative button: No message
            alertDialogBuilder.a.k = "No";
            alertDialogBuilder.a.l = null;

            // create alert dialog
            j alertDialog = alertDialogBuilder.a();

            // show alert
            alertDialog.show();

        } else if (!isPlaying && serviceBound) {
            // Paused case: the service is still bound but isPlaying is false, which is the state
            // the pause button leaves behind.
            j.a_2 alertDialogBuilder = new j.a_2(
                                    new ContextThemeWrapper(MusicPlayer.this,
                                                            R.style.Theme_AppCompat_DayNight_DarkActionBar));
            alertDialogBuilder.a.f = "Dars is Paused !";
            alertDialogBuilder.a.h = "Are you sure to end current Dars?" +
                    "\n\n" +
                    "Press Home button if you want to continue in a while.";
            // set positive button: Yes message
            alertDialogBuilder.a.i = "Yes";
            alertDialogBuilder.a.j = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                             //stop the service
                            stopPlayback();
                            finish();
                        }
                    };
            // set negative button: No message
            alertDialogBuilder.a.k = "No";
            alertDialogBuilder.a.l = null;

            // create alert dialog
            j alertDialog = alertDialogBuilder.a();

            // show alert
            alertDialog.show();

        } else if (!isPlaying && !serviceBound) {
            // No service to stop here; saving the index still lets a later fabMode 1 launch resume
            // this entry.
            SharedPreferences.Editor editor = appPrefs.preferences.edit();
            editor.putInt("previous_played_dars", currentIndex);
            editor.apply();
            finish();
        }
    }

    /**
     * Unbinds first, then saves the index on every path. When nothing is playing and the seek bar
     * is at 0, it returns early and leaves the service and the button as they are; otherwise it
     * stops the service and resets the button and the bar. Example: paused at 30 s, the progress
     * is 30000, so stopPlayService runs and the bar goes back to 0. serviceBound is false and
     * playService is null after any call.
     */
    public void stopPlayback() {
        if(serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
            playService = null;
        }
        if (isPlaying) {
            SharedPreferences.Editor editor = appPrefs.preferences.edit();
            editor.putInt("previous_played_dars", currentIndex);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = appPrefs.preferences.edit();
            editor.putInt("previous_played_dars", currentIndex);
            editor.apply();
            // A stopped track with the bar at zero has no position to reset, so the service is not
            // stopped a second time.
            if (progressSeekBar.getProgress() == 0) {
                SharedPreferences.Editor editor2 = appPrefs.preferences.edit();
                editor2.putInt("previous_played_dars", currentIndex);
                editor2.apply();
                return;
            }
        }
        //stop the service
        stopPlayService();
        isPlaying = false;
        pauseButton.setImageResource(R.drawable.play);
        // With the bar back at 0, a second call while not playing takes the early return above.
        progressSeekBar.setProgress(0);
    }

    //play the selected audio file from array with fragment name value
    public final void playDars(Integer audioIndex) {

        //***************************************************************************
        TextView musicText = findViewById(R.id.mmusictext);
        // The label uses currentIndex while the file path uses audioIndex; every call in this
        // class passes currentIndex, so both name the same entry.
        musicText.setText(duarNames[currentIndex]);
        // The local copy is looked up at the same path DownloadTask writes, for example an entry
        // named "Part 1" maps to files/Part 1.mp3.
        File fileCheck = new File(filesPath + "/" + duarNames[audioIndex] + ".mp3");
        // Highlights the entry in the playlist before playback starts, whichever branch follows.
        playlistAdapter.selectedIndex = currentIndex;
        playlistAdapter.notifyDataSetChanged();
        //***************************************************************************
        if (fileCheck.exists()) {
            //***************************************************************************
            if (!serviceBound) {
                // serviceBound is set at once rather than in onServiceConnected, so a fast pause
                // tap sees bound with a null playService and is ignored by the pause handler.
                bindService(new Intent(this, myPlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                serviceBound = true;
            }
            //***************************************************************************
            String playContent = filesPath + "/" + duarNames[audioIndex] + ".mp3";
            // Saved before starting so a crash or an exit still lets fabMode 1 resume this entry.
            SharedPreferences.Editor editor = appPrefs.preferences.edit();
            editor.putInt("previous_played_dars", currentIndex);
            editor.apply();
            // Stops any running track and drops the progress receiver, so the service is started
            // again with the new extras below.
            stopPlayService();
            // The service receives the file path, the index and the list name as extras on the
            // shared serviceIntent.
            serviceIntent.putExtra("sentAudioLink", playContent);
            serviceIntent.putExtra("sentAudioNum", currentIndex);
            serviceIntent.putExtra("sentAudioArray", arrayType);
            //***************************************************************************
            try {
                // isPlaying turns true only if startService did not throw; a failure is shown as a
                // toast with the exception class and message.
                startService(serviceIntent);
                //***************************************************************************
                isPlaying = true;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            // Registered again because stopPlayService just unregistered it; the flag lets onPause
            // and stopPlayService undo it.
            registerReceiver(progressReceiver, new IntentFilter("exercise.com.servieplayermusic.seekprogress"));
            progressReceiverRegistered = true;
            pauseButton.setImageResource(R.drawable.pause);
            //***************************************************************************
            songEnded = 0;
            //***************************************************************************
        } else {

            //***************************************************************************
            checkNetworkConnection();
            //***************************************************************************
            if (networkAvailable) {
                //***************************************************************************
                final Dialog popupDialog = new Dialog(new ContextThemeWrapper(MusicPlayer.this,
                                                        R.style.ToolbarTheme));
                //***************************************************************************
                popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                // The popup offers stream, download and close, and cannot be dismissed without
                // picking one.
                popupDialog.setContentView(getLayoutInflater().inflate(R.layout.popup_dialog, null));
                popupDialog.setCancelable(false);
                // The window's current attributes are copied and widened to full width; they are
                // applied once the dialog is showing.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(popupDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                final Button firstOptionButton = popupDialog.findViewById(R.id.first_option);
                Button secondOptionButton = popupDialog.findViewById(R.id.second_option);
                Button thirdOptionButton = popupDialog.findViewById(R.id.third_option);
                popupHeader = popupDialog.findViewById(R.id.popheader);
                TextView darsHeader = popupDialog.findViewById(R.id.darsheader);

                // Removing the transformation method shows button and header text exactly as given
                // instead of upper-cased.
                firstOptionButton.setTransformationMethod(null);
                secondOptionButton.setTransformationMethod(null);
                thirdOptionButton.setTransformationMethod(null);
                popupHeader.setTransformationMethod(null);
                darsHeader.setTransformationMethod(null);

                darsHeader.setText(duarNames[currentIndex]);
                // The header shows the entry's size text so the user can judge the download.
                popupHeader.setText(duarSizes[currentIndex]);

                // Stream option: the same start sequence as the local branch, but the service
                // receives the remote URL instead of a file path.
                firstOptionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!serviceBound) {
                            bindService(new Intent(MusicPlayer.this, myPlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                            serviceBound = true;
                        }
                        //***************************************************************************
                        String playContent = duarUrls[audioIndex];
                        //***************************************************************************
                        stopPlayService();
                        serviceIntent.putExtra("sentAudioLink", playContent);
                        serviceIntent.putExtra("sentAudioNum", currentIndex);
                        serviceIntent.putExtra("sentAudioArray", arrayType);
                        //***************************************************************************
                        try {
                            startService(serviceIntent);
                            //***************************************************************************
                            isPlaying = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        registerReceiver(progressReceiver, new IntentFilter("exercise.com.servieplayermusic.seekprogress"));
                        progressReceiverRegistered = true;
                        pauseButton.setImageResource(R.drawable.pause);
                        //***************************************************************************
                        songEnded = 0;
                        //***************************************************************************
                        popupDialog.dismiss();
                    }
                });

                // Download option: stopPlayback unbinds the service, so it is bound again before
                // DownloadTask starts; on success onPostExecute calls playDars, which then finds
                // the local file.
                secondOptionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        stopPlayback();

                        if (!serviceBound) {
                            bindService(new Intent(MusicPlayer.this, myPlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                            serviceBound = true;
                        }

                        // Only spaces are percent-encoded, so a name segment "Part 1" becomes
                        // "Part%201"; other characters pass unchanged.
                        String playContent = duarUrls[audioIndex].replace(" ", "%20");
                        new DownloadTask().execute(playContent);
                        popupDialog.dismiss();
                    }
                });

                // Close option ends the player screen without playing anything.
                thirdOptionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        popupDialog.dismiss();
                    }
                });

                popupDialog.show();
                // Sets the full-width layout parameters prepared above on the shown dialog.
                popupDialog.getWindow().setAttributes(lp);

            }else {
                // No network and no local file: the only button closes the player, and the dialog
                // cannot be cancelled.
                AlertDialog alertDialog = new AlertDialog.Builder(
                                                new ContextThemeWrapper(MusicPlayer.this,
                                                            R.style.Theme_AppCompat_DayNight_DarkActionBar)).create();

                // Setting Dialog Title
                alertDialog.setTitle("Mobile Network Not Available");

                // Setting Dialog Message
                alertDialog.setMessage("Please check your internet settings and try again.");

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                // Showing Alert Message
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
    }

    /**
     * Runs from onCreate and from onConfigurationChanged after setContentView, so every view
     * lookup targets the current layout. It must run before playDars, because the arrays,
     * playlistAdapter and serviceIntent used there are created here.
     */
    public void setupViews() {

        //Retrieve the Audio Index from Intent value
        Intent intentget = getIntent();

        volumeSeekBar = findViewById(R.id.mseekbar);

        //check the intent extras
        if (getIntent().getExtras() != null) {
            // startPosition keeps its previous value when the extra is missing.
            startPosition = intentget.getIntExtra("zenvodex.androidapp.com.duaequnoot.message_key", startPosition);
            fabMode = intentget.getIntExtra("zenvodex.androidapp.com.duaequnoot.message_key_fab", 0);
            arrayType = intentget.getStringExtra("array_type");
        }

        // fabMode 1 takes both the index and the list from preferences instead of from the intent.
        if (fabMode == 1){
            //Set current Audio Index to previous played index
            previousPlayedIndex = appPrefs.preferences.getInt("previous_played_dars", 0);

            //Set current array to previous played array
            // When no array was ever saved, the default is the text of 45 times the screen
            // density, e.g. a density of 2.0 gives "90.0". The next check treats that text as
            // "nothing stored".
            String lastArrayType = appPrefs.preferences.getString("last_array_type", String.valueOf(45 * getApplicationContext().getResources().getDisplayMetrics().density));
            
            if (lastArrayType.equals(String.valueOf(45 * getApplicationContext().getResources().getDisplayMetrics().density))){
                arrayType = "recitations";
            } else {
                arrayType = lastArrayType;
            }
            currentIndex = previousPlayedIndex;
        } else { //start from the selected audio and remember its array
            // Remembers the list of the chosen entry so a later fabMode 1 start reopens the same
            // list.
            currentIndex = startPosition;
            SharedPreferences.Editor editor = appPrefs.preferences.edit();
            editor.putString("last_array_type", arrayType);
            editor.apply();
        }

        Resources res = getResources();
        // A null arrayType makes this String switch throw NullPointerException; any value other
        // than the two cases leaves the arrays unchanged.
        switch (arrayType) {
            case "lectures":
                duarNames = res.getStringArray(R.array.audio_lecture_names);
                duarUrls = res.getStringArray(R.array.lectures_urls);
                duarSizes = res.getStringArray(R.array.lectures_size);
                break;
            case "recitations":
                duarNames = res.getStringArray(R.array.qirat_reciters);
                duarUrls = res.getStringArray(R.array.recitations_urls);
                duarSizes = res.getStringArray(R.array.recitations_size);
                break;
        }

        MediaSessionCompat.b(
                getApplicationContext(), appId);

        AdView adView = findViewById(R.id.adView);
        c.b.b.a.a.d_2.a_2 adRequestBuilder = new c.b.b.a.a.d_2.a_2();
        adRequestBuilder.a.n = "android_studio:ad_template";
        adView.a(adRequestBuilder.a());

        //*****************************************************************************
        pauseButton = findViewById(R.id.mpause);
        previousButton = findViewById(R.id.mprevious);
        nextButton = findViewById(R.id.mnext);
        stopButton = findViewById(R.id.mstop);
        musicIconButton = findViewById(R.id.musicicon);
        TextView musicText = findViewById(R.id.mmusictext);
        //***************************************************************************
        pauseButton.setImageResource(R.drawable.pause);
        previousButton.setImageResource(R.drawable.previous);
        nextButton.setImageResource(R.drawable.next);
        stopButton.setImageResource(R.drawable.stop);
        musicIconButton.setImageResource(R.drawable.ic_action_volume);
        //***************************************************************************
        musicText.setText(duarNames[currentIndex]);
        //***************************************************************************
        progressSeekBar = findViewById(R.id.musicseekbar);
        //******************************************************************************
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //*****************************************************************************
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume bar spans 0 to the music stream's maximum and starts at the current system
        // volume.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(currentVolume);

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
                // Every change, from a drag or from setProgress, sets the music stream volume
                // directly; flag 0 shows no system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                if (progress == 0){
                    musicIconButton.setImageResource(R.drawable.ic_action_mute);
                } else {
                    musicIconButton.setImageResource(R.drawable.ic_action_volume);
                }
            }
        });

        // The stream volume is read once, so only one of the two blocks runs. Sound on: the level
        // is saved under "last_volume" and the stream is set to 0. Sound off: the saved level
        // comes back, or 0 if none was saved.
        musicIconButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Toggle mute, restoring the last saved volume
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (currentVolume != 0){
                    SharedPreferences.Editor editor = appPrefs.preferences.edit();
                    editor.putInt("last_volume", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    editor.apply();
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    musicIconButton.setImageResource(R.drawable.ic_action_mute);
                    volumeSeekBar.setProgress(0);
                }

                if (currentVolume == 0){
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            appPrefs.preferences.getInt("last_volume", 0), 0);
                    musicIconButton.setImageResource(R.drawable.ic_action_volume);
                    volumeSeekBar.setProgress(appPrefs.preferences.getInt("last_volume", 0));
                }
            }
        });

        musicIconButton.setImageResource(R.drawable.ic_action_volume);
        // Restores the level saved by onPause under "ilast_volume", or half the maximum, for
        // example 7 for a maximum of 15; setting the bar also sets the stream through the listener
        // above.
        volumeSeekBar.setProgress(appPrefs.preferences.getInt("ilast_volume", maxVolume / 2));

        //*****************************************************************************
        //Pause button click listener
        pauseButton.setOnClickListener(new View.OnClickListener() {

            // Three cases: pause a playing track, resume a paused bound service, or start the
            // current entry from scratch when nothing is bound.
            @Override
            public void onClick(View arg0) {
                // Until the service has connected there is no player to pause or resume.
                if (serviceBound && playService == null) {
                    return;
                }
                //Check if Dars is currently playing, if yes then pause the Dars
                if (isPlaying) {
                    // playService is non-null here, because the bound-but-not-connected case
                    // returned above.
                    playService.pause();
                    pauseButton.setImageResource(R.drawable.play);
                    isPlaying = false;
                    //Check service is paused and isntead of starting new player, resume the playActivity
                } else if (serviceBound) {
                    playService.resume();
                    pauseButton.setImageResource(R.drawable.pause);
                    isPlaying = true;
                } else {
                    // Nothing bound, for example after stop, so playback starts over through the
                    // local-or-download path.
                    playDars(currentIndex);
                }
            }
        });
        //*****************************************************************************
        //Stop button
        stopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                stopPlayback();
            }
        });
        //******************************************************************************
        ///Implement Next Button
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The index stays within 0 to length minus 1; the old track is stopped and unbound
                // before the next one starts.
                if (currentIndex < duarNames.length - 1) {
                    ++currentIndex;
                    stopPlayback();
                    playDars(currentIndex);
                } else {
                    Toast.makeText(MusicPlayer.this, "Last Dars", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //*******************************************************************************
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the next button, stopping at index 0.
                if (currentIndex > 0) {
                    --currentIndex;
                    stopPlayback();
                    playDars(currentIndex);
                } else {
                    Toast.makeText(MusicPlayer.this, "First Dars", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //*******************************************************************************
        // Event Listener of progressSeekBar
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            /* (non-Javadoc)
             * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
             */
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            /* (non-Javadoc)
             * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
             */
            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            /* (non-Javadoc)
             * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((TextView) findViewById(R.id.totalD)).setText(String.format(Locale.US, "%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(mediaDuration),
                        TimeUnit.MILLISECONDS.toMinutes(mediaDuration) -  TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mediaDuration)),
                        TimeUnit.MILLISECONDS.toSeconds(mediaDuration)  - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaDuration))
                ));
                ((TextView) findViewById(R.id.currD)).setText(String.format(Locale.US, "%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(progress),
                        TimeUnit.MILLISECONDS.toMinutes(progress) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(progress)),
                        TimeUnit.MILLISECONDS.toSeconds(progress) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(progress))
                ));
                // The labels above show hh:mm:ss; 3725000 ms gives 1 hour, 62 minus 60 = 2 minutes
                // and 3725 minus 3720 = 5 seconds, shown as 01:02:05. Only drags send a seek, so
                // setProgress from the progress receiver does not echo back to the service.
                if (fromUser) {
                    int seekPosition = seekBar.getProgress();
                    seekIntent.putExtra("seekpos", seekPosition);
                    sendBroadcast(seekIntent);

                    // Dragging to the very end equals the track length, so playback is stopped
                    // instead of seeking.
                    if (seekPosition == mediaDuration){
                        stopPlayback();
                    }
                }
            }
        });
        //**************************************************************************
        playlistView = findViewById(R.id.playlist);

        // The list is rebuilt from the current names on each setupViews call, one item per name
        // carrying its index.
        playlistItems = new ArrayList<>();
        playlistAdapter = new PlaylistAdapter(
                                    getApplicationContext(), playlistItems);
        playlistView.setAdapter(playlistAdapter);
        playlistItems.clear();

        for (int i=0; i<duarNames.length; i++){
            playlistItems.add(new PlaylistItem(i, duarNames[i]));
        }

        // Tapping a row plays that entry through the same path as the next and previous buttons.
        playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentIndex = position;
                playDars(currentIndex);
                playlistAdapter.selectedIndex = currentIndex;
                playlistAdapter.notifyDataSetChanged();
            }
        });

        playlistAdapter.selectedIndex = currentIndex;
        playlistAdapter.notifyDataSetChanged();
        // The playlist starts hidden; the menu item and the back button toggle it.
        playlistView.setVisibility(View.GONE);
        playlistVisible = false;

        //*******************************************************************
        //Intent Object initialization
        try {
            // serviceIntent is reused for every start and stop of the service; seekIntent is the
            // broadcast that carries "seekpos" to it.
            serviceIntent = new Intent(this, myPlayService.class);
            seekIntent = new Intent("zenvodex.androidapp.com.duaequnoot.sendseekbar");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //*******************************************************************
    }

    //******************************************************************************
    //Broadcast seekbar from Service to this Activity
    public BroadcastReceiver progressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Missing extras default to 0. The maximum is set before the progress so the new
            // position is not clamped by the previous track's length, and "song_ended" equal to 1
            // stops playback.
            int timeProgress = intent.getIntExtra("counter", 0);
            mediaDuration = intent.getIntExtra("mediamax", 0);
            songEnded = intent.getIntExtra("song_ended", 0);
            progressSeekBar.setMax(mediaDuration);
            progressSeekBar.setProgress(timeProgress);
            //Check if Dars is completed, then stop playback
            if (songEnded == 1){
                stopPlayback();
            }
        }
    };
    ////////////////////////
    public BroadcastReceiver bufferReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra defaults to 3, which is treated as not playing.
            int buffervalue = intent.getIntExtra("vbuffering", 3);
            switch (buffervalue) {
                case 0: // buffering done
                    // Dismissed only if a buffering dialog was actually shown for a stream.
                    if (bufferDialog != null) {
                        bufferDialog.dismiss();
                        isBuffering = false;
                    }
                    break;
                case 4: // playing
                    pauseButton.setImageResource(R.drawable.pause);
                    isPlaying = true;
                    break;
                case 3: // not playing
                    pauseButton.setImageResource(R.drawable.play);
                    isPlaying = false;
                    break;
                case 1: // buffering started
                    //Check if it is local copy, then don't show buffering dialog at all..
                    File fileCheck = new File(filesPath + "/" + duarNames[currentIndex] + ".mp3");
                    //First check local copy of the dars
                    if (!fileCheck.exists()){
                        //If not buffered then..
                        isBuffering = true;
                        //Finally, show simple buffering dialog
                        bufferDialog = ProgressDialog.show(new ContextThemeWrapper(MusicPlayer.this,
                                        R.style.Theme_AppCompat_DayNight_DarkActionBar),
                                        "Buffering Dars", "Please Wait..", true);
                    }

                    break;
            }
        }
    };

    //******************************************************************************
    //Connect to the service
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to LocalBinder to reach the service object; until this runs,
            // playService stays null even though serviceBound is already true.
            serviceBound = true;
            LocalBinder myPlayBinder = (LocalBinder) iBinder;
            playService = myPlayBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the reference so the null checks in the pause and repeat handlers apply.
            serviceBound = false;
            playService = null;
        }
    };

    @Override
    public void onPause() {

        // Saves the volume under "ilast_volume", which setupViews restores onto the volume bar.
        SharedPreferences.Editor editor = appPrefs.preferences.edit();
        editor.putInt("ilast_volume", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        editor.apply();
        // Only a dialog for an ongoing buffer is dismissed so it is not left attached while the
        // screen is away.
        if (bufferDialog != null && isBuffering){
            bufferDialog.dismiss();
        }
        try {
            if (isDownloading) {
                Toast.makeText(filesContext, "Download in progress..", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Unregistering a receiver that is not registered throws, so the flag and the catch
            // keep onPause from failing.
            if (bufferReceiverRegistered) {
                unregisterReceiver(bufferReceiver);
                bufferReceiverRegistered = false;
            }
        } catch (Exception ise) {
            ise.printStackTrace();
        }
        if (progressReceiverRegistered) {
            try {
                unregisterReceiver(progressReceiver);
                progressReceiverRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Paired with onPause: the buffer receiver is registered only while the screen is in
        // front.
        if (!bufferReceiverRegistered) {
            registerReceiver(bufferReceiver, new IntentFilter("zenvodex.androidapp.com.duaequnoot.broadcastbuffer"));
            bufferReceiverRegistered = true;
        }
        // The progress receiver is registered on each resume, and onPause unregisters it again.
        registerReceiver(progressReceiver, new IntentFilter("exercise.com.servieplayermusic.seekprogress"));
        progressReceiverRegistered = true;
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The intent is updated first because setupViews reads the entry from it; fabMode 0 sends
        // it down the startPosition branch.
        super.onConfigurationChanged(newConfig);

        // setupViews takes its entry from the intent, so the intent is first pointed at the entry
        // now playing, in its array.
        getIntent().putExtra("zenvodex.androidapp.com.duaequnoot.message_key", currentIndex)
                .putExtra("zenvodex.androidapp.com.duaequnoot.message_key_fab", 0)
                .putExtra("array_type", arrayType);
        // The layout matches the new orientation; setupViews always sets the pause icon, so the
        // icon is corrected afterwards from isPlaying.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.music_player_land);
            setupViews();
            if (isPlaying) {
                pauseButton.setImageResource(R.drawable.pause);
            } else {
                pauseButton.setImageResource(R.drawable.play);
            }
        } else {
            setContentView(R.layout.music_player);
            setupViews();
            if (isPlaying) {
                pauseButton.setImageResource(R.drawable.pause);
            } else {
                pauseButton.setImageResource(R.drawable.play);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // filesPath is the internal files directory where downloads are written and local copies
        // are looked for.
        filesContext = new ContextWrapper(this);
        filesPath  = String.valueOf(filesContext.getFilesDir());
        isBuffering = false;

        appId = getResources().getString(R.string.google_application_id);

        this.appPrefs = AppPrefs.getInstance(getApplicationContext());

        isDownloading = false;
        repeatEnabled = false;

        //Internal storage directory to look
        filesDir = new File(filesPath);
        // Creates the directory if it is missing; an existing directory is left as is.
        filesDir.mkdirs();

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.music_player_land);
        } else {
            setContentView(R.layout.music_player);
        }

        // Must come after appPrefs and filesPath are set, because setupViews reads both.
        setupViews();

        // Reset after setupViews so playDars below binds the service itself.
        serviceBound = false;

        // isPlaying is still false on a fresh instance, so opening the screen starts the selected
        // entry at once.
        if (!isPlaying) {
            playDars(currentIndex);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions are caught so teardown continues whatever state the views, receivers and
            // binding are in.
            stopPlayback();
            if (serviceBound && serviceConnection != null) {unbindService(serviceConnection);}
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_music_player, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.repeat:
                // Repeat turns on only when the service is connected, and sets looping on the
                // service's player directly. Turning it off updates the flag and the icon even
                // with no service.
                if (!repeatEnabled) {
                    if (serviceBound && playService != null){
                        repeatEnabled = true;
                        item.setIcon(R.drawable.repeat_yes);
                        playService.mediaPlayer.setLooping(true);
                        Toast.makeText(filesContext, "Repeat: ON", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    repeatEnabled = false;
                    item.setIcon(R.drawable.repeat_no);
                    if (serviceBound && playService != null){
                        repeatEnabled = false;
                        item.setIcon(R.drawable.repeat_no);
                        playService.mediaPlayer.setLooping(false);
                        Toast.makeText(filesContext, "Repeat: OFF", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            // setSelection scrolls the opened list to the entry now playing.
            case R.id.ic_playlist:
                if (!playlistVisible) {
                    playlistView.setVisibility(View.VISIBLE);
                    playlistVisible = true;
                    item.setIcon(R.drawable.ic_playlist);
                    playlistView.setSelection(currentIndex);
                } else {
                    playlistView.setVisibility(View.GONE);
                    playlistVisible = false;
                    item.setIcon(R.drawable.ic_playlist_off);
                }
                return true;
            // While playing, the main screen opens on top and playback keeps running; otherwise
            // playback stops and the player closes.
            case R.id.show_text:
                if (isPlaying){
                    Intent backToHome = new Intent(MusicPlayer.this, MainActivity.class);
                    startActivity(backToHome);
                    Toast.makeText(this, "Dars is Playing", Toast.LENGTH_LONG).show();
                } else {
                    stopPlayback();
                    finish();
                }
                return true;
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                return true;
        }

        // Items not handled here report false.
        return false;
    }

    public final void checkNetworkConnection(){

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // True only when an active network exists and is connected; no active network gives null
        // and so false.
        networkAvailable = networkInfo != null && networkInfo.isConnected();
    }

    public final void stopPlayService(){
        // Guarded by the flag and a catch so repeated stops do not fail on an unregistered
        // receiver.
        if(progressReceiverRegistered) {
            try {
                unregisterReceiver(progressReceiver);
                progressReceiverRegistered = false;
            } catch (Exception e) {
                // already unregistered
                e.printStackTrace();
            }
        }
        try {
            // Stopping through serviceIntent relies on setupViews having created it first.
            stopService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Puts the state and the button into the stopped state even if stopService threw.
        isPlaying = false;
        pauseButton.setImageResource(R.drawable.play);
    }

    ///////////////////////////////////////////////////////////////
    // Derived class for downloading
    public class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Gives code that holds only the task a way to reach the enclosing activity.
         */
        public MusicPlayer player() {
            return MusicPlayer.this;
        }

        @Override
        public String doInBackground(String... params) {

            try {
                // params[0] is the space-encoded URL passed by the download option.
                URL url = new URL(params[0]);
                downloadConnection = (HttpURLConnection)url.openConnection();
                downloadConnection.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = downloadConnection.getContentLength();
                // onPostExecute reports a failure unless the bytes read come to this length.
                downloadLength = fileLength;

                // download the file, from the same connection that cancel closes
                try (InputStream input = new BufferedInputStream(downloadConnection.getInputStream());
                     OutputStream output = new FileOutputStream(filesPath + "/" +
                                                                    duarNames[currentIndex] + ".mp3")) {

                    // The file is copied in 1 KB chunks; cancellation is checked before each read.
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while (!isCancelled() && (count = input.read(data)) != -1) {
                        total += count;
                        downloadedBytes = total;
                        // publishing the progress, when the server gave a length
                        if (fileLength > 0) {
                            // total is a long, so total * 100 cannot overflow: 512000 of 1024000
                            // bytes gives 51200000 / 1024000 = 50 percent.
                            publishProgress((int) (total * 100 / fileLength));
                        }
                        // Each chunk is written after its progress is published; only the first
                        // count bytes of the buffer are valid.
                        output.write(data, 0, count);
                    }
                    // With no length given (-1), a stream read to its end counts as complete.
                    if (fileLength < 0) {
                        downloadLength = (int) total;
                    }

                    output.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection is released whether the copy finished, failed or was
                    // cancelled.
                    downloadConnection.disconnect();
                    // A cancel that came before the file was opened would otherwise leave it behind.
                    if (isCancelled()) {
                        downloadFile.delete();
                    }
                }

            } catch (Exception e){
                // Any failure ends here and returns null; onPostExecute then detects a short file
                // by comparing byte counts.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // isDownloading makes onPause show a "Download in progress" toast.
            isDownloading = true;
            downloadDialog = new ProgressDialog(new ContextThemeWrapper(MusicPlayer.this,
                                        R.style.Theme_AppCompat_DayNight_DarkActionBar));
            downloadDialog.setTitle("Progress Bar");
            downloadDialog.setMessage("Downloading, Please Wait..");
            downloadDialog.setIndeterminate(false);
            downloadDialog.setMax(100);
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog cannot be dismissed by back or by an outside touch; the Cancel Download
            // button is the only way out.
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
            // Cancel deletes the partial file, cancels the task, unbinds the service, closes the
            // connection the background read uses and then closes the player.
            downloadDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel Download",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadFile =
                                    new File(filesPath + "/" + duarNames[currentIndex] + ".mp3");
                            downloadFile.delete();
                            cancel(true);
                            isDownloading = false;
                            downloadDialog.dismiss();
                            if (serviceBound){
                                if(serviceConnection != null) {
                                    unbindService(serviceConnection);
                                    serviceBound = false;
                                }
                            }
                            try {
                                downloadConnection.getInputStream().close();
                                downloadConnection.disconnect();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            finish();
                        }
                });
            downloadDialog.show();
        }

        /**
         * values[0] is the 0 to 100 percentage published in doInBackground, matching setMax(100).
         */
        @Override
        public void onProgressUpdate(Integer... values) {
            // setting progress percentage
            downloadDialog.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

        /**
         * AsyncTask runs this only when the task was not cancelled; the cancel path closes the
         * activity itself.
         */
        @Override
        public void onPostExecute(String s) {
            isDownloading = false;
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
            //***************************************************************************************
            if (downloadedBytes != downloadLength){
                downloadedBytes = 0;
                downloadLength = 0;
                AlertDialog alertDialog = new AlertDialog.Builder(
                        new ContextThemeWrapper(MusicPlayer.this,
                                R.style.Theme_AppCompat_DayNight_DarkActionBar)).create();
                alertDialog.setTitle("Download failed");
                alertDialog.setMessage(
                        "Download was unable to complete. Please try again later.");
                // Setting OK and Try Again buttons
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DismissClickListener(this, alertDialog));
                // Dismissing and retrying are handled by listener classes given this task and the
                // dialog.
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Try Again",
                        new RetryClickListener(this, alertDialog));
                //Showing Alert Message
                alertDialog.setCancelable(false);
                alertDialog.show();
                //***************************************************************************************
                downloadFile =
                        new File(filesPath + "/" + duarNames[currentIndex] + ".mp3");
                downloadFile.delete();
            } else {
                // The file now exists locally, so playDars takes its local branch.
                playlistAdapter.notifyDataSetChanged();
                playDars(currentIndex);
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Refreshes networkAvailable on the given player from outside an instance method.
     */
    public static void updateNetworkStatus (MusicPlayer ctx) {
        ctx.checkNetworkConnection();
    }
}
