package zenvodex.androidapp.com.duaequnoot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import b.b.k.k;

/**
 * Main screen: each list button opens ListViewContent with its tag as the intent_type, and the
 * resume button opens MusicPlayer on the last played entry.
 */
public class MainActivity extends k implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.recitations).setOnClickListener(this);
        findViewById(R.id.lectures).setOnClickListener(this);
        findViewById(R.id.nav_ahadith).setOnClickListener(this);
        findViewById(R.id.fab).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (view.getId() == R.id.fab) {
            intent = new Intent(this, MusicPlayer.class);
            intent.putExtra("zenvodex.androidapp.com.duaequnoot.message_key_fab", 1);
        } else {
            intent = new Intent(this, ListViewContent.class);
            intent.putExtra("intent_type", (String) view.getTag());
        }
        startActivity(intent);
    }
}
