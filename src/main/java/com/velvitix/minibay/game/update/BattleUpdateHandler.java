/*
 * Sends a continue request for the current user battle about every 300 seconds of frame time,
 * through one handler registered on the game loop. The elapsed counter is static and register does
 * not reset it, so time carries over between registrations.
 */
package com.velvitix.minibay.game.update;

import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.GAME;

import org.andengine.engine.handler.IUpdateHandler;

public class BattleUpdateHandler {
	private static IUpdateHandler mHandler;
	static float mNextContinue = 0;

	public static void register() {
		mHandler = new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				mNextContinue += pSecondsElapsed;

				// 定时发送 continue 消息
				if (mNextContinue > 300) {
					GAME.execute(new AsyncWork<BaseResponse>(false) {
						@Override
						public BaseResponse start() {
							BaseResponse result = BattleService.continueBattle(BATTLE.mUserBattle.id);
							return result;
						}

						@Override
						public boolean done(BaseResponse result) {
							if (result == null || result.data == null) {
								return false;
							}
							return true;
						}
					});
					// The counter resets as soon as the request is queued, whatever its result.
					mNextContinue = 0;
				}
			}

			@Override
			public void reset() {

			}
		};
		GAME.registerUpdateHandler(mHandler, false);
	}
}
