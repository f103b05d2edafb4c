// Stand-in for RichText (com.zzhoujay.richtext.RichText, 3.0.x): HTML into a TextView through
// android.text.Html, with its links handed to an OnUrlClickListener and its images loaded by Glide.
package com.zzhoujay.richtext;

public final class RichText {

    private RichText() {
    }

    public static RichTextConfig.RichTextConfigBuild fromHtml(String html) {
        return new RichTextConfig.RichTextConfigBuild(html);
    }
}
