/*
 * Shows one of three lists, chosen by the "intent_type" extra: recitations and lectures built from
 * string arrays, or fifty numbered hadith entries, and opens a detail screen for the tapped row.
 * Each click handler counts taps in clickCount and registers a b_2 callback on interstitialAd
 * whose a() resets the count to 1 and opens the same screen. It then either calls
 * interstitialAd.b() or opens the screen directly. The recitation and lecture lists send
 * MusicPlayer the row index and the list type, while the hadith list sends informationContent a
 * one-based number. onRestart and onResume act on the clickCount and adapter shared with onCreate.
 */
package zenvodex.androidapp.com.duaequnoot;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import b.b.k.k;

import c.b.b.a.a.i;

import app.content.list.items.ListItem;
import app.content.list.items.ListItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListViewContent extends k {
    // Declare our Variables
    public ListView listView;
    public List<ListItem> items;
    public ListItemAdapter adapter;
    public i interstitialAd;
    /**
     * Starts at 4, so the first tap raises it to 5 and already meets the clickCount > 4 test in
     * the click handlers; after the callback's a() resets it to 1, four more taps (2, 3, 4, 5) are
     * needed before that branch is taken again.
     */
    public int clickCount = 4;
    public String adId;
    public String listType;

    @Override
    public void onRestart() {
        super.onRestart();
        // A d_2 request is built only while clickCount is still above 4; onCreate hands
        // interstitialAd only adId, so this is the one place in this class that passes it a
        // request.
        if(clickCount > 4){
            c.b.b.a.a.d_2 adRequest = new c.b.b.a.a.d_2.a_2().a();
            interstitialAd.a(adRequest);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        adId = getResources().getString(R.string.interstitial_ad_id);
        interstitialAd = new i(this);
        interstitialAd.a(adId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_of_contents);
        String[] reciters, lectures;

        listView = findViewById(R.id.listview_product);

        items = new ArrayList<>();
        listType = "";

        Intent intent = getIntent();
        // Selects the branch of the switch below and is also forwarded unchanged to MusicPlayer as
        // "array_type".
        listType = intent.getStringExtra("intent_type");

        Resources res = getResources();
        lectures = res.getStringArray(R.array.audio_lecture_names);
        reciters = res.getStringArray(R.array.qirat_reciters);

        switch (listType) {
            case "recitations":
                i().a("Recitations");
                items.clear();

                // Each item's id equals its array index, so rows line up one to one with the
                // reciters array.
                for (int i = 0; i < reciters.length; i++) {
                    items.add(new ListItem(i, reciters[i]));
                }

                adapter = new ListItemAdapter(getApplicationContext(), items);

                // Binds the Adapter to the ListView
                listView.setAdapter(adapter);


                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {

                        clickCount++;
                        // The callback is registered again on every tap, before the branch below
                        // picks a path; its a() repeats the else branch's launch and also sets
                        // clickCount back to 1.
                        interstitialAd.a(new c.b.b.a.a.b_2() {
                            @Override
                            public void a(){
                            clickCount = 1;
                            Integer pos = (Integer) view.getTag();

                            Toast.makeText(ListViewContent.this.getApplicationContext(), "Playing " + items.get(pos).name, Toast.LENGTH_SHORT).show();
                            Intent intentPlay = new Intent(getApplicationContext(), MusicPlayer.class);
                            intentPlay.putExtra("zenvodex.androidapp.com.duaequnoot.message_key", pos);
                            // pos alone is ambiguous because both the recitation and lecture lists
                            // number their rows from 0, so listType is sent alongside it to tell
                            // them apart.
                            intentPlay.putExtra("array_type", listType);
                            startActivity(intentPlay);
                            }
                        });
                        // Example: with clickCount at 4, a tap makes it 5, so if
                        // interstitialAd.a() is true, b() runs and the launch is left to the
                        // callback; otherwise the row opens at once and clickCount keeps growing.
                        if(interstitialAd.a() && clickCount > 4){
                            interstitialAd.b();
                        } else{
                            // The index comes from the row view's tag, not from the click
                            // position, so the cast throws ClassCastException if the tag holds
                            // anything other than an Integer.
                            Integer pos = (Integer) view.getTag();

                            Toast.makeText(ListViewContent.this.getApplicationContext(), "Playing " + items.get(pos).name, Toast.LENGTH_SHORT).show();
                            Intent intentPlay = new Intent(getApplicationContext(), MusicPlayer.class);
                            intentPlay.putExtra("zenvodex.androidapp.com.duaequnoot.message_key", pos);
                            intentPlay.putExtra("array_type", listType);
                            startActivity(intentPlay);
                        }
                    }
                });
                break;

            case "lectures":
                i().a("Audio Lectures");
                items.clear();

                for (int i = 0; i < lectures.length; i++) {
                    items.add(new ListItem(i, lectures[i]));
                }

                adapter = new ListItemAdapter(getApplicationContext(), items);

                // Binds the Adapter to the ListView
                listView.setAdapter(adapter);


                // Same flow as the recitations handler: count the tap, register the callback, then
                // branch; only the array behind items differs.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {

                        clickCount++;
                        interstitialAd.a(new c.b.b.a.a.b_2() {
                            @Override
                            public void a(){
                                clickCount = 1;
                                Integer pos = (Integer) view.getTag();

                                Intent intentPlay = new Intent(getApplicationContext(), MusicPlayer.class);

                                Toast.makeText(ListViewContent.this.getApplicationContext(), "Playing " + items.get(pos).name, Toast.LENGTH_SHORT).show();
                                intentPlay.putExtra("zenvodex.androidapp.com.duaequnoot.message_key", pos);
                                intentPlay.putExtra("array_type", listType);
                                startActivity(intentPlay);
                            }
                        });
                        if(interstitialAd.a() && clickCount > 4){
                            interstitialAd.b();
                        } else{
                            Integer pos = (Integer) view.getTag();

                            Intent intentPlay = new Intent(getApplicationContext(), MusicPlayer.class);

                            Toast.makeText(ListViewContent.this.getApplicationContext(), "Playing " + items.get(pos).name, Toast.LENGTH_SHORT).show();
                            intentPlay.putExtra("zenvodex.androidapp.com.duaequnoot.message_key", pos);
                            intentPlay.putExtra("array_type", listType);
                            startActivity(intentPlay);
                        }

                    }
                });
                break;

            case "nav_ahadith":
                i().a("Aha'deeth");
                items.clear();

                // Builds exactly 50 entries labelled Hadith 1 to Hadith 50 with no backing array,
                // so ids run from 0 to 49.
                for (int i = 0; i < 50; i++) {
                    items.add(new ListItem(i, "Hadith " + (i + 1)));
                }

                adapter = new ListItemAdapter(getApplicationContext(), items);

                // Binds the Adapter to the ListView
                listView.setAdapter(adapter);


                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Unlike the other two handlers, this one uses the click position i, declared
                    // final so the callback can read it, instead of the view tag.
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {

                        clickCount++;
                        interstitialAd.a(new c.b.b.a.a.b_2() {
                            @Override
                            public void a(){
                                clickCount = 1;
                                Intent intentPlay = new Intent(getApplicationContext(), informationContent.class);
                                intentPlay.putExtra("text_type", "nav_ahadith");
                                // The number is one-based: tapping the third row (id 2) sends
                                // list_number 3.
                                intentPlay.putExtra("list_number", items.get(i).id + 1);
                                startActivity(intentPlay);
                            }
                        });
                        if(interstitialAd.a() && clickCount > 4){
                            interstitialAd.b();
                        } else{
                            Intent intentPlay = new Intent(getApplicationContext(), informationContent.class);
                            intentPlay.putExtra("text_type", "nav_ahadith");
                            intentPlay.putExtra("list_number", items.get(i).id + 1);
                            startActivity(intentPlay);
                        }

                    }
                });
                break;
        }
    }

    @Override
    public void onResume () {

        super.onResume();
        // Redraws the rows from items each time the screen returns to the foreground, for example
        // after coming back from the player.
        adapter.notifyDataSetChanged();

    }
}
