/*
 * Slider page that loads its slide image with Glide instead of the library's default loading,
 * hiding the loading indicator and center-cropping the picture.
 */
package sa.eldarel.matajer.utility.nested_recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import sa.eldarel.matajer.R;

public class GlideSliderView extends DefaultSliderView {

    public GlideSliderView(Context context) {
        super(context);
    }

    @Override
    protected void bindEventAndShow(final View v, ImageView targetImageView) {

        final View loading_bar = v.findViewById(R.id.loading_bar);
        if (loading_bar != null)
            loading_bar.setVisibility(View.GONE);

        // Any URL containing .gif, even inside a query string, is decoded with asGif() so it
        // animates instead of showing one frame.
        if (getUrl().contains(".gif")) {

            Glide.with(getContext()).
                    asGif().load(getUrl()).centerCrop()
                    .into(targetImageView);
        } else {
            Glide.with(getContext()).load(getUrl()).centerCrop()
                    .into(targetImageView);
        }
    }

}
