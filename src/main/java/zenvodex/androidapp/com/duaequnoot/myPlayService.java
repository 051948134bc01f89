/*
 * Plays one audio track per start command in a background service, with an ongoing notification,
 * and broadcasts playback state to the rest of the app. A start command resets the player, gives
 * it the link from the intent and prepares it asynchronously, and onPrepared then starts playback
 * through resume. A one-second handler loop broadcasts position, length and an end flag, while
 * receivers for seek requests and headset plugging, plus a phone-state listener, pause, resume or
 * move the player. State changes go out as a "vbuffering" integer on one intent and progress on
 * another, both created in onCreate, which must run before any other method touches them. Teardown
 * runs in onTaskRemoved or onDestroy and undoes what onCreate and onStartCommand registered.
 */
package zenvodex.androidapp.com.duaequnoot;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import b.i.d.f;

import d.a.a.a.a_2;

import java.io.IOException;
import java.util.ArrayList;

/**
 * onCreate registers this instance as the completion, error, prepared, buffering, seek-complete
 * and info listener of the one player, so every player event for the current track arrives in the
 * callbacks below.
 */
public class myPlayService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener {


    /**
     * Static, so it is shared by every instance; each start command sets it to 0, the progress
     * loop sets it to 1 when position reaches duration, and the loop sends it as "song_ended".
     */
    public static int songEnded = 0;
    /**
     * notification id
     */
    public static int notificationId;
    /**
     * Created with the service and reused across start commands through reset; only onTaskRemoved
     * sets it to null, which is why onDestroy and the call listener check for null before using
     * it.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * phone call stuff
     */
    public TelephonyManager telephonyManager;
    /**
     * Replaced on every start command; the earlier one is unregistered first so only one listener
     * reacts to calls.
     */
    public PhoneStateListener phoneStateListener;
    /**
     * Set only when a call pauses audio that was playing, so the idle state resumes only playback
     * that a call interrupted, not playback the user paused.
     */
    public boolean pausedByCall = false;
    /**
     * headset state
     */
    public int headsetState = 1;
    /**
     * counter and duration
     */
    public int currentPosition, duration;
    /**
     * Bound to the looper of the thread that constructs the service; it runs progressRunnable and
     * nothing else.
     */
    public final Handler handler = new Handler();

    /**
     * Holds the position in milliseconds that pause stores and resume seeks back to; each start
     * command resets it to 0 so a new track starts from the beginning.
     */
    public final Integer[] savedPosition = new Integer[1];
    /**
     * One intent reused for every state broadcast; each putExtra overwrites "vbuffering", sent as
     * 0 when ready or on a handled error, 1 before preparing, 2 on teardown, 3 on pause and 4 on
     * resume.
     */
    public Intent bufferIntent;
    public String audioName;
    public String audioLink;
    /**
     * Reused for every progress broadcast, carrying "counter", "mediamax" and "song_ended".
     */
    public Intent progressIntent;
    /**
     * Index into the string array resource chosen by audioCategory; 0 when the extra is missing.
     */
    public int audioNum;
    public String audioCategory;

