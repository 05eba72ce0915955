/*
 * Runs quest handling for the game: it creates user quests in bulk or from a single trigger, works
 * out each quest's state from its started and complete flags, and picks how to present a quest (an
 * NPC briefing, a guide view or a quest popup). Shared state is kept in static fields. ifcheck
 * stops UI refreshes until init has finished. mNpcHUD is reused once created. GAME.userQuest holds
 * the one focused quest: checkUserGuide sets it and endNPC clears it. getPosition turns a guide
 * target into a screen point, and some targets also open the menu, scroll the shop view or move
 * the camera.
 */
package com.velvitix.minibay.game;

import android.graphics.Point;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.QuestService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserQuest;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.layer.WorldLayer;
import com.velvitix.minibay.game.sprite.ship.RouteSprite;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.game.sprite.ui.NPCUI;
import com.velvitix.minibay.game.sprite.ui.QuestUI;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ViewManager;
import com.velvitix.minibay.view.popup.ConfirmPopup;

import java.util.List;

public class QUEST {
    /**
     * Stays false for the whole of init, so refreshUI ignores quests created in bulk, and is set
     * true only after the last creation step.
     */
    public static boolean ifcheck = false;
    /**
     * Created lazily on the game queue the first time showNPC runs, then shown again and given new
     * data on later calls.
     */
    public static NPCUI mNpcHUD;

    /**
     * Creation runs in a fixed order: by level, then once for each user building, then by quest.
     * Because ifcheck is false throughout, none of these steps refreshes the quest UI.
     */
    public static void init() {
        ifcheck = false;
        QuestService.createByLevel();
        List<UserBuilding> mList = DATA.getAllUserBuildings();
        for (UserBuilding ub : mList) {
            QuestService.createByBuilding(ub);
        }
        QuestService.createByQuest();
        ifcheck = true;
    }

    /**
     * started is checked first, so a quest with started 0 is NEW whatever complete holds.
     * Otherwise complete 0 gives PROGRESS and any other value gives COMPLETE; for example
     * started=1 and complete=1 gives COMPLETE.
     */
    public static STATE.QUEST_STATE getState(UserQuest userquest) {
        if (userquest.started == 0) {
            return STATE.QUEST_STATE.NEW;
        } else if (userquest.complete == 0) {
            return STATE.QUEST_STATE.PROGRESS;
        } else {
            return STATE.QUEST_STATE.COMPLETE;
        }
    }

    /**
     * data is read only for BUILDING and must then be a UserBuilding or the cast throws. LEVEL and
     * QUEST ignore it, and other start types do nothing.
     */
    public static void create(TYPE.QUEST_START mStart, final Object data) {
        switch (mStart) {
            case LEVEL:
                QuestService.createByLevel();
                break;
            case QUEST:
                QuestService.createByQuest();
                break;
            case BUILDING:
                QuestService.createByBuilding((UserBuilding) data);
                break;
            default:
                break;
        }
    }

    public static void show(final UserQuest mUserQuest) {
        switch (getState(mUserQuest)) {
            case NEW:
                // A NEW quest is started before anything is shown. Presentation then prefers a
                // non-empty brief, then a non-empty guide, and falls back to the quest popup.
                QuestService.start(mUserQuest);
                if (mUserQuest.quest.brief != null && mUserQuest.quest.brief.length() > 0) {
                    showNPC(mUserQuest.quest.brief, new ConfirmPopup.ConfirmDelegate() {

                        @Override
                        public void ok() {
                            // briefed is read when the player confirms, not when the NPC opens, so
                            // endNPC runs only if the quest is still unbriefed at that moment.
                            if (mUserQuest.briefed == 0) {
                                endNPC(mUserQuest);
                            }
                        }
                    });
                } else if (mUserQuest.quest.guide != null && mUserQuest.quest.guide.length() > 0) {
                    ViewManager.showGuideView(mUserQuest);
                } else {
                    PopupManager.showQuestPopup(mUserQuest);
                }
                // The refresh passes PROGRESS rather than NEW because the quest has just been
                // started, so this refresh does not run checkUserGuide. action is then called with
                // both extra arguments null.
                refreshUI(STATE.QUEST_STATE.PROGRESS, mUserQuest);
                QuestService.action(mUserQuest, null, null);
                break;
            case PROGRESS:
                // A quest already briefed goes straight to the popup. An unbriefed one gets the
                // same brief, guide or popup choice as NEW, but is not started again and the UI is
                // not refreshed.
                if (mUserQuest.briefed == 1) {
                    PopupManager.showQuestPopup(mUserQuest);
                } else if (mUserQuest.quest.brief != null && mUserQuest.quest.brief.length() > 0) {
                    showNPC(mUserQuest.quest.brief, new ConfirmPopup.ConfirmDelegate() {

                        @Override
                        public void ok() {
                            if (mUserQuest.briefed == 0) {
                                endNPC(mUserQuest);
                            }
                        }
                    });
                } else if (mUserQuest.quest.guide != null && mUserQuest.quest.guide.length() > 0) {
                    ViewManager.showGuideView(mUserQuest);
                } else {
                    PopupManager.showQuestPopup(mUserQuest);
                }
                break;
            case COMPLETE:
                // Completed quests only ever get the quest popup, whatever their brief or guide
                // holds.
                PopupManager.showQuestPopup(mUserQuest);
                break;
            default:
                break;
        }
    }

