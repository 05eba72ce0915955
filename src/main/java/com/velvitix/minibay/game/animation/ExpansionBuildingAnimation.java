/*
 * Replaces a map node's visible content with a looping construction scene for an expansion. The
 * constructor stores the node and calls construct. construct hides the node's current children,
 * builds mContainer and passes it with the node to GAME.attachChildrenTo. An expansion of type 1
 * gets animated workers, a push car on a path and two soil stacks that grow in steps and fade. Any
 * other type gets an animated dock with a swinging hammer hopping across six spots. All motion
 * comes from looping modifiers and animate calls that the class itself never stops.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.expansion.BaseExpansionNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * Hides the node's children and shows cantu, dundi and push-car sprites or a hammer over a dock instead.
 */
public class ExpansionBuildingAnimation
{
	/**
	 * The node being built over; construct casts it to BaseExpansionNode, so it must be one.
	 */
	private MapNode<?> mNode;
	/**
	 * Holds every sprite of the scene; a new Entity is assigned on each construct call.
	 */
	public Entity mContainer;

	private AnimatedSprite mCantuSprite1;
	private AnimatedSprite mCantuSprite2;

	private AnimatedSprite mDundiSprite1;
	private AnimatedSprite mDundiSprite2;
	public static boolean isCreating = true;
	private AnimatedSprite mPushCarSprite;

	SequenceEntityModifier mySequenceEntityModifier;

	private Sprite mSoilSprite1;
	private Sprite mSoilSprite2;
	public int currHammerCount;

	public ExpansionBuildingAnimation(final MapNode<?> node)
	{
		mNode = node;
		// Runs construct at once, so creating the object is enough to hide the node and show the
		// scene.
		construct();
	}

	public void construct()
	{
		// Hides only the children attached at this moment.
		for(int i = 0; i < mNode.getChildCount(); i++)
		{
			mNode.getChild(i).setVisible(false);
		}

		// Type 1 picks the digging scene; every other value falls to the dock scene.
		if(((BaseExpansionNode) mNode).mExpansion.expansion.type == 1)
		{

			mContainer = new Entity();

			// Every frame is a region of the texture taken from the first frame, so all six must
			// sit on that one texture. The same holds for the dundi and push-car regions below.
			TiledTextureRegion cantuRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("cantu-1.png").getTexture(), TEXTURE.getTextureRegion("cantu-1.png"),
			        TEXTURE.getTextureRegion("cantu-2.png"), TEXTURE.getTextureRegion("cantu-3.png"), TEXTURE.getTextureRegion("cantu-4.png"), TEXTURE.getTextureRegion("cantu-5.png"), TEXTURE
			                .getTextureRegion("cantu-6.png"));
			TiledTextureRegion dundiRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("dundi-1.png").getTexture(), TEXTURE.getTextureRegion("dundi-1.png"),
			        TEXTURE.getTextureRegion("dundi-2.png"), TEXTURE.getTextureRegion("dundi-3.png"), TEXTURE.getTextureRegion("dundi-4.png"), TEXTURE.getTextureRegion("dundi-5.png"));

