package pt.captain.utils.extra;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestOptions;

/**
 * Each override only narrows the return type so chained calls keep CaptainRequestOptions; every
 * cast relies on the super method returning a CaptainRequestOptions.
 */
public final class CaptainRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public CaptainRequestOptions error(int p0) {
        // Any further super method meant for chaining needs the same override, or the chain falls
        // back to the base type.
        return (CaptainRequestOptions) super.error(p0);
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
            int p0, int p1) {
        return (CaptainRequestOptions) super.override(p0, p1);
    }

    @Override
    public CaptainRequestOptions priority(
            com.bumptech.glide.Priority p0) {
        return (CaptainRequestOptions) super.priority(p0);
    }

    @Override
    public <Y> CaptainRequestOptions set(com.bumptech.glide.load.Option<Y> p0, Y p1) {
        return (CaptainRequestOptions) super.set(p0, p1);
    }

    @Override
    public CaptainRequestOptions signature(
            com.bumptech.glide.load.Key p0) {
        return (CaptainRequestOptions) super.signature(p0);
    }

    @Override
    public CaptainRequestOptions sizeMultiplier(float p0) {
        return (CaptainRequestOptions) super.sizeMultiplier(p0);
    }

    @Override
    public CaptainRequestOptions skipMemoryCache(boolean p0) {
        return (CaptainRequestOptions) super.skipMemoryCache(p0);
    }

    @Override
    public CaptainRequestOptions transform(
            com.bumptech.glide.load.Transformation<Bitmap> p0) {
        return (CaptainRequestOptions) super.transform(p0);
    }

    @Override
    public CaptainRequestOptions useAnimationPool(boolean p0) {
        return (CaptainRequestOptions) super.useAnimationPool(p0);
    }

    @Override
    public CaptainRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> p0) {
        return (CaptainRequestOptions) super.apply(p0);
    }

    @Override
    public CaptainRequestOptions circleCrop() {
        return (CaptainRequestOptions) super.circleCrop();
    }

    @Override
    public CaptainRequestOptions clone() {
        // Throws ClassCastException unless super.clone() keeps the runtime class.
        return (CaptainRequestOptions) super.clone();
    }

    @Override
    public CaptainRequestOptions decode(Class<?> p0) {
        return (CaptainRequestOptions) super.decode(p0);
    }

    @Override
    public CaptainRequestOptions diskCacheStrategy(
            com.bumptech.glide.load.engine.DiskCacheStrategy p0) {
        return (CaptainRequestOptions) super.diskCacheStrategy(p0);
    }

    @Override
    public CaptainRequestOptions downsample(
            com.bumptech.glide.load.resource.bitmap.DownsampleStrategy p0) {
        return (CaptainRequestOptions) super.downsample(p0);
    }
}
