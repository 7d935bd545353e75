/*
 * Shows a dialog with a swipeable gallery of image URLs taken from a BigImageData, along with its
 * title, a "current/total" counter and a close button. createView stores the activity and inflated
 * root, then calls initImg, which relies on both to look up views and build pages. The pager opens
 * on the data's zero-based index. A page-change listener rewrites the counter whenever another
 * page is selected.
 */
package dallara;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evberia.syhd.R;
import com.evberia.syhd.ui.base.watcher.BigImageData;

import app.ext.AppExtensionsKt;
import app.util2.ImageLoader;
import app.util2.ScreenUtils;
import app.widget.content.DialogContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class DallaRaHolder extends DialogContent {
    public final BigImageData data;
    public Activity mActivity;
    public View mViewRoot;

    public DallaRaHolder(BigImageData data) {
        super();
        this.data = data;
    }

    @Override
    public View createView(final Activity activity) {
        // Kept so that pages created later by the adapter can build and load their ImageViews.
        this.mActivity = activity;
        // Must be assigned before initImg runs, because initImg and the page listener look up
        // their views in it.
        this.mViewRoot = ScreenUtils.inflateView(activity, R.layout.image_watcher_layout);
        TextView titleText = this.mViewRoot.findViewById(R.id.title_text);
        titleText.setText(this.data.getTitle());
        TextView progressText = this.mViewRoot.findViewById(R.id.progress_text);
        // The index is zero-based, so index 2 with five URLs shows "3/5".
        progressText.setText((this.data.getIndex() + 1) + "/" + this.data.getPicUrls().size());
        initImg();
        ImageView imageView = this.mViewRoot.findViewById(R.id.close_img);
        // Closes the dialog when the close image is clicked.
        final class CloseClickAction extends Lambda implements Function0 {
            public CloseClickAction() {
                super(0);
            }

            /**
             * The onClick extension expects Kotlin's no-argument function type, so this returns
             * Unit.INSTANCE as its Kotlin-visible result.
             */
            @Override
            public Object invoke() {
                invokeDismiss();
                return Unit.INSTANCE;
            }

            public final void invokeDismiss() {
                DallaRaHolder.this.dismissDialog();
            }
        }
        AppExtensionsKt.onClick(imageView, new CloseClickAction());
        return this.mViewRoot;
    }

    public final void initImg() {
        final ArrayList<String> picUrls = this.data.getPicUrls();
        ViewPager viewPager = this.mViewRoot.findViewById(R.id.img_viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return picUrls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup viewGroup, int position) {
                // Each page is a new full-size ImageView added to the pager and returned as the
                // page key.
                ImageView imageView = new ImageView(DallaRaHolder.this.mActivity);
                viewGroup.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.INSTANCE.load(DallaRaHolder.this.mActivity, picUrls.get(position), imageView);
                // A click listener makes the image clickable, so it handles taps itself rather
                // than passing them to views behind it.
                imageView.setOnClickListener(DallaRaNoOpClickListener.INSTANCE);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup viewGroup, int position, Object object) {
                // Removes only what instantiateItem added.
                if (object instanceof View) {
                    viewGroup.removeView((View) object);
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity works because instantiateItem returns the view itself.
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // The PagerAdapter default reports that pages keep their positions.
                return super.getItemPosition(object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TextView progressText = DallaRaHolder.this.mViewRoot.findViewById(R.id.progress_text);
                // Counts from the live URL list size, e.g. selecting position 0 of 4 shows "1/4".
                progressText.setText((position + 1) + "/" + DallaRaHolder.this.data.getPicUrls().size());
            }
        });
        // Jumps to the starting image; the counter was already set from the same index in
        // createView.
        viewPager.setCurrentItem(this.data.getIndex());
    }
}
