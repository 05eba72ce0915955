/*
 * Shows a salvage notice whose only action, the close button, closes the dialog. The dialog is its
 * own click listener and dispatches on view id, and cancel also calls PopupManager.release().
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.view.PopupManager;

public class BattleSalvagePopup extends Dialog implements View.OnClickListener {

    private RelativeLayout mCloseBtn;

    public BattleSalvagePopup() {
        super(APP.CONTEXT, R.style.dialog);
        setContentView(R.layout.pop_battle_salvage);
        initView();
    }

    private void initView() {
        mCloseBtn = (RelativeLayout) findViewById(R.id.closeBtn);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than closeBtn are ignored.
        switch (v.getId()) {
        case R.id.closeBtn:
            cancel();
            break;
        default:
            break;
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        PopupManager.release();
    }

}
