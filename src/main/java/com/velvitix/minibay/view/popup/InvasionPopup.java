/*
 * Inline attack prompt built from an inflated layout rather than a Dialog; the caller places
 * getView in its own hierarchy. setData stores the battle and target user id and fills the NPC
 * portrait, name and a scene-dependent message. The attack button hides the prompt and then does
 * one of three things: it resumes a battle already in progress, reports that no ships are
 * available, or enters the stored battle for the current scene's user.
 */
package com.velvitix.minibay.view.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.NPC;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.FriendScene;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.scene.WorldScene;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

/**
 * 出现在页面 马上攻打   
 */
public class InvasionPopup {

    /**
     * 点击攻打
     */
    private ImageView mButton;
    private View mView;
    private TextView mTextView;
    private ImageView mNPCImg;
    private ResourceTextView mName;

    private RelativeLayout mClose;

    public InvasionPopup() {
        mView = GAME.LAYOUT_INFLATER.inflate(R.layout.popup_invasion, null);
        initView();
    }

    private void initView() {

        mClose = (RelativeLayout) mView.findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mButton = (ImageView) mView.findViewById(R.id.attack);
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the prompt before any branch, so every outcome below starts with it gone.
                cancel();

                // The labeled block lets a null battle list skip the scan without returning; a
                // battle already in progress takes priority over starting this one.
                l1: {
                    if (DATA.battle == null) {
                        break l1;
                    }

                    for (UserBattle b : DATA.battle) {
                        if (b.status == STATE.BATTLE_STATE.INPROGRESS.ordinal()) {
                            PopupManager.showBattleContinuePopup();
                            return;
                        }
                    }
                }

                // Entering a battle needs at least one ship from BATTLE.getShips.
                if (BATTLE.getShips().size() == 0) {
                    PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),
                            ResUtil.getString(R.string.ui_game_label_battle_noship),
                            ResUtil.getString(R.string.ui_game_label_ok), null);
                } else {
                    // On the player's own map or world scene the player's id is used; on a
                    // friend's scene the id given to setData is used. Any other scene enters no
                    // battle.
                    if (GAME.getScene() instanceof MapScene || GAME.getScene() instanceof WorldScene) {
                        BATTLE.enter(mBattle, USER.getUserId());
                    }
                    if (GAME.getScene() instanceof FriendScene) {
                        BATTLE.enter(mBattle, uId);
                    }
                }

            }
        });
        mTextView = (TextView) mView.findViewById(R.id.text);

        mNPCImg = (ImageView) mView.findViewById(R.id.npc_img);
        mName = (ResourceTextView) mView.findViewById(R.id.npc_name);
    }

    public View getView() {
        return mView;
    }

    /**
     * Releases PopupManager, then sets the view to GONE on the UI thread; the view stays inflated
     * rather than being removed.
     */
    public void cancel() {
        PopupManager.release();
        APP.CONTEXT.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mView.setVisibility(View.GONE);
            }
        });
    }

    private String uId;

    private UserBattle mBattle;

    /**
     * Must run before the attack button is used, because the click reads mBattle and uId. The
     * message is set only in map and friend scenes, so in a world scene the label keeps its
     * earlier text.
     */
    public void setData(UserBattle userBattle, String userId) {
        mBattle = userBattle;
        this.uId = userId;
        NPC npc = DATA.getNPC(userBattle.battle.npcid);
        mNPCImg.setImageResource(RESOURCES.NPC_DRAWABLE.getType(npc.id).drawable);
        mName.setResourceText(npc.name);
        if (GAME.getScene() instanceof MapScene) {
            mTextView.setText(ResUtil.getString(R.string.ui_game_label_battle_invasion));
        }
        if (GAME.getScene() instanceof FriendScene) {
            mTextView.setText(ResUtil.getString(R.string.ui_game_label_battle_counter));
        }
    }

}
