/*
 * Picks and starts the battle effect for an ability. start derives isEnemy from selectedNode.mSide
 * == 2 and uses ability.animatecast as the animation id. setAnimationByAbility keeps only targets
 * carrying a ship and maps the id through TYPE.AbilityAnimation.getType. It then constructs and
 * starts the matching effect, passing the AnimationDelegate along. Ids mapping to no listed type
 * start nothing and never touch the delegate.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.entity.Ability;
import com.velvitix.minibay.game.animation.battle.Area_Blessing;
import com.velvitix.minibay.game.animation.battle.Area_Craken_Bait;
import com.velvitix.minibay.game.animation.battle.BattleBigBlastSprite;
import com.velvitix.minibay.game.animation.battle.BattleBullteSingleSprite;
import com.velvitix.minibay.game.animation.battle.BattleTripleBlastSprite;
import com.velvitix.minibay.game.animation.battle.CureEffect;
import com.velvitix.minibay.game.animation.battle.NormalAttackEffect;
import com.velvitix.minibay.game.animation.battle.PreFireEffect;
import com.velvitix.minibay.game.animation.battle.Rolling_Arrow_Of_Naga_cast;
import com.velvitix.minibay.game.animation.battle.Rolling_Arrow_of_Nage_receive;
import com.velvitix.minibay.game.animation.battle.Rolling_Deadly_Cross_cast;
import com.velvitix.minibay.game.animation.battle.Rolling_Deadly_Cross_receive;
import com.velvitix.minibay.game.animation.battle.Rolling_Wrath_Of_Poseiden_cast;
import com.velvitix.minibay.game.animation.battle.Rolling_Wrath_Of_Poseiden_receive;
import com.velvitix.minibay.game.animation.battle.SkillStartEffect;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.node.BattleNode;

import java.util.ArrayList;
import java.util.List;

public class BattleAnimationManager {

	public static void start(BattleNode selectedNode,
			List<BattleNode> targetNode, Ability ability, AnimationDelegate delegate) {
		setAnimationByAbility(delegate, selectedNode.mSide == 2, ability,
				ability.animatecast, selectedNode, targetNode);
	}

	public static void setAnimationByAbility(final AnimationDelegate delegate,boolean isEnemy,
			Ability ability, int animationId, BattleNode selectedNode,
			List<BattleNode> mList) {
		// For these three receive types, a target list with no ship (or no entries) finishes the
		// delegate at once, so the caller is not left waiting. Other types continue even with no
		// targets.
		switch (TYPE.AbilityAnimation.getType(animationId)) {
		case Nage_Receive:
		case Poseiden_Receive:
		case DeadlyCross_Receive:
			boolean blank = true;
			for (BattleNode battleNode : mList) {
				if(battleNode.mShip!=null){
					blank = false;
					break;
				}
			}
			if(blank){
				if(delegate!=null)
					delegate.finsh();
				return;
			}
			break;
		default:
			break;
		}
		// Only nodes with a ship become targets; the caller's list is left as it was.
		List<BattleNode> targetNodes = new ArrayList<BattleNode>();
		for (BattleNode battleNode : mList) {
			if(battleNode.mShip!=null){
				targetNodes.add(battleNode);
			}
			
		}
		
		
		// duration stays 0; it is passed as a float to NormalAttackEffect and as a double to
		// SkillStartEffect.
		double duration = 0;
		switch (TYPE.AbilityAnimation.getType(animationId)) {
		case Casting_Attack:
			// The pre-fire effect runs alongside the attack and reads the side from selectedNode
			// rather than from the isEnemy argument.
			new PreFireEffect(selectedNode.mSide == 2,
					selectedNode).start();
			NormalAttackEffect normalAttackEffect = new NormalAttackEffect(
					delegate, isEnemy,(float) duration, selectedNode, targetNodes,
					ability);
			normalAttackEffect.start();
			break;
		case Casting_Spell:
			SkillStartEffect effect = new SkillStartEffect(duration, delegate,
					selectedNode, targetNodes, ability);
			effect.start();
			break;
		case Receive_Recover:
			// This needs at least one target with a ship, and only the first such target is cured.
			new CureEffect(delegate,targetNodes.get(0)).start();
			break;
		case Receive_attack_single:
			// random is 0 to 9, so values 5 to 9 pick the bullet and 0 to 4 the big blast, an even
			// split.
			int random = (int)(Math.random()*10);
			if(random>=5){
				new BattleBullteSingleSprite(targetNodes,delegate).start();
			}else{
				new BattleBigBlastSprite(targetNodes,delegate).start();
			}
			break;
		case Receive_attack_triple:
			new BattleTripleBlastSprite(targetNodes,delegate).start();
			break;
		case Receive_attack_bang:
			// This reuses the variable declared in the earlier case, since all cases share the
			// switch's scope.
			random = (int)(Math.random()*10);
			if(random>=5){
				new BattleBullteSingleSprite(targetNodes,delegate).start();
			}else{
				new BattleBigBlastSprite(targetNodes,delegate).start();
			}
			break;
		case Rolling_Arrow_Of_Naga:
			new Rolling_Arrow_Of_Naga_cast(ability, delegate,
					targetNodes).start();
			break;
		case Rolling_Wrath_Of_Poseiden:
			new Rolling_Wrath_Of_Poseiden_cast(ability, delegate,
					targetNodes).start();
			break;
		case Rolling_Deadly_Cross:
			new Rolling_Deadly_Cross_cast(ability, delegate,
					targetNodes).start();
			break;
		case Area_Craken_Bait:
			new Area_Craken_Bait(delegate,isEnemy).start();
			break;
		case Area_Blessing:
			new Area_Blessing(delegate,targetNodes).start();
			break;
		case Nage_Receive:
			int count_nage = 0;
			boolean islast_nage = false;
			// Each target gets its own receive effect, and only the last is flagged; with three
			// targets the flags are false, false, true. The early exit above guarantees at least
			// one target here.
			for (BattleNode battleNode : targetNodes) {
				if(count_nage == (targetNodes.size()-1)){
					islast_nage=true;
				}
				new Rolling_Arrow_of_Nage_receive(delegate, battleNode,islast_nage).start();
				count_nage++;
			}
			break;
		case Poseiden_Receive:
			int count_poseiden = 0;
			boolean islast_poseiden = false;
			for (BattleNode battleNode : targetNodes) {
				if(count_poseiden == (targetNodes.size()-1)){
					islast_poseiden=true;
				}
				new Rolling_Wrath_Of_Poseiden_receive(delegate, battleNode,islast_poseiden).start();
				count_poseiden++;
			}
			break;
		case DeadlyCross_Receive:
			int count = 0;
			boolean islast = false;
			// The sound plays once for the whole cross, not once per target.
			GameAudioManager.playSound(RESOURCES.SoundEffect.SHIP_SKELETON2);
			for (BattleNode battleNode : targetNodes) {
				if(count == (targetNodes.size()-1)){
					islast=true;
				}
				new Rolling_Deadly_Cross_receive(delegate, battleNode,islast).start();
				count++;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Callback handed to every effect; finsh is the only signal that an animation sequence ended.
	 */
	public interface AnimationDelegate {
		public void finsh();
	}

}
