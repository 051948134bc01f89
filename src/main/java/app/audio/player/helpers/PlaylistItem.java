package app.audio.player.helpers;

import app.content.list.items.ListItem;

/** One entry of the player's playlist: its index in the played array and its name. */
public class PlaylistItem extends ListItem {

    public PlaylistItem(int id, String name) {
        super(id, name);
    }
}
