/*
 * Adapts ListItem objects to rows of the platform's one-line text layout, letting ArrayAdapter
 * build or reuse each row and then filling it from the item.
 */
package app.content.list.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** Shows each item's name and tags its row with the item's Integer index. */
public class ListItemAdapter extends ArrayAdapter<ListItem> {

    public ListItemAdapter(Context context, List<ListItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // ArrayAdapter alone would show the item's toString(), so the name is set here.
        row.setText(getItem(position).name);
        // The tag is the row position boxed as an Integer, not the item's id field.
        row.setTag(position);
        return row;
    }
}
