/*
 * Speech-bubble sprite that floats above a map node and shows either an icon or an interaction
 * panel. Each add method clears the children and attaches new content, and two of them first
 * switch this sprite to the large bubble region. move places the bubble from the node's isometric
 * position, matches the node's draw order and starts an endless bobbing motion. The bubble
 * therefore follows the node only when move is called.
 */
package com.velvitix.minibay.game.sprite;

import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.expansion.BaseExpansionNode;
import com.velvitix.minibay.game.sprite.ship.BaseShipNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BubbleSprite extends BaseSprite{
	private MapNode<?> mNode;
	private Sprite mBubble;
	public String mTexture;
	
	public BubbleSprite(MapNode<?> pNode){
		super(0, 0, TEXTURE.getTextureRegion("bubble_bg.png"));
		mNode = pNode;
	}
	
	public void addLargeBubble(String pAsset){
		this.detachChildren();

		ITextureRegion mTextureRegion = TEXTURE.getTextureRegion("bubble_large.png");
		this.setRegionPosition(mTextureRegion.getX(), mTextureRegion.getY());
		this.setRegionWidth(mTextureRegion.getWidth());
		this.setRegionHeight(mTextureRegion.getHeight());
		this.setSize(45, 55);
				
		mBubble = new Sprite(0, 0, TEXTURE.getTextureRegion(pAsset));
		mBubble.setSize(30, 30);
		// With the 45 by 55 size, the 30 pixel icon lands at (7.5, 9.5), centred horizontally and
		// raised 3 pixels.
		mBubble.setPosition((this.getWidth() - mBubble.getWidth())/2, (this.getHeight() - mBubble.getHeight())/2-3);
		attachChild(mBubble);
	}
	
	public void addInteractionBubble(InteractionBubbleSprite.LargeBubble pLargeBubble){
		this.detachChildren();

		ITextureRegion mTextureRegion = TEXTURE.getTextureRegion("bubble_large.png");
		this.setRegionPosition(mTextureRegion.getX(), mTextureRegion.getY());
		this.setRegionWidth(mTextureRegion.getWidth());
		this.setRegionHeight(mTextureRegion.getHeight());
		// Unlike addLargeBubble, the size here follows the region's own pixel size.
		this.setWidth(mTextureRegion.getWidth());
		this.setHeight(mTextureRegion.getHeight());
				
		attachChild(pLargeBubble);
	}
	
	public void addBubble(String pBubbleAsset){
		mTexture = pBubbleAsset;
		this.detachChildren();
				
		mBubble = new Sprite(0, 0, TEXTURE.getTextureRegion(pBubbleAsset));
		mBubble.setSize(25, 25);
		// The icon is centred on the bubble's current size, which addBubble itself does not
		// change.
		mBubble.setPosition((this.getWidth() - mBubble.getWidth())/2, (this.getHeight() - mBubble.getHeight())/2);
		attachChild(mBubble);
	}

	public void move(){
		float[] mBubbleAnchor = MapLayer.isometricToOrthogonalTranslate(mNode.mNodeX, mNode.mNodeY);
		if(mNode instanceof BaseExpansionNode){
			// Expansion bubbles anchor a third of the way into the footprint and rise with the
			// entity's width plus height; a width of 2 and a height of 3 give x 50 and y 25.
			mBubbleAnchor = MapLayer.isometricToOrthogonalTranslate(mNode.mNodeX + mNode.mNodeWidth / 3, mNode.mNodeY + mNode.mNodeHeight / 3);
			float x = (((NodeEntity)mNode.getEntity()).width + ((NodeEntity)mNode.getEntity()).height) * 10;
			float y = (((NodeEntity)mNode.getEntity()).width + ((NodeEntity)mNode.getEntity()).height) * 5;
			this.setPosition(mBubbleAnchor[0] - mNode.mNodeWidth * 20 / 2  + (x - this.getWidth() / 2) / 2, mBubbleAnchor[1] - y - this.getHeight() / 1.5f);
		}else if(mNode instanceof BaseShipNode){
			int mShipType = ((BaseShipNode)mNode).getEntity().ship.type;
			// vertical offset of the bubble depends on the ship type
			switch(mShipType){
			// Type 1 lifts the bubble by its full height, type 2 by half, type 3 by a quarter and
			// type 4 not at all; any other type leaves the position unchanged.
			case 1:
				this.setPosition(mBubbleAnchor[0] - mNode.mNodeWidth * 20 / 2  + (mNode.getWidth() - this.getWidth() / 2) / 2 - 25, mBubbleAnchor[1] - mNode.getHeight() - getHeight());
				break;
			case 2:
				this.setPosition(mBubbleAnchor[0] - mNode.mNodeWidth * 20 / 2  + (mNode.getWidth() - this.getWidth() / 2) / 2 - 25, mBubbleAnchor[1] - mNode.getHeight() - getHeight()/2);
				break;
			case 3:
				this.setPosition(mBubbleAnchor[0] - mNode.mNodeWidth * 20 / 2  + (mNode.getWidth() - this.getWidth() / 2) / 2 - 25, mBubbleAnchor[1] - mNode.getHeight() - getHeight()/4);
				break;
			case 4:
				this.setPosition(mBubbleAnchor[0] - mNode.mNodeWidth * 20 / 2  + (mNode.getWidth() - this.getWidth() / 2) / 2 - 25, mBubbleAnchor[1] - mNode.getHeight());
				break;
			}
		}else
			this.setPosition(mNode.getX() + (mNode.getWidth() - this.getWidth()) / 2, mBubbleAnchor[1] - mNode.getHeight() - getHeight() / 1.5f);
		// Copying the node's z-index and then re-sorting the parent keeps the bubble in the node's
		// draw layer.
		this.setZIndex(mNode.getZIndex());

		// Clearing first stops bobbing loops from piling up over repeated move calls. The loop
		// starts from the position just set, rises 5 pixels over 2 seconds and returns, and -1
		// makes it repeat without end.
		this.clearEntityModifiers();
		this.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(2f, getX(), getX(), getY(), getY()-5),
				new MoveModifier(2f, getX(), getX(), getY()-5, getY())
				),-1));
		if(getParent() != null)
			getParent().sortChildren();
	}
}
