/*
 * Ties a stored map entity (grid position, footprint and side) to a scene entity that draws it and
 * reacts to touches, and drives the move, rotate and commit cycle for placing it. `contains` picks
 * a hit test by game state: the base sprite, the plate diamond, focused children or the bubble.
 * `onAreaTouched` turns down/move/up gestures into taps that the map reads through `mTouchNode`,
 * or into drags that go through `moveNode`. `moveNode` snaps to a grid anchor, rechecks collision
 * and recolours through `overlay`. `focus` must come before dragging, because it creates the plate
 * that `overlay` colours, and `unfocus` then commits or reverts the working position. The inner
 * `NodePlate` draws the coloured diamond outline and fill from its own vertex buffer.
 */
package com.velvitix.minibay.game.node;

import android.opengl.GLES20;
import android.view.MotionEvent;

import com.velvitix.minibay.core.enumeration.COLOR;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.Ignore;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.AnimationManager;
import com.velvitix.minibay.game.animation.BaseAnimation;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.BubbleSprite;
import com.velvitix.minibay.game.sprite.building.ReservationSprite;
import com.velvitix.minibay.game.sprite.ui.NodeMenuUI;
import com.velvitix.minibay.util.ViewUtil;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.collision.TriangleCollisionChecker;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.shader.PositionColorShaderProgram;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.LowMemoryVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObject;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributesBuilder;
import org.andengine.util.color.Color;

/**
 * A node placed on the map layer. Subclasses provide the BaseSprite that the map renders; without one the node's size
 * is estimated from its entity.
 */
@Ignore
public abstract class MapNode<T extends NodeEntity> extends Entity implements Scene.ITouchArea {

    // ===========================================================
    // Fields
    // ===========================================================

    public String mObjectGuid = UUID.randomUUID().toString();

    /**
     * The backing entity; the constructor sets `entity.node` back to this node, so the link runs
     * both ways.
     */
    public NodeEntity mEntity;
    public MapLayer mMap;

    // entity variables
    public int mOriginalNodeX;
    /**
     * Together with `mOriginalNodeX`, the grid position at the last commit; `unfocus(false)`
     * restores the entity to these values.
     */
    public int mOriginalNodeY;
    /**
     * Side 1 keeps the entity's width and height as stored; any other value swaps them (see
     * `rotate` and `NodePlate.updateVertices`).
     */
    public int mNodeSide;
    /**
     * Working grid position while dragging; it is copied into the entity only by `unfocus(true)`.
     */
    public int mNodeX;
    public int mNodeY;
    /**
     * Footprint in grid cells after rotation, unlike `mEntity.width` and `mEntity.height`, which
     * keep the unrotated size.
     */
    public int mNodeWidth;
    public int mNodeHeight;

    /**
     * Attached at z-index 100, so `addChildAboveBase` (110) and `addChildBelowBase` (90) stack
     * relative to it.
     */
    public BaseSprite mBase;
    public NodeMenuUI mMenu;
    /**
     * Set by `addChild` on the parent; `getDepth` walks this chain.
     */
    public MapNode<?> mParentNode;

    public List<MapNode<?>> mChildNodes;
    /**
     * Reused on every `getZIndexCheckNodes` call, which clears and refills it, so callers receive
     * the same shared map each time.
     */
    private HashMap<String, MapNode<?>> mZIndexNodes;
    /**
     * Either 0 or 180, set by `rotate` and returned by the `getRotation` override; only
     * `BaseSprite` children are actually rotated.
     */
    private float mRotation;

    /**
     * Created lazily by `focus`, so it stays null for a node that was never focused; `rotate`
     * skips collision and plate work while it is null.
     */
    public NodePlate mPlate;
    public NodePlate mBuildingPlate;
    public BubbleSprite mBubble;
    public ReservationSprite mReservationSprite;

    public STATE.Node mState;

    /**
     * Set on ACTION_DOWN outside BUY/FOCUS and cleared once the finger drifts more than 5 units,
     * so on ACTION_UP it means "this was a tap".
     */
    public boolean mTouch;
    public boolean mMoveable = true;
    public boolean mEditable = true;
    /**
     * Result of the map's collision check for the working position; it decides red or green in
     * `overlay` and whether the menu's OK is enabled.
     */
    public boolean mCollide;
    public boolean mFocus;
    /**
     * Both flags are written by `contains` during hit testing and read on ACTION_UP to decide how
     * the map's touched node is chosen.
     */
    public boolean mPlateTouch;
    public boolean mBubbleTouch;

    // movement
    protected float mMoveStartX, mMoveStartY;
    /**
     * Node position minus the touch-down point, added to each move point so the node keeps its
     * grab point instead of jumping its anchor to the finger.
     */
    protected float mOffsetX, mOffsetY;

