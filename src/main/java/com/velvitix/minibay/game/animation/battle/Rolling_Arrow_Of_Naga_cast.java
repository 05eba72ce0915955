/*
 * Plays a battle cast effect: a scrolling band with black borders appears behind a bow, the bow
 * slides in and shoots one big and two small arrows, then four looping arrows appear one by one,
 * fly off to the right, and each leaves a trail that sweeps across the screen. The constructor
 * builds everything and attaches it to the camera HUD, with all sprites except the bow hidden, and
 * start() runs the sequence. Each phase is started from a modifier or animation listener of the
 * one before: bow move and delay, then the three shots, then the bow finish frames, then
 * setArrowVisible, setArrowFlash and setLightFlash. The last trail clears the overlay and either
 * finishes through the delegate or starts the ability's receive animation on the targets.
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.entity.Ability;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.animation.BattleAnimationManager.AnimationDelegate;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class Rolling_Arrow_Of_Naga_cast extends Entity {
    private Sprite mBgBarSprite;
    private Rectangle mUpperRec, mLowerRec;
    private AnimatedSprite mBow;
    /**
     * Four arrows that share the three-frame light-arrow region; index 3 is the last to appear and
     * the one whose step starts the next phase.
     */
    private AnimatedSprite[] LittleArrows;
    /**
     * Trail sprites, one per entry of LittleArrows with the same index and the same start
     * position; each is shown only while its own sweep runs.
     */
    private Sprite[] mLightAprite;
    private AnimatedSprite mBigArrowSprite;
    private AnimatedSprite mSmallArrowSprite1;
    private AnimatedSprite mSmallArrowSprite2;
    /**
     * Told finsh() when the ability has no receive animation, and otherwise passed on to
     * BattleAnimationManager together with mTargetNodes.
     */
    private AnimationDelegate mDelegate;
    private Ability mAbility;
    private List<BattleNode> mTargetNodes;
    /**
     * Full-screen transparent touch area whose onAreaTouched always returns true, so while it is
     * registered on the battle scene, from the bow's first move to the end of the last trail,
     * touches are consumed.
     */
    private Rectangle mCRectangle;

    /**
     * init() runs here, so constructing the object also attaches it to the HUD; callers only need
     * to call start().
     */
    public Rolling_Arrow_Of_Naga_cast(Ability ability, AnimationDelegate delegate, List<BattleNode> targetNodes) {
        mDelegate = delegate;
        mAbility = ability;
        mTargetNodes = targetNodes;
        init();
    }

    /**
     * Both arrays hold four entries, which must match the fixed indices 0 to 3 in setArrowPosition
     * and the fixed bound 4 in setArrowVisible and setArrowFlash.
     */
    public void init() {
        LittleArrows = new AnimatedSprite[4];
        mLightAprite = new Sprite[4];

        TextureRegion bgBarRegion = TEXTURE.getTextureRegion("skeleton_bg.png");

        mCRectangle = new Rectangle(0, 0, GAME.mScreenWidth, GAME.mScreenHeight) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {
                return true;
            }
        };
        mCRectangle.setColor(Color.TRANSPARENT);

        mBgBarSprite = new Sprite(0, 0, bgBarRegion);
        // The band is 1000 screen widths wide, doubled in X, and starts 200 screen widths to the
        // left; start() loops it from that X back to 0 every 0.2 s, so on an 800-wide screen it
        // covers 160000 px per pass.
        mBgBarSprite.setScaleX(2);
        mBgBarSprite.setSize(GAME.mScreenWidth * 1000, BasicUtil.scalePixel(100));
        // Vertically the band is 100 scaled pixels tall and centred: its top sits at half the
        // screen height minus 50 scaled pixels.
        mBgBarSprite.setPosition(GAME.mScreenWidth * -200, GAME.mScreenHeight / 2
                - BasicUtil.scalePixel(50));
        mBgBarSprite.setVisible(false);

        // Each border is 10 scaled pixels tall and one screen wide; the upper one starts 8 above
        // the band's top edge and the lower one starts exactly at its bottom edge.
        mUpperRec = new Rectangle(0, mBgBarSprite.getY() - BasicUtil.scalePixel(8),
                GAME.mScreenWidth, BasicUtil.scalePixel(10));
        mUpperRec.setColor(Color.BLACK);
        mLowerRec = new Rectangle(0, mBgBarSprite.getY() + BasicUtil.scalePixel(100),
                GAME.mScreenWidth, BasicUtil.scalePixel(10));
        mLowerRec.setColor(Color.BLACK);
        mUpperRec.setVisible(false);
        mLowerRec.setVisible(false);
        // The tiled region is built from bow.png's texture with two frames, bow then bow_finish,
        // which the finish animation later plays once.
        TiledTextureRegion bowRegions = new TiledTextureRegion(
                TEXTURE.getTextureRegion("bow.png")
                        .getTexture(), TEXTURE.getTextureRegion("bow.png"),
                TEXTURE.getTextureRegion("bow_finish.png")
        );
        TiledTextureRegion arrowRegions = new TiledTextureRegion(
                TEXTURE.getTextureRegion("light_arrow_1.png")
                        .getTexture(), TEXTURE.getTextureRegion("light_arrow_1.png"),
                TEXTURE.getTextureRegion("light_arrow_2.png"),
                TEXTURE.getTextureRegion("light_arrow_3.png")
        );
        TextureRegion arrowTailRegion = TEXTURE.getTextureRegion("small_arrow_tail.png");
        mBow = new AnimatedSprite(0, 0, bowRegions);
        mBow.setScale(2);
        // Centres the bow vertically using its scaled height, then moves it 20 scaled pixels down;
        // X stays 0 so it can slide in from the left edge.
        mBow.setPosition(0, (GAME.mScreenHeight - BasicUtil
                .scalePixel(mBow.getHeight())) / 2f + BasicUtil.scalePixel(20));
        for (int i = 0; i < LittleArrows.length; i++) {
            LittleArrows[i] = new AnimatedSprite(0, 0, arrowRegions);
            mLightAprite[i] = new Sprite(0, 0, arrowTailRegion);
            LittleArrows[i].setVisible(false);
            mLightAprite[i].setVisible(false);
        }
        // Must run after the loop above, because it positions the sprites that loop creates.
        setArrowPosition();
        TiledTextureRegion bigArrowRegions = new TiledTextureRegion(
                TEXTURE.getTextureRegion("1100011_big_arrow_1.png")
                        .getTexture(), TEXTURE.getTextureRegion("1100011_big_arrow_1.png"),
                TEXTURE.getTextureRegion("1100011_big_arrow_2.png"),
                TEXTURE.getTextureRegion("1100011_big_arrow_3.png")
        );
        mBigArrowSprite = new AnimatedSprite(0, 0, bigArrowRegions);
        mBigArrowSprite.setScale(1.5f);
        // The three shot arrows start at X equal to a fifth of the width minus 30 scaled pixels;
        // the big one is lifted 20 scaled pixels, the small ones sit 40 below and 60 above centre.
        mBigArrowSprite.setPosition(GAME.mScreenWidth / 5 - BasicUtil.scalePixel(30), (GAME.mScreenHeight - BasicUtil.scalePixel(mBigArrowSprite
                .getHeight())) / 2f - BasicUtil.scalePixel(20));
        TiledTextureRegion smallArrowRegions = new TiledTextureRegion(
                TEXTURE.getTextureRegion("small_arrow_1.png")
                        .getTexture(), TEXTURE.getTextureRegion("small_arrow_1.png"),
                TEXTURE.getTextureRegion("small_arrow_2.png"),
                TEXTURE.getTextureRegion("small_arrow_3.png")
        );
        mSmallArrowSprite1 = new AnimatedSprite(0, 0, smallArrowRegions);
        mSmallArrowSprite1.setPosition(GAME.mScreenWidth / 5 - BasicUtil.scalePixel(30), (GAME.mScreenHeight - BasicUtil.scalePixel(mSmallArrowSprite1
                .getHeight())) / 2f + BasicUtil.scalePixel(40));
        // The 60-degree tilt holds only until the shot, because the RotationModifier in
        // registerArrowModifier sets rotation from 0 to 30.
        mSmallArrowSprite1.setRotation(60);
        mSmallArrowSprite1.setScale(1.5f);

        mSmallArrowSprite2 = new AnimatedSprite(0, 0, smallArrowRegions.deepCopy());
        mSmallArrowSprite2.setPosition(GAME.mScreenWidth / 5 - BasicUtil.scalePixel(30), (GAME.mScreenHeight - BasicUtil.scalePixel(mSmallArrowSprite2
                .getHeight())) / 2f - BasicUtil.scalePixel(60));
        mSmallArrowSprite2.setScale(1.5f);

        mBigArrowSprite.setVisible(false);
        mSmallArrowSprite1.setVisible(false);
        mSmallArrowSprite2.setVisible(false);
        // Attach order sets draw order: band, borders, bow, little arrows with trails, then the
        // three shot arrows on top.
        GAME.attachChildrenTo(this, mBgBarSprite);
        GAME.attachChildrenTo(this, mUpperRec, mLowerRec);
        GAME.attachChildrenTo(this, mBow);
        for (int i = 0; i < LittleArrows.length; i++) {
            GAME.attachChildrenTo(this, LittleArrows[i]);
			GAME.attachChildrenTo(this, mLightAprite[i]);
        }
        GAME.attachChildrenTo(this, mBigArrowSprite, mSmallArrowSprite1, mSmallArrowSprite2);
        // Attached to the HUD rather than the scene, so the effect stays fixed on screen
        // regardless of camera position.
        GAME.attachChildrenTo(GAME.mCamera.getHUD(), this);

    }

    private void setArrowPosition() {
        // Arrows are staggered around a sixth of the width and half the height; on an 800-wide
        // screen the base X is about 133, with offsets of +30, -10 and -30 scaled pixels.
        LittleArrows[0].setPosition(GAME.mScreenWidth / 6, GAME.mScreenHeight
                / 2 + BasicUtil.scalePixel(10));
        LittleArrows[1].setPosition(GAME.mScreenWidth / 6 + BasicUtil.scalePixel(30), GAME.mScreenHeight
                / 2 - BasicUtil.scalePixel(40));
        LittleArrows[2].setPosition(GAME.mScreenWidth / 6 - BasicUtil.scalePixel(10), GAME.mScreenHeight
                / 2 + BasicUtil.scalePixel(30));
        LittleArrows[3].setPosition(GAME.mScreenWidth / 6 - BasicUtil.scalePixel(30), GAME.mScreenHeight
                / 2 - BasicUtil.scalePixel(70));
        // 残影
        mLightAprite[0].setPosition(GAME.mScreenWidth / 6, GAME.mScreenHeight
                / 2 + BasicUtil.scalePixel(10));
        mLightAprite[1].setPosition(GAME.mScreenWidth / 6 + BasicUtil.scalePixel(30), GAME.mScreenHeight
                / 2 - BasicUtil.scalePixel(40));
        mLightAprite[2].setPosition(GAME.mScreenWidth / 6 - BasicUtil.scalePixel(10), GAME.mScreenHeight
                / 2 + BasicUtil.scalePixel(30));
        mLightAprite[3].setPosition(GAME.mScreenWidth / 6 - BasicUtil.scalePixel(30), GAME.mScreenHeight
                / 2 - BasicUtil.scalePixel(70));
    }

    /**
     * Only the bow is visible before this call; here the band, borders and the three shot arrows
     * are shown and the band's endless scroll begins.
     */
    public void start() {
        GameAudioManager.playSound(RESOURCES.SoundEffect.SHIP_NAGAS1);
        mBgBarSprite.setVisible(true);
        mBigArrowSprite.setVisible(true);
        mSmallArrowSprite1.setVisible(true);
        mSmallArrowSprite2.setVisible(true);
        mUpperRec.setVisible(true);
        mLowerRec.setVisible(true);

        mBgBarSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
                new MoveXModifier(0.2f, GAME.mScreenWidth * -200, 0))));
        // The bow slides from X 0 to a fifth of the width in 0.1 s, recoils 10 and returns over
        // 0.2 s, then waits 0.3 s; the start listener sends the three shot arrows along the same
        // track at the same moment.
        mBow.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(0.1f, 0,
                        GAME.mScreenWidth / 5, new IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        // The touch blocker is registered only when the bow starts moving and is
                        // unregistered in setLightFlash after the fourth trail.
                        GAME.mBattleScene.registerTouchArea(mCRectangle);
                        mBigArrowSprite.registerEntityModifier(new SequenceEntityModifier(
                                new MoveXModifier(0.1f, 0, GAME.mScreenWidth / 5), new MoveXModifier(
                                0.1f, GAME.mScreenWidth / 5, GAME.mScreenWidth / 5 - BasicUtil.scalePixel(10)),
                                new MoveXModifier(0.1f,
                                        GAME.mScreenWidth / 5 - BasicUtil.scalePixel(10), GAME.mScreenWidth / 5)
                        ));
                        mSmallArrowSprite1.registerEntityModifier(new SequenceEntityModifier(
                                new MoveXModifier(0.1f, 0, GAME.mScreenWidth / 5), new MoveXModifier(
                                0.1f, GAME.mScreenWidth / 5, GAME.mScreenWidth / 5 - BasicUtil.scalePixel(10)),
                                new MoveXModifier(0.1f,
                                        GAME.mScreenWidth / 5 - BasicUtil.scalePixel(10), GAME.mScreenWidth / 5)
                        ));
                        mSmallArrowSprite2.registerEntityModifier(new SequenceEntityModifier(
                                new MoveXModifier(0.1f, 0, GAME.mScreenWidth / 5), new MoveXModifier(
                                0.1f, GAME.mScreenWidth / 5, GAME.mScreenWidth / 5 - BasicUtil.scalePixel(10)),
                                new MoveXModifier(0.1f,
                                        GAME.mScreenWidth / 5 - BasicUtil.scalePixel(10), GAME.mScreenWidth / 5)
                        ));
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                    }
                }), new MoveXModifier(0.1f, GAME.mScreenWidth / 5,
                        GAME.mScreenWidth / 5 - 10), new MoveXModifier(0.1f, GAME.mScreenWidth / 5
                        - 10, GAME.mScreenWidth / 5), new DelayModifier(0.3f,
                        new IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier,
                                                          IEntity pItem) {
                                // These run when the bow's 0.3 s delay begins, 0.3 s after
                                // start(), so the big arrow launches at 0.7 s, the second small
                                // arrow at 0.8 s and the first small arrow at 0.9 s.
                                registerArrowModifier(mBigArrowSprite, 0.4f);
                                registerArrowModifier(mSmallArrowSprite2, 0.5f);
                                registerArrowModifier(mSmallArrowSprite1, 0.6f);
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier,
                                                           IEntity pItem) {

                            }
                        }
                )));

    }

    /**
     * After the given delay the sprite moves right by the screen width minus the scaled big-arrow
     * X plus 40 scaled pixels, computed at registration, and rotates from 0 to 30 degrees, both
     * over 0.2 s; with a big-arrow X of 160 on an 800 screen and no scaling, the shift is 680, so
     * the arrow ends at 840, past the right edge.
     */
    private void registerArrowModifier(
                final AnimatedSprite sprite, float duration) {
        sprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(
                duration), new ParallelEntityModifier(new MoveByModifier(0.2f, GAME.mScreenWidth
                - BasicUtil.scalePixel(mBigArrowSprite.getX()) + BasicUtil.scalePixel(40), 0,
                new IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {


                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                    }
                }), new RotationModifier(0.2F, 0, 30,
                new IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        // Plays the arrow's frames once at 200 ms each while it flies.
                        sprite.animate(200, false);
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // Each shot arrow hides when its rotation ends; the first small arrow,
                        // launched last, simply disappears 0.1 s later.
                        sprite.setVisible(false);
                        // Only the second small arrow drives the next phase: at about 1.0 s the
                        // bow plays its two frames once at 100 ms each, hides, and the little
                        // arrows start.
                        if (sprite == mSmallArrowSprite2) {
                            mBow.animate(100, false, new IAnimationListener() {

                                @Override
                                public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
                                    mBow.setVisible(false);
                                    setArrowVisible();
                                }
                            });
                        }
                    }
                }))));
    }

    /**
     * Arrow i appears after 0.2 * i seconds, that is at 0, 0.2, 0.4 and 0.6 s, and loops its
     * frames at 200 ms each.
     */
    private void setArrowVisible() {
        for (int i = 0; i < 4; i++) {
            final int n = i;
            LittleArrows[i].registerEntityModifier(new SequenceEntityModifier(new DelayModifier(
                    0.2f * i, new IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    LittleArrows[n].setVisible(true);
                    LittleArrows[n].animate(200, true, new IAnimationListener() {
                        @Override
                        public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
                        }
                    });
                    // Arrow 3 appears last, so the flight phase begins only once all four arrows
                    // are showing.
                    if (n == 3) {
                        setArrowFlash();
                    }
                }
            })));
        }
    }

    /**
     * Arrow i waits 0.5 + 0.1 * i seconds (0.5 to 0.8 s), then moves from its scaled current X to
     * the screen width in 0.2 s; the start X is read when the modifier is built, not when it
     * starts.
     */
    private void setArrowFlash() {
        for (int i = 0; i < 4; i++) {
            final int n = i;
            LittleArrows[i].registerEntityModifier(
                    new SequenceEntityModifier(
                            new DelayModifier((float) (0.5 + 0.1f * i)),
                            new MoveXModifier(0.2F, BasicUtil.scalePixel(LittleArrows[i]
                                    .getX()), GAME.mScreenWidth,
                                    new IEntityModifierListener() {
                                        @Override
                                        public void onModifierStarted(
                                                IModifier<IEntity> pModifier,
                                                IEntity pItem) {
                                        }
                                        @Override
                                        public void onModifierFinished(
                                                IModifier<IEntity> pModifier,
                                                IEntity pItem) {
                                            // Hiding and stopping the looping animation at the
                                            // right edge hands the visual over to the matching
                                            // trail.
                                            LittleArrows[n].setVisible(false);
                                            LittleArrows[n].stopAnimation();
                                            setLightFlash(n);
                                        }
                                    }
                            )));
        }
    }

    protected void setLightFlash(int n) {
        final int k = n;
        // Trail n sweeps from X 0 to the screen width in 0.05 * n seconds: 0 for n = 0 and 0.15 s
        // for n = 3.
        mLightAprite[n].registerEntityModifier(new MoveXModifier(0.1f * n / 2F, 0, GAME.mScreenWidth, new IEntityModifierListener(){
        @Override
        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        	mLightAprite[k].setVisible(true);
        }
        @Override
        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        	mLightAprite[k].setVisible(false);
			// Arrow 3 reaches the edge 1.0 s after setArrowFlash and its trail ends at 1.15 s,
			// while arrow 2's trail ends at 0.9 + 0.1 = 1.0 s, so trail 3 finishes last and is the
			// one that clears the band, the borders and the touch blocker.
			if (k == 3) {
				// 如果是第四支箭
				mBgBarSprite.setVisible(false);
				GAME.removeChildren(mBgBarSprite);
				mLowerRec.setVisible(false);
				GAME.removeChildren(mLowerRec);
				mUpperRec.setVisible(false);
				GAME.removeChildren(mUpperRec);
				GAME.mBattleScene.unregisterTouchArea(mCRectangle);
				GAME.removeChildren(mCRectangle);
				// An animatereceive of 0 means there is no receive animation, so the effect ends
				// here; otherwise the same delegate, the ability, its receive id and the targets
				// are passed to setAnimationByAbility.
				if (mAbility.animatereceive == 0) {
					mDelegate.finsh();
				} else {
					BattleAnimationManager
							.setAnimationByAbility(
									mDelegate, false, mAbility,
									mAbility.animatereceive,
									null,
									mTargetNodes);
				}
			}
        }}));
    }
}
