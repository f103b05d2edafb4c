// Stand-in for RichText (com.zzhoujay.richtext.RichTextConfig): the options of one HTML text and into(),
// which renders it with android.text.Html: links call the url-click listener, images are loaded with Glide
// and fitted to the view's width, and done() reports when all images have finished.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zzhoujay.richtext.callback.Callback;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.ArrayList;
import java.util.List;

public final class RichTextConfig {

    private RichTextConfig() {
    }

    public static final class RichTextConfigBuild {

        private final String html;
        private boolean autoFix;
        private boolean clickable;
        private boolean grayImages;
        private ImageHolder.ScaleType scaleType = ImageHolder.ScaleType.center_inside;
        private int width = Integer.MAX_VALUE;
        private OnUrlClickListener urlClick;
        private Callback done;

        RichTextConfigBuild(String html) {
            this.html = html;
        }

        /** Fit each image to the view's width. */
        public RichTextConfigBuild autoFix(boolean autoFix) {
            this.autoFix = autoFix;
            return this;
        }

        /** Links can be tapped. */
        public RichTextConfigBuild clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        /** Images are drawn without colour (the one-key gray theme). */
        public RichTextConfigBuild grayImages(boolean grayImages) {
            this.grayImages = grayImages;
            return this;
        }

        public RichTextConfigBuild scaleType(ImageHolder.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /** Integer.MAX_VALUE as the width: as wide as the view; the height follows the image. */
        public RichTextConfigBuild size(int width, int height) {
            // The stub ignores the height argument, unlike RichText, which uses both sizes.
            this.width = width;
            return this;
        }

        public RichTextConfigBuild urlClick(OnUrlClickListener urlClick) {
            this.urlClick = urlClick;
            return this;
        }

        public RichTextConfigBuild done(Callback done) {
            this.done = done;
            return this;
        }

        public void into(final TextView textView) {
            final List<LevelListDrawable> images = new ArrayList<>();
            final List<String> sources = new ArrayList<>();
            Spanned spanned = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    LevelListDrawable holder = new LevelListDrawable();
                    // In the stub an image takes no room until it has loaded, unlike RichText,
                    // which shows a placeholder in the meantime.
                    holder.setBounds(0, 0, 0, 0);
                    images.add(holder);
                    sources.add(source);
                    return holder;
                }
            }, null);
            SpannableStringBuilder text = new SpannableStringBuilder(spanned);
            for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                int flags = text.getSpanFlags(span);
                text.removeSpan(span);
                if (clickable) {
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (urlClick == null || !urlClick.urlClicked(span.getURL())) {
                                span.onClick(widget);
                            }
                        }
                    }, start, end, flags);
                }
            }
            textView.setText(text);
            if (clickable) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if (images.isEmpty()) {
                if (done != null) {
                    done.done(true);
                }
                return;
            }
            final int[] pending = {images.size()};
            final boolean[] allLoaded = {true};
            for (int n = 0; n < images.size(); n++) {
                final LevelListDrawable holder = images.get(n);
                Glide.with(textView.getContext()).asBitmap().load(sources.get(n)).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                        if (grayImages) {
                            ColorMatrix matrix = new ColorMatrix();
                            matrix.setSaturation(0f);
                            drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
                        }
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        int max = width == Integer.MAX_VALUE
                                ? textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight() : width;
                        if (autoFix && max > 0 && w > max && scaleType == ImageHolder.ScaleType.center_inside) {
                            h = h * max / w;
                            w = max;
                        }
                        holder.addLevel(1, 1, drawable);
                        holder.setBounds(0, 0, w, h);
                        holder.setLevel(1);
                        textView.setText(textView.getText());
                        finished(true);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // In the stub a failed image stays empty, unlike RichText, which draws its
                        // error image in its place.
                        finished(false);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    private void finished(boolean loaded) {
                        allLoaded[0] &= loaded;
                        if (--pending[0] == 0 && done != null) {
                            done.done(allLoaded[0]);
                        }
                    }
                });
            }
        }
    }
}