    // ===========================================================
    // Constructors
    // ===========================================================

    /**
     * Creates a MapNode from a base and an entity
     * 
     * @param pBase
     *            The base for this node
     * @param pEntity
     *            The entity for this node
     * @param pMap
     *            The map layer this node is placed on
     */
    public MapNode(BaseSprite pBase, T pEntity, MapLayer pMap) {
        // Same as the four-argument form with no menu.
        this(pBase, pEntity, pMap, null);
    }

    /**
     * Creates a MapNode from a base, entity and menu
     * 
     * @param pBase
     *            The base for this node, may be null
     * @param pEntity
     *            The entity for this node
     * @param pMap
     *            The map layer this node is placed on
     * @param pMenu
     *            The menu for this node, may be null
     */
    public MapNode(BaseSprite pBase, T pEntity, MapLayer pMap, NodeMenuUI pMenu) {
        mBase = pBase;
        mEntity = pEntity;
        mMap = pMap;

        // set entity variables
        mNodeX = pEntity.x;
        // Original coordinates start equal to the working ones, so an immediate `unfocus(false)`
        // is a no-op on position.
        mOriginalNodeX = pEntity.x;
        mNodeWidth = pEntity.width;
        mNodeY = pEntity.y;
        mOriginalNodeY = pEntity.y;
        mNodeHeight = pEntity.height;
        // Back reference from entity to node, set before anything else can look the node up
        // through the entity.
        mEntity.node = this;
        mMenu = pMenu;
        // Only a node with a base is attached and positioned here; a baseless node relies on its
        // footprint estimates in `getWidth` and `getHeight`.
        if (mBase != null) {
            mBase.setZIndex(100);
            GAME.attachChildrenTo(this, mBase);
            mMap.setNodePosition(this);
        }

        // set relations
        mChildNodes = new ArrayList<MapNode<?>>();
        mZIndexNodes = new HashMap<String, MapNode<?>>();

        mNodeSide = pEntity.side;

        // add animation to buildings
        AnimationManager.setBuildingAnimation(this);

    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    /**
     * This node takes the width from the base unless it is null, then it estimates the node's size. Size is in
     * nodes * 10
     */
    public float getWidth() {
        // Estimate for a baseless node in a 2:1 isometric ratio: a 2x3 entity gives (2+3)*10 = 50
        // wide, and `getHeight` gives (2+3)*5 = 25 high.
        return mBase == null ? (mEntity.width + mEntity.height) * 10 : mBase.getWidth();
    }

    /**
     * This node takes the height from the base unless it is null, then it estimates the node's size. Size is in
     * nodes * 5
     */
    public float getHeight() {
        return mBase == null ? (mEntity.width + mEntity.height) * 5 : mBase.getHeight();
    }

    @Override
    public boolean contains(float pX, float pY) {
        boolean contains = false;

        // Checks whether a touch is on the node's base or the node's plate.

        // the four plate corners as x/y pairs
        float[] corners = new float[8];
        // Corners sit one cell past `mNodeX`/`mNodeY` and extend back by the entity's unrotated
        // width and height; e.g. node (5,5) of size 2x3 gives grid corners (6,6), (4,6), (4,3),
        // (6,3) before conversion.
        int tempX = mNodeX + 1;
        int tempY = mNodeY + 1;
        System.arraycopy(MapLayer.isometricToOrthogonalTranslate(tempX, tempY), 0, corners, 0, 2);
        System.arraycopy(MapLayer.isometricToOrthogonalTranslate(tempX - mEntity.width, tempY), 0, corners, 2, 2);
        System.arraycopy(MapLayer.isometricToOrthogonalTranslate(tempX - mEntity.width, tempY - mEntity.height), 0,
                corners, 4, 2);
        System.arraycopy(MapLayer.isometricToOrthogonalTranslate(tempX, tempY - mEntity.height), 0, corners, 6, 2);

        // get the localTouchCoords
        float[] localTouchCoords = mMap.convertSceneToLocalCoordinates(pX, pY);
        boolean checkInLower;
        boolean checkInUpper;
        switch (GAME.getState()) {
            case DEFAULT:
                if (mBase != null) {
                    contains = mBase.contains(pX, pY);
                }
                // The plate quad is split along the diagonal from corner 0 to corner 2 into two
                // triangles; a point in either one is on the plate.
                checkInLower = TriangleCollisionChecker.checkContains(corners[0], corners[1], corners[2], corners[3],
                        corners[4], corners[5], localTouchCoords[0], localTouchCoords[1]);
                checkInUpper = TriangleCollisionChecker.checkContains(corners[0], corners[1], corners[4], corners[5],
                        corners[6], corners[7], localTouchCoords[0], localTouchCoords[1]);

                mPlateTouch = checkInLower | checkInUpper;
                contains |= mPlateTouch;
                // While focused, any touch-area child extends the hit area; only an unfocused node
                // tests its visible bubble, and only then is `mBubbleTouch` updated.
                if (isFocus() && this.mChildren != null) {
                    for (IEntity en : mChildren) {
                        if (en instanceof Scene.ITouchArea) {
                            contains |= ((Scene.ITouchArea) en).contains(pX, pY);
                        }
                    }
                } else if (mBubble != null && mBubble.isVisible()) {
                    mBubbleTouch = mBubble.contains(pX, pY);
                    contains |= mBubbleTouch;
                }
                break;
            // In EDIT only the plate counts, so the base sprite's own area is ignored.
            case EDIT:
                checkInLower = TriangleCollisionChecker.checkContains(corners[0], corners[1], corners[2], corners[3],
                        corners[4], corners[5], localTouchCoords[0], localTouchCoords[1]);
                checkInUpper = TriangleCollisionChecker.checkContains(corners[0], corners[1], corners[4], corners[5],
                        corners[6], corners[7], localTouchCoords[0], localTouchCoords[1]);
                mPlateTouch = checkInLower | checkInUpper;
                contains |= mPlateTouch;
                break;
            // In BUY and FOCUS the base is the only target when present, and the plate is used
            // only when there is no base.
            case BUY:
            case FOCUS:
                if (mBase != null) {
                    contains = mBase.contains(pX, pY);
                } else {
                    checkInLower = TriangleCollisionChecker.checkContains(corners[0], corners[1], corners[2],
                            corners[3], corners[4], corners[5], localTouchCoords[0], localTouchCoords[1]);
                    checkInUpper = TriangleCollisionChecker.checkContains(corners[0], corners[1], corners[4],
                            corners[5], corners[6], corners[7], localTouchCoords[0], localTouchCoords[1]);
                    mPlateTouch = checkInLower | checkInUpper;
                    contains |= mPlateTouch;
                }
                break;
            // In any other game state the node is never hit.
            default:
                break;
        }
        return contains;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // make sure this node is even visible first
        if (!isVisible()) {
            // Hidden nodes never handle or consume touches.
            return false;
        }
        STATE.Game state = GAME.getState();
        MotionEvent motionEvent = pSceneTouchEvent.getMotionEvent();
        // Masking strips the pointer-index bits so secondary-pointer variants compare as their
        // plain action.
        int touchType = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        boolean override = false;
        // Only single-pointer events are handled; with more pointers the method returns false and
        // changes no touch state.
        if (motionEvent.getPointerCount() == 1) {
            switch (touchType) {
                case TouchEvent.ACTION_DOWN:
                    mMoveStartX = pSceneTouchEvent.getX();
                    mMoveStartY = pSceneTouchEvent.getY();
                    // Offset example: node at x 100 touched at 130 gives -30; a later move to 150
                    // passes 120 to `moveNode`.
                    mOffsetX = this.getX() - mMoveStartX;
                    mOffsetY = this.getY() - mMoveStartY;
                    switch (state) {
                        case BUY:
                        case FOCUS:
                            // A focused node binds the scene touch area so later moves keep coming
                            // here even when the finger leaves its bounds.
                            if (this.isFocus()) {
                                GAME.setSceneTouchAreaBinding(true);
                                this.setPosition(this.getX(), this.getY());
                            }
                            break;
                        default:
                            mTouch = true;
                            break;
                    }
                    break;
                case TouchEvent.ACTION_MOVE:
                    float moveX = pSceneTouchEvent.getX();
                    float moveY = pSceneTouchEvent.getY();
                    switch (state) {
                        case BUY:
                        case FOCUS:
                            if (isFocus()) {
                                if (!mMoveable) {
                                    // This break leaves only the inner switch, so an immovable
                                    // focused node just ignores the move and returns false.
                                    break;
                                }
                                moveX += mOffsetX;
                                moveY += mOffsetY;
                                moveNode(moveX, moveY, pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
                                // Returning true consumes the move so the map does not also
                                // scroll.
                                override = true;
                            }
                            break;
                        default:
                            // Once the finger moves more than 5 units from the down point, the
                            // gesture no longer counts as a tap on release.
                            if (ViewUtil.distanceBetween(mMoveStartX, mMoveStartY, moveX, moveY) > 5) {
                                mTouch = false;
                            }
                            break;
                    }
                    break;
                case TouchEvent.ACTION_UP:
                    switch (state) {
                        case DEFAULT:
                            // Choosing the touched node: a bubble hit always claims the map and
                            // sets its bubble flag; a plate hit claims it unless a bubble claim
                            // exists; otherwise the first node to release claims it only when the
                            // map has none.
                            if (mTouch) {
                                if (mBubbleTouch) {
                                    mMap.mTouchNode = this;
                                    mMap.mBubbleTouch = true;
                                }
                                if (mPlateTouch && !mMap.mBubbleTouch) {
                                    mMap.mTouchNode = this;
                                }
                                if (mMap.mTouchNode == null) {
                                    mMap.mTouchNode = this;
                                }
                            }
                            break;
                        case EDIT:
                            // Returning here skips the reset below, so a non-editable node keeps
                            // its touch flags and binding state.
                            if (!mEditable) {
                                // leaves the touch flags untouched
                                return false;
                            }
                            // A tap in EDIT focuses this node and syncs the menu's OK button with
                            // the current collision state.
                            if (mTouch) {
                                focus();
                                if (mMenu != null) {
                                    if (mCollide) {
                                        mMenu.disableOk();
                                    } else {
                                        mMenu.enableOk();
                                    }
                                }
                                override = true;
                            }
                            break;
                        case BUY:
                        case FOCUS:
                            if (isFocus()) {
                                if (mMenu != null) {
                                    mMenu.show();
                                }
                                // On release the sprite, which followed the finger freely, snaps
                                // to the grid position chosen in `moveNode`.
                                mMap.setNodePosition(this);
                                if (mMenu != null) {
                                    if (mCollide) {
                                        mMenu.disableOk();
                                    } else {
                                        mMenu.enableOk();
                                    }
                                }
                            }
                            break;
                    }
                    // Every handled ACTION_UP that reaches this point unbinds the touch area and
                    // clears the per-gesture flags.
                    GAME.setSceneTouchAreaBinding(false);
                    mTouch = false;
                    mBubbleTouch = false;
                    break;
            }
        }
        return override;
    }

    public void rotate(int side) {
        // Side 1 maps to 0 degrees; any other value maps to 180.
        mRotation = side == 1 ? 0 : 180;
        mNodeSide = side;
        if (mChildren != null && mChildren.size() > 0) {
            for (IEntity en : mChildren) {
                if (en instanceof BaseSprite) {
                    en.setRotation(mRotation);
                }
            }
        }
        // Rotation swaps the footprint; e.g. a 2x3 entity on a side other than 1 occupies 3x2
        // cells.
        if (side == 1) {
            mNodeWidth = getEntity().width;
            mNodeHeight = getEntity().height;
        } else {
            mNodeWidth = getEntity().height;
            mNodeHeight = getEntity().width;
        }
        // Immovable nodes are never marked as colliding; collision is only rechecked once a plate
        // exists.
        if (mPlate != null) {
            if (mMoveable) {
                mCollide = mMap.checkNodeCollision(this);
            } else {
                mCollide = false;
            }
        }
        if (mMenu != null) {
            if (mCollide) {
                mMenu.disableOk();
            } else {
                mMenu.enableOk();
            }
        }
        // `overlay` needs `mPlate`, so recolouring and plate geometry updates happen only after
        // focus has created it.
        if (mPlate != null) {
            overlay();
            mPlate.updateVertices();
            mPlate.setPosition();
        }
        if (mBuildingPlate != null) {
            mBuildingPlate.updateVertices();
            mBuildingPlate.setPosition();
        }
        // Repositions the node for its new footprint after the plates are updated.
        mMap.setNodePosition(this);
    }

    /**
     * A focused node is tinted red when colliding and green otherwise, and its plate gets matching
     * dark/light colours; an unfocused node is reset to white.
     */
    public void overlay() {
        Color color;
        if (mFocus) {
            if (mCollide) {
                // This branch calls `mPlate.setColor`, so it depends on `focus` having created the
                // plate before `mFocus` was set.
                color = COLOR.RED.get();
                mPlate.setColor(COLOR.DARK_RED, COLOR.LIGHT_RED);
            } else {
                color = COLOR.GREEN.get();
                mPlate.setColor(COLOR.DARK_GREEN, COLOR.LIGHT_GREEN);
            }

            // tint the children and their animations; failures are ignored
            try {
                // Each child is tinted, and `BaseAnimation` grandchildren under `BaseSprite`
                // children get the same colour, since they hold their own colour.
                for (IEntity en : mChildren) {
                    if (en != null && en instanceof BaseSprite) {
                        for (int i = 0; i < en.getChildCount(); i++) {
                            IEntity enChildren = en.getChild(i);
                            if (enChildren != null && enChildren instanceof BaseAnimation) {
                                ((BaseAnimation) enChildren).setAnimationColor(color);
                            }
                        }
                    }
                    en.setColor(color);
                }
            } catch (Exception e) {

            }
        } else {
            color = COLOR.WHITE.get();

            try {
                for (IEntity en : mChildren) {
                    if (en != null && en instanceof BaseSprite) {
                        for (int i = 0; i < en.getChildCount(); i++) {
                            IEntity enChildren = en.getChild(i);
                            if (enChildren != null && enChildren instanceof BaseAnimation) {
                                ((BaseAnimation) enChildren).setAnimationColor(color);
                            }
                        }
                    }
                    en.setColor(color);
                }
            } catch (Exception e) {

            }
        }

    }

    // ===========================================================
    // Methods
    // ===========================================================

    public T getEntity() {
        // Unchecked cast; it holds because the constructor only accepts a `T`.
        return (T) mEntity;
    }

    public float getNodeHeight() {
        // Uses the rotated footprint and never goes below the base sprite's height; e.g. a 2x3
        // footprint with an 80-high base gives max(80, 25) = 80.
        return mBase != null ? Math.max(mBase.getHeight(), (mNodeWidth + mNodeHeight) * 5)
                : (mNodeWidth + mNodeHeight) * 5;
    }

    public float getNodeWidth() {
        return mBase != null ? Math.max(mBase.getWidth(), (mNodeWidth + mNodeHeight) * 10)
                : (mNodeWidth + mNodeHeight) * 10;
    }

    /**
     * Attaches the children above the base, so that you don't have to set the zindex on the child every time you add
     * one.
     */
    public void addChildAboveBase(IEntity... pChildren) {
        // the base is at 100
        for (IEntity entity : pChildren) {
            entity.setZIndex(110);
        }
        GAME.attachChildrenTo(this, pChildren);
    }

    /**
     * Attaches the children below the base, so that you don't have to set the zindex on the child every time you add
     * one.
     */
    public void addChildBelowBase(IEntity... pChildren) {
        // the base is at 100
        for (IEntity entity : pChildren) {
            entity.setZIndex(90);
        }
        GAME.attachChildrenTo(this, pChildren);
    }

    public void addBubble(final String texture) {
        // Skips the rebuild when a bubble with the same texture already exists.
        if (this.mBubble == null || !this.mBubble.mTexture.equals(texture)) {
            addBubble(texture, GAME.mMapScene.mBubbleLayer);
        }
    }

    public void addBubble(final String texture, Entity layer) {
        // Removal completes asynchronously; the callback re-enters this method once `mBubble` is
        // null, which then takes the create branch.
        if (this.mBubble != null) {
            removeBubble(new GAME.RemoveChildDelegate() {
                @Override
                public void onChildRemoved() {
                    MapNode.this.addBubble(texture, layer);
                }
            });
        } else {
            mBubble = new BubbleSprite(this);
            mBubble.addBubble(texture);
            layer.attachChild(mBubble);
            mBubble.move();
            // Sorting applies the new bubble's z-index within the layer.
            layer.sortChildren();
        }
    }

    public void addLargeBubble(final String texture) {
        addLargeBubble(texture, GAME.mMapScene.mBubbleLayer);
    }

    public void addLargeBubble(final String texture, Entity layer) {
        // Creates and assigns a new bubble unconditionally, without the remove-then-add sequence
        // used by `addBubble`.
        this.mBubble = new BubbleSprite(this);
        this.mBubble.addLargeBubble(texture);
        layer.attachChild(this.mBubble);
        this.mBubble.move();
        layer.sortChildren();
    }

    public void setBubbleVisible(boolean pVisible) {
        if (this.mBubble != null) {
            this.mBubble.setVisible(pVisible);
        }
    }

    public void removeBubble(GAME.RemoveChildDelegate delegate) {
        if (this.mBubble != null) {
            // `mBubble` is cleared before the caller's delegate runs, so code in the delegate sees
            // no bubble.
            GAME.removeChildren(new GAME.RemoveChildDelegate() {
                @Override
                public void onChildRemoved() {
                    MapNode.this.mBubble = null;
                    if (delegate != null) {
                        delegate.onChildRemoved();
                    }
                }
            }, mBubble);
        } else {
            // With no bubble, the delegate runs immediately on this thread.
            if (delegate != null) {
                delegate.onChildRemoved();
            }
        }
    }

    public boolean isBubbleShowing() {
        if (mBubble == null) {
            return false;
        } else {
            // A bubble counts as showing only while it is attached to a parent, whatever its
            // visibility flag.
            return mBubble.hasParent();
        }
    }

    public void moveBubble() {
        if (mBubble != null) {
            mBubble.move();
        }
    }

    public int getDepth() {
        // Each level adds 100: a root node has depth 100 and its child has 200.
        return mParentNode != null ? mParentNode.getDepth() + 100 : 100;
    }

    public void addChild(MapNode<?> pNode) {
        // Sets the child's parent link; the child is not attached to the scene here.
        pNode.mParentNode = this;
        mChildNodes.add(pNode);
    }

    public void setState(STATE.Node pState) {
        // `onStateChanged` runs even when the state is unchanged.
        this.mState = pState;
        onStateChanged(mState);
    }

    public STATE.Node getState() {
        return mState;
    }

    public void focus() {
        // The maximum z-index puts the focused node above all siblings, and the plate at one below
        // stays directly under it.
        setZIndex(Integer.MAX_VALUE);
        if (this.mPlate == null) {
            this.mPlate = new NodePlate(this);
        }
        mPlate.setZIndex(Integer.MAX_VALUE - 1);
        if (mMenu != null) {
            mMenu.focus(this);
        }
        this.mFocus = true;
        overlay();
        // Requires the node to be attached; sorting the parent applies the new z-indices.
        this.getParent().sortChildren();
    }

    public void unfocus(boolean commit) {
        mFocus = false;
        overlay();
        // Commit writes the working position and side to the entity; cancel restores the position
        // saved at the last commit.
        if (commit) {
            mEntity.x = mNodeX;
            mEntity.y = mNodeY;
            mEntity.side = mNodeSide;
        } else {
            mEntity.x = mOriginalNodeX;
            mEntity.y = mOriginalNodeY;
            mEntity.side = mEntity.side;
        }
        // Working and original positions are reset to the entity's, so the next edit starts with
        // nothing pending.
        mNodeX = mEntity.x;
        mOriginalNodeX = mEntity.x;
        mNodeY = mEntity.y;
        mOriginalNodeY = mEntity.y;
        mMap.setNodePosition(this);
        mCollide = mMap.checkNodeCollision(this);

        // fix side remnants of edit
        moveBubble();
        // After a cancel the entity keeps its old side; if the node was rotated during the edit,
        // it is rotated back here.
        if (mEntity.side != mNodeSide) {
            rotate(mEntity.side);
        }
    }

    public boolean isFocus() {
        return mFocus;
    }

    public boolean getCollide() {
        return mCollide;
    }

    public HashMap<String, MapNode<?>> getZIndexCheckNodes() {
        mZIndexNodes.clear();
        // `layer` and `i` advance together over 6 diagonal steps, each adding the cell (x+layer,
        // y+layer) plus cells shifted back along the width and height; e.g. node (3,4) with a 2x1
        // footprint yields "4-5", "3-5", then "5-6", "4-6" and so on, up to "9-10", "8-10": 12
        // keys.
        for (int layer = 1, i = 1; i <= 6; i++, layer++) {
            mZIndexNodes.put((mNodeX + layer) + "-" + (mNodeY + layer), this);
            for (int o1 = mNodeWidth - 1; o1 > 0; o1--) {
                mZIndexNodes.put((mNodeX + layer - o1) + "-" + (mNodeY + layer), this);
            }
            for (int o2 = mNodeHeight - 1; o2 > 0; o2--) {
                mZIndexNodes.put((mNodeX + layer) + "-" + (mNodeY + layer - o2), this);
            }
        }
        return mZIndexNodes;
    }

    @Override
    public float getRotation() {
        // Returns the side-based angle set by `rotate` rather than a rotation applied to this
        // entity.
        return mRotation;
    }

    // ===========================================================
    // Getters & Setters
    // ===========================================================

    public void setMoveable(boolean pMoveable) {
        this.mMoveable = pMoveable;
    }

    public void setEditable(boolean pEditable) {
        this.mEditable = pEditable;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void moveCamera() {
        // Converts the node's map position to screen pixels relative to the camera; if the node
        // overflows the right or bottom edge, or starts left of or above it, the camera is shifted
        // by the overflow.
        float camOffsetX = 0, camOffsetY = 0;
        float[] center = mMap.convertSceneToLocalCoordinates(GAME.mCamera.getCenterX(), GAME.mCamera.getCenterY());
        float x = (this.getX() + GAME.mCamera.getWidth() / 2 - center[0]) * GAME.mCamera.getZoomFactor();
        float y = (this.getY() + GAME.mCamera.getHeight() / 2 - center[1]) * GAME.mCamera.getZoomFactor();
        if (x + this.getWidth() * GAME.mCamera.getZoomFactor() > GAME.mScreenWidth) {
            camOffsetX = x + this.getWidth() * GAME.mCamera.getZoomFactor() - GAME.mScreenWidth;
        } else if (x < 0) {
            camOffsetX = x;
        }
        if (y + this.getHeight() * GAME.mCamera.getZoomFactor() > GAME.mScreenHeight) {
            camOffsetY = y + this.getHeight() * GAME.mCamera.getZoomFactor() - GAME.mScreenHeight;
        } else if (y < 0) {
            camOffsetY = y;
        }
        // Screen-pixel overflow is divided by zoom to get scene units; e.g. zoom 2 with x = -40
        // moves the centre 20 units left.
        GAME.mCamera.setCenterDirect(GAME.mCamera.getCenterX() + camOffsetX / GAME.mCamera.getZoomFactor(),
                GAME.mCamera.getCenterY() + camOffsetY / GAME.mCamera.getZoomFactor());
    }

    public void moveNode(float moveX, float moveY, float pTouchEventX, float pTouchEventY) {
        // The map turns the free drag point into a snapped grid cell for this node.
        int[] anchor = mMap.getAnchor(this, moveX, moveY);

        // Outside the user's land nothing changes at all, so the sprite stops following the
        // finger.
        if (!mMap.isOutOfUserLand(mNodeWidth, mNodeHeight, anchor[0], anchor[1])) {
            // Collision and colour are recomputed only when the snapped cell actually changes, not
            // on every move event.
            if (mNodeX != anchor[0] || mNodeY != anchor[1]) {
                mNodeX = anchor[0];
                mNodeY = anchor[1];
                mCollide = mMap.checkNodeCollision(this);
                overlay();
            }

            // The camera follows before the sprite moves, and the sprite takes the unsnapped
            // finger position; ACTION_UP later snaps it.
            moveCamera();

            // move the sprite
            this.setPosition(moveX, moveY);
        }
    }

    // ===========================================================
    // Abstract Methods
    // ===========================================================

    /**
     * Called when the state of the node is changed. This can be used to change node graphics or other things.
     * 
     * @param pState
     *            the new state
     */
    public abstract void onStateChanged(STATE.Node pState);

    public abstract void onTouch();

    // ===========================================================
    // Classes
    // ===========================================================

    public class NodePlate extends Entity {

        /**
         * When true, the plate draws only while its node is focused; when false, it always draws.
         */
        private boolean isVisibleOnfocus = true;

        /**
         * Grid position the plate was last placed at; `draw` compares it with the node's to
         * reposition lazily.
         */
        public int mNodeX;
        public int mNodeY;
        private MapNode<?> mNode;

        /**
         * Both colours start transparent, so the plate is invisible until `setColor` is called.
         */
        private Color mOuterColor;
        private Color mInnerColor;

        protected LowMemoryVertexBufferObject mVBuffer;
        protected ShaderProgram mShader;

        public NodePlate(MapNode<?> pNode) {
            // The plate is attached to the node's parent as a sibling, so z-index ordering against
            // the node works through `getZIndex() - 1`.
            this(pNode, pNode.getParent());
        }

        public NodePlate(MapNode<?> pNode, IEntity pParent) {
            mNode = pNode;
            mNodeX = 0;
            mNodeY = 0;
            mOuterColor = COLOR.TRANSPARENT.get();
            mInnerColor = COLOR.TRANSPARENT.get();

            // 42 floats make 14 vertices of 3 floats each: 2 for position and 1 for the 4 colour
            // bytes packed into a float, matching the 14-vertex draw.
            mVBuffer = new LowMemoryVertexBufferObject(42, VertexBufferObject.DrawType.STATIC, true,
                    new VertexBufferObjectAttributesBuilder(2).add(0, "a_position", 2, GLES20.GL_FLOAT, false)
                            .add(1, "a_color", 4, GLES20.GL_UNSIGNED_BYTE, true).build());
            mShader = PositionColorShaderProgram.getInstance();

            updateVertices();
            GAME.attachChildrenTo(pParent, this);
        }

        @Override
        protected void onUpdateColor() {
            // The colour slot is the third float of each vertex; the first 10 vertices form the
            // outline strip and the last 4 form the inner fill.
            FloatBuffer bufferData = mVBuffer.getFloatBuffer();
            final float outerColorPack = mOuterColor.getPacked();
            final float innerColorPack = mInnerColor.getPacked();
            bufferData.put(2, outerColorPack);
            bufferData.put(5, outerColorPack);
            bufferData.put(8, outerColorPack);
            bufferData.put(11, outerColorPack);
            bufferData.put(14, outerColorPack);
            bufferData.put(17, outerColorPack);
            bufferData.put(20, outerColorPack);
            bufferData.put(23, outerColorPack);
            bufferData.put(26, outerColorPack);
            bufferData.put(29, outerColorPack);
            bufferData.put(32, innerColorPack);
            bufferData.put(35, innerColorPack);
            bufferData.put(38, innerColorPack);
            bufferData.put(41, innerColorPack);

            // Marks the buffer so the changed colours are uploaded before the next draw.
            mVBuffer.setDirtyOnHardware();
        }

        @Override
        protected void draw(GLState pGLState, Camera pCamera) {

            // this node gets bound to its node's state
            if (isVisibleOnfocus && mNode.isFocus() || !isVisibleOnfocus) {
                // Repositions only when the node's cell or z-index has changed since the last
                // placement, and never while the node's z-index is 0.
                if (mNode.getZIndex() != 0
                        && (mNodeX != mNode.mNodeX || mNodeY != mNode.mNodeY || getZIndex() != mNode.getZIndex() - 1)) {
                    mNodeX = mNode.mNodeX;
                    mNodeY = mNode.mNodeY;
                    setPosition();
                }

                // Blending lets the half-transparent inner fill show the map beneath.
                pGLState.enableBlend();
                pGLState.blendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                this.mVBuffer.bind(pGLState, mShader);
                this.mVBuffer.draw(GLES20.GL_TRIANGLE_STRIP, 14);
                this.mVBuffer.unbind(pGLState, mShader);
                pGLState.disableBlend();
            }

        }

        public void setVisibleOnFocus(boolean pVisibleOnfocus) {
            this.isVisibleOnfocus = pVisibleOnfocus;
        }

        public void setPosition() {
            // plate is always under
            setZIndex(mNode.getZIndex() - 1);
            // Uses the map's screen position for the node before the vertical band offset is
            // applied.
            float[] pos = mNode.mMap.getNodePostion(mNode);
            // offset to make topmost band
            pos[1] += mNode.getNodeHeight() - (mNode.mEntity.width + mNode.mEntity.height) * 10 / 2;
            this.setPosition(pos[0], pos[1]);
            // Sorting applies the new z-index, but only when the plate is attached.
            if (this.getParent() != null) {
                this.getParent().sortChildren();
            }
        }

        private void updateVertices() {
            FloatBuffer bufferData = mVBuffer.getFloatBuffer();

            float x, y;
            // Same side rule as `rotate`: a side other than 1 swaps width and height.
            if (mNode.mNodeSide == 1) {
                x = mNode.getEntity().width;
                y = mNode.getEntity().height;
            } else {
                x = mNode.getEntity().height;
                y = mNode.getEntity().width;
            }

            // A cell spans 20x10 units, so diamond corners lie at (10y, 0), (0, 5y), (10x, 5(x+y))
            // and (10(x+y), 5x); e.g. x=2, y=3 gives (30,0), (0,15), (20,25), (50,10). Each
            // outline vertex pair straddles a corner by the border width.
            float border = 4.0f;
            float halfBorder = 2.0f;
            float halfXUnit = 20.0f / 2.0f;
            float halfYUnit = 10.0f / 2.0f;

            // outline of the plate's diamond as a triangle strip, followed by the inner fill
            bufferData.put(0, +halfXUnit * y);
            bufferData.put(1, -halfBorder);

            bufferData.put(3, +halfXUnit * y);
            bufferData.put(4, halfBorder);

            bufferData.put(6, -border);
            bufferData.put(7, +halfYUnit * y);

            bufferData.put(9, +border);
            bufferData.put(10, +halfYUnit * y);

            bufferData.put(12, +halfXUnit * x);
            bufferData.put(13, (x + y) * halfYUnit + halfBorder);

            bufferData.put(15, +halfXUnit * x);
            bufferData.put(16, (x + y) * halfYUnit - halfBorder);

            bufferData.put(18, (x + y) * halfXUnit + border);
            bufferData.put(19, +halfYUnit * x);

            bufferData.put(21, (x + y) * halfXUnit - border);
            bufferData.put(22, +halfYUnit * x);

            // Vertices 8 and 9 repeat the first pair to close the outline; vertex 10 equals vertex
            // 9, forming a degenerate join into the inner quad strip.
            bufferData.put(24, +halfXUnit * y);
            bufferData.put(25, -halfBorder);

            bufferData.put(27, +halfXUnit * y);
            bufferData.put(28, +halfBorder);

            bufferData.put(30, +halfXUnit * y);
            bufferData.put(31, +halfBorder);

            bufferData.put(33, +border);
            bufferData.put(34, +halfYUnit * y);

            bufferData.put(36, (x + y) * halfXUnit - border);
            bufferData.put(37, +halfYUnit * x);

            bufferData.put(39, +halfXUnit * x);
            bufferData.put(40, (x + y) * halfYUnit - halfBorder);

            mVBuffer.setDirtyOnHardware();
        }

        public void setColor(COLOR pOuterColor, COLOR pInnerColor) {
            // The default draws the outline opaque and the fill at half alpha.
            setColor(pOuterColor, pInnerColor, 1, 0.5f);
        }

        public void setColor(COLOR pOuterColor, COLOR pInnerColor, float pAlpha1, float pAlpha2) {
            this.mOuterColor = pOuterColor.get();
            this.mOuterColor.setAlpha(pAlpha1);
            this.mInnerColor = pInnerColor.get();
            this.mInnerColor.setAlpha(pAlpha2);
            // Writes the new colours into the vertex buffer right away instead of waiting for an
            // entity colour change.
            onUpdateColor();
        }
    }
}