    public static void endNPC(UserQuest mUserQuest) {
        // With a guide present, the guide view takes over, and the quest is neither marked briefed
        // here nor cleared from GAME.userQuest. Without a guide, the quest is marked briefed and
        // the focus is released so checkUserGuide can pick the next quest.
        if (mUserQuest.quest.guide != null && mUserQuest.quest.guide.length() > 0) {
            ViewManager.showGuideView(mUserQuest);
        } else {
            QuestService.briefed(mUserQuest);
            if (GAME.userQuest != null) {
                GAME.userQuest = null;
            }
        }
    }

    public static void refreshUI(STATE.QUEST_STATE mState, UserQuest mUserQuest) {
        // Does nothing before init completes or while the map scene or its UI scene is missing.
        // Otherwise it updates the quest UI and opens it if hidden.
        if (ifcheck && GAME.mMapScene != null && GAME.mMapScene.mUiScene != null) {
            GAME.mMapScene.mUiScene.mQuestUI.refreshUI(mState, mUserQuest);
            if (GAME.mMapScene.mUiScene.mQuestUI.isShow() == false) {
                GAME.mMapScene.mUiScene.mQuestUI.toggle();
            }
            // Only a NEW state triggers a search for a focused quest to show, so a newly created
            // quest can start the guide flow at once.
            if (mState == STATE.QUEST_STATE.NEW) {
                checkUserGuide();
            }
        }
    }

