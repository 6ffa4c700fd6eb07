/*
 * Wraps the Picasso instance returned by Picasso.with for a context. Each getInstance call builds
 * a new wrapper, while Picasso.with itself returns its shared singleton.
 */
package com.obmefen.woody.helper;

import android.content.Context;

import com.squareup.picasso.Picasso;

/** Hands screens the app's Picasso instance. */
public class PicassoHelper {
    private final Picasso picasso;

    private PicassoHelper(Context context) {
        picasso = Picasso.with(context);
    }

    public static PicassoHelper getInstance(Context context, String token) {
        return new PicassoHelper(context);
    }

    public Picasso getPicasso() {
        return picasso;
    }
}
