/*
 * Shows a tip with a title and a detail text; set() fills both, and the close icon closes the
 * dialog. cancel isn't overridden here, so closing this popup makes no call to PopupManager,
 * unlike the battle popups.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.view.ResourceTextView;

public class BuildingTipPopup extends Dialog implements View.OnClickListener {
    private ResourceTextView mTitle;
    private ResourceTextView mInfo;
    private ImageView mClose;

    public BuildingTipPopup() {
        super(APP.CONTEXT, R.style.dialog);
        setContentView(R.layout.shop_tip);
        mTitle = (ResourceTextView) findViewById(R.id.title);
        mInfo = (ResourceTextView) findViewById(R.id.detail);
        mClose = (ImageView) findViewById(R.id.close);
        mClose.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Can be called before or after show(), since the views exist once the constructor has run.
     */
    public void set(String title, String detail) {
        mTitle.setResourceText(title);
        mInfo.setResourceText(detail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.close:
            cancel();
            break;
        default:
            break;
        }
    }
}
