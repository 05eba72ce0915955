/*
 * Shows a sliding strip of up to five collectable icons from one collection, each with a count
 * badge, when a collectable is received. setCollectionsShow looks the collectable up in DATA and
 * rebuilds the icon and badge sprites through setCollection. showAndHide then slides the
 * background in, holds it three seconds with a rotating light behind the received item, and slides
 * it back. The isInDelay and isReturning flags, set by the modifier listeners, decide whether a
 * new id restarts the hold or waits in mWaiting. When the slide-back ends, check() takes the next
 * queued id and runs the same path again.
 */
package com.velvitix.minibay.game.sprite.ui;

import android.graphics.Typeface;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Collectable;
import com.velvitix.minibay.data.entity.Collection;
import com.velvitix.minibay.data.entity.UserCollection;
import com.velvitix.minibay.game.COLLECTION;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.UIScene;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;

import java.lang.reflect.Array;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.ChangeableText;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.util.modifier.IModifier;

public class CollectionPanel extends Entity
{

	private Font mCollectableNumFont;

	public Sprite[] collectableSpritesNum;
	public Sprite[] collectableSpritesMark;
	/**
	 * Static, so every CollectionPanel shares one text array; getAndSetBasicX replaces each slot's
	 * text on every rebuild.
	 */
	private static ChangeableText[] mCollectableNums;
	private int[] colIds;
	private Sprite[] lightEffects;
	/**
	 * True while the three-second hold runs; only the DelayModifier listeners in showAndHide set
	 * and clear it.
	 */
	private boolean isInDelay = false;
	/**
	 * True while the slide-back move runs; while it is set, showAndHide starts nothing and
	 * setCollection queues the id.
	 */
	private boolean isReturning = false;
	/**
	 * Collectable ids to show after the current slide-back finishes; check() drains them one at a
	 * time.
	 */
	private Queue<Integer> mWaiting = new LinkedList<Integer>();
	private boolean isSameCollection = false;
	/**
	 * Id of the collection shown last, compared in setCollection to tell a new collection from a
	 * repeat of the current one; -1 before anything is shown.
	 */
	private int tempCollectionId = -1;
	/**
	 * Slot of the received collectable within its collection, used by setLightEffect; -1 means no
	 * slot gets the light.
	 */
	private int tempLightIdx = -1;

	public Sprite collectionBg;

	public CollectionPanel(UIScene scene)
	{
		super(0, 0);

		initialView();

	}

	private void initialView()
	{
		collectionBg = new Sprite(BasicUtil.scalePixel(13), BasicUtil.scalePixel(13), BasicUtil.scalePixel(237),
				BasicUtil.scalePixel(50), TEXTURE.getTextureRegion("collection_receive_bg.png"));
		GAME.attachChildrenTo(this, collectionBg);
		// The panel itself sits at the right screen edge, off screen; showAndHide moves
		// collectionBg to a negative x to bring it into view.
		this.setPosition(GAME.mScreenWidth, BasicUtil.scalePixel(35));

		mCollectableNumFont = FontFactory.create(256, 30, TextureOptions.BILINEAR,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), BasicUtil.scalePixel(10), ResUtil.getColor(R.color.white)).load(APP.CONTEXT.getTextureManager(),
				APP.CONTEXT.getFontManager());
		// Five slots throughout this class; setCollection rejects collections with more than five
		// collectables so they fit these arrays.
		collectableSpritesNum = new Sprite[5];
		collectableSpritesMark = new Sprite[5];
		mCollectableNums = new ChangeableText[5];
		colIds = new int[5];
		lightEffects = new Sprite[5];

		int tempLightPosX = (int) BasicUtil.scalePixel(3);
		int tempLightPosY = (int) BasicUtil.scalePixel(0);

