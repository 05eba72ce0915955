/*
 * Shows a short-lived reward popup above a map node. There are three kinds: a coin or XP drop that
 * bounces out and can be tapped, a supply amount that pops in and rises, and an item count that
 * rises. Each constructor stores its value, then runs its init method. That method loads a font,
 * builds the value text, places the sprite over the node and attaches it to the bubble layer of
 * whichever of the map or friend scene is current. The constructor then starts the matching
 * animation. Every animation ends by hiding the sprite, unloading the font it loaded, dropping the
 * touch area and passing the sprite to GAME.removeChildren.
 */
package com.velvitix.minibay.game.sprite;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.scene.FriendScene;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.scene.UIScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.QuadraticBezierMoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.ChangeableText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;

public class PopupSprite extends Sprite {
	/**
	 * Return value of onAreaTouched: cleared on each press and set only when a release starts the
	 * collect rise.
	 */
	private boolean handled;
	
	private MapNode<?> mNode;
	
	/**
	 * A zero in any of these three values means no text or font is created for that kind, and
	 * every later step that uses the text checks the same value first.
	 */
	private int mCoinOrXpValue;
	private int mSupplyValue;
	private int mItemValue;
	private int collectionId;
	
	/**
	 * Compared by reference against the coin popup region to pick between the two font files.
	 */
	private ITextureRegion mRegion;
	private ChangeableText mCoinOrXpText;
	private ChangeableText mSupplyText;
	private ChangeableText mItemText;
	private BitmapFont mBitmapFont;
	private BitmapFont mBitmapFont1;
	private BitmapFont mBitmapFont2;
	
	/**
	 * Only drop reads mCoinOrXpIndex, to stagger start times; mSupplyIndex only shifts the supply
	 * popup vertically.
	 */
	private int mCoinOrXpIndex;
	private int mSupplyIndex;
	
	/**
	 * Coin or XP drop. The init call must come before drop, because drop reads the position that
	 * init sets. Only this kind registers a touch area, so only it reacts to onAreaTouched.
	 */
	public PopupSprite(MapNode<?> node, ITextureRegion pTextureRegion,int value,int index,int collectionIId) {
		super(0, 0, pTextureRegion);
		
		this.mCoinOrXpValue = value;
		this.mRegion = pTextureRegion;
		this.mNode = node;
		this.collectionId = collectionIId;
		this.mCoinOrXpIndex = index;
		
		this.initDropSprite();
		this.drop();
		if (GAME.getScene() instanceof MapScene)
			GAME.mMapScene.registerTouchArea(this);
		else if (GAME.getScene() instanceof FriendScene)
			GAME.mFriendScene.registerTouchArea(this);
	}
	
	/**
	 * Supply popup: it registers no touch area, so it always runs its full rise.
	 */
	public PopupSprite(MapNode<?> node, ITextureRegion pTextureRegion,int value, int index) {
		super(0, 0, pTextureRegion);
		
		this.mSupplyValue = value;
		this.mNode = node;
		this.mSupplyIndex = index;
		
		this.initSupplyPopupSprite();
		this.gain();
	}
	
	/**
	 * Item popup: like the supply popup, it is not touchable.
	 */
	public PopupSprite(MapNode<?> node, ITextureRegion pTextureRegion,int value) {
		super(0, 0, pTextureRegion);
		
		this.mItemValue = value;
		this.mNode = node;
		
		this.initItemPopupSprite();
		this.itemDrop();
	}
	
