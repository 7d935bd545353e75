/*
 * Dialog content for the home page's pop-up ad. It inflates the ad layout and loads the ad picture
 * into the image view, with the ad title as its description. A click on the image opens the ad's
 * link and then closes the dialog, while a click on the close view only closes it.
 */
package home;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.evberia.syhd.R;
import com.evberia.syhd.api.bean.AdBean;

import app.ext.AppExtensionsKt;
import app.nav.launch.AdLink;
import app.nav.launch.AppNavigator;
import app.util2.ScreenUtils;
import app.widget.content.DialogContent;

/**
 * The home page's pop-up ad: its picture opens the ad's link, the close button just closes.
 */
public class AdBannerView extends DialogContent {
    public final AdBean ad;

    public AdBannerView(AdBean ad) {
        this.ad = ad;
    }

    @Override
    public View createView(Activity activity) {
        View view = ScreenUtils.inflateView(activity, R.layout.dialog_ad_banner);
        // Both bound views report their clicks to onClick, which tells them apart by id.
        ImageView image = bindClickView(view, R.id.ad_image);
        image.setContentDescription(ad.title);
        AppExtensionsKt.loadUrl(image, ad.picUrl);
        bindClickView(view, R.id.ad_close);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_image) {
            AppNavigator.openLink(activity, new AdLink("popUp", ad.linkType, ad.link));
        }
        // This runs for either view, so the dialog also closes after the link opens.
        dismissDialog();
    }
}
