/*
 * RequestManager subclass that makes every request builder a GlideRequest and every options object
 * a CaptainRequestOptions. as() is the one factory; asBitmap and asDrawable reach it through the
 * parent, which is why their casts hold, and loadFile, loadResourceId and loadUrl give named,
 * typed entry points that ImageLoader uses.
 */
package pt.captain.utils.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceType) {
        // glide and context are the parent's protected fields.
        return new GlideRequest<>(glide, this, resourceType, context);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    public GlideRequest<Drawable> loadFile(File model) {
        // The parent load goes through asDrawable and so through as(), which makes this cast
        // valid.
        return (GlideRequest<Drawable>) super.load(model);
    }

    public GlideRequest<Drawable> loadResourceId(Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    public GlideRequest<Drawable> loadUrl(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    // Plain options are wrapped in the app's options type before being applied.
    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof CaptainRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // Plain options are copied onto a fresh CaptainRequestOptions via apply.
            super.setRequestOptions(new CaptainRequestOptions().apply(options));
        }
    }
}
