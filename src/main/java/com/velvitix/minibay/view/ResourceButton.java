/*
 * A Button whose setResourceText takes either a literal label or a whole-string {key} reference,
 * which it resolves to a string resource through ResUtil.
 */
package com.velvitix.minibay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.velvitix.minibay.util.ResUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceButton extends Button {

    public ResourceButton(Context context) {
        super(context);
    }
    
    public ResourceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResourceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * text must be non-null, since Pattern.matcher rejects null. Only letters, digits, dots and
     * underscores may sit inside the braces, so "{btn_ok}" is resolved while "Go {btn_ok}" is
     * shown as it is. The pattern has one group, so groupCount is always 1 here.
     */
    public void setResourceText(String text){
        String reg = "^\\{([a-zA-Z0-9._]*)\\}$";   
        Pattern pat = Pattern.compile(reg);   
        Matcher mat = pat.matcher(text);
        if(mat.find() && mat.groupCount() > 0) {
            int resId = ResUtil.getResurceStringIdentifier(mat.group(1)); 
            setText(ResUtil.getString(resId));
        } else {
            setText(text);
        }
    }
}
