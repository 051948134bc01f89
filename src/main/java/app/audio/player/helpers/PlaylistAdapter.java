package app.audio.player.helpers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import app.content.list.items.ListItemAdapter;

import java.util.Collections;
import java.util.List;

/** Shows each playlist entry like a list row, with the entry at selectedIndex highlighted. */
public class PlaylistAdapter extends ListItemAdapter {
    public int selectedIndex;

    public PlaylistAdapter(Context context, List<PlaylistItem> items) {
        // A read-only view, so that entries added to items later show too.
        super(context, Collections.unmodifiableList(items));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setBackgroundColor(position == selectedIndex ? Color.LTGRAY : Color.TRANSPARENT);
        return row;
    }
}
