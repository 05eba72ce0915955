/*
 * A HUD menu whose square main button, when tapped, slides up to four lists of item sprites (one
 * per direction) out from under itself or pulls them back in. addMenuGroup builds four child group
 * entities and the two-tile button at construction, and addMenuItem later appends hidden items to
 * one group and list. A tap or showMenu runs loadAnimation on every list, starts a half-second
 * delay that marks the animation as playing, swaps the button tile and only then flips mOpen.
 * loadAnimation reads mOpen before the flip, which decides between unfolding and folding.
 */
package com.velvitix.minibay.game.sprite.ui;

import android.graphics.Point;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.sprite.NumberSprite;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCircularOut;

public class UIMenu extends Entity {
	// Directions in which menu items unfold; LEFT is also the position of a menu on the right edge
	private static final int TOP = 0;
	private static final int BOTTOM = 1;
	private static final int LEFT = 2;
	private static final int RIGHT = 3;

	private Entity mTopGroup;
	private Entity mBottomGroup;
	private Entity mLeftGroup;
	private Entity mRightGroup;
	private HUD mUiScene;
	private TiledTextureRegion mMainMenuRegion;
	private TiledSprite mMainMenu;
	private List<NumberSprite> mTopMenus;
	private List<NumberSprite> mBottomMenus;
	private List<NumberSprite> mLeftMenus;
	private List<NumberSprite> mRightMenus;
	/**
	 * Set while the 0.5 second delay modifier runs, which matches the item modifiers' duration, so
	 * no new toggle starts mid-animation.
	 */
	private boolean isAnimationPlaying;
	private boolean mOpen = false;
	/**
	 * Set on DOWN over the button so only an UP that follows a press on it toggles the menu.
	 */
	private boolean mClick = false;
	/**
	 * Gap between the button and the first item and between neighbouring items.
	 */
	private float mOffset = 5;
	/**
	 * Only changes which button tile stands for open and closed; LEFT reverses the tile order.
	 */
	private int mMenuPosition;
	public UIMenu(HUD scene, float x, float y, int position) {
		
		super(x, y);
		mUiScene = scene;
		mMenuPosition = position;
		addMenuGroup();
	}
	
	public void setOffset(float offset) {
		mOffset = offset;
	}
	
	/**
	 * Size of the main button only; unfolded items are not included.
	 */
	public float getWidth() {
		return mMainMenu.getWidth();
	}
	
	public float getHeight() {
		return mMainMenu.getHeight();
	}
	