	private void initItemPopupSprite() {
		if(mItemValue != 0) {
			this.mBitmapFont = new BitmapFont(APP.CONTEXT, "font/FontFX5.fnt");
			this.mBitmapFont.load(APP.CONTEXT.getTextureManager(), APP.CONTEXT.getFontManager());
			mItemText = new ChangeableText(0, 0, this.mBitmapFont, ""+this.mItemValue, 100);
			mItemText.setVisible(false);
			
			// The digit count picks the text's x offset: 7 gets 35 and 42 gets 20, while 100 or
			// more leaves the text at its origin.
			if (mItemValue < 10)
				mItemText.setPosition(this.getX() + 35,-10);
			else if(mItemValue>=10 && mItemValue<100)
				mItemText.setPosition(this.getX() + 20,-10);
			mItemText.setScale(0.5f);
			
			float[] p = MapLayer.isometricToOrthogonalTranslate(mNode.mNodeX, mNode.mNodeY);
			// Centres the sprite over the node's translated origin and lifts it by the node's
			// height plus its own, less 20; the width used is the region's, since setSize comes
			// after.
			this.setPosition(p[0] - mNode.mNodeWidth * 20 / 2 + (mNode.getWidth() - this.getWidth()) / 2.0f, p[1] 
					- mNode.getHeight() - this.getHeight() + 20);
			this.setZIndex(mNode.getZIndex()); 
			this.setSize(30, 30);
			this.attachChild(mItemText);
		}
			
		// Runs even when mItemValue is 0, in which case the sprite was never positioned and stays
		// at (0,0); sorting after attaching puts the node's z-index into effect.
		if (GAME.getScene() instanceof MapScene) {		
			GAME.mMapScene.mBubbleLayer.attachChild(this);
			GAME.mMapScene.mBubbleLayer.sortChildren();
		} else if (GAME.getScene() instanceof FriendScene) {
			GAME.mFriendScene.mBubbleLayer.attachChild(this);
			GAME.mFriendScene.mBubbleLayer.sortChildren();
		}
	}
	
	private void initSupplyPopupSprite() {
		if(mSupplyValue != 0) {
			this.mBitmapFont1 = new BitmapFont(APP.CONTEXT, "font/FontFX5.fnt");
			this.mBitmapFont1.load(APP.CONTEXT.getTextureManager(), APP.CONTEXT.getFontManager());
			
			mSupplyText = new ChangeableText(0, 0, this.mBitmapFont1, ""+this.mSupplyValue, 100);
			mSupplyText.setVisible(false);
			
			if(this.mSupplyValue >= 100)
				mSupplyText.setPosition(this.getX() + 60,5);
			else
				mSupplyText.setPosition(this.getX() + 60,5);

			// With the supply index, index 1 stays at the base height and index 3 is shifted by
			// (3-1)*30 = 60.
			float[] p = MapLayer.isometricToOrthogonalTranslate(mNode.mNodeX, mNode.mNodeY);
			// stacked supply popups are spaced 30 pixels apart by index
			this.setPosition(p[0] - mNode.mNodeWidth * 20 / 2 + (mNode.getWidth() - this.getWidth()) / 2.0f, p[1] 
					- mNode.getHeight() - this.getHeight() + (mSupplyIndex-1) * 30);
			this.setZIndex(mNode.getZIndex());
			
			this.attachChild(mSupplyText);
		}
		if (GAME.getScene() instanceof MapScene) {	
			GAME.mMapScene.mBubbleLayer.attachChild(this);
			GAME.mMapScene.mBubbleLayer.sortChildren();
		} else if (GAME.getScene() instanceof FriendScene) {
			GAME.mFriendScene.mBubbleLayer.attachChild(this);
			GAME.mFriendScene.mBubbleLayer.sortChildren();
		}
	}
	
