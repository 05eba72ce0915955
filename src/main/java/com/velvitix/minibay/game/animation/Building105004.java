/*
 * Animates a building's chimney with three smoke puffs using looping AndEngine entity modifiers.
 * init builds a five-frame chimney and three two-frame smoke sprites, and hangs the smoke sprites
 * under the chimney. start registers one looping modifier chain per sprite: the chimney steps its
 * tile index from delay listeners, and each puff waits, then grows, rises and fades before it is
 * hidden. pause removes every modifier and hides all four sprites. stop leaves everything running.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class Building105004 extends BaseAnimation {

	/**
	 * Parent of the three smoke sprites, so the smoke coordinates are measured from the chimney's
	 * position.
	 */
	private BaseAnimationSprite mChimneySprite;
	private BaseAnimationSprite mLeftSmokeSprite;
	private BaseAnimationSprite mRightSmokeSprite;
	private BaseAnimationSprite mCenterSmokeSprite;

	private float leftSmokeX = mLeftSmokeSprite.getX();
	private float leftSmokeY = mLeftSmokeSprite.getY();

	private float rightSmokeX = mRightSmokeSprite.getX();
	private float rightSmokeY = mRightSmokeSprite.getY();
	
	private float centerSmokeX = mCenterSmokeSprite.getX();
	private float centerSmokeY = mCenterSmokeSprite.getY();
	
	
	public Building105004(MapNode<?> node) {
		super(node);
	
	}

	@Override
	public void init() {
		
		
		// In index order, frames 0 to 4 are yantong_1 to yantong_5. The texture of the _5 region
		// is passed as the backing texture for all five frames.
		TiledTextureRegion chimneyRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("floor_2_yantong_5.png")
				.getTexture(), TEXTURE.getTextureRegion("floor_2_yantong_1.png"),
				TEXTURE.getTextureRegion("floor_2_yantong_2.png"), TEXTURE.getTextureRegion("floor_2_yantong_3.png"),
				TEXTURE.getTextureRegion("floor_2_yantong_4.png"), TEXTURE.getTextureRegion("floor_2_yantong_5.png"));

		mChimneySprite = new BaseAnimationSprite(59, 22, chimneyRegions);

		//烟区
		TiledTextureRegion  leftSmokeRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("left_smoke_2.png").getTexture(),
				TEXTURE.getTextureRegion("left_smoke_1.png"),
				TEXTURE.getTextureRegion("left_smoke_2.png"));

		// Each smoke sprite has two frames. Its position is relative to the chimney because of the
		// attachments below.
		mLeftSmokeSprite = new BaseAnimationSprite(1, 10, leftSmokeRegions);


		 TiledTextureRegion  rightSmokeRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("right_smoke_2.png").getTexture(),
				TEXTURE.getTextureRegion("right_smoke_1.png"),
				TEXTURE.getTextureRegion("right_smoke_2.png"));

		mRightSmokeSprite = new BaseAnimationSprite(12, 10, rightSmokeRegions);

		 TiledTextureRegion  centerSmokeRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("center_smoke_2.png").getTexture(),
				TEXTURE.getTextureRegion("center_smoke_1.png"),
				TEXTURE.getTextureRegion("center_smoke_2.png"));

		 mCenterSmokeSprite = new BaseAnimationSprite(6.5f, 5, centerSmokeRegions);


		this.attachChild(mChimneySprite);
		// Children of the chimney are drawn after it, so the smoke appears over the chimney
		// artwork.
		mChimneySprite.attachChild(mLeftSmokeSprite);
		mChimneySprite.attachChild(mRightSmokeSprite);
		mChimneySprite.attachChild(mCenterSmokeSprite);
	}

	@Override
	public void start() {
		
		isRunAnimation = true;
		// The chimney loop lasts 0.3+0.3+0.3+0.2+1 = 2.1 s. The tile index is set at 0.3 s to 2,
		// at 0.6 s to 3, at 0.9 s to 4 and then at once to 0, at 1.1 s to 1, and it holds until
		// the loop restarts.
		mChimneySprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(			
				new DelayModifier(0.3f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mChimneySprite.setCurrentTileIndex(2);	
					}
				}),
				
				new DelayModifier(0.3f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mChimneySprite.setCurrentTileIndex(3);	
					}
				}),
				
				new DelayModifier(0.3f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mChimneySprite.setCurrentTileIndex(4);	
					}
				}),				
				
				new DelayModifier(0.2f, new IEntityModifier.IEntityModifierListener() {
					// This step sets two frames: frame 0 when it begins and frame 1 when its 0.2 s
					// ends.
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						mChimneySprite.setCurrentTileIndex(0);
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mChimneySprite.setCurrentTileIndex(1);
					}
				}),
				
				new DelayModifier(1)
				)));
		// Each pass takes 2 s. The puff waits 1 s, then runs three 1 s branches in parallel: scale
		// 0.1 to 2.5, a rise, and a 0.5 s wait followed by alpha 1 to 0.5.
		mLeftSmokeSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new DelayModifier(1),
				new ParallelEntityModifier(
				new SequenceEntityModifier(
				new DelayModifier(0.5f),
				new AlphaModifier(0.5f, 1, 0.5f, 
						new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// The move listener hid the puff at the end of the previous pass. From the
						// second pass on, the puff is therefore visible only from 1.5 s to 2.0 s
						// of each pass, even though scaling and moving start at 1.0 s.
						mLeftSmokeSprite.setVisible(true);
					};
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
					};
				})
				),
				new ScaleModifier(1, 0.1f, 2.5f),
				new MoveModifier(1, leftSmokeX, leftSmokeX, leftSmokeY, leftSmokeY - 5, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Hides the puff until the next pass's alpha step shows it again.
						mLeftSmokeSprite.setVisible(false);
					}
				})
				)
				)));

		
		// Same chain as the left puff, with its own stored coordinates.
		mRightSmokeSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new DelayModifier(1),
						new ParallelEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(0.5f),
				new AlphaModifier(0.5f, 1, 0.5f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						mRightSmokeSprite.setVisible(true);
					};
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
					};
				})),
				new ScaleModifier(1, 0.1f, 2.5f),
				new MoveModifier(1, rightSmokeX, rightSmokeX,
						rightSmokeY, rightSmokeY - 5, 
						new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								mRightSmokeSprite.setVisible(false);
							}
						})

			)
			)));



		// Same timing as the side puffs, but the centre puff rises 15 units instead of 5.
		mCenterSmokeSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new DelayModifier(1),
						new ParallelEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(0.5f),
				new AlphaModifier(0.5f, 1, 0.5f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						mCenterSmokeSprite.setVisible(true);
					};
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
					};
				})),
				new ScaleModifier(1, 0.1f, 2.5f),
				new MoveModifier(1, centerSmokeX, centerSmokeX,
						centerSmokeY, centerSmokeY - 15, 
						new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								mCenterSmokeSprite.setVisible(false);
							}
						})

			)
			)));
		// Every sprite is made visible here, so on the first pass the smoke shows from the start
		// rather than from the alpha step.
		mChimneySprite.setVisible(true);
		mLeftSmokeSprite.setVisible(true);
		mRightSmokeSprite.setVisible(true);
		mCenterSmokeSprite.setVisible(true);
	}

	/**
	 * No-op: the modifiers keep looping until pause is called.
	 */
	@Override
	public void stop() {
	}
	
	@Override
	public void pause() {
		
		// The loops are cleared rather than suspended. A later start registers fresh chains that
		// begin again at their first step.
		isRunAnimation = false;
		mChimneySprite.clearEntityModifiers();
		mLeftSmokeSprite.clearEntityModifiers();
		mRightSmokeSprite.clearEntityModifiers();
		mCenterSmokeSprite.clearEntityModifiers();
		mChimneySprite.setVisible(false);
		mLeftSmokeSprite.setVisible(false);
		mRightSmokeSprite.setVisible(false);
		mCenterSmokeSprite.setVisible(false);
	}
}
