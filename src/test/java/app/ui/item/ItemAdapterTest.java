/*
 * Checks that ItemRegistry.register(...).create(...) builds an ItemAdapter that shows plain
 * strings as KeywordItem rows, rebinds a view passed back as convertView, forwards root_layout
 * clicks to the registered listener, and empties on clear.
 */
package app.ui.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evberia.syhd.R;

import app.search.keyword.KeywordItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    @Test
    public void registryAdapterBuildsRowsAndHandsClicksToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] clicked = new String[2];
        ItemAdapter adapter = new ItemRegistry().register(KeywordItem.class, new ItemEventListener<KeywordItem>() {
            @Override
            public void onItemClick(KeywordItem item, View v) {
                clicked[0] = item.getItemData();
                clicked[1] = v.getId() == R.id.root_layout ? "root_layout" : "other";
            }
        }).create(activity);
        // The data is plain strings. The listener later receives them through getItemData of the
        // registered KeywordItem type.
        adapter.setData(Arrays.asList("鞋子", "袜子"));

        // Building position 1 first and then rebinding the same row to position 0 shows that the
        // text follows the position, not the first bind.
        View row = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals(2, adapter.getCount());
        assertEquals("袜子", ((TextView) row.findViewById(R.id.think_keyword)).getText().toString());
        // On the reuse path the adapter must return the very view it was given, and here the
        // parent may be null.
        assertSame(row, adapter.getView(0, row, null));
        assertEquals("鞋子", ((TextView) row.findViewById(R.id.think_keyword)).getText().toString());

        // The click comes after the rebind, so the listener must see the row's current item "鞋子"
        // rather than "袜子", which the row was built for.
        row.findViewById(R.id.root_layout).performClick();
        assertEquals("鞋子", clicked[0]);
        assertEquals("root_layout", clicked[1]);

        // After clear, getCount drops to 0.
        adapter.clear();
        assertEquals(0, adapter.getCount());
    }
}
