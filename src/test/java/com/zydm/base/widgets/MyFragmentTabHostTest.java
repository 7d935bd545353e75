/*
 * Checks that MyFragmentTabHost, backed by the activity's real FragmentManager under Robolectric,
 * builds each tab's fragment from the class and argument Bundle given to addTab and tags it with
 * the tab id. It also checks that switching tabs detaches the previous fragment and reports the
 * new id to the change listener. Both fragment classes show their "name" argument as text, so a
 * fragment's view tells which Bundle it received.
 */
package com.zydm.base.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)

public class MyFragmentTabHostTest {

    /**
     * Public, static and left with the implicit no-argument constructor, as AndroidX needs in
     * order to build a fragment from its class by reflection. getArguments() is null when no
     * Bundle was given, so every tab here passes one.
     */
    public static class NameFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(getArguments().getString("name"));
            return view;
        }
    }

    /**
     * A separate class with the same view, so the instanceof check on tab "1" proves the host
     * built the class named for that tab.
     */
    public static class OtherFragment extends NameFragment {
    }

    static Bundle args(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        return bundle;
    }

    @Test
    public void showsTheFragmentOfTheChosenTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragmentTabHost tabHost = new MyFragmentTabHost(activity);
        activity.setContentView(tabHost);
        FragmentManager fm = activity.getSupportFragmentManager();
        tabHost.setup(activity, fm, android.R.id.tabcontent);
        tabHost.addTab(tabHost.newTabSpec("0").setIndicator("首页"), NameFragment.class, args("home"));
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator("发圈"), OtherFragment.class, args("circle"));
        final String[] changed = new String[1];
        // A one-element array lets the lambda record a value, since captured locals must be
        // effectively final.
        tabHost.setOnTabChangedListener(tabId -> changed[0] = tabId);
        // Robolectric's TabHost does not select the first tab by itself as the framework's does.
        tabHost.setCurrentTab(0);
        // Runs work posted to the main looper, such as a fragment transaction committed with
        // commit(), before the fragment is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("home", ((TextView) fm.findFragmentByTag("0").getView()).getText().toString());

        tabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = fm.findFragmentByTag("1");
        assertTrue(shown instanceof OtherFragment);
        assertEquals("circle", ((TextView) shown.getView()).getText().toString());
        // The old fragment is expected to be detached rather than removed, so it stays in the
        // FragmentManager under its tag.
        assertTrue(fm.findFragmentByTag("0").isDetached());
        assertEquals("1", changed[0]);

        // Going back reattaches the fragment tagged "0" and detaches "1" in turn.
        tabHost.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentByTag("1").isDetached());
        assertTrue(fm.findFragmentByTag("0").isVisible());
    }
}
