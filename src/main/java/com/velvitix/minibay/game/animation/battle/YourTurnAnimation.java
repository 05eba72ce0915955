/*
 * Shows a turn banner: a half-transparent black strip across the middle of the screen, with one
 * image sliding in from the right and another from the left, pausing, then sliding out on the
 * opposite sides. init builds the hidden pieces on the camera HUD and registers a full-screen
 * rectangle on the battle scene that swallows touches. start then schedules three modifier
 * sequences on the strip and the two sprites. Each sequence waits 1.5 s and lasts 2.9 s in total.
 * The strip's sequence unregisters the touch blocker, and the turn sprite's sequence detaches the
 * pieces and finishes the optional delegate.
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class YourTurnAnimation extends Entity {

	private Sprite yourSprite;
	private Sprite turnSprite;
	private Rectangle  rectangle;
	/**
	 * Only registered as a touch area and never added to the HUD, so it is not drawn; it blocks
	 * touches only while registered.
	 */
	private Rectangle mCRectangle;
	
    public YourTurnAnimation() {
        super();
        init();
    }

    public void init() { 
    		TextureRegion youRegion = TEXTURE.getTextureRegion("your.png");    	
    		TextureRegion turnRegion = TEXTURE.getTextureRegion("turn.png");
    		
    		// The strip is a scaled 50 px tall and full screen width, with its top 25 scaled px
    		// above mid-height, so it is centred vertically.
    		rectangle = new Rectangle(0, GAME.mScreenHeight/2 - BasicUtil.scalePixel(25), GAME.mScreenWidth, BasicUtil.scalePixel(50));
    		rectangle.setColor(0, 0, 0);
    		rectangle.setAlpha(0.5f);
    		
    		// full-screen transparent area that swallows touches while the animation plays
    		mCRectangle = new Rectangle(0, 0, GAME.mScreenWidth, GAME.mScreenHeight){
    			@Override
    			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
    					float pTouchAreaLocalX, float pTouchAreaLocalY) {
    				// Touches in this area stay swallowed until the strip's final modifier
    				// unregisters it at about 2.9 s.
    				return true;
    			};
    		};
    		mCRectangle.setColor(Color.TRANSPARENT);
        
        yourSprite = new Sprite(0.0f, 0.0f, youRegion);
        turnSprite = new  Sprite(0.0f, 0.0f, turnRegion);
        
        yourSprite.setVisible(false);
        turnSprite.setVisible(false);
        
        // The sprites are drawn at 1.2 times size, but the positions in start are computed from
        // their unscaled width and height.
        yourSprite.setScale(1.2f);
        turnSprite.setScale(1.2f);
        
        
        rectangle.setVisible(false); 
        
        // The pieces go on the HUD, so the banner stays fixed on screen whatever the camera does.
        GAME.attachChildrenTo(GAME.mCamera.getHUD(), rectangle, yourSprite, turnSprite);   
        GAME.mBattleScene.registerTouchArea(mCRectangle);
        
    }
    
    /**
     * Without a delegate, nothing is notified when the banner ends.
     */
    public void start() {
    	start(null);
    }
    
    public void start(final BattleAnimationManager.AnimationDelegate delegate) {
    	float yourSpriteWidth = yourSprite.getWidth();
    	float yourSpriteHeight = yourSprite.getHeight();

        // Strip timeline: it becomes visible at 1.5 s, holds for 1.2 s, then collapses over 0.2 s.
        SequenceEntityModifier in = new SequenceEntityModifier(new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {
        	
        	@Override
        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        		
        	}
        	
        	@Override
        	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        		rectangle.setVisible(true);
        	}
        }), new DelayModifier(1.2f, new IEntityModifier.IEntityModifierListener() {
        	
        	@Override
        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        		
        	}
        	
        	@Override
        	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        	}
        }), new ScaleModifier(0.2f, 1f, 1f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
        	
        	@Override
        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        	}
        	
        	@Override
        	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        		rectangle.setVisible(false);
        		GAME.removeChildren(rectangle);
                // Once unregistered, taps reach the battle scene again.
                GAME.mBattleScene.unregisterTouchArea(mCRectangle);
        	}
        }));
        

       // The first image starts at the right edge, off screen, with its top a scaled image height
       // above mid-height plus 10 scaled px.
       yourSprite.setPosition(GAME.mScreenWidth, GAME.mScreenHeight/2 - BasicUtil.scalePixel(yourSpriteHeight) + BasicUtil.scalePixel(10));
       turnSprite.setPosition(0, GAME.mScreenHeight/2 + BasicUtil.scalePixel(25) - BasicUtil.scalePixel(10));
       
       SequenceEntityModifier you = new SequenceEntityModifier(
    		   		new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {
		  	        	
		  	        	@Override
		  	        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		  	        		
		  	        	}
		  	        	
		  	        	@Override
		  	        	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		  	        		yourSprite.setVisible(true);
		  	        	}
		  	        }), 
		  	        new MoveXModifier(0.2f, GAME.mScreenWidth, GAME.mScreenWidth/2 - BasicUtil.scalePixel(yourSpriteWidth) + BasicUtil.scalePixel(40)),
		  	        new MoveXModifier(1f, GAME.mScreenWidth/2 - BasicUtil.scalePixel(yourSpriteWidth) + BasicUtil.scalePixel(40), GAME.mScreenWidth/2 - BasicUtil.scalePixel(yourSpriteWidth) + BasicUtil.scalePixel(30)),
		  	        new MoveXModifier(0.2f, GAME.mScreenWidth/2 - BasicUtil.scalePixel(yourSpriteWidth) + BasicUtil.scalePixel(30), 0, new IEntityModifier.IEntityModifierListener() {
		  	        	
		  	        	@Override
		  	        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		  	        		
		  	        	}
		  	        	
		  	        	@Override
		  	        	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		  	        		yourSprite.setVisible(false);
		  	        		GAME.removeChildren(yourSprite);
		  	        	}
		  	        })
    		   );
       
       SequenceEntityModifier turn = new SequenceEntityModifier(
    		   new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {
	        	
	        	@Override
	        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	        		
	        	}
	        	
	        	@Override
	        	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
	        		turnSprite.setVisible(true);
	        	}
    		   }),
		        
		        new MoveXModifier(0.2f, 0, GAME.mScreenWidth/2 - BasicUtil.scalePixel(20)),
		        new MoveXModifier(1f, GAME.mScreenWidth/2 - BasicUtil.scalePixel(20), GAME.mScreenWidth/2),
		        new MoveXModifier(0.2f, GAME.mScreenWidth/2, GAME.mScreenWidth, new IEntityModifier.IEntityModifierListener() {
		        	
		        	@Override
		        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		        	
		        	}
		        	
		        	@Override
		        	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		        		turnSprite.setVisible(false);
		        		// The touch blocker and this sprite are detached before the delegate is
		        		// finished, so the caller continues with the banner already gone.
		        		GAME.removeChildren(mCRectangle);
		        		GAME.removeChildren(turnSprite);
	            		if(delegate != null){
	            			delegate.finsh();
	            		}
		        	}
		        })
        );
        
        // All three sequences are registered in the same call, so their 1.5 s waits start on the
        // same frame and the pieces move in step.
        rectangle.registerEntityModifier(in);
        yourSprite.registerEntityModifier(you);
        turnSprite.registerEntityModifier(turn);
    }
}
