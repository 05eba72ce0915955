/*
 * A map node for an NPC invasion battle that cannot be edited and is positioned by the map on
 * construction. show must run before touches or visibility changes reach it: it creates the plate,
 * focuses the node, takes the UserBattle from the entity and adds a large bubble. Tapping first
 * defers to any in-progress battle, then shows a tip for an unavailable battle or the invasion
 * popup otherwise.
 */
package com.velvitix.minibay.game.sprite.battle;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.MapBattle;
import com.velvitix.minibay.data.entity.NPC;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ViewManager;

import org.andengine.entity.Entity;

public class NPCInvasionSprite extends MapNode<MapBattle>{

	private UserBattle userBattle;
	private String mUId;
	
	public NPCInvasionSprite(BaseSprite base, MapBattle entity, MapLayer map, String UId) {
		super(base, entity, map);
		setEditable(false);
		mMap.setNodePosition(this);
		mUId =UId;
	}

	@Override
	public void onTouch() {
		// Any battle in the INPROGRESS state blocks this one, so the continue popup is shown
		// instead.
		if (DATA.battle != null) {
			for (UserBattle battle : DATA.battle) {
				if (battle.status == STATE.BATTLE_STATE.INPROGRESS.ordinal()) {
					PopupManager.showBattleContinuePopup();
					return;
				}
			}
		}
		// userBattle is assigned only in show, so show must have run before a touch arrives here.
		if (userBattle.status == STATE.BATTLE_STATE.UNAVAILABLE.ordinal()) {
			PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), ResUtil.getString(R.string.ui_game_label_battle_battleinprogress),ResUtil.getString(R.string.ui_game_label_ok), null);

		} else{
			ViewManager.showInvasionPopup(userBattle,mUId);
		}
	}

	@Override
	public void onStateChanged(STATE.Node state) {
	}

	public void show(Entity layer) {
		mCollide = true;
		mPlate = new NodePlate(this);
		// The plate takes its z index from the entity's z value.
		mPlate.setZIndex(getEntity().z);
		mFocus = true;
		overlay();
		// The bubble image is named after the NPC id, so NPC 7 uses "7.png".
		NPC npc = DATA.getNPC(getEntity().userBattle.battle.npcid);
		userBattle = getEntity().userBattle;
		addLargeBubble(npc.id+".png",layer);
	}
	
	/**
	 * The non-short-circuit | recomputes mBubbleTouch on every call, even when the node itself
	 * already contains the point.
	 */
	@Override
	public boolean contains(float pX, float pY) {
		// Shown focused for its plate, so MapNode.contains skips the bubble: it is checked here.
		return super.contains(pX, pY) | (mBubbleTouch = GAME.getState() == STATE.Game.DEFAULT && mBubble.isVisible() && mBubble.contains(pX, pY));
	}

	@Override
	public void setVisible(boolean visible) {
		// The plate follows the node's visibility; it exists only after show has run.
		super.setVisible(visible);
		mPlate.setVisible(visible);
	}
}
