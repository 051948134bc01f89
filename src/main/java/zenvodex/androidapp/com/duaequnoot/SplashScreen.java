/*
 * Shows a random entry from the short_ahadith array under a fixed heading in a full-screen layout,
 * then moves on to MainActivity after a delay. The move is made by skipRunnable, posted on
 * handler: if interstitialAd.a() is true it calls interstitialAd.b() and leaves the hand-off to
 * the registered b_2 callback, otherwise it opens MainActivity and finishes at once. The Hold
 * button toggles paused and reposts skipRunnable with a longer or shorter delay, and the back key
 * is ignored.
 */
package zenvodex.androidapp.com.duaequnoot;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import b.b.k.k;

import c.b.b.a.a.d_2;
import c.b.b.a.a.i;

import java.util.Random;

public class SplashScreen extends k {

    public i interstitialAd;
    public String adId;
    public Handler handler;
    public Runnable skipRunnable;
    public boolean paused = false;
    public int hadithCount = 100;
    public int hadithOffset = 0;
    public Button holdButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, since Android throws if window
        // features are requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        adId = getResources().getString(R.string.interstitial_ad_id);
        interstitialAd = new i(this);
        interstitialAd.a(adId);
        // The request is built at start-up, before skipRunnable first runs 6000 ms later.
        d_2 adRequest = new d_2.a_2().a();
        interstitialAd.a(adRequest);
        // Both this callback and skipRunnable's else branch open MainActivity and call finish(),
        // so either path removes the splash from the back stack.
        interstitialAd.a(new c.b.b.a.a.b_2(){
            @Override
            public void a(){
                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                SplashScreen.this.startActivity(intent);
                finish();
            }
        });

        handler = new Handler();
        skipRunnable = new Runnable() {
            @Override
            public void run() {
                if(interstitialAd.a()){
                    interstitialAd.b();
                } else {
                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                    SplashScreen.this.startActivity(intent);
                    finish();
                }
            }
        };

        String bism = "﷽";
        Random rand = new Random();
        String shortHadith;
        // The starting value of 100 is replaced by the real array length; an empty array would
        // make nextInt throw IllegalArgumentException.
        hadithCount = getResources().getStringArray(R.array.short_ahadith).length;
        // nextInt(n) yields 0 to n-1, so with 40 entries and hadithOffset 0 the index is 0 to 39.
        int randomIndex = rand.nextInt(hadithCount) + hadithOffset;

        TextView splash_text = findViewById(R.id.splashText);
        TextView splash_bism_text = findViewById(R.id.splashBism);
        Typeface aFont = Typeface.createFromAsset(getAssets(), "converted.ttf");
        splash_bism_text.setTypeface(aFont);
        holdButton = findViewById(R.id.holdButton);

        splash_bism_text.setText(bism);
        shortHadith = getResources().getStringArray(R.array.short_ahadith)[randomIndex];
        splash_text.setText(shortHadith);
        splash_text.setMovementMethod(new ScrollingMovementMethod());

        handler.postDelayed(skipRunnable, 6000);

        holdButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Each press first removes the pending skipRunnable so only one stays queued.
                // Resume allows 3 more seconds, while Hold extends the wait to 30 seconds, after
                // which the splash moves on even while paused.
                if(paused){
                    paused = false;
                    handler.removeCallbacks(skipRunnable);
                    handler.postDelayed(skipRunnable, 3000);
                    holdButton.setText("Hold");
                } else {
                    paused = true;
                    handler.removeCallbacks(skipRunnable);
                    handler.postDelayed(skipRunnable, 30000);
                    holdButton.setText("Resume");
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A splash that is gone, e.g. after rotation, no longer opens the main screen.
        handler.removeCallbacks(skipRunnable);
    }

    /**
     * Swallows the back key so the splash cannot be left before the hand-off to MainActivity.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
