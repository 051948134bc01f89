/*
 * Shows one entry of the ahadith string array, chosen by the launching intent, and lets the user
 * change its text size with two action-bar buttons, remembering the size per text type. onCreate
 * picks the entry and restores the stored size. onCreateOptionsMenu wires the buttons so that a
 * long press starts a FontSizeRepeater chain on the shared handler, steered by the increasing and
 * decreasing flags, and a release clears the flag. Both size methods write the new size under the
 * key onCreate reads, so the next screen of the same text type opens at that size.
 */
package zenvodex.androidapp.com.duaequnoot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import b.b.k.k;
import d.a.a.a.a_2;

public class informationContent extends k {
    public TextView contentText;
    public String sizeKey;
    public String prefPrefix = "zenvodex.androidapp.com.duaequnoot";
    public a_2 prefs;
    public Handler handler = new Handler();
    /**
     * Set by a long press and cleared on touch-up or cancel; FontSizeRepeater keeps rescheduling
     * itself only while one of them is true.
     */
    public boolean increasing = false, decreasing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_content);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        contentText = findViewById(R.id.contentText);

        Intent intent = getIntent();
        // Each text type keeps its own font size, saved under prefPrefix plus sizeKey.
        sizeKey = intent.getStringExtra("text_type");
        prefs = a_2.a(getApplicationContext());
        // list_number is 1-based: 3 selects array index 2, and a missing extra defaults to 1, the
        // first entry.
        contentText.setText(getResources().getStringArray(R.array.ahadith)[intent.getIntExtra("list_number", 1) - 1]);
        // Sizes are kept in pixels; with no stored value for this key, the layout's own size is
        // read back and left unchanged.
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, prefs.preferences.getFloat(prefPrefix + sizeKey, contentText.getTextSize()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.dec_font_size:
                decreaseFontSize();
                return true;
            case R.id.inc_font_size:
                increaseFontSize();
                return true;
            case android.R.id.home:
                f.a();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }



    /**
     * Steps one pixel from the current size, so 42px becomes 41px, then writes the result through
     * prefs.a under the same key onCreate reads.
     */
    public final void decreaseFontSize() {
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentText.getTextSize() - 1f);
        prefs.a(prefPrefix + sizeKey, contentText.getTextSize());
    }

    public final void increaseFontSize() {

        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentText.getTextSize() + 1f);
        prefs.a(prefPrefix + sizeKey, contentText.getTextSize());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.information_menu, menu);
        MenuItem decreaseItem = menu.findItem(R.id.dec_font_size);
        final MenuItem increaseItem = menu.findItem(R.id.inc_font_size);
        // Each item gets an ImageButton as its action view so that touch and long-click listeners
        // can be attached.
        increaseItem.setActionView(new ImageButton(this));
        decreaseItem.setActionView(new ImageButton(this));
        increaseItem.getActionView().setBackgroundResource(R.drawable.ic_font_increase);
        decreaseItem.getActionView().setBackgroundResource(R.drawable.ic_font_decrease);
        increaseItem.getActionView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                increasing = true;
                // Starts the repeat loop; the first step runs as soon as the handler reaches this
                // message.
                handler.post(new FontSizeRepeater());
                return false;
            }
        });
        increaseItem.getActionView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Releasing or cancelling stops the loop and applies one more single step, which
                // is also the only step a short tap produces.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    increasing = false;
                    increaseFontSize();
                }
                // Returning false leaves the event unconsumed, so the button's own handling,
                // including long-click detection, still runs.
                return false;
            }
        });
        decreaseItem.getActionView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                decreasing = true;
                handler.post(new FontSizeRepeater());
                return false;
            }
        });
        decreaseItem.getActionView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    decreasing = false;
                    decreaseFontSize();
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    // Keeps changing the font size while a size button is held down.
    public class FontSizeRepeater implements Runnable {

        @Override
        public void run() {
            if (increasing) {
                increaseFontSize();
                // Reschedules a fresh repeater 5 ms later; the chain ends at the first run that
                // finds both flags false.
                handler.postDelayed(new FontSizeRepeater(), 5);
            } else if (decreasing) {
                decreaseFontSize();
                handler.postDelayed(new FontSizeRepeater(), 5);
            }

        }
    }



}
