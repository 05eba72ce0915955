/*
 * Tip popup callback that clears the cached battle's drop when the backpack is full, then runs the
 * battle start work.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.view.popup.BackPackPopup;
import com.velvitix.minibay.view.popup.TipPopup;

class BattleDropClearCallback implements TipPopup.TipDelegate {
	@Override
	public void callback() {

		if (BackPackPopup.isBackPackFull()) {
			BATTLE.mCachedUserBattle.drop = "";
		}

		GAME.execute(new BattleStartWork(true));
	}
}
