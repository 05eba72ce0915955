/*
 * Shows a dialog that asks whether to keep fighting: the close area only closes it, while the
 * fight button closes it and then calls BATTLE.continu(). Both paths go through the overridden
 * cancel, which also calls PopupManager.release().
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.view.PopupManager;

public class BattleContinuePopup extends Dialog {

    public BattleContinuePopup() {
        super(APP.CONTEXT, R.style.dialog);
        setContentView(R.layout.pop_battle_continue);
        initView();
    }

    private RelativeLayout mCloseBtn;
    private Button mFightButton;

    private void initView() {
        mCloseBtn = (RelativeLayout) findViewById(R.id.close);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mFightButton = (Button) findViewById(R.id.fight_btn);
        mFightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel runs before BATTLE.continu(), so the dialog is closed and PopupManager
                // released before the battle resumes.
                cancel();
                BATTLE.continu();
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
        PopupManager.release();
    }
}