	private void initDropSprite() {
		if (mCoinOrXpValue != 0) {
			if (mRegion == TYPE.POPUP.COIN.mRegion)
				this.mBitmapFont2 = new BitmapFont(APP.CONTEXT, "font/FontFX5.fnt");
			else
				this.mBitmapFont2 = new BitmapFont(APP.CONTEXT, "font/FontFX6.fnt");
			this.mBitmapFont2.load(APP.CONTEXT.getTextureManager(), APP.CONTEXT.getFontManager());

			// Scaled to half size; the offset then depends on digit count: 250 takes 20, 42 takes
			// 35 and 7 takes 40.
			mCoinOrXpText = new ChangeableText(0, 0, this.mBitmapFont2, ""+this.mCoinOrXpValue, 100);
			mCoinOrXpText.setScale(0.5f);
			// The middle test starts at 10, so only single digits take the offset of
			// 40.
			if(this.mCoinOrXpValue > 99)
				mCoinOrXpText.setPosition(this.getX() + 20,0);
			else if(this.mCoinOrXpValue >= 10 && this.mCoinOrXpValue < 100)
				mCoinOrXpText.setPosition(this.getX() + 35,0);
			else
				mCoinOrXpText.setPosition(this.getX() + 40,0);
			mCoinOrXpText.setVisible(false);
			this.attachChild(mCoinOrXpText);
		}
		

		float[] p = MapLayer.isometricToOrthogonalTranslate(mNode.mNodeX, mNode.mNodeY);
		// Unlike the other two kinds, this runs for a zero value too, so a zero-value drop is
		// still placed and sized 45 by 45, just without text.
		this.setPosition(p[0] - mNode.mNodeWidth * 20 / 2 + (mNode.getWidth() - this.getWidth()) / 2.0f, p[1] - mNode.getHeight());
		this.setZIndex(mNode.getZIndex()); 
		this.setSize(45, 45);
		if (GAME.getScene() instanceof MapScene) {		
			GAME.mMapScene.mBubbleLayer.attachChild(this);
			GAME.mMapScene.mBubbleLayer.sortChildren();
		} else if (GAME.getScene() instanceof FriendScene) {
			GAME.mFriendScene.mBubbleLayer.attachChild(this);
			GAME.mFriendScene.mBubbleLayer.sortChildren();
		}
	}
	
