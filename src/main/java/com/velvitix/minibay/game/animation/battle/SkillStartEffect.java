/*
 * Plays a one-shot eight-frame skill-start animation beside a battle node and then passes control
 * on. The constructor stores the delegate, acting node, targets and ability, attaches itself to
 * the battle scene's upper animation layer and builds the hidden sprite through init; start must
 * be called afterwards to show it. When the frames end, the sprite is removed and either the
 * delegate is finished directly or the ability's receive animation is started on the targets with
 * the same delegate.
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.entity.Ability;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BaseAnimationSprite;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class SkillStartEffect extends Entity {

    private BaseAnimationSprite mSkillSprite;
    private BattleAnimationManager.AnimationDelegate mdelegate;
    private BattleNode mBattleNode;
    private List<BattleNode> mTargetNode;
    private Ability ability;
    
    public SkillStartEffect(double duration, BattleAnimationManager.AnimationDelegate delegate, BattleNode mNode, List<BattleNode> tarBattleNode, Ability ability) {
        super();
        mdelegate = delegate;
        mBattleNode = mNode;
        mTargetNode = tarBattleNode;
        this.ability = ability;
        // Attached before init, so the sprite added in init joins an entity that is already on the
        // upper animation layer.
        GAME.attachChildrenTo(GAME.mBattleScene.mUpperAnimationLayer, this);
        init();
    }

    public void init() {
        // The texture of the first frame is passed as the texture for the whole tiled region, and
        // the eight named regions become its frames in order.
        TiledTextureRegion skillRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("skill-start-1.png").getTexture(),
        		TEXTURE.getTextureRegion("skill-start-1.png"),
        		TEXTURE.getTextureRegion("skill-start-2.png"),
        		TEXTURE.getTextureRegion("skill-start-3.png"),
        		TEXTURE.getTextureRegion("skill-start-4.png"),
        		TEXTURE.getTextureRegion("skill-start-5.png"),
        		TEXTURE.getTextureRegion("skill-start-6.png"),
        		TEXTURE.getTextureRegion("skill-start-7.png"),
        		TEXTURE.getTextureRegion("skill-start-8.png"));
        
        mSkillSprite = new BaseAnimationSprite(0.0f, 0.0f, skillRegions);
        // The offset is +10 on x and -40 on y from the acting node, read once here, so later moves
        // of the node are not followed.
        mSkillSprite.setPosition(mBattleNode.getX() + 10, mBattleNode.getY() - 40);
        mSkillSprite.setVisible(false);
           
        GAME.attachChildrenTo(this, mSkillSprite);
    }
    
    public void start() {
		GameAudioManager.playSound(RESOURCES.SoundEffect.SHIP_READY);
    	mSkillSprite.setVisible(true);
    	// At 100 ms per frame with no looping, the eight frames take about 800 ms before the
    	// listener runs.
    	mSkillSprite.animate(100, false, new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				mSkillSprite.setVisible(false);
				// The sprite is detached before the delegate or the follow-up animation runs.
				GAME.removeChildren(mSkillSprite);
				// An animatereceive of 0 ends the chain here; any other value is passed on as the
				// animation to play on mTargetNode.
				if(ability.animatereceive == 0){
					 mdelegate.finsh();
				}else{
					BattleAnimationManager.setAnimationByAbility(mdelegate, mBattleNode.mSide == 2, ability, ability.animatereceive, null, mTargetNode);
				}
			}
		});
    }

}
