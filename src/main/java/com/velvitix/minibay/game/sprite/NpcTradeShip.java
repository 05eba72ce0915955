/*
 * Runs one merchant trade ship on the map: it docks for a window of seconds, sells stock and sails
 * away until its next arrival. The constructor reads the period, stay length and XP for the
 * merchant's dock from a semicolon list. It converts the dock's tile coordinates into a docked
 * point (mStart) and an off-dock point (mEnd), then uses the merchant's saved time and duration to
 * show, hide or regenerate the ship. update() compares the clock with that window and calls
 * arrive() or depart(); both move the ship with a MoveModifier and switch wave sprites. depart()
 * pushes the window forward by whole periods and restocks through newNpc(); onTouch opens the
 * trade popup.
 */
package com.velvitix.minibay.game.sprite;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.QuestService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Merchant;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BaseAnimation;
import com.velvitix.minibay.game.animation.BaseAnimationSprite;
import com.velvitix.minibay.game.animation.DynamicShipAnimation;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.sprite.ship.BaseShipNode;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.PopupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class NpcTradeShip extends BaseShipNode {
    /**
     * True while an arrive or depart MoveModifier is running; onTouch ignores taps during that
     * time.
     */
    private boolean mAnimationing = false;
    /**
     * Set by arrive() and cleared by depart(); it keeps update() from restarting the arrival and
     * picks whether a window-end departure is animated.
     */
    private boolean mArrived = false;
    /**
     * Length of each arrive or depart move, in seconds as AndEngine modifiers count time.
     */
    private final float ANIMATION_DURATION = 20f;

    public Merchant mMerchant;
    private final MapScene mMapScence;

    /**
     * mPeriod, mDuration and mXp come from this merchant's entry in the docks string, in seconds
     * and XP points.
     */
    private final int mPeriod;
    private final int mDuration;
    private final int mXp;

    private final BaseAnimation mAnimation;

    /**
     * mStart is the docked pixel point, reached at the end of arrive(); mEnd is where the ship
     * sails in from and back to.
     */
    private float mStartX;
    private float mStartY;
    private float mEndX;
    private float mEndY;
    private int zIndex;

    private BaseAnimationSprite mWaveSprite;
    private BaseAnimationSprite mStaticWaveSprite;
    private TiledTextureRegion dynamicWaveRegions;
    private TiledTextureRegion staticWaveRegions;

    /**
     * docks holds one "period,duration,xp" entry per dock, separated by ';', in order of dock id.
     */
    public NpcTradeShip(Merchant merchant, BaseSprite base, UserShip entity, MapLayer map, String docks) {
        super(base, entity, map, null);
        mMerchant = merchant;
        mMapScence  = GAME.mMapScene;

        // parse period, duration and xp of this merchant's dock
        String[] dock = docks.split(";");
        // Dock ids are 1-based, so dock 2 reads the second entry.
        String[] properties = dock[merchant.dock - 1].split(",");
        this.mPeriod = Integer.parseInt(properties[0]);
        this.mDuration = Integer.parseInt(properties[1]);
        this.mXp = Integer.parseInt(properties[2]);
        // mNodeX/mNodeY are set to each tile point in turn because getNodePostion reads them from
        // this node; afterwards they hold the end tile. If no dock matches, all four points stay
        // 0.
        for (TradeDock tradeDock : mMapScence.mMapLayer.mTradeDocks) {
            if (tradeDock.id != mMerchant.dock) {
                continue;
            }
            mNodeX = (int) tradeDock.x + 5;
            mNodeY = (int) tradeDock.y + 3;
            float[] fromPos = mMap.getNodePostion(this);
            this.mStartX = fromPos[0];
            this.mStartY = fromPos[1];

            mNodeX = (int) tradeDock.end_x;
            mNodeY = (int) tradeDock.end_y;
            float[] toPos = mMap.getNodePostion(this);
            this.mEndX = toPos[0];
            this.mEndY = toPos[1];
            this.zIndex = tradeDock.z;
            break;
        }

        // A time of zero or less means no window is saved. With now=1000 and period=300, old=100
        // and charge=200, so the ship first arrives at 1200 and stays until 1200+mDuration.
        if (merchant.time <= 0) {
            // First run: schedule the next arrival at the start of the next period.
            long nowTime = BasicUtil.now().getTimeInMillis() / 1000;
            long old = nowTime % mPeriod;
            long charge = mPeriod - old;
            this.mMerchant.time = nowTime + charge;
            this.mMerchant.duration = this.mMerchant.time + mDuration;
            newNpc();
        }

        // Past windows are skipped whole periods at a time. With time=1200, duration=1260,
        // period=300 and now=1700, the loop stops at time=1800, duration=1860, so the ship is
        // hidden and restocked.
        long now = BasicUtil.now().getTimeInMillis() / 1000;
        if(now >= this.mMerchant.time){
            if(now >= this.mMerchant.duration) {
                // loop to get the last time.
                while(now >= this.mMerchant.duration ){
                    this.mMerchant.time += mPeriod;
                    this.mMerchant.duration = this.mMerchant.time + mDuration;
                }
                // Hidden and restocked if the latest window has not yet started; otherwise
                // restocked and shown at the dock without animation.
                if (now < this.mMerchant.time) {
                    // new npc, waiting for the next arrival.
                    newNpc();
                    setVisible(false);
                    ITextureRegion region = RESOURCES.SHIP.getRegion("905006_1");
                    this.mBase.setRegionPosition(region.getX(), region.getY());
                }
                else {
                    // new npc and arrive.
                    newNpc();
                    this.arrive(false);
                }
            }
            // still within the stay, arrive
            else{
                this.arrive(false);
            }
        }
        else{
            // it's not the time visible.
            setVisible(false);
            ITextureRegion region = RESOURCES.SHIP.getRegion("905006_1");
            this.mBase.setRegionPosition(region.getX(), region.getY());
            // Stock for the next visit is rebuilt from the saved product string instead of being
            // rolled again.
            this.mMerchant.products = NpcTradeShip.getProducts(this.mMerchant.product);
        }

        // attach to the sea layer and register touch.
        GAME.attachChildrenTo(GAME.mMapScene.mMapLayer.mSeaLayer, this);
        GAME.registerTouchAreasTo(mMapScence, this);

        // The ship always starts at the docked point; visibility alone decides whether it is seen
        // there.
        setPosition(this.mStartX, this.mStartY);
        setZIndex(this.zIndex);

        GAME.mMapScene.mMapLayer.mSeaLayer.sortChildren();

        mAnimation = new DynamicShipAnimation(this);
        mAnimation.start();

        // Both wave initialisers set this node's z-index to 90, so the dock's z-index has to be
        // applied again afterwards.
        initailArriveAnimation();

        initailStaticAnimation();

        setZIndex(this.zIndex);
    }

    /**
     * Does nothing before the window opens. Inside the window it docks with animation once and
     * leaves early when stock runs out; after the window it leaves.
     */
    public void update()
    {
        long now = BasicUtil.now().getTimeInMillis() / 1000;
        if (now >= this.mMerchant.time) {
            if (now < this.mMerchant.duration) {
                if (!this.mArrived) {
                    this.arrive(true);
                }

                boolean leave = true;
                // Each entry is "id,count". The ship leaves only if every count is zero.
                String[] products = this.mMerchant.product.split(";");
                for (String s : products) {
                    String[] product = s.split(",");
                    if (Integer.parseInt(product[1]) != 0) {
                        leave = false;
                        break;
                    }
                }
                // Selling out sends the ship away animated and reports the sell-to-merchant quest
                // action.
                if (leave) {
                    this.depart(true);
                    QuestService.action(TYPE.QUEST_ACTION.FUNCTION, "" + TYPE.QUEST_FUNCTION_ACTION.SELLTOMERCHANT.type);
                }
            } else {
                // The window ended, so it departs (animated only if docked) without a quest action.
                this.depart(this.mArrived);
            }
        }
    }

    /**
     * Reloads the product list from the stored string before showing the ship, so the popup sees
     * the current stock.
     */
    public void arrive(boolean animate) {
        this.mMerchant.products = getProducts(mMerchant.product);

        if (animate) {
            mAnimationing = true;

            // The ship jumps to the off-dock point and glides to the docked point. It becomes
            // visible only when the move starts.
            setPosition(mEndX, mEndY);
            MoveModifier modifier = new MoveModifier(ANIMATION_DURATION, mEndX, mStartX, mEndY, mStartY);
            modifier.setRemoveWhenFinished(true);
            modifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    setShipArriveAnimation(1);

                    setVisible(true);
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    stopShipArriveAnimation();

                    setShipStaticAnimation();

                    mAnimationing = false;

                    setVisible(true);
                    // On docking, the base switches to the "905006_0" frame; depart() switches
                    // back to "905006_1".
                    ITextureRegion region = RESOURCES.SHIP.getRegion("905006_0");
                    mBase.setRegionPosition(region.getX(), region.getY());
                }
            });

            registerEntityModifier(modifier);
        } else {
            // A non-animated call on a ship that is already docked changes nothing but the product
            // list.
            if (!mArrived) {
                setVisible(true);
                ITextureRegion region = RESOURCES.SHIP.getRegion("905006_0");
                this.mBase.setRegionPosition(region.getX(), region.getY());

                setShipStaticAnimation();
            }
        }

        // Set even while the animated move is still running; mAnimationing is what blocks touches
        // until it ends.
        mArrived = true;
    }

    /**
     * Side 2 is used when departing and any other value when arriving. The two use different
     * offsets, and arrival flips the wave on both axes. The wave is created first if it does not
     * exist yet.
     */
    protected void setShipArriveAnimation(int side) {
        if(mWaveSprite == null) {
            initailArriveAnimation();
        }
        if(side==2) {
            mWaveSprite.setPosition(-78, 20);
            mWaveSprite.setScale(0.6f);
            mWaveSprite.setFlippedHorizontal(false);
            mWaveSprite.setFlippedVertical(false);
        } else {
            mWaveSprite.setFlippedHorizontal(true);
            mWaveSprite.setFlippedVertical(true);
            mWaveSprite.setPosition(-29, 44);
            mWaveSprite.setScale(0.6f);
        }

        mWaveSprite.setVisible(true);
        mWaveSprite.animate(200);
    }

    /**
     * Builds a four-frame wave from separate texture regions. It starts hidden and is shown by
     * setShipArriveAnimation.
     */
    private void initailArriveAnimation() {
        setZIndex(90);
        dynamicWaveRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("dynamic_boat_wave_1.png").getTexture(), TEXTURE.getTextureRegion("dynamic_boat_wave_1.png"),
                TEXTURE.getTextureRegion("dynamic_boat_wave_2.png"), TEXTURE.getTextureRegion("dynamic_boat_wave_3.png"), TEXTURE.getTextureRegion("dynamic_boat_wave_4.png"));
        mWaveSprite = new BaseAnimationSprite(-33, 40, dynamicWaveRegions);
        mWaveSprite.setVisible(false);
        mWaveSprite.setZIndex(0);
        this.sortChildren();
        this.attachChild(mWaveSprite);
    }

    protected void stopShipArriveAnimation() {
        mWaveSprite.stopAnimation();
        mWaveSprite.setVisible(false);
    }

    /**
     * Creates the docked wave on demand, then shows it and loops it at 200 ms per frame.
     */
    private void setShipStaticAnimation() {
        if(mStaticWaveSprite == null) {
            initailStaticAnimation();
        }
        mStaticWaveSprite.setVisible(true);
        mStaticWaveSprite.animate(200);
    }

    private void initailStaticAnimation() {
        setZIndex(90);
        staticWaveRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("static_boat_wave_1.png").getTexture(), TEXTURE.getTextureRegion("static_boat_wave_1.png"),
                TEXTURE.getTextureRegion("static_boat_wave_2.png"), TEXTURE.getTextureRegion("static_boat_wave_3.png"));

        // Only ship type 5 gets a docked wave sprite, placed and scaled for that hull.
        switch (getEntity().ship.type) {
            case 5: {
                mStaticWaveSprite = new BaseAnimationSprite(-25, 50, staticWaveRegions);
                mStaticWaveSprite.setScale(0.6f);
                break;
            }
            default:
                break;
        }

        this.attachChild(mStaticWaveSprite);
        this.sortChildren();
        mStaticWaveSprite.setZIndex(0);
        mStaticWaveSprite.setVisible(false);
    }

    private void stopShipStaticAnimation() {
        mStaticWaveSprite.setVisible(false);
        mStaticWaveSprite.stopAnimation();
    }

    @Override
    public void focus() {
        // nothing to do.
    }

    /**
     * Clears mArrived at once, even when animated, so update() will not treat the ship as docked
     * during the move out.
     */
    public void depart(boolean animate) {
        if (animate) {
            mAnimationing = true;
            MoveModifier modifier = new MoveModifier(ANIMATION_DURATION, mStartX, mEndX, mStartY, mEndY);
            modifier.setRemoveWhenFinished(true);

            // The docked wave is stopped before the move out, and the side-2 wave runs while the
            // ship sails away.
            stopShipStaticAnimation();

            modifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    setShipArriveAnimation(2);
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    stopShipArriveAnimation();

                    mAnimationing = false;
                    setVisible(false);
                    ITextureRegion region = RESOURCES.SHIP.getRegion("905006_1");
                    mBase.setRegionPosition(region.getX(), region.getY());
                }
            });

            this.registerEntityModifier(modifier);
        } else {
            setVisible(false);
            ITextureRegion region = RESOURCES.SHIP.getRegion("905006_1");
            this.mBase.setRegionPosition(region.getX(), region.getY());
        }
        mArrived = false;

        // The do-while always skips at least one period, even when the ship leaves early. With
        // time=1200, duration=1260, period=300 and now=1250, the result is time=1500,
        // duration=1560.
        long now = BasicUtil.now().getTimeInMillis() / 1000;
        // update data.
        do{
            this.mMerchant.time += this.mPeriod;
            this.mMerchant.duration = this.mMerchant.time + this.mDuration;
        }while(now > this.mMerchant.duration);
        newNpc();

        // An open popup gets the new stock and is then closed on the UI thread, because this may
        // run off it.
        if (PopupManager.mTradeShipPopup != null && PopupManager.mTradeShipPopup.isShowing()) {
            PopupManager.mTradeShipPopup.setData(mMerchant);
            APP.CONTEXT.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PopupManager.mTradeShipPopup.cancel();
                }
            });
        }
    }

    /**
     * Draws new stock, writes it back into the product string with count 5 each and sets the
     * visit's XP.
     */
    private void newNpc() {
        this.mMerchant.products = getProducts();
        this.mMerchant.product = getProductsString(mMerchant.products);
        this.mMerchant.xp = mXp;
    }

    @Override
    public void onStateChanged(STATE.Node state) {

    }

    /**
     * Opens trade only in the default game state, while the ship is shown and not moving.
     */
    @Override
    public void onTouch() {
        STATE.Game state = GAME.getState();
        if (state == STATE.Game.DEFAULT) {
            if (isVisible() && !mAnimationing) {
                GameAudioManager.playSound(RESOURCES.SoundEffect.MERCHANT);
                PopupManager.showTradeShipPopup(mMerchant);
            }
        }
    }

    /**
     * Keeps each product available at the player's level whose id matches an entry. Counts in the
     * string are ignored, and ids above the level are dropped.
     */
    public static List<Product> getProducts(String products) {
        List<Product> list = new ArrayList<Product>();
        String[] product = products.split(";");
        for (String string : product) {
            for (Product p : DATA.getProductAboveLevel(USER.getLevel())) {
                if (p.id == Integer.parseInt(string.split(",")[0])) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /**
     * Joins ids as "id,5" with ';' between entries; an empty list gives an empty string.
     */
    public static String getProductsString(List<Product> list) {
        String product = "";
        for (int i = 0; i < list.size(); ++i) {
            product += list.get(i).id + ",5";
            if (i != list.size()-1) {
                product += ";";
            }
        }
        return product;
    }

    /**
     * Shuffles the level-filtered list returned by DATA and takes up to three, or fewer if fewer
     * exist.
     */
    public static List<Product> getProducts() {
        List<Product> temp = new ArrayList<Product>();
        int num = 3;
        List<Product> products = DATA.getProductAboveLevel(USER.getLevel());
        if (num > products.size()) {
            num = products.size();
        }
        Collections.shuffle(products);
        for (int i = 0; i < num; ++i) {
            temp.add(products.get(i));
        }
        return temp;
    }
}
