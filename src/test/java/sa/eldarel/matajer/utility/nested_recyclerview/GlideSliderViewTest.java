/*
 * Starts ShopServer, builds a bare Robolectric Activity and, for each image address, makes a
 * GlideSliderView its content view. It then waits for Glide to put a drawable in the image view.
 * The drawable's type shows which decoder ran: a BitmapDrawable for the PNG and a GifDrawable for
 * the GIF.
 */
package sa.eldarel.matajer.utility.nested_recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sa.eldarel.matajer.R;
import stubs.ShopServer;

/**
 * A slide shows a still picture and an animated GIF from the shop's host.
 */
@RunWith(RobolectricTestRunner.class)
public class GlideSliderViewTest {

    @Test
    public void showsStillImageAndAnimatedGif() throws Exception {
        ShopServer.start();
        // setup() takes the Activity through create, start and resume before any view is set on
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(show(activity, "https://shop-api.example/images/slide.png") instanceof BitmapDrawable);
        assertTrue(show(activity, "https://shop-api.example/images/slide.gif") instanceof GifDrawable);
    }

    private static Drawable show(Activity activity, String url) throws InterruptedException {
        GlideSliderView slide = new GlideSliderView(activity);
        slide.image(url);
        View view = slide.getView();
        activity.setContentView(view);
        assertEquals(View.GONE, view.findViewById(R.id.loading_bar).getVisibility());
        ImageView image = view.findViewById(R.id.daimajia_slider_image);
        // Glide decodes off the main thread and posts the result to the main looper, which
        // Robolectric runs only when idled. The loop therefore idles it every 10 ms for up to 10
        // seconds; on a timeout null comes back and the instanceof check fails.
        long end = System.currentTimeMillis() + 10000;
        while (image.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return image.getDrawable();
    }
}
