/*
 * Gives Glide's RequestOptions a subclass type that survives chaining. Each override calls the
 * matching RequestOptions method and casts the result back to CaptainRequestOptions, so a chain
 * like error(...).override(...).circleCrop() keeps this type and its methods. The casts hold
 * because the superclass methods return either this object or a clone of it, and a clone keeps the
 * runtime class.
 */
package pt.captain.utils.extra;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestOptions;

public final class CaptainRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public CaptainRequestOptions error(int resourceId) {
        // Marks Cloneable so the inherited clone has a cloneable subclass type to copy.
        return (CaptainRequestOptions) super.error(resourceId);
    }

    @Override
    public CaptainRequestOptions optionalCenterCrop() {
        // Returns super's result, which may be a clone when auto-clone is enabled.
        return (CaptainRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public CaptainRequestOptions optionalCenterInside() {
        return (CaptainRequestOptions) super.optionalCenterInside();
    }

    @Override
    public CaptainRequestOptions optionalCircleCrop() {
        return (CaptainRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public CaptainRequestOptions optionalFitCenter() {
        return (CaptainRequestOptions) super.optionalFitCenter();
    }

    @Override
    public CaptainRequestOptions override(
            int width, int height) {
        // The cast is needed only for the return type; the width and height go to RequestOptions
        // unchanged.
        return (CaptainRequestOptions) super.override(width, height);
    }

    @Override
    public CaptainRequestOptions priority(
            com.bumptech.glide.Priority priority) {
        return (CaptainRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> CaptainRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (CaptainRequestOptions) super.set(option, value);
    }

    @Override
    public CaptainRequestOptions signature(
            com.bumptech.glide.load.Key key) {
        return (CaptainRequestOptions) super.signature(key);
    }

    @Override
    public CaptainRequestOptions sizeMultiplier(float multiplier) {
        return (CaptainRequestOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    public CaptainRequestOptions skipMemoryCache(boolean skip) {
        return (CaptainRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public CaptainRequestOptions transform(
            com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        // Only bitmap transformations are accepted by this signature, unlike the inherited generic
        // forms.
        return (CaptainRequestOptions) super.transform(transformation);
    }

    @Override
    public CaptainRequestOptions useAnimationPool(boolean flag) {
        return (CaptainRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public CaptainRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Options from another BaseRequestOptions instance are merged into this one, and the
        // merged object comes back typed as this subclass.
        return (CaptainRequestOptions) super.apply(options);
    }

    @Override
    public CaptainRequestOptions circleCrop() {
        return (CaptainRequestOptions) super.circleCrop();
    }

    @Override
    public CaptainRequestOptions clone() {
        // Object.clone keeps the runtime class, so a clone of a CaptainRequestOptions is always a
        // CaptainRequestOptions and this cast cannot fail.
        return (CaptainRequestOptions) super.clone();
    }

    @Override
    public CaptainRequestOptions decode(Class<?> resourceClass) {
        return (CaptainRequestOptions) super.decode(resourceClass);
    }

    @Override
    public CaptainRequestOptions diskCacheStrategy(
            com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (CaptainRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public CaptainRequestOptions downsample(
            com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (CaptainRequestOptions) super.downsample(strategy);
    }
}
