package app.content.list.items;

/** One row of a content list: its index and the name shown. */
public class ListItem {
    public int id;
    public String name;

    public ListItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
