/*
 * Turns [name] codes in a string into inline images by laying ImageSpans over each code's
 * characters, then sets the result as the EditText's text.
 */
package com.beltevik.customerservice.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.beltevik.customerservice.tool.ResUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text that shows emoji codes as images. An emoji code is [name] where name is a drawable of the
 * app; any other text stays text.
 */
public class GifEditText extends EditText {
    private static final Pattern EMOJI_CODE = Pattern.compile("\\[(\\w+)\\]");

    public GifEditText(Context context) {
        super(context);
    }

    public GifEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpanText(String text) {
        SpannableString span = new SpannableString(text);
        Matcher matcher = EMOJI_CODE.matcher(text);
        while (matcher.find()) {
            int id = ResUtil.getDrawableId(getContext(), matcher.group(1));
            // A name with no drawable gets id 0 and stays plain text.
            if (id != 0) {
                Drawable emoji = getContext().getDrawable(id);
                // The image is square at the line height, so it takes up exactly one line.
                emoji.setBounds(0, 0, getLineHeight(), getLineHeight());
                span.setSpan(new ImageSpan(emoji), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(span);
    }
}