			TiledTextureRegion pushCarRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("push-car-1.png").getTexture(), TEXTURE.getTextureRegion("push-car-1.png"),
			        TEXTURE.getTextureRegion("push-car-2.png"), TEXTURE.getTextureRegion("push-car-3.png"));
			ITextureRegion soilRegion = TEXTURE.getTextureRegion("soil_stack.png");

			mCantuSprite1 = new AnimatedSprite(90, 40, cantuRegions);
			// The deep copy gives the second sprite its own region instead of sharing the first's.
			mCantuSprite2 = new AnimatedSprite(120, 100, cantuRegions.deepCopy());

			mDundiSprite1 = new AnimatedSprite(170, 30, dundiRegions);
			mDundiSprite2 = new AnimatedSprite(210, 90, dundiRegions.deepCopy());
			mDundiSprite2.setFlippedHorizontal(true);
			mSoilSprite1 = new Sprite(75, 45, soilRegion);
			mSoilSprite2 = new Sprite(130, 90, soilRegion.deepCopy());
			// Both soil stacks start hidden; the first step of their loop makes them visible.
			mSoilSprite1.setVisible(false);
			mSoilSprite2.setVisible(false);
			mPushCarSprite = new AnimatedSprite(150, 130, pushCarRegions);

			// With equal z-indices, attach order sets draw order, so the soil stacks draw first
			// and the workers and push car draw over them.
			mContainer.attachChild(mSoilSprite1);
			mContainer.attachChild(mSoilSprite2);
			mContainer.attachChild(mCantuSprite1);
			mContainer.attachChild(mCantuSprite2);

			mContainer.attachChild(mDundiSprite1);
			mContainer.attachChild(mDundiSprite2);

			mContainer.attachChild(mPushCarSprite);

			// The different frame times keep the sprites out of step: the dundi sprites at 150 and
			// 160 ms drift apart, while the three push-car frames cycle every 240 ms.
			mCantuSprite1.animate(200);
			mCantuSprite2.animate(200);
			mDundiSprite1.animate(150);
			mDundiSprite2.animate(160);
			mPushCarSprite.animate(80);

			// The path starts at (130, 100), so the car jumps there from its built position (150,
			// 130), slides to (50, 36) over 7 s, and jumps back when the loop restarts.
			mPushCarSprite.registerEntityModifier(new LoopEntityModifier(new PathModifier(7, new PathModifier.Path(2).to(130, 100).to(50, 36))));

			// One loop lasts 6.2 s. At 0 s the scale resets to 0.5, and after 1 s the stack turns
			// opaque and visible. After 2, 3, 4 and 5 s a separate 0.2 s ScaleModifier grows it
			// from 0.5 to 0.7, 0.9, 1.1 and 1.3. It then fades to alpha 0 over 0.2 s and waits 1
			// s. The ScaleModifiers are registered on the sprite, not in the sequence, so they run
			// beside it.
			mSoilSprite1.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{
					// Resets the size while the stack is still transparent from the previous fade,
					// so the shrink is not seen.
					mSoilSprite1.setScale(0.5f);

				}

				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					mSoilSprite1.setAlpha(1);
					mSoilSprite1.setVisible(true);
					// Going from 0.5 to 0.5, this step holds the start size rather than growing
					// it.
					mSoilSprite1.registerEntityModifier(new ScaleModifier(0.2f, 0.5f, 0.5f));
				}
			}), new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{

				}

				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					mSoilSprite1.registerEntityModifier(new ScaleModifier(0.2f, 0.5f, 0.7f));
				}
			}), new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{

				}

				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					mSoilSprite1.registerEntityModifier(new ScaleModifier(0.2f, 0.7f, 0.9f));
				}
			}), new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{

				}

				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					mSoilSprite1.registerEntityModifier(new ScaleModifier(0.2f, 0.9f, 1.1f));
				}
			}), new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{

				}

				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					mSoilSprite1.registerEntityModifier(new ScaleModifier(0.2f, 1.1f, 1.3f));
				}
			}), new AlphaModifier(0.2f, 1.0f, 0.0f), new DelayModifier(1))));

			// Uses the same timing as the first stack, so both grow and fade together.
			mSoilSprite2.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{
					mSoilSprite2.setScale(0.5f);

				}

				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					mSoilSprite2.setAlpha(1);
					mSoilSprite2.setVisible(true);
					mSoilSprite2.registerEntityModifier(new ScaleModifier(0.2f, 0.5f, 0.5f));
				}
			}), new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{

				}

				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					mSoilSprite2.registerEntityModifier(new ScaleModifier(0.2f, 0.5f, 0.7f));
				}
			}), new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{

				}

				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					mSoilSprite2.registerEntityModifier(new ScaleModifier(0.2f, 0.7f, 0.9f));
				}
			}), new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{

				}

				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					mSoilSprite2.registerEntityModifier(new ScaleModifier(0.2f, 0.9f, 1.1f));
				}
			}), new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{

				}

				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					mSoilSprite2.registerEntityModifier(new ScaleModifier(0.2f, 1.1f, 1.3f));
				}
			}), new AlphaModifier(0.2f, 1.0f, 0.0f), new DelayModifier(1))));

		}
		else
		{
			// dock textures centred on an 8x8 terrain area
			float[] pos = MapLayer.getCenterInParentPosition(MapLayer.terrainWidthTolandscapeWidth(8), MapLayer.terrainHeightTolandscapeHeight(8), mNode.mBase.getWidth(), mNode.mBase.getHeight());
			mContainer = new Entity();

			TiledTextureRegion bgRegion = new TiledTextureRegion(TEXTURE.getTextureRegion("dock_1.png").getTexture(), TEXTURE.getTextureRegion("dock_1.png"),
			        TEXTURE.getTextureRegion("dock_2.png"), TEXTURE.getTextureRegion("dock_3.png"));
			// The dock sits 14 px right of and 1 px above the centred position.
			final AnimatedSprite bg = new AnimatedSprite(pos[0] + 14, pos[1] - 1, bgRegion);
			bg.animate(200);

			TextureRegion hammerRegion = TEXTURE.getTextureRegion("hammer1.png");
			// Built at (0, 0); each step sets its spot in the dock's local space, since it is
			// attached to the dock below.
			final Sprite hammer = new Sprite(0, 0, hammerRegion);
			// Six 1.5 s steps make a 9 s cycle, and each shows the hammer at its spot when it
			// starts and hides it when it ends. In parallel, the hammer rotates from 0 to 45
			// degrees every 0.3 s, snapping back to 0 at each repeat.
			hammer.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(1.5f,
			        new IEntityModifier.IEntityModifierListener() {

				        @Override
				        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				        {
					        // The y value is a share of the dock's height: with a 200 px dock this
					        // step puts the hammer at (30, 20), and later steps use 20, 30, 40, 60
					        // and 70 percent.
					        hammer.setPosition(30, bg.getHeight() * 0.1f);
					        hammer.setVisible(true);
				        }

				        @Override
				        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				        {
					        hammer.setVisible(false);
				        }
			        }), new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{
					hammer.setVisible(true);
					hammer.setPosition(70, bg.getHeight() * 0.2F);
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					hammer.setVisible(false);
				}
			}), new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{

					hammer.setVisible(true);
					hammer.setPosition(67, bg.getHeight() * 0.3f);
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					hammer.setVisible(false);
				}
			}), new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{

					hammer.setVisible(true);
					hammer.setPosition(110, bg.getHeight() * 0.4f);
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					hammer.setVisible(false);
				}
			}), new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{

					hammer.setVisible(true);
					hammer.setPosition(160, bg.getHeight() * 0.6f);
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					hammer.setVisible(false);
				}
			}), new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{

					hammer.setVisible(true);
					hammer.setPosition(150, bg.getHeight() * 0.7f);
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					hammer.setVisible(false);
				}
			}))), new LoopEntityModifier(new RotationModifier(0.3f, 0, 45)))));
			// Replaces the 200 ms frame time set above, so the dock frames change every 3 s.
			bg.animate(3000);
			// As a child of the dock, the hammer draws above it and moves with it.
			bg.attachChild(hammer);
			mContainer.attachChild(bg);
		}
		// Both branches reach here, so the container is passed on whichever scene was built.
		GAME.attachChildrenTo(mNode, mContainer);
	}

}
