/*
 * A TextView whose setResourceText shows a string resource when given a whole-string {key} and
 * shows the literal text otherwise.
 */
package com.velvitix.minibay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvitix.minibay.util.ResUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceTextView extends TextView {

    public ResourceTextView(Context context) {
        super(context);
    }

    public ResourceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ResourceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResourceText(String text) {
        String reg = "^\\{([a-zA-Z0-9._]*)\\}$";
        // A null text is ignored and the current text stays as it was.
        if (text != null) {
            Pattern pat = Pattern.compile(reg);
            Matcher mat = pat.matcher(text);
            if (mat.find()) {
                if (mat.groupCount() > 0) {
                    int resId = ResUtil.getResurceStringIdentifier(mat.group(1));
                    // Only a positive id is used. A lookup that returns 0 or less falls back to
                    // showing the raw "{key}" text.
                    if (resId > 0) {
                        // setText(int) loads the string resource with this id.
                        setText(resId);
                    } else {
                        setText(text);
                    }
                } else {
                    setText(text);
                }
            } else {
                setText(text);
            }
        }
    }
}