    /**
     * Targets with no case return the starting point (0,0). Menu targets open the menu before
     * reading a position from getMenuPosition with two indices. Shop cells set the shop scroll
     * first, and the port, route and ship targets move the camera as a side effect.
     */
    public static Point getPosition(TYPE.QUEST_GUIDE mGuide) {
        Point point = new Point(0, 0);
        switch (mGuide) {
            case SHOP:
                GAME.mMapScene.mUiScene.mMenu.showMenu();
                point = GAME.mMapScene.mUiScene.mMenu.getMenuPosition(2, 4);
                break;
            case CITY:
                // The top-row targets share y 20 and step x by 60 scaled pixels: CITY 30, LAND 90,
                // RESOURCE 150, PRODUCT 210. EXPAND sits at 330.
                point.x = (int) BasicUtil.scalePixel(30);
                point.y = (int) BasicUtil.scalePixel(20);
                break;
            case LAND:
                point.x = (int) BasicUtil.scalePixel(90);
                point.y = (int) BasicUtil.scalePixel(20);
                break;
            case RESOURCE:
                point.x = (int) BasicUtil.scalePixel(150);
                point.y = (int) BasicUtil.scalePixel(20);
                break;
            case PRODUCT:
                point.x = (int) BasicUtil.scalePixel(210);
                point.y = (int) BasicUtil.scalePixel(20);
                break;
            case EXPAND:
                point.x = (int) BasicUtil.scalePixel(330);
                point.y = (int) BasicUtil.scalePixel(20);
                break;
            case BUILDING_CELL1:
                // The scroll is reset so the first cells are at their unscrolled places. Cells 5
                // to 9 instead scroll by growing amounts (70, 180, 290, 400, 510) so that cells
                // further along land near x 435 or 450.
                ViewManager.mShopView.setScroll(0);
                point.x = (int) BasicUtil.scalePixel(35);
                // Every shop and ship cell sits 190 scaled pixels above the bottom of the screen.
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(190));
                break;
            case BUILDING_CELL2:
                ViewManager.mShopView.setScroll(0);
                point.x = (int) BasicUtil.scalePixel(162);
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(190));
                break;
            case SHIP_CELL1:
                point.x = (int) BasicUtil.scalePixel(35);
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(190));
                break;
            case SHIP_CELL2:
                point.x = (int) BasicUtil.scalePixel(162);
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(190));
                break;
            case SHIP_STORE:
                GAME.mMapScene.mUiScene.mMenu.showMenu();
                point = GAME.mMapScene.mUiScene.mMenu.getMenuPosition(2, 3);
                break;
            case SHIP_YARD:
                GAME.mMapScene.mUiScene.mMenu.showMenu();
                point = GAME.mMapScene.mUiScene.mMenu.getMenuPosition(2, 0);
                break;
            case MAP:
                GAME.mMapScene.mUiScene.mMenu.showMenu();
                point = GAME.mMapScene.mUiScene.mMenu.getMenuPosition(2, 2);
                break;
            case MOVE:
                GAME.mMapScene.mUiScene.mMenu.showMenu();
                point = GAME.mMapScene.mUiScene.mMenu.getMenuPosition(0, 0);
                break;
            case COLLECT:
                GAME.mMapScene.mUiScene.mMenu.showMenu();
                point = GAME.mMapScene.mUiScene.mMenu.getMenuPosition(2, 1);
                break;
            case PRODECU_ROUTE:
                point.x = (int) (GAME.mScreenWidth - BasicUtil.scalePixel(95));
                // The 60 here is subtracted as raw pixels, while the extra 2 is scaled.
                point.y = (int) (GAME.mScreenHeight - 60 - BasicUtil.scalePixel(2));
                break;
            case ENEMY_ROUTE:
                point.x = (int) (GAME.mScreenWidth - BasicUtil.scalePixel(50));
                point.y = (int) (GAME.mScreenHeight - 60 - BasicUtil.scalePixel(2));
                break;
            case PORT:
                point.x = (int) BasicUtil.scalePixel(80);
                point.y = (int) (GAME.mScreenHeight - 60 - BasicUtil.scalePixel(55));
                break;
            case SLOT:
                // These values are not scaled. The fixed point 581,91 is shifted by half the
                // difference from an 854x480 screen; for example a width of 800 gives x = 581 - 27
                // = 554, and a height of 480 gives y = 91.
                point.x = 581 - (854 - GAME.mScreenWidth) / 2;
                point.y = 91 - (480 - GAME.mScreenHeight) / 2;
                break;
            case DOCK:
                point.x = (int) (BasicUtil.scalePixel(10));
                point.y = (int) (GAME.mScreenHeight - 60 - BasicUtil.scalePixel(55));
                break;
            case PORT200001:
                // Zoom is reset to 1 and the camera is centred half a screen past the world
                // layer's origin, so a port's layer position times WorldLayer.SCALE maps straight
                // to the screen. If no port has id 200001, the point stays (0,0).
                GAME.mCamera.setZoomFactor(1);
                GAME.mCamera.setCenterDirect(GAME.mWorldScene.mWorldLayer.getX()
                        + GAME.mScreenWidth / 2, GAME.mWorldScene.mWorldLayer.getY() + GAME.mScreenHeight
                        / 2);
                for (Port p : GAME.mWorldScene.mWorldLayer.mPorts.keySet()) {
                    if (p.id == 200001) {
                        point.x = (int) (GAME.mWorldScene.mWorldLayer.mPorts.get(p).x * WorldLayer.SCALE - BasicUtil.scalePixel(20));
                        point.y = (int) (GAME.mWorldScene.mWorldLayer.mPorts.get(p).y * WorldLayer.SCALE - BasicUtil.scalePixel(40));
                        break;
                    }
                }
                break;
            case BUILDING_CELL4:
                ViewManager.mShopView.setScroll(0);
                point.x = (int) BasicUtil.scalePixel(385);
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(190));
                break;
            case BUILDING_CELL7:
                ViewManager.mShopView.setScroll((int) BasicUtil.scalePixel(290));
                point.x = (int) BasicUtil.scalePixel(435);
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(190));
                break;
            case BUILDING_CELL9:
                ViewManager.mShopView.setScroll((int) BasicUtil.scalePixel(510));
                point.x = (int) BasicUtil.scalePixel(450);
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(190));
                break;
            case BUILDING_CELL5:
                ViewManager.mShopView.setScroll((int) BasicUtil.scalePixel(70));
                point.x = (int) BasicUtil.scalePixel(435);
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(190));
                break;
            case BUILDING_CELL6:
                ViewManager.mShopView.setScroll((int) BasicUtil.scalePixel(180));
                point.x = (int) BasicUtil.scalePixel(435);
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(190));
                break;
            case BUILDING_CELL3:
                ViewManager.mShopView.setScroll(0);
                point.x = (int) BasicUtil.scalePixel(275);
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(190));
                break;
            case BUILDING_CELL8:
                ViewManager.mShopView.setScroll((int) BasicUtil.scalePixel(400));
                point.x = (int) BasicUtil.scalePixel(450);
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(190));
                break;
            case SHIP:
                // Picks the first idle ship whose x or y is nonzero and centres the camera on its
                // node; the point is then a fixed offset from the screen centre. The inner break
                // leaves only the loop. If no ship matches, the camera does not move and (0,0) is
                // returned.
                for (UserShip us : DATA.getAllUserShips()) {
                    if (us.x != 0 || us.y != 0) {
                        if (us.status == STATE.Node.IDLE.ordinal()) {
                            ShipNode sn = GAME.mMapScene.mMapLayer.getShipNode(us.id);
                            GAME.mMapScene.mMapLayer.moveCamera(sn.mNodeX, sn.mNodeY);
                            point.x = (int) ((GAME.mScreenWidth - BasicUtil.scalePixel(40)) / 2 - BasicUtil.scalePixel(15));
                            point.y = (int) ((GAME.mScreenHeight - BasicUtil.scalePixel(80)) / 2 - BasicUtil.scalePixel(25));
                            break;
                        }
                    }
                }
                break;
            case SAIL:
                // The inner cast truncates the centred left edge to an int before the half-width
                // and margin are added. The y value is measured up from the bottom of a block
                // centred vertically.
                point.x = (int) (((int) ((GAME.mScreenWidth - BasicUtil.scalePixel(285)) / 2) + BasicUtil.scalePixel(262) / 2) + BasicUtil.scalePixel(20));
                point.y = (int) (GAME.mScreenHeight - ((GAME.mScreenHeight - BasicUtil.scalePixel(300)) / 2) - BasicUtil.scalePixel(55));
                break;
            case ATTACK:
                point.x = (int) ((GAME.mScreenWidth - BasicUtil.scalePixel(275)) / 2 + BasicUtil.scalePixel(150));
                point.y = (int) ((GAME.mScreenHeight - BasicUtil.scalePixel(128)) / 2 + BasicUtil.scalePixel(75));
                break;
            case TRADEPOPUP_CELL:
                point.x = (int) BasicUtil.scalePixel(15);
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(50));
                break;
            case TRADEPOPUP_EQUIP:
                point.x = (int) BasicUtil.scalePixel(147);
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(130));
                break;
            case TRADEPOPUP_SAIL:
                point.x = (int) (GAME.mScreenWidth / 2 + BasicUtil.scalePixel(147));
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(130));
                break;
            case HOSTILE_TAB:
                point.x = (int) (GAME.mScreenWidth - BasicUtil.scalePixel(35));
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(40));
                break;
            case PORT200016:
                // Expects one of port 200016's routes to have step 1, because its sprite is read
                // unchecked below.
                RouteSprite mRouteSprite20 = null;
                List<RouteSprite> list = GAME.mWorldScene.mWorldLayer.getRouteSpritesByPortId(200016);
                for (RouteSprite rs : list) {
                    if (rs.mRoute.step == 1) {
                        mRouteSprite20 = rs;
                        break;
                    }
                }

                GAME.mCamera.setZoomFactor(1);

                // The camera is centred on the bottom of the background, so the sprite's scaled y
                // is moved up by the background height minus the screen height.
                GAME.mCamera.setCenterDirect(GAME.mWorldScene.mWorldLayer.getX()
                        + GAME.mScreenWidth / 2, GAME.mWorldScene.mWorldLayer.getY()
                        + GAME.mWorldScene.mBgSprite.getHeight() - GAME.mScreenHeight / 2);

                point.x = (int) (mRouteSprite20.getX() * WorldLayer.SCALE - BasicUtil.scalePixel(20));
                point.y = (int) ((mRouteSprite20.getY() * WorldLayer.SCALE) - (GAME.mWorldScene.mBgSprite.getHeight() - GAME.mScreenHeight) - BasicUtil.scalePixel(20));
                break;
            case SELECT_SHIP:
                point.x = (int) (GAME.mScreenWidth - BasicUtil.scalePixel(85));
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(90));
                break;
            // Both cases fall through to the same point, 10 scaled pixels in and 45 above the
            // bottom.
            case FIRTST_ITEM:
            case FIRTST_SHIP:
                point.x = (int) (BasicUtil.scalePixel(10));
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(45));
                break;
            case EQUIP:
                point.x = (int) (BasicUtil.scalePixel(60));
                point.y = (int) (GAME.mScreenHeight - BasicUtil.scalePixel(100));
                break;
            default:
                break;
        }
        return point;
    }

    public static void collect(UserQuest mUserQuest) {
        // The quest is removed from the quest UI before the service collects it. Unlike refreshUI,
        // there is no check here that the map scene or UI scene exists.
        GAME.mMapScene.mUiScene.mQuestUI.remove(mUserQuest);
        QuestService.collect(mUserQuest);
    }

    public static void complete(UserQuest mUserQuest) {
        // The service completes the quest first, so the UI refresh that follows sees the completed
        // quest.
        QuestService.complete(mUserQuest);
        refreshUI(STATE.QUEST_STATE.COMPLETE, mUserQuest);
    }

    public static void checkUserGuide() {

        // A null quest list means quests are not loaded yet, so no guide is attempted.
        if (DATA.getAllUserQuest() == null) {
            return;
        }

        List<UserQuest> allUserquest = DATA.getAllUserQuestNotReward();
        for (UserQuest userQuest : allUserquest) {
            // Only quests with focus 1 are taken, and only while no other focused quest is held.
            // Of those, the first that is either not started or started but unbriefed is recorded
            // in GAME.userQuest before show runs, and the loop stops.
            if (userQuest.quest.focus == 1 && GAME.userQuest == null) {
                if (userQuest.started == 0 || (userQuest.started == 1 && userQuest.briefed == 0)) {
                    GAME.userQuest = userQuest;
                    show(userQuest);
                    break;
                }
            }
        }

    }

    public static void showNPC(final String data, final ConfirmPopup.ConfirmDelegate delegate) {
        // The HUD is created, shown and filled inside a runnable on the game queue, so the caller
        // returns before the NPC appears. show is called before setData on each run.
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {
                if (mNpcHUD == null) {
                    mNpcHUD = new NPCUI();
                }
                mNpcHUD.show();
                mNpcHUD.setData(data, delegate);
            }
        });

    }

    public static void limit(UserQuest mUserQuest) {
        // After the service applies the limit, the quest's item sprite in the map scene's quest UI
        // has its handler registered.
        QuestService.limit(mUserQuest);
        GAME.mMapScene.mUiScene.mQuestUI.getQuestItemSprite(mUserQuest).registHandler();
    }

    public static void limited(UserQuest mUserQuest, QuestUI ui) {
        // A completed quest is left alone. For any other quest the item's handler is unregistered
        // before the item is removed from the given ui, and only then does the service mark the
        // quest limited.
        if (mUserQuest.complete != 1) {
            ui.getQuestItemSprite(mUserQuest).unregistHandler();
            ui.remove(mUserQuest);
            QuestService.limited(mUserQuest);
        }
    }

}
