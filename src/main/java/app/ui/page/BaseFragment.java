/*
 * Sets up content in two steps and tracks when the page is visible. The framework's onCreateView
 * stores the inflater and container, then calls the subclass's onCreateView(Bundle). That method
 * must inflate through setContentView so mRootView is set before it is returned. Resume, pause and
 * hide/show events all feed setUserVisible, which reports only real changes of userVisible.
 */
package app.ui.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import com.zydm.base.statistics.analytics.Analytics;

/**
 * Base for the app's fragments. Subclasses build their content in onCreateView(Bundle) with
 * setContentLayout or setContentView, which sets mRootView; findView looks inside it. While the
 * fragment is visible to the user it reports its page name when FragmentConfig.enabled is set.
 */
public class BaseFragment extends Fragment {
    public final String TAG = getClass().getSimpleName();
    public final FragmentConfig config = new FragmentConfig();
    public View mRootView;
    public LayoutInflater mInflater;
    public ViewGroup mContainer;
    public boolean userVisible;

    public static class FragmentConfig {
        public boolean enabled = false;
    }

    public void initFragmentConfig(FragmentConfig fragmentConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initFragmentConfig runs before super.onCreate so a subclass's settings, such as enabled,
        // are in place before any visibility reporting.
        initFragmentConfig(config);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        onCreateView(savedInstanceState);
        return mRootView;
    }

    /**
     * Builds the content; call setContentLayout or setContentView here.
     */
    public void onCreateView(Bundle savedInstanceState) {
    }

    public void setContentLayout(int layoutResID) {
        setContentView(layoutResID);
    }

    public View setContentView(int layoutResID) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself; mContainer only supplies layout params.
        mRootView = mInflater.inflate(layoutResID, mContainer, false);
        return mRootView;
    }

    public <V extends View> V findView(int id) {
        // Returns null until content is set. The cast is unchecked, so a wrong V fails where the
        // caller assigns the result.
        return mRootView == null ? null : (V) mRootView.findViewById(id);
    }

    public String getPageName() {
        return "";
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still gets onResume, so it is not counted as visible until
        // onHiddenChanged shows it.
        if (!isHidden()) {
            setUserVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setUserVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment while it is paused does not count as visible; onResume reports it
        // later.
        setUserVisible(!hidden && isResumed());
    }

    public void setUserVisible(boolean visible) {
        // Repeats are ignored, so overlapping events such as a pause followed by a hide send one
        // endPage, not two.
        if (userVisible == visible) {
            return;
        }
        userVisible = visible;
        if (config.enabled) {
            if (visible) {
                Analytics.startPage(getPageName());
            } else {
                Analytics.endPage(getPageName());
            }
        }
    }

    /**
     * Back was pressed while this page shows.
     */
    public void onBackPressed() {
    }
}