	/**
	 * Positions are read once from getX and getY when the sequence is built, so every leg is a
	 * fixed offset from where init placed the sprite.
	 */
	private void drop() {
		int i;
		int randX;
		int randY;
		// random horizontal direction of the bounce
		if(Math.random() > 0.5)
			i = -1;
		else
			i = 1;
		
		// randX in 0..9 and randY in 0..14 jitter the arc; with randX 4 and i = -1, the first arc
		// lands 54 pixels to the left.
		randX = (int)(10*Math.random());
		randY = (int)(15*Math.random());
		
		// The sequence waits 0.1 s per index (index 3 waits 0.3 s), arcs up 80 and back down past
		// the start over 0.8 s, and hops further out over 0.2 s. It then pauses 0.75 s, and
		// finally rises over 1.5 s with a listener that shows the text and ends the popup.
		this.registerEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(0.1f * mCoinOrXpIndex),
	    				new QuadraticBezierMoveModifier(0.8f, this.getX(), this.getY(),
	    						this.getX() + (randX + 30) * i , this.getY() - 80 + randY,
	    						this.getX() + (randX + 50) * i, this.getY() + 50 + randY, EaseLinear.getInstance()),
	    				new QuadraticBezierMoveModifier(0.2f,this.getX() + (randX + 50) * i, this.getY() + 50 + randY,
	    						this.getX() + (randX + 60) * i, this.getY() + 40 + randY,
	    						this.getX() + (randX + 70) * i, this.getY() + 60 + randY, EaseLinear.getInstance()),
	    				new DelayModifier(0.75f),
	    				new MoveYModifier(1.5f, this.getY() + 60,this.getY() - 20, new IEntityModifier.IEntityModifierListener() {
		    				@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		    					// The text and collection panel appear only as the final rise
		    					// begins, not during the bounce.
		    					if (mCoinOrXpValue != 0)
									mCoinOrXpText.setVisible(true);
		    					if (collectionId != 0)
									UIScene.mCollectionPanel.setCollectionsShow(collectionId);
								
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// The sprite is hidden, its touch area removed and it is
								// detached from the bubble layer.
								PopupSprite.this.setVisible(false);
								// The font is unloaded under the same nonzero-value condition
								// under which init loaded it.
								if (mCoinOrXpValue != 0) {
									mCoinOrXpText.setVisible(false);
									mBitmapFont2.unload(APP.CONTEXT.getTextureManager(), APP.CONTEXT.getFontManager());
								}

								if (GAME.getScene() instanceof MapScene)
									GAME.mMapScene.unregisterTouchArea(PopupSprite.this);
								else if (GAME.getScene() instanceof FriendScene)
									GAME.mFriendScene.unregisterTouchArea(PopupSprite.this);
								GAME.removeChildren(PopupSprite.this);
							}
						})
				)
		);
	}
	
	/**
	 * Pops the supply sprite in by scaling from 0 to 0.7 and back to 0.5 over 0.3 s, then rises 60
	 * over 2 s; the text stays hidden until the rise starts.
	 */
	private void gain () {
		this.registerEntityModifier(
				new SequenceEntityModifier(
						new ScaleModifier(0.15f,0,0.7f),
						new ScaleModifier(0.15f,0.7f,0.5f),
			    		new MoveYModifier(2f, this.getY() ,this.getY() - 60, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								if (mSupplyValue != 0)
									mSupplyText.setVisible(true);
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								PopupSprite.this.setVisible(false);
								if (mSupplyValue != 0) {
									mSupplyText.setVisible(false);
									mBitmapFont1.unload(APP.CONTEXT.getTextureManager(), APP.CONTEXT.getFontManager());
								}
								if (GAME.getScene() instanceof MapScene)
									GAME.mMapScene.unregisterTouchArea(PopupSprite.this);
								else if (GAME.getScene() instanceof FriendScene)
									GAME.mFriendScene.unregisterTouchArea(PopupSprite.this);
								GAME.removeChildren(PopupSprite.this);
							}
							})
				)
		);
	}
	
	/**
	 * A single 2 s rise of 60 pixels, using the same show-then-clean-up listener pattern as gain.
	 */
	private void itemDrop() {
		this.registerEntityModifier(
				new SequenceEntityModifier(
						new MoveYModifier(2f, this.getY() ,this.getY() - 60, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								if (mItemValue != 0)
									mItemText.setVisible(true);
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								PopupSprite.this.setVisible(false);
								if (mItemValue != 0) {
									mItemText.setVisible(false);
									mBitmapFont.unload(APP.CONTEXT.getTextureManager(), APP.CONTEXT.getFontManager());
								}
								if (GAME.getScene() instanceof MapScene)
									GAME.mMapScene.unregisterTouchArea(PopupSprite.this);
								else if (GAME.getScene() instanceof FriendScene)
									GAME.mFriendScene.unregisterTouchArea(PopupSprite.this);
								GAME.removeChildren(PopupSprite.this);
							}
						})
				)
		);
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// A press only clears handled and returns false, and the release does the work; any other
		// action returns whatever handled holds from earlier events.
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			this.handled = false;
			break;
		case TouchEvent.ACTION_UP:
			// Skips a release that arrives after the sprite has already been hidden.
			if (this.isVisible()) {
				// The same panel call happens when drop's final rise starts, so a tap during that
				// rise shows the panel a second time.
				if (collectionId != 0)
					UIScene.mCollectionPanel.setCollectionsShow(collectionId);
				
				// Clearing stops the bounce sequence so that the shorter collect rise below
				// replaces it, starting from wherever the bounce had reached.
				this.clearEntityModifiers();
				this.registerEntityModifier(new MoveYModifier(0.8f, this.getY(), this.getY() - 60, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						if (mCoinOrXpValue != 0)
							mCoinOrXpText.setVisible(true);
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						PopupSprite.this.setVisible(false);
						if (mCoinOrXpValue != 0) {
							mCoinOrXpText.setVisible(false);
							mBitmapFont2.unload(APP.CONTEXT.getTextureManager(), APP.CONTEXT.getFontManager());
						}
						
						if (GAME.getScene() instanceof MapScene)
							GAME.mMapScene.unregisterTouchArea(PopupSprite.this);
						else if (GAME.getScene() instanceof FriendScene)
							GAME.mFriendScene.unregisterTouchArea(PopupSprite.this);
						GAME.removeChildren(PopupSprite.this);
					}
					})
				);
				// Returning true marks this release as consumed by the popup.
				handled = true;
			}
			
			break;
		default:
			break;
		}
		return handled;
	}
	
}
