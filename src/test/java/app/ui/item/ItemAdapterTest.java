package app.ui.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evberia.syhd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)

public class ItemAdapterTest {

    /** Same row as app.search.keyword.KeywordItem, which joins the build with AppExtensionsKt. */
    public static class KeywordRow extends BaseItemView<String> {
        @Override
        public void onInit() {
            inflate(R.layout.item_keyword);
            getItemView().findViewById(R.id.root_layout).setOnClickListener(this);
        }

        @Override
        public void onItemBound(boolean first, boolean typeChanged, boolean hasDataChanged) {
            ((TextView) getItemView().findViewById(R.id.think_keyword)).setText(getItemData());
        }
    }

    @Test
    public void registryAdapterBuildsRowsAndHandsClicksToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] clicked = new String[2];
        ItemAdapter adapter = new ItemRegistry().register(KeywordRow.class, new ItemEventListener<KeywordRow>() {
            @Override
            public void onItemClick(KeywordRow item, View v) {
                clicked[0] = item.getItemData();
                clicked[1] = v.getId() == R.id.root_layout ? "root_layout" : "other";
            }
        }).create(activity);
        adapter.setData(Arrays.asList("鞋子", "袜子"));

        View row = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals(2, adapter.getCount());
        assertEquals("袜子", ((TextView) row.findViewById(R.id.think_keyword)).getText().toString());
        assertSame(row, adapter.getView(0, row, null));
        assertEquals("鞋子", ((TextView) row.findViewById(R.id.think_keyword)).getText().toString());

        row.findViewById(R.id.root_layout).performClick();
        assertEquals("鞋子", clicked[0]);
        assertEquals("root_layout", clicked[1]);

        adapter.clear();
        assertEquals(0, adapter.getCount());
    }
}
