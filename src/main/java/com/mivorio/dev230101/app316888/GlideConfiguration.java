package com.mivorio.dev230101.app316888;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {

    @Override
    public final void a(GlideBuilder builder) {
        // Stores PREFER_ARGB_8888, four bytes per pixel, on the builder.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }

}
