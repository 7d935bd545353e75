/*
 * setup must run before addTab, because addTab uses the stored context and FragmentManager. Each
 * addTab records a TabInfo and gives TabHost an empty placeholder view, while the real pages are
 * fragments in containerId. onTabChanged, registered as TabHost's own listener, detaches the
 * current fragment and adds or attaches the new one in a single transaction. It then calls the
 * listener passed to setOnTabChangedListener.
 */
package com.zydm.base.widgets;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 承载androidx Fragment的TabHost：每个tab一个Fragment，切换时detach旧的、attach（或首次add）新的
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    public final ArrayList<TabInfo> tabs = new ArrayList<>();
    public Context context;
    public FragmentManager fragmentManager;
    public int containerId;
    public TabInfo currentTab;
    public OnTabChangeListener onTabChangeListener;

    public MyFragmentTabHost(Context context) {
        // Passes null attributes to TabHost.
        super(context, null);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fragments go into the view containerId. The TabWidget (android.R.id.tabs) and
     * android.R.id.tabcontent are added when the layout lacks them.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        // TabHost.setup() looks up both ids, so they must exist before super.setup() runs.
        if (findViewById(android.R.id.tabs) == null) {
            TabWidget tabWidget = new TabWidget(context);
            tabWidget.setId(android.R.id.tabs);
            addView(tabWidget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (findViewById(android.R.id.tabcontent) == null) {
            FrameLayout tabContent = new FrameLayout(context);
            tabContent.setId(android.R.id.tabcontent);
            // The tab content frame is 0×0 because pages are shown in containerId instead.
            addView(tabContent, new LayoutParams(0, 0));
        }
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // Registered through super, since the override below only stores outside listeners.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        // An outside listener is called after the fragment switch and cannot replace this host's
        // own listener.
        onTabChangeListener = l;
    }

    /** A Fragment of class clss with arguments args is created the first time the tab is chosen. */
    public void addTab(TabSpec spec, Class<?> clss, Bundle args) {
        spec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                // Each tab's TabHost content is a blank view; the page itself is the fragment.
                return new View(context);
            }
        });
        TabInfo info = new TabInfo(spec.getTag(), clss, args);
        // A fragment the manager restored stays detached until its tab is chosen.
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            fragmentManager.beginTransaction().detach(info.fragment).commit();
        }
        // The TabInfo goes into tabs before addTab(spec), so onTabChanged can find it if TabHost
        // reports a change while the tab is added.
        tabs.add(info);
        addTab(spec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        // There is no break, so with duplicate tags the last matching tab wins.
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // Choosing the current tab again, or a tag with no TabInfo, makes no transaction, but the
        // outside listener is still called.
        if (newTab != null && newTab != currentTab) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentTab != null && currentTab.fragment != null) {
                // Detach destroys the fragment's view but keeps the fragment in the manager, so a
                // later attach brings it back.
                ft.detach(currentTab.fragment);
            }
            if (newTab.fragment == null) {
                // The factory creates the class by name, by default with its no-argument
                // constructor.
                newTab.fragment = fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), newTab.clss.getName());
                newTab.fragment.setArguments(newTab.args);
                // Adding under the tab's tag lets findFragmentByTag in addTab find it after the
                // manager restores it.
                ft.add(containerId, newTab.fragment, newTab.tag);
            } else {
                ft.attach(newTab.fragment);
            }
            currentTab = newTab;
            // commit() is asynchronous, so the new fragment appears once the manager runs the
            // transaction.
            ft.commit();
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    public static final class TabInfo {
        public final String tag;
        public final Class<?> clss;
        public final Bundle args;
        public Fragment fragment;

        public TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }
}
