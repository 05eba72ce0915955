/*
 * Modal loading indicator in the app dialog style that neither back nor an outside touch can
 * dismiss, so the code that opens it must close it.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;

public class LoadingPopup extends Dialog {

    public LoadingPopup() {
        super(APP.CONTEXT, R.style.dialog);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
