package pt.captain.utils.extra;

import android.graphics.Bitmap;

import com.bumptech.glide.r.h_2;

/**
 * Each override only narrows the return type so chained calls keep CaptainRequestOptions; every
 * cast relies on the super method returning a CaptainRequestOptions.
 */
public final class CaptainRequestOptions extends h_2 implements Cloneable {

    @Override
    public CaptainRequestOptions m(int p0) {
        // Any further super method meant for chaining needs the same override, or the chain falls
        // back to the base type.
        return (CaptainRequestOptions) super.m(p0);
    }

    @Override
    public CaptainRequestOptions V() {
        // Returns this rather than super's result, so the chain stays on this instance whatever
        // super.V() returns.
        super.V();
        return this;
    }

    @Override
    public CaptainRequestOptions W() {
        return (CaptainRequestOptions) super.W();
    }

    @Override
    public CaptainRequestOptions X() {
        return (CaptainRequestOptions) super.X();
    }

    @Override
    public CaptainRequestOptions Y() {
        return (CaptainRequestOptions) super.Y();
    }

    @Override
    public CaptainRequestOptions c0(
            int p0, int p1) {
        return (CaptainRequestOptions) super.c0(p0, p1);
    }

    @Override
    public CaptainRequestOptions d0(
            com.bumptech.glide.h_2 p0) {
        return (CaptainRequestOptions) super.d0(p0);
    }

    @Override
    public <Y> CaptainRequestOptions h0(com.bumptech.glide.load.g_2<Y> p0, Y p1) {
        return (CaptainRequestOptions) super.h0(p0, p1);
    }

    @Override
    public CaptainRequestOptions i0(
            com.bumptech.glide.load.f_2 p0) {
        return (CaptainRequestOptions) super.i0(p0);
    }

    @Override
    public CaptainRequestOptions j0(float p0) {
        return (CaptainRequestOptions) super.j0(p0);
    }

    @Override
    public CaptainRequestOptions k0(boolean p0) {
        return (CaptainRequestOptions) super.k0(p0);
    }

    @Override
    public CaptainRequestOptions m0(
            com.bumptech.glide.load.l_2<Bitmap> p0) {
        return (CaptainRequestOptions) super.m0(p0);
    }

    @Override
    public CaptainRequestOptions q0(boolean p0) {
        return (CaptainRequestOptions) super.q0(p0);
    }

    @Override
    public CaptainRequestOptions a(com.bumptech.glide.r.a<?> p0) {
        return (CaptainRequestOptions) super.a(p0);
    }

    @Override
    public CaptainRequestOptions e() {
        return (CaptainRequestOptions) super.e();
    }

    @Override
    public CaptainRequestOptions clone() {
        // Throws ClassCastException unless super.clone() keeps the runtime class.
        return (CaptainRequestOptions) super.clone();
    }

    @Override
    public CaptainRequestOptions i(Class<?> p0) {
        return (CaptainRequestOptions) super.i(p0);
    }

    @Override
    public CaptainRequestOptions j(
            com.bumptech.glide.load.engine.j_2 p0) {
        return (CaptainRequestOptions) super.j(p0);
    }

    @Override
    public CaptainRequestOptions k(
            com.bumptech.glide.load.resource.bitmap.l_2 p0) {
        return (CaptainRequestOptions) super.k(p0);
    }
}