	private void addMenuGroup() {
		ITextureRegion mMainMenuLeftRegion = TEXTURE.getTextureRegion("icon_main_folder_left.png");
		ITextureRegion mMainMenuRightRegion = TEXTURE.getTextureRegion("icon_main_folder_right.png");
		
		mTopGroup = new Entity(0, 0);
		attachChild(mTopGroup);
		mBottomGroup = new Entity(0, 0);
		attachChild(mBottomGroup);
		mLeftGroup = new Entity(0, 0);
		attachChild(mLeftGroup);
		mRightGroup = new Entity(0, 0);
		attachChild(mRightGroup);
		
		// Tile 0 comes from the left image and tile 1 from the right, on the left region's
		// texture.
		mMainMenuRegion = new TiledTextureRegion(mMainMenuLeftRegion.getTexture(), mMainMenuLeftRegion, mMainMenuRightRegion);
		mMainMenu = new TiledSprite(0, 0, mMainMenuRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// DOWN and every other action are consumed; UP is let through while animating or
				// when no DOWN came first.
				boolean consumed = true;
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					mClick = true;
					break;
				case TouchEvent.ACTION_UP:
					if(mClick) {
						// The tap is ignored but mClick stays true, so the next UP can still
						// toggle once the animation ends.
						if(isAnimationPlaying) {
							consumed = false;
							break;
						}
						
						GameAudioManager.playSound(RESOURCES.SoundEffect.CLICK02);
						//animation
						loadAnimation(TOP, mTopMenus);
						loadAnimation(BOTTOM, mBottomMenus);
						loadAnimation(LEFT, mLeftMenus);
						loadAnimation(RIGHT, mRightMenus);
						// Same 0.5 second length as the item modifiers, so isAnimationPlaying
						// covers the whole slide.
						UIMenu.this.registerEntityModifier(new DelayModifier(0.5F, new IEntityModifier.IEntityModifierListener(){
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								isAnimationPlaying = true;	
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								isAnimationPlaying = false;			
							}}));
						//mainmenu skin
						switch (mMenuPosition) {
						// Tile is picked from the state before the flip: opening a LEFT menu shows
						// tile 0, opening any other shows tile 1.
						case LEFT:
							if(!mOpen) {
								mMainMenuRegion.setTileIndex(0);
							} else {
								mMainMenuRegion.setTileIndex(1);
							}
							break;
						default:
							if(!mOpen) {
								mMainMenuRegion.setTileIndex(1);
							} else {
								mMainMenuRegion.setTileIndex(0);
							}
							break;
						}
						mClick = false;
						// Flipped only after loadAnimation has read the old state.
						mOpen = !mOpen ? true : false;
					} else {
						consumed = false;
					}
					break;
				}
				return consumed;
			}
			
		};
		// 40 scaled pixels, the same size addMenuItem gives each item.
		mMainMenu.setSize(BasicUtil.scalePixel(40), BasicUtil.scalePixel(40));
		attachChild(mMainMenu);
		// Closed-state tile, the reverse of the choice made when opening.
		switch (mMenuPosition) {
			case LEFT:
				mMainMenuRegion.setTileIndex(1);
				break;
			default:
				mMainMenuRegion.setTileIndex(0);
				break;
		}
		// Registration with the HUD is what lets onAreaTouched receive events.
		GAME.registerTouchAreasTo(mUiScene, mMainMenu);
	}
	
	/**
	 * Open-only version of the tap: no-op when already open or animating, and it plays no sound.
	 */
	public void showMenu() {
		if(mOpen || isAnimationPlaying)
			return;
		loadAnimation(TOP, mTopMenus);
		loadAnimation(BOTTOM, mBottomMenus);
		loadAnimation(LEFT, mLeftMenus);
		loadAnimation(RIGHT, mRightMenus);
		registerEntityModifier(new DelayModifier(0.5F, new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				isAnimationPlaying = true;	
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				isAnimationPlaying = false;			
			}}));
		switch (mMenuPosition) {
		case LEFT:
			mMainMenuRegion.setTileIndex(0);
			break;
		default:
			mMainMenuRegion.setTileIndex(1);
			break;
		}
		mOpen = true;
	}
	/**
	 * Called when a press on an item is released.
	 */
	public interface MenuItemDelegate {
		public abstract void onClick();
	}
	
	/**
	 * Items stack outward from the button in the order they are added. A direction other than TOP
	 * to RIGHT still registers the sprite but adds it to no group or list.
	 */
	public NumberSprite addMenuItem(ITextureRegion region, int direction, final MenuItemDelegate listner) {
		
		NumberSprite menuItem = new NumberSprite(0, 0, region) {
			
			boolean click = false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// Nothing is consumed on DOWN while the whole menu is hidden.
				boolean consumed = false;
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					if(UIMenu.this.isVisible())
					{
						click = true;
						consumed = true;
					}
					break;

				case TouchEvent.ACTION_UP:
					if(click) {
						GameAudioManager.playSound(RESOURCES.SoundEffect.CLICK05);
						listner.onClick();
						click = false;
						consumed = true;
					}
					break;

				default:
					consumed = true;
					break;
				}
				
				return consumed;
			}
			
		};
		menuItem.setSize(BasicUtil.scalePixel(40), BasicUtil.scalePixel(40));
		// Stays hidden until the first loadAnimation; after closing it stays visible but faded to
		// alpha 0.
		menuItem.setVisible(false);
		switch (direction) {
		case TOP:
			mTopGroup.attachChild(menuItem);
			// Lists are created on first use; loadAnimation skips a list still null.
			if(mTopMenus == null) 	mTopMenus = new ArrayList<NumberSprite>();
			mTopMenus.add(menuItem);
			break;
		case BOTTOM:
			mBottomGroup.attachChild(menuItem);
			if(mBottomMenus == null) mBottomMenus = new ArrayList<NumberSprite>();
			mBottomMenus.add(menuItem);
			break;
		case LEFT:
			mLeftGroup.attachChild(menuItem);
			if(mLeftMenus == null) mLeftMenus = new ArrayList<NumberSprite>();
			mLeftMenus.add(menuItem);
			break;
		case RIGHT:
			mRightGroup.attachChild(menuItem);
			if(mRightMenus == null) mRightMenus = new ArrayList<NumberSprite>();
			mRightMenus.add(menuItem);
			break;
		}
		GAME.registerTouchAreasTo(mUiScene, menuItem);
		return menuItem;
	}
	/**
	 * Targets are relative to the group origin, where the button's top-left sits at 0,0.
	 */
	private void loadAnimation(int direction, List<NumberSprite> menus) {
		if(menus == null)
			return;
		for(int i = 0; i < menus.size(); i++) {
			float fromX = 0;
			float fromY = 0;
			float toX = 0;
			float toY = 0;
			menus.get(i).setVisible(true);
			Sprite menu = menus.get(i);
			switch (direction) {
			case TOP:
				// When open, the item moves from its current Y back to 0, since toY stays 0.
				if(mOpen) {
					fromY = menus.get(i).getY();
					break;
				}
				// With mOffset 5 and 40-pixel items: i=0 gives -45, i=1 gives -(40+40+10) = -90,
				// i=2 gives -(40+80+15) = -135.
				if(i == 0) {
					toY = -(menus.get(i).getHeight() + mOffset);
				} else {
					for(int j = 0; j < i; j++) {
						toY += menus.get(j).getHeight();
					}
					toY = -(menus.get(i).getHeight() + toY + (i + 1) * mOffset);
				}
				break;
			case BOTTOM:
				if(mOpen) {
					fromY = menus.get(i).getY();
					break;
				}
				if(i == 0) {
					// Starts below the button: with a 40-pixel button and mOffset 5 items land at
					// 45, 90, 135; TOP and LEFT use the item's own size, BOTTOM and RIGHT the
					// button's.
					toY = mMainMenu.getHeight() + mOffset;
				} else {
					for(int j = 0; j < i; j++) {
						toY += menus.get(j).getHeight();
					}
					toY = mMainMenu.getHeight() + ((i + 1) * mOffset + toY);
				}
				break;
			// Mirrors TOP on the X axis, stepping left by item widths plus gaps.
			case LEFT:
				if(mOpen) {
					fromX = menus.get(i).getX();
					break;
				}
				if(i == 0) {
					toX = -(menus.get(i).getWidth() + mOffset);
				} else {
					for(int j = 0; j < i; j++) {
						toX += menus.get(j).getWidth();
					}
					toX = -(menus.get(i).getWidth() + toX + (i + 1) * mOffset);
				}
				break;
			case RIGHT:
				if(mOpen) {
					fromX = menus.get(i).getX();
					break;
				}
				if(i == 0) {
					toX = mMainMenu.getWidth() + mOffset;
				} else {
					for(int j = 0; j < i; j++) {
						toX += menus.get(j).getWidth();
					}
					toX = mMainMenu.getWidth() + ((i + 1) * mOffset + toX);
				}
				break;
			}
			// Open menus fade out while sliding home; closed ones fade in while sliding out, and
			// EaseCircularOut slows each move near its end.
			if(mOpen) {
				menu.registerEntityModifier(new ParallelEntityModifier(new AlphaModifier(0.5F, 1, 0), new MoveModifier(0.5F, fromX, toX, fromY, toY, EaseCircularOut.getInstance())));
			} else {
				menu.registerEntityModifier(new ParallelEntityModifier(new AlphaModifier(0.5F, 0, 1), new MoveModifier(0.5F, fromX, toX, fromY, toY, EaseCircularOut.getInstance())));
			}
				
		}
	}
	
	/**
	 * Only TOP and LEFT are handled; location is the item's index in addition order, and other
	 * directions do nothing.
	 */
	public void setMenuNum(int direction, int location, int num) {
		switch (direction) {
		case TOP:
			mTopMenus.get(location).setNumber(num);
			break;
		case LEFT:
			mLeftMenus.get(location).setNumber(num);
			break;
		}
	}
	
	/**
	 * Screen coordinates worked out from screen size and a fixed 40-pixel item, not read from the
	 * sprites; each higher index moves y (TOP) or x (LEFT) back by mOffset plus 40 scaled pixels,
	 * and other directions return 0,0.
	 */
	public Point getMenuPosition(int direction, int index) {
		int x = 0;
		int y = 0;
		switch (direction) {
		case TOP:
			x = (int) (GAME.mScreenWidth - BasicUtil.scalePixel(47));
			y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(67) - (index + 1) * mOffset - (index + 1) * BasicUtil.scalePixel(40));
			break;
		case LEFT:
			x = (int) (GAME.mScreenWidth - BasicUtil.scalePixel(47) - (index + 1) * mOffset - (index + 1) * BasicUtil.scalePixel(40));
			y = (int) (GAME.mScreenHeight - mMainMenu.getHeight() - BasicUtil.scalePixel(27));
			break;
		}
		return new Point(x, y);
	}
}
