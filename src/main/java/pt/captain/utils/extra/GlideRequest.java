/*
 * Typed request builder for images: each override calls the parent RequestBuilder method and casts
 * its result back, so a chain of option calls keeps the GlideRequest type and can reach
 * cloneOptions. The casts succeed as long as the parent returns this builder or a copy made by
 * clone, which keeps the runtime class; GlideRequests.as is where these builders are made.
 */
package pt.captain.utils.extra;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class GlideRequest<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so outside code gets instances through GlideRequests rather than
     * constructing them.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> transitionOptions) {
        // Adds the listener next to any already set, rather than replacing them; the parameter
        // name is kept as it stands.
        return (GlideRequest<TranscodeType>) super.addListener(transitionOptions);
    }

    @Override
    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Not an override, so it adds a name rather than replacing one. It returns super.clone() cast
     * to this type.
     */
    public GlideRequest<TranscodeType> cloneOptions() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // The copy carries the current model and options, so changes made to it afterwards don't
        // reach the original builder.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequest<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequest<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequest<TranscodeType> error(int resourceId) {
        // The drawable resource is shown when the load fails.
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> load(File model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequest<TranscodeType> load(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> load(Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequest<TranscodeType> load(String resourceId) {
        // Despite its name, the parameter is the model string, such as a URL, passed to the parent
        // load(String).
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    // The parent call works on this instance, so this request is returned as is.
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        super.optionalCenterCrop();
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public GlideRequest<TranscodeType> override(int overrideWidth, int overrideHeight) {
        // Fixes the decode target size in pixels instead of taking it from the target view.
        return (GlideRequest<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    @Override
    public GlideRequest<TranscodeType> signature(Key key) {
        return (GlideRequest<TranscodeType>) super.signature(key);
    }

    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeParameter) {
        // Scales the target size by this fraction before loading.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeParameter);
    }

    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipInvalidation) {
        // True makes this request bypass the in-memory cache; the parameter name is kept as it
        // stands.
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipInvalidation);
    }

    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // Starts a second, smaller load at this fraction of full size and shows it until the full
        // image is ready; ImageLoader passes 0.25.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @Override
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // Applies the bitmap transformation, such as CircleCrop, to the decoded image.
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean isRequired) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(isRequired);
    }
}
