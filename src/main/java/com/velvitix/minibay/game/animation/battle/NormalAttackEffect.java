/*
 * Starts a normal attack from a selected node by launching four bullet animations toward each
 * target in a list. When the ability names a receive animation, the whole target list is then
 * handed to BattleAnimationManager for it. init() does nothing; all the work happens in start().
 */
package com.velvitix.minibay.game.animation.battle;

import android.graphics.Point;

import com.velvitix.minibay.data.entity.Ability;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.node.BattleNode;

import java.util.List;

public class NormalAttackEffect extends BattleUpperAnimation {
	int fromx;
	int fromy;
	int tox;
	int toy;
	private BattleAnimationManager.AnimationDelegate mdelegate;
	private boolean isEnemy;
	private Ability ability;
	private BattleNode mSelectedNode;
	private List<BattleNode> mList;
	
	
	public NormalAttackEffect(BattleAnimationManager.AnimationDelegate delegate,
			boolean isEnemy, float animationSpeed, BattleNode selectedNode, List<BattleNode> list, Ability ability) {
		mSelectedNode = selectedNode;
		this.isEnemy = isEnemy;
		this.mdelegate = delegate;
		this.ability = ability;
		this.mList = list;
		init();
	}

	@Override
	public void init() {
	}

	@Override
	public void start() {
		// 普通攻击在这里为每个目标创建4颗子弹的动画
			for(int m = 0; m < mList.size(); m++){
				// Positions are truncated to int for android.graphics.Point.
				Point mfromPoint = new Point((int)mSelectedNode.getX(),(int)mSelectedNode.getY());
				Point mtargetPoint = new Point((int)mList.get(m).getX(),(int)mList.get(m).getY());
				for (int i = 0; i < 4; i++) {
					BattleBullteSprieAnimtaion mAnimtaion = new BattleBullteSprieAnimtaion();
					mAnimtaion.setBattleSprite(isEnemy, mfromPoint, mtargetPoint, mSelectedNode, mList.get(m),i);
					GAME.attachChildrenTo(this, mAnimtaion);
					mAnimtaion.start();
				}
				// The receive animation is requested once, on the last target, with mdelegate
				// passed along; when animatereceive is 0, nothing here uses mdelegate.
				if(ability.animatereceive != 0){
					 if(m == mList.size() - 1){
						 BattleAnimationManager.setAnimationByAbility(mdelegate, isEnemy, ability, ability.animatereceive, mSelectedNode, mList);
					 }
					
				}
				
			}
			
		}
}