    /**
     * Reposts itself every second whether or not audio is playing, so the loop keeps running while
     * paused but broadcasts only during playback; only removeCallbacks in teardown or a restart
     * stops it.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Code here will run in 1 second
            if (mediaPlayer.isPlaying()) {
                // Both values are in milliseconds; for a track at 61 seconds of a 3-minute file
                // they are 61000 and 180000.
                currentPosition = mediaPlayer.getCurrentPosition();
                duration = mediaPlayer.getDuration();

                progressIntent.putExtra("counter", currentPosition);
                progressIntent.putExtra("mediamax", duration);

                // Once set, songEnded stays 1 until the next start command sets it back to 0.
                if (currentPosition == duration) {
                    songEnded = 1;
                }
                // Sent on every tick, so listeners see 0 until the position equals the duration
                // and 1 afterwards.
                progressIntent.putExtra("song_ended", songEnded);
                sendBroadcast(progressIntent);
            }
            handler.postDelayed(this, 1000); // Repeat this runnable code block again every 1 seconds
        }
    };
    /**
     * Handles seek requests carrying "seekpos" in milliseconds, 0 when the extra is missing;
     * requests that arrive while nothing is playing are ignored.
     */
    public BroadcastReceiver seekReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int seekPos = intent.getIntExtra("seekpos", 0);
            if (mediaPlayer.isPlaying()) {
                // Clearing pending runs and posting a fresh one restarts the one-second timer from
                // the seek, and leaves only one copy of the loop queued.
                handler.removeCallbacks(progressRunnable);

                mediaPlayer.seekTo(seekPos);

                handler.removeCallbacks(progressRunnable);
                handler.postDelayed(progressRunnable, 1000);
            }
        }
    };

    /**
     * headset state management
     */
    public BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        // Starts false, so an unplug event (state 0) arriving before any plug event matches
        // neither branch and headsetState keeps its initial 1, leaving playback alone.
        public boolean plugged = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                // if state var exists
                // when old plugged is true and state var is 0 (unplugged)
                if (plugged && intent.getIntExtra("state", 0) == 0) {
                    plugged = false;
                    // set state to 0 (unplugged)
                    headsetState = 0;
                }
                // when old plugged is false and state var is 1 (plugged)
                else if (!plugged && intent.getIntExtra("state", 0) == 1) {
                    plugged = true;
                    // set state to 1 (plugged)
                    headsetState = 1;
                }
            }
            // Checked on every headset broadcast, so while headsetState stays 0 each further
            // broadcast pauses again; pause does nothing when the player is already stopped.
            if (headsetState == 0) {
                pause();
            }
        }
    };

    public myPlayService() {
    }

    /**
     * Acts only while playing: it pauses, stores the position in savedPosition for resume, and
     * broadcasts 3.
     */
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            savedPosition[0] = mediaPlayer.getCurrentPosition();
            bufferIntent.putExtra("vbuffering", 3);
            sendBroadcast(bufferIntent);
        }
    }

    /**
     * Starts playback from savedPosition when the player is not playing, and broadcasts 4 in every
     * case; after a pause at 42000 ms it seeks to 42000 and then starts.
     */
    public void resume() {
        if (!mediaPlayer.isPlaying()) {
            bufferIntent.putExtra("vbuffering", 4);
            sendBroadcast(bufferIntent);
            // Zero means a fresh track from a start command, so no seek is needed before starting.
            if (savedPosition[0] != 0) {
                mediaPlayer.seekTo(savedPosition[0]);
            }
            mediaPlayer.start();
        }
        bufferIntent.putExtra("vbuffering", 4);
        sendBroadcast(bufferIntent);
    }

    /**
     * Reached from the player at the end of a track and directly from the IOException path in
     * onStartCommand; it sends the end flag at once rather than waiting for the next tick, then
     * stopSelf leads to onDestroy and its teardown.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        progressIntent.putExtra("song_ended", 1);
        sendBroadcast(progressIntent);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();

        }
        stopSelf();
    }


    /**
     * Stops and releases the player, removes the call listener, unregisters both receivers, stops
     * the progress loop, broadcasts 2 and cancels the notification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // onTaskRemoved has already released the player and done the teardown below.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();
        // After release the player cannot be used again, so the service must be created anew for
        // further playback.
        mediaPlayer.release();
        if (phoneStateListener != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(headsetReceiver);
        handler.removeCallbacks(progressRunnable);
        bufferIntent.putExtra("vbuffering", 2);
        sendBroadcast(bufferIntent);

        unregisterReceiver(seekReceiver);
        NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(notificationId);


    }

    /**
     * Each command resets per-track state, reads the track from the extras, rebinds the call
     * listener, posts the notification, starts asynchronous preparation and restarts the progress
     * loop; START_NOT_STICKY means the system does not recreate the service by itself after
     * killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        savedPosition[0] = 0;
        songEnded = 0;
        // Both extras are read from the intent's bundle, so an intent without extras fails here
        // before anything else is set up.
        audioLink = intent.getExtras().getString("sentAudioLink");
        audioNum = intent.getIntExtra("sentAudioNum", 0);
        audioCategory = intent.getExtras().getString("sentAudioArray");

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener of an earlier start command is removed before it is replaced.
        if (phoneStateListener != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // create the phone listener
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // An off-hook or ringing state pauses only audio that is playing, and marks it so
                // the idle state can resume it.
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                pause();
                                pausedByCall = true;
                            }
                        }
                        break;
                    // Idle resumes only when the flag shows a call paused the audio, and clears
                    // the flag first so a later idle state does not resume again.
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (mediaPlayer != null) {
                            if (pausedByCall) {
                                pausedByCall = false;
                                resume();
                            }
                        }
                        break;
                }
            }
        };
        // register the listener wit the telephony manager
        // listen for changes to the device call state
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String channelId = "zenvodex.androidapp.com.duaequnootchannel_01"; //  The id of the channel.
        CharSequence channelName = "zenvodex.androidapp.com.duaequnootchannel"; // The user-visible name of the channel.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // Notification channels exist only from API 26, so older versions skip this block and use
        // the builder settings below instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


            NotificationChannel mChannel = new NotificationChannel(channelId, channelName,importance);

            // Configure the notification channel.
            mChannel.setDescription("zenvodex.androidapp.com.duaequnootchannel");

            mChannel.enableLights(true);
// Sets the notification light color for notifications posted to this
// channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);

            mChannel.setShowBadge(false);

            // A null sound makes notifications on this channel silent.
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
        }

        Resources res = this.getResources();
        CharSequence contentTitle = "Dars In Progress";
        // The category picks which string array supplies the title; for "lectures" with audioNum 2
        // the third entry of audio_lecture_names is shown, and any other category keeps the name
        // from the previous command.
        switch (audioCategory) {
            case "recitations":
                audioName = (res.getStringArray(R.array.qirat_reciters)) [audioNum];
                break;
            case "lectures":
                audioName = (res.getStringArray(R.array.audio_lecture_names)) [audioNum];
                break;
        }
        CharSequence contentText = audioName;
        CharSequence contentInfo = null;
        PendingIntent fullScreenIntent = null;
        Bitmap largeIcon = null;
        int number = 0;

        // A bare Notification serves as a source of default field values that the builder copies
        // below; apart from the time, icon and ongoing flag, those fields keep their defaults.
        Notification template = new Notification();
        template.when = System.currentTimeMillis();
        template.audioStreamType = Notification.STREAM_DEFAULT;
        ArrayList<b.i.d.e> actionList = new ArrayList<>();
        ArrayList<b.i.d.e> invisibleActionList = new ArrayList<>();
        ArrayList<Bundle> actionExtrasList = new ArrayList<>();

        ArrayList<String> peopleList = new ArrayList<>();

        Bundle mExtras = new Bundle();
        template.icon = R.mipmap.ic_launcher;
        if (contentTitle != null && contentTitle.length() > 5120) {
            contentTitle = contentTitle.subSequence(0, 5120);
        }
        if (contentText != null && contentText.length() > 5120) {
            contentText = contentText.subSequence(0, 5120);
        }
        // This flag makes setOngoing below receive true, so the notification stays until the
        // service cancels it; the other flag checks read bits that are never set and so pass
        // false.
        template.flags |= Notification.FLAG_ONGOING_EVENT;
        Intent notificationIntent = new Intent(this, MusicPlayer.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            template.icon= R.drawable.play;
        } else {
            template.icon= R.mipmap.ic_launcher;
        }
        // Tapping the notification opens MusicPlayer; FLAG_UPDATE_CURRENT makes an existing
        // matching pending intent take this intent's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;
        // From API 26 the builder must be tied to the channel created above, or the notification
        // is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder = new Notification.Builder(this, channelId);
        else
            builder = new Notification.Builder(this);

        Notification notification;

        builder.setWhen(template.when);

        // Below API 21 the sound is set with a stream type; from API 21 it is set further down
        // with audio attributes instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setSound(template.sound, template.audioStreamType);
        }



        builder.setSmallIcon(template.icon, template.iconLevel)
                .setContent(template.contentView)
                .setTicker(template.tickerText, null)
                .setVibrate(template.vibrate)
                .setLights(template.ledARGB, template.ledOnMS, template.ledOffMS)
                .setOngoing(((template.flags & Notification.FLAG_ONGOING_EVENT) != 0))
                .setOnlyAlertOnce(((template.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0))
                .setAutoCancel(((template.flags & Notification.FLAG_AUTO_CANCEL) != 0))
                .setDefaults(template.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setDeleteIntent(template.deleteIntent)
                .setFullScreenIntent(fullScreenIntent, ((template.flags & Notification.FLAG_HIGH_PRIORITY) != 0))
                .setLargeIcon(largeIcon)
                .setNumber(number)
                .setProgress(0, 0, false);
        builder.setSubText(null)   //API 16
                .setUsesChronometer(false)
                .setPriority(Notification.PRIORITY_DEFAULT);
        // add the actions (native actions on API 20+, extras bundles before)
        for (b.i.d.e action : actionList) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                Notification.Action.Builder actionBuilder = new Notification.Action.Builder(0, null, null);
                Bundle actionExtras = new Bundle();
                actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    actionBuilder.setAllowGeneratedReplies(false);
                }
                actionExtras.putInt("android.support.action.semanticAction", Notification.Action.SEMANTIC_ACTION_NONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    actionBuilder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
                }
                actionExtras.putBoolean("android.support.action.showsUserInterface", false);
                actionBuilder.addExtras(actionExtras);
                builder.addAction(actionBuilder.build());
            } else {
                actionExtrasList.add(f.a(builder, action));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            builder.setShowWhen(true);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP && !peopleList.isEmpty()) {
                mExtras.putStringArray("android.people", peopleList.toArray(
                        new String[peopleList.size()]));

            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
            builder.setLocalOnly(false)
                    .setGroup(null)   //API 20
                    .setGroupSummary(false)    //API 20
                    .setSortKey(null);   //API 20
        }
        Bundle mExtrasForWear = null;
        // Invisible actions are packed into a bundle keyed by index, "0", "1" and so on, and
        // placed in both the bundle passed to setExtras on API 24+ and mExtras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(null)    //API 21
                    .setColor(Notification.COLOR_DEFAULT)   //API 21
                    .setVisibility(Notification.VISIBILITY_PRIVATE) //API 21
                    .setPublicVersion(null) //API 21
                    .setSound(template.sound, template.audioAttributes); //API21
            for (String person : peopleList) {
                builder.addPerson(person);
            }
            if (invisibleActionList.size() > 0) {
                mExtrasForWear = new Bundle();
                Bundle carExtensions = mExtrasForWear.getBundle("android.car.EXTENSIONS");
                if (carExtensions == null) {
                    carExtensions = new Bundle();
                }
                Bundle actionExtrasBundle = new Bundle();
                for (int i = 0; i < invisibleActionList.size(); i++) {
                    actionExtrasBundle.putBundle(
                            Integer.toString(i),
                            f.a(invisibleActionList.get(i)));
                }
                carExtensions.putBundle("invisible_actions", actionExtrasBundle);
                mExtrasForWear.putBundle("android.car.EXTENSIONS", carExtensions);
                mExtras.putBundle("android.car.EXTENSIONS", carExtensions);
            }
        }
        // On API 24+ the extras set are mExtrasForWear, which stays null unless invisible actions
        // were added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setExtras(mExtrasForWear)
                    .setRemoteInputHistory((CharSequence[]) null);
        }
        // With a non-empty channel id, sound, defaults, lights and vibration are cleared on the
        // builder so the channel settings alone decide them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
                    .setShortcutId(null)
                    .setTimeoutAfter(0L)
                    .setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
            if (!TextUtils.isEmpty(channelId)) {
                builder.setSound(null)
                        .setDefaults(0)
                        .setLights(0, 0, 0)
                        .setVibrate(null);
            }
        }
        // The outer test reduces to API below 24 and the inner one to below 20; API 22 builds at
        // the second else with mExtras set, API 19 takes the first else, and API 18 or lower
        // builds first and merges the extras afterwards.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N)
        {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {


                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                    notification = builder.build();
                    Bundle notificationExtras = MediaSessionCompat.a(notification);
                    Bundle mine = new Bundle(mExtras);
                    // Keys the built notification already holds are dropped from the copy, so
                    // values the builder set win over mExtras.
                    for (String key : mExtras.keySet()) {
                        if (notificationExtras.containsKey(key)) {
                            mine.remove(key);
                        }
                    }
                    notificationExtras.putAll(mine);
                    SparseArray<Bundle> actionExtrasMap = f.a(actionExtrasList);
                    if (actionExtrasMap != null) {
                        MediaSessionCompat.a(notification)
                                .putSparseParcelableArray(
                                        "android.support.actionExtras", actionExtrasMap);
                    }
                }
                else{
                    SparseArray<Bundle> actionExtrasMap = f.a(actionExtrasList);
                    if (actionExtrasMap != null) {
                        mExtras.putSparseParcelableArray(
                                "android.support.actionExtras", actionExtrasMap);
                    }
                    builder.setExtras(mExtras);
                    notification = builder.build();
                }
            }
            else{
                builder.setExtras(mExtras);
                notification = builder.build();
            }
        } else {
            notification = builder.build();
        }
        // Posting with the same fixed id each time replaces the previous track's notification
        // instead of adding another.
        notificationManager.notify(notificationId, notification);

        // Reset stops any current track and returns the player to the idle state, which
        // setDataSource requires.
        mediaPlayer.reset();

        if (!mediaPlayer.isPlaying()) {
            try {
                // Only links containing "http" have spaces encoded; "my track.mp3" on a web link
                // becomes "my%20track.mp3", while other links are parsed as they are.
                if (audioLink.contains("http"))
                    audioLink = audioLink.replace(" ", "%20");
                mediaPlayer.setDataSource(this, Uri.parse(audioLink));
                // Buffering state 1 goes out before preparation starts; onPrepared later sends 0
                // and starts playback.
                sendBufferingState();
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Reported as the player reports its own errors, and the track ends there.
                onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                onCompletion(mediaPlayer);
            }
        }

        // Removing before posting keeps a single loop running even though every start command
        // posts it.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 1000);

        return START_NOT_STICKY;
    }


    /**
     * Releasing and nulling the player here makes onDestroy return early, so the teardown runs
     * once; the null checks in the call listener also rely on this.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (phoneStateListener != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(headsetReceiver);
        handler.removeCallbacks(progressRunnable);

        bufferIntent.putExtra("vbuffering", 2);
        sendBroadcast(bufferIntent);

        unregisterReceiver(seekReceiver);
        NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(notificationId);


        super.onTaskRemoved(rootIntent);
    }

    /**
     * Broadcasts 0, sent once the player is prepared and after a handled error.
     */
    public final void sendReadyState() {
        bufferIntent.putExtra("vbuffering", 0);
        sendBroadcast(bufferIntent);
    }

    /**
     * Broadcasts 1, sent just before asynchronous preparation begins.
     */
    public final void sendBufferingState() {
        bufferIntent.putExtra("vbuffering", 1);
        sendBroadcast(bufferIntent);
    }

    /**
     * Every bind receives the same binder, created once with this service.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    public final IBinder binder = new LocalBinder(this);

    /**
     * Buffering percentages are received but not forwarded to the app.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

    }

    /**
     * The two intents are created before the receivers are registered, because the headset
     * receiver can call pause, which broadcasts through bufferIntent.
     */
    @Override
    public void onCreate() {
        bufferIntent = new Intent("zenvodex.androidapp.com.duaequnoot.broadcastbuffer");
        progressIntent = new Intent("exercise.com.servieplayermusic.seekprogress");
        mediaPlayer.setOnCompletionListener(myPlayService.this);
        mediaPlayer.setOnErrorListener(myPlayService.this);
        mediaPlayer.setOnPreparedListener(myPlayService.this);
        mediaPlayer.setOnBufferingUpdateListener(myPlayService.this);
        mediaPlayer.setOnSeekCompleteListener(myPlayService.this);
        mediaPlayer.setOnInfoListener(myPlayService.this);
        mediaPlayer.reset();
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        registerReceiver(seekReceiver, new IntentFilter("zenvodex.androidapp.com.duaequnoot.sendseekbar"));
        a_2.a(getApplicationContext());


        // A fixed id shared by notify in onStartCommand and cancel in teardown, so the cancel
        // removes exactly the notification that was posted.
        notificationId = 3083;
    }

    /**
     * Three error codes show a toast and broadcast ready state 0, other codes return at once
     * without either; returning false makes the player call onCompletion next, which the
     * IOException path cannot rely on because it calls this method directly.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Toast.makeText(this, "2Your device doesn't support secure streaming, please download & play.",Toast.LENGTH_LONG).show();
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Toast.makeText(this, "1Your device doesn't support secure streaming, please download & play.",Toast.LENGTH_LONG).show();
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Toast.makeText(this, "3Your device doesn't support secure streaming, please download & play.",Toast.LENGTH_LONG).show();
                break;
            default:
                return false;
        }
        sendReadyState();
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        sendReadyState();
        resume();
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (!this.mediaPlayer.isPlaying()) {
            resume();
        }
    }

}
