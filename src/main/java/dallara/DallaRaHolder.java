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

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

@Metadata(d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\u0006H\u0014J\b\u0010\u000b\u001a\u00020\fH\u0002R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/evberia/syhd/ui/base/watcher/DallaRa;", "Lcom/zydm/base/widgets/holder/AbsDialogViewHolder;", "data", "Lcom/evberia/syhd/ui/base/watcher/BigImageData;", "(Lcom/evberia/syhd/ui/base/watcher/BigImageData;)V", "mActivity", "Landroid/app/Activity;", "mViewRoot", "Landroid/view/View;", "createContentView", "activity", "initImg", "", "app_yingyongbaoRelease"}, mv = {1, 1, 15})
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
        this.mActivity = activity;
        View inflateView = ScreenUtils.inflateView(activity, R.layout.image_watcher_layout);
        this.mViewRoot = inflateView;
        TextView textView = (TextView) this.mViewRoot.findViewById(R.id.title_text);
        textView.setText(this.data.getTitle());
        TextView textView2 = (TextView) this.mViewRoot.findViewById(R.id.progress_text);
        textView2.setText((this.data.getIndex() + 1) + "/" + this.data.getPicUrls().size());
        initImg();
        ImageView imageView = (ImageView) this.mViewRoot.findViewById(R.id.close_img);
        // Closes the dialog when the close image is clicked.
        final class CloseClickAction extends Lambda implements Function0 {
            public CloseClickAction() {
                super(0);
            }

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
        final ArrayList picUrls = this.data.getPicUrls();
        ViewPager viewPager = (ViewPager) this.mViewRoot.findViewById(R.id.img_viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return picUrls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup viewGroup, int i) {
                ImageView imageView = new ImageView(DallaRaHolder.this.mActivity);
                viewGroup.addView(imageView, -1, -1);
                ImageLoader companion = ImageLoader.INSTANCE;
                Activity activity = DallaRaHolder.this.mActivity;
                Object obj = picUrls.get(i);
                companion.load(activity, (String) obj, imageView);
                imageView.setOnClickListener(DallaRaNoOpClickListener.INSTANCE);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
                if (obj instanceof View) {
                    viewGroup.removeView((View) obj);
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
            }

            @Override
            public int getItemPosition(Object obj) {
                return super.getItemPosition(obj);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f2, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                TextView textView = (TextView) DallaRaHolder.this.mViewRoot.findViewById(R.id.progress_text);
                textView.setText((i + 1) + "/" + DallaRaHolder.this.data.getPicUrls().size());
            }
        });
        viewPager.setCurrentItem(this.data.getIndex());
    }
}
