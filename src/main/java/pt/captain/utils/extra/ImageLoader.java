/*
 * Static helpers that load an image from a file, URL or resource id, most with a round crop,
 * through GlideManagers and the typed GlideRequest chain. Each returns at once on null or empty
 * input. The ImageView methods start a load tied to that view; loadBitmap instead waits for the
 * result. Each view chain copies the builder with cloneOptions, then adds a quarter-size
 * thumbnail, an error drawable and, in some, a CircleCrop.
 */
package pt.captain.utils.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.io.File;
import java.util.concurrent.ExecutionException;

import pt.captain.android.R;

public class ImageLoader {
    public static void loadFile(File file, ImageView imageView) {
        // File.length() is 0 for a missing or empty file, so both are skipped.
        if (file == null || file.length() <= 0 || imageView == null)
            return;

        GlideManagers.with(imageView)
                .loadFile(file)
                .cloneOptions()
                .thumbnail(0.25f)
                .error(R.drawable.logo_round)
                .transform(new CircleCrop())
                .into(imageView);
    }

    public static void loadUrl(String source, ImageView imageView) {
        if (source == null || source.length() <= 0 || imageView == null)
            return;

        GlideManagers.with(imageView)
                .loadUrl(source)
                .cloneOptions()
                .thumbnail(0.25f)
                .error(R.drawable.logo_round)
                .transform(new CircleCrop())
                .into(imageView);
    }

    public static void loadResourceId(int source, ImageView imageView) {
        // 0 is never a valid resource id, so it is treated as no image.
        if (source == 0 || imageView == null)
            return;

        GlideManagers.with(imageView)
                .loadResourceId(source)
                .cloneOptions()
                .thumbnail(0.25f)
                .error(R.drawable.logo_square)
                .into(imageView);
    }

    /**
     * Same chain as loadUrl, but with logo_square and no CircleCrop passed to transform.
     */
    public static void loadSquareUrl(String source, ImageView imageView) {
        if (source == null || source.length() <= 0 || imageView == null)
            return;

        GlideManagers.with(imageView)
                .loadUrl(source)
                .cloneOptions()
                .thumbnail(0.25f)
                .error(R.drawable.logo_square)
                .into(imageView);
    }

    /**
     * submit().get() blocks the calling thread until the image is decoded, so this must run off
     * the main thread.
     */
    public static Bitmap loadBitmap(Context context, String source) {
        if (source == null || source.length() <= 0)
            return null;

        try {
            return GlideManagers.with(context)
                    .asBitmap()
                    .load(source)
                    .transform(new CircleCrop())
                    .submit()
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            // On failure or interrupt the stack trace is printed and the method falls through to
            // return null.
            e.printStackTrace();
        }
        return null;
    }

    public static void loadCircleUrl(String source, ImageView imageView) {
        if (source == null || source.length() <= 0 || imageView == null)
            return;

        GlideManagers.with(imageView)
                .loadUrl(source)
                .cloneOptions()
                .thumbnail(0.25f)
                .error(R.drawable.player_circle_accent)
                .transform(new CircleCrop())
                .into(imageView);
    }
}