		// Each light starts hidden and is placed 25 scaled pixels right of the previous one,
		// matching the icon spacing in setCollectableImg.
		for (int i = 0; i < lightEffects.length; i++)
		{
			lightEffects[i] = new Sprite(BasicUtil.scalePixel(tempLightPosX), BasicUtil.scalePixel(tempLightPosY),
					TEXTURE.getTextureRegion("light.png"));
			lightEffects[i].setSize(BasicUtil.scalePixel(50), BasicUtil.scalePixel(50));
			lightEffects[i].setRotationCenter(BasicUtil.scalePixel(25), BasicUtil.scalePixel(25));
			lightEffects[i].setVisible(false);
			GAME.attachChildrenTo(collectionBg, lightEffects[i]);
			tempLightPosX = (int) (tempLightPosX + BasicUtil.scalePixel(25));
		}

	}

	/**
	 * Rebuilds the strip for the collection that owns collectableid and returns true. It returns
	 * false without touching the sprites when the collectable, its collection or its list is
	 * missing, or when the list has more than five entries. Each row of collectableInfo holds a
	 * collectable id and the count shown in its badge.
	 */
	@SuppressWarnings("null")
	private boolean setCollection(int collectableid)
	{
		List<Collectable> collectables;
		Collection mCollection;
		int[] dimensions =
		{ 5, 2 };
		// Creates Integer[5][2] whose elements start null; rows past the list size are never read,
		// because the drawing loop stops at collectables.size().
		Integer[][] collectableInfo = (Integer[][]) Array.newInstance(Integer.class, dimensions);

		if (DATA.getCollectable(collectableid) == null)
		{
			return false;
		}
		else
		{
			mCollection = DATA.getCollection(DATA.getCollectable(collectableid).collectionid);
			if (mCollection == null)
			{
				return false;
			}
			else
			{
				collectables = mCollection.collectable;
			}

		}

		if (collectables == null)
		{
			return false;
		}
		else
		{
			if (collectables.size() > 5)
			{
				return false;

			}
			else
			{
				// If the id appears more than once, the last index wins; if it is absent,
				// tempLightIdx keeps the -1 set by setCollectionsShow.
				for(int m = 0; m<collectables.size();m++){
					if(collectables.get(m).id==collectableid){
						tempLightIdx = m;
					}
				}
				int count = 0;
				for (Collectable collectable : collectables)
				{
					if (collectable != null)
					{
						collectableInfo[count][0] = collectable.id;
						collectableInfo[count++][1] = 0;
					}
					else
					{
						collectableInfo[count][0] = 0;
						collectableInfo[count++][1] = 0;
					}

				}
				if (mCollection != null)
				{
					// Must run before the queue checks below, which rely on the comparison with
					// the previously shown collection.
					isSameCollection = (tempCollectionId == mCollection.id);
					tempCollectionId = mCollection.id;
				}

				// A different collection arriving during the hold, or any id arriving during the
				// slide-back, is queued so check() replays it after the panel returns; the sprites
				// below are still rebuilt now.
				if (mCollection != null && isInDelay == true && isSameCollection == false)
				{
					mWaiting.add(collectableid);
					
				}

				if (mCollection != null && isReturning == true)
				{
					mWaiting.add(collectableid);
				
				}

				if (mCollection != null)
				{
					// Default counts are 1 for the received collectable and 0 for the rest;
					// receiving the second of three gives 0,1,0. Stored user counts replace these
					// when available.
					int index = 0;
					for (Collectable collectable : mCollection.collectable)
					{
						collectableInfo[index][0] = collectable.id;
						if (collectable.id == collectableid)
						{
							collectableInfo[index++][1] = 1;
						}
						else
						{
							collectableInfo[index++][1] = 0;
						}
					}
					
					// Both calls write into collectableInfo in place, so counts parsed before a
					// null return are kept.
					if (isUserCollectionExist(collectableid, collectableInfo) != null)
					{
						collectableInfo = isUserCollectionExist(collectableid, collectableInfo);
					}
				}
				
				// Old icons and badges are detached before new ones are created, so repeated calls
				// don't stack sprites.
				for (int i = 0; i < collectableSpritesMark.length; i++)
				{
					if (collectableSpritesMark[i] != null)
						collectableSpritesMark[i].detachSelf();
					if (collectableSpritesNum[i] != null)
						collectableSpritesNum[i].detachSelf();
				}

				int temphorizonPix = (int) BasicUtil.scalePixel(25);
				int tempImgPix = (int) BasicUtil.scalePixel(9);

				// Order matters: the badge for slot i must exist before setCollectableNum attaches
				// its text to it.
				for (int i = 0; i < collectables.size(); i++)
				{
					tempImgPix = setCollectableImg(tempImgPix, collectableInfo, i);

					temphorizonPix = setCollectableNumBox(temphorizonPix, i);

					setCollectableNum(collectableInfo, i);
				}

				return true;

			}
		}

	}

	/**
	 * Overwrites column 1 of each row with the counts stored in the user's collection record and
	 * returns the same array. It returns null when there is no record, its string is empty, or an
	 * entry has an empty second field. The string is split on ';', filtered to this collection by
	 * COLLECTION.filterByCollectableId, and each entry is split on ','; field 1 is the count, so
	 * an entry "a,3" puts 3 in row i. Rows are matched by position, not by id, and a non-numeric
	 * count throws NumberFormatException.
	 */
	private Integer[][] isUserCollectionExist(int collectableid, Integer[][] collectableInfo)
	{
		UserCollection mUserCollection;
		Integer[][] mcollectable = collectableInfo;

		if (DATA.getCollectable(collectableid) != null)
		{
			int collectionId = DATA.getCollectable(collectableid).collectionid;
			mUserCollection = DATA.getUserCollection(collectionId);
			if (mUserCollection == null)
			{
				return null;
			}
			else
			{
				String collectableStr = mUserCollection.collectable;

				if ("".equals(collectableStr) || collectableStr.length() <= 0)
				{
					// the user has no collected items in this collection
					return null;
				}
				else
				{
					String[] collectables = collectableStr.split(";");

					if (collectables != null && collectables.length > 0)
					{
						collectables = COLLECTION.filterByCollectableId(collectables, collectionId);

						for (int i = 0; i < collectables.length; i++)
						{
							String collectable[];
							if (collectables[i] != null)
							{
								if (!"null".equals(collectables[i]) && collectables[i].length() > 0)
								{

									collectable = collectables[i].split(",", -1);
									if (collectable[1].equals("") || collectable[1].length() < 0)
									{
										return null;
									}

									mcollectable[i][1] = Integer.parseInt(collectable[1]);
								}

							}

						}
					}
				}

			}

		}
		else
		{
			return null;
		}

		return mcollectable;
	}

	private void setCollectableNum(Integer[][] collectableInfo, int i)
	{
		if (collectableInfo[i] != null && collectableInfo[i].length > 0)
		{
			getAndSetBasicX(i, collectableInfo[i][1]);
			GAME.attachChildrenTo(collectableSpritesNum[i], mCollectableNums[i]);
		}
	}

	/**
	 * Creates the 30x30 icon for slot i at x tempImgPix and returns the next slot's x, 25 scaled
	 * pixels further on. It returns 0 when the row's collectable is not in DATA, so the next
	 * slot's x starts over from 0.
	 */
	private int setCollectableImg(int tempImgPix, Integer[][] collectableInfo, int i)
	{
		String tempImgId = null;
		if (collectableInfo[i] != null && collectableInfo[i].length > 0)
		{
			Collectable tempCollectable = DATA.getCollectable(collectableInfo[i][0]);
			if (tempCollectable == null)
				return 0;
			tempImgId = tempCollectable.id + "";
			colIds[i] = tempCollectable.id;
		}
		if (tempImgId != null && !"".equals(tempImgId))
		{
			collectableSpritesMark[i] = new Sprite(BasicUtil.scalePixel(tempImgPix), BasicUtil.scalePixel(10),
					TEXTURE.getTextureRegionById(tempImgId));
			collectableSpritesMark[i].setSize(BasicUtil.scalePixel(30), BasicUtil.scalePixel(30));
			GAME.attachChildrenTo(collectionBg, collectableSpritesMark[i]);
			tempImgPix = (int) (tempImgPix + BasicUtil.scalePixel(25));
			return tempImgPix;
		}

		return 0;
	}

	/**
	 * Creates the 15x15 count badge for slot i, below the icon row at y 30, and returns the x for
	 * the next badge.
	 */
	private int setCollectableNumBox(int temphorizonPix, int i)
	{
		collectableSpritesNum[i] = new Sprite(BasicUtil.scalePixel(temphorizonPix), BasicUtil.scalePixel(30), TEXTURE.getTextureRegion("icon_num.png"));
		collectableSpritesNum[i].setSize(BasicUtil.scalePixel(15), BasicUtil.scalePixel(15));
		GAME.attachChildrenTo(collectionBg, collectableSpritesNum[i]);
		temphorizonPix = (int) (temphorizonPix + BasicUtil.scalePixel(25));
		return temphorizonPix;
	}

	/**
	 * Builds the count text for slot i, capped at 99 so at most two digits show. One-digit counts
	 * sit 4 scaled pixels in and others 2: 7 gives "7" at x 4, and 150 gives "99" at x 2. Negative
	 * counts also use x 2.
	 */
	private void getAndSetBasicX(int i, final int tempNum)
	{
		int tempX;
		int count = tempNum;
		if (count > 99)
			count = 99;
		if (count >= 0 && count < 10)
		{
			tempX = (int) BasicUtil.scalePixel(4);
		}
		else
		{
			tempX = (int) BasicUtil.scalePixel(2);
		}

		mCollectableNums[i] = new ChangeableText(tempX, BasicUtil.scalePixel(1), mCollectableNumFont, count + "");
	}

	public void setCollectionsShow(int id)
	{
		// Cleared first so a light index from the previous collectable isn't reused when the new
		// id is not found in its list.
		tempLightIdx = -1;
		boolean isTure = setCollection(id);
		if (isTure == true)
			showAndHide(id);
	}

	/**
	 * Stops and hides every light, shows only the one at idx, and starts a 4-second full turn on
	 * all five; an idx of -1 leaves all of them hidden.
	 */
	private void setLightEffect(int idx)
	{
		for (int i = 0; i < lightEffects.length; i++)
		{
			lightEffects[i].clearEntityModifiers();
			lightEffects[i].setVisible(false);
		}
		for (int i = 0; i < lightEffects.length; i++)
		{
			if (i == idx)
			{
				lightEffects[idx].setVisible(true);
			}
			else
			{
				lightEffects[i].setVisible(false);
			}
			RotationModifier mRotateModifier = new RotationModifier(4, 0, 360);
			lightEffects[i].registerEntityModifier(mRotateModifier);
		}

	}

	/**
	 * While the hold is running, the background's modifiers are cleared and a fresh 3-second hold
	 * plus slide-back starts, so each new item extends the display. When idle, the full slide-in,
	 * hold and slide-back runs. During the slide-back neither branch runs and the id only waits in
	 * mWaiting.
	 */
	private void showAndHide(final int id)
	{

		if (isInDelay)
		{
			this.collectionBg.clearEntityModifiers();
			SequenceEntityModifier myseqModifierDelay = new SequenceEntityModifier(new DelayModifier(3, new IEntityModifier.IEntityModifierListener()
			{
				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
				{
					isInDelay = true;
					setLightEffect(tempLightIdx);
				}

				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
				{
					isInDelay = false;
				}
			}), new MoveXModifier(0.5f, -BasicUtil.scalePixel(210), BasicUtil.scalePixel(6.7f), new IEntityModifier.IEntityModifierListener()
			{

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{
					isReturning = true;
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					// After the slide-back the lights are stopped, then check() shows the next
					// queued id, if any.
					isReturning = false;
					for (int i = 0; i < lightEffects.length; i++)
					{
						lightEffects[i].setVisible(false);
						lightEffects[i].clearEntityModifiers();
					}
					check();
				}
			}));

			this.collectionBg.registerEntityModifier(myseqModifierDelay);

		}
		else
		{
			if (!isInDelay && !isReturning)
			{
				// Slides in from x 6.7 to -210 over 0.5 seconds, then holds and slides back.
				SequenceEntityModifier mySeqModifier = new SequenceEntityModifier(new MoveXModifier(0.5f, BasicUtil.scalePixel(6.7f),
						-BasicUtil.scalePixel(210)), new DelayModifier(3, new IEntityModifier.IEntityModifierListener()
				{
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						setLightEffect(tempLightIdx);
						isInDelay = true;
					}

					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
					{
						isInDelay = false;
					}
				}), new MoveXModifier(0.5f, -BasicUtil.scalePixel(210), BasicUtil.scalePixel(6.7f), new IEntityModifier.IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
					{
						isReturning = true;
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
					{
						isReturning = false;
						for (int i = 0; i < lightEffects.length; i++)
						{
							lightEffects[i].setVisible(false);
							lightEffects[i].clearEntityModifiers();
						}
						check();
					}
				}));

				this.collectionBg.registerEntityModifier(mySeqModifier);
			}

		}
	}

	/**
	 * poll takes the oldest id; remove then drops one more queued copy of the same id, if present,
	 * so a duplicate isn't replayed a second time.
	 */
	public void check()
	{
		if (!mWaiting.isEmpty())
		{
			int collectionId = mWaiting.poll();
			this.setCollectionsShow(collectionId);
			mWaiting.remove(collectionId);
		}
	}

}
