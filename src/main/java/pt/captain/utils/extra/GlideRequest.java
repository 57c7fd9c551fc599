package pt.captain.utils.extra;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.f_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Builder whose overrides only narrow the return type to GlideRequest, so chained calls keep this
 * class and its extra cloneOptions(). Each cast assumes the parent returns an instance of this
 * class, which holds while GlideRequests.as() is what creates the builders.
 */
public class GlideRequest<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so requests come from GlideRequests.as(), which passes in the manager's own
     * fields.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public GlideRequest<TranscodeType> r0(RequestListener<TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.r0(transitionOptions);
    }

    @Override
    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Not an override, so it adds a name rather than replacing one. It returns super.f() cast to
     * this type.
     */
    public GlideRequest<TranscodeType> cloneOptions() {
        return (GlideRequest<TranscodeType>) super.f();
    }

    /**
     * The cast holds because Object.clone keeps the runtime class of the copied builder.
     */
    @Override
    public GlideRequest<TranscodeType> clone() {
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
    public GlideRequest<TranscodeType> m(int resourceId) {
        return (GlideRequest<TranscodeType>) super.m(resourceId);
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
    public GlideRequest<TranscodeType> I0(Object model) {
        return (GlideRequest<TranscodeType>) super.I0(model);
    }

    @Override
    public GlideRequest<TranscodeType> load(String resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    // The parent call works on this instance, so this request is returned as is.
    @Override
    public GlideRequest<TranscodeType> V() {
        super.V();
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> W() {
        return (GlideRequest<TranscodeType>) super.W();
    }

    @Override
    public GlideRequest<TranscodeType> X() {
        return (GlideRequest<TranscodeType>) super.X();
    }

    @Override
    public GlideRequest<TranscodeType> Y() {
        return (GlideRequest<TranscodeType>) super.Y();
    }

    @Override
    public GlideRequest<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (GlideRequest<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * The type parameter ties the value to the option's type, so a mismatched value fails to
     * compile.
     */
    @Override
    public <Y> GlideRequest<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    @Override
    public GlideRequest<TranscodeType> i0(f_2 key) {
        return (GlideRequest<TranscodeType>) super.i0(key);
    }

    @Override
    public GlideRequest<TranscodeType> j0(float sizeParameter) {
        return (GlideRequest<TranscodeType>) super.j0(sizeParameter);
    }

    @Override
    public GlideRequest<TranscodeType> k0(boolean skipInvalidation) {
        return (GlideRequest<TranscodeType>) super.k0(skipInvalidation);
    }

    @Override
    public GlideRequest<TranscodeType> P0(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.P0(sizeMultiplier);
    }

    @Override
    public GlideRequest<TranscodeType> m0(Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.m0(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> q0(boolean isRequired) {
        return (GlideRequest<TranscodeType>) super.q0(isRequired);
    }
}
