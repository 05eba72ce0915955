/*
 * Builds and restores the battle state of one ship placed at a row and column. makeBattleShip
 * starts from the Ship definition in DATA and its ability. For a user ship, it then copies that
 * ship's items and takes its stats outright. For a ship with no user ship, it builds items from a
 * comma-separated id string and adds the stats of POWERUP items to the base stats. init re-links
 * ship, ability and each item's Item and Ability from the stored ids, so a BattleShip that holds
 * only ids and numbers can be made whole again.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.Ignore;

import java.util.ArrayList;
import java.util.List;

public class BattleShip {
    public int row;
    public int col;
    public int shipid;
    public int hitpoint;
    public int critical;
    public int armor;
    public int resist;
    public int round;
    public int damage;
    public int damaged;
    public int usershipid;
    /**
     * Items for this battle. Each is a fresh UserItem with round 0 and equip 1, so per-battle
     * changes to its round or charge are not made on the user's own UserItem objects.
     */
    public List<UserItem> item;

    @Ignore
    public Ship ship;
    @Ignore
    public Ability ability;

    /**
     * Needs shipid to exist in DATA and a nonzero usershipid to resolve to a UserShip; itmStr is
     * read only when usershipid is 0. Example: usershipid 0 with itmStr "5,9" yields two items,
     * each with id 0 and its Item's full charge.
     */
    public static BattleShip makeBattleShip(int usershipid,
                                            int shipid, int row, int col, String itmStr) {

        BattleShip battleShip = new BattleShip();

        Ship ship = DATA.getShip(shipid);
        Ability ability = DATA.getAbility(ship.abilityid);

        battleShip.ability = ability;

        battleShip.shipid = shipid;
        battleShip.usershipid = usershipid;
        battleShip.row = row;
        battleShip.col = col;
        battleShip.round = 0;

        battleShip.ship = ship;

        // Base stats from the Ship. They are replaced below for a user ship, or raised by POWERUP
        // items otherwise.
        battleShip.damage = ship.damage;
        battleShip.armor = ship.armor;
        battleShip.critical = ship.critical;
        battleShip.resist = ship.resist;
        battleShip.hitpoint = ship.hitpoint;

        // Always a new list, so item is never null after this method, even when no items apply.
        battleShip.item = new ArrayList<>();

        // A user ship's stats replace the base values outright, and no item stats are added to
        // them.
        if (usershipid != 0) {
            UserShip userShip = DATA.getUserShip(usershipid);
            if (userShip.item != null && userShip.item.size() > 0) {
                for (UserItem uItem : userShip.item) {
                    UserItem itm = new UserItem();
                    itm.id = uItem.id;
                    itm.itemid = uItem.itemid;
                    itm.charge = uItem.charge;
                    itm.round = 0;
                    itm.equip = 1;
                    itm.item = uItem.item;
                    // Linear scan for the item's ability; if no id matches, itm.ability keeps its
                    // default.
                    for (Ability force : DATA.gameData.ability) {
                        if(itm.item.abilityid == force.id)
                        {
                            itm.ability = force;
                            break;
                        }
                    }
                    battleShip.item.add(itm);
                }
            }

            battleShip.damage = userShip.damage;
            battleShip.armor = userShip.armor;
            battleShip.critical = userShip.critical;
            battleShip.resist = userShip.resist;
            battleShip.hitpoint = userShip.hitpoint;
        } else if (itmStr != null && itmStr.length() != 0) {
            /**
             * make battleitem
             */
            String[] itmArr = itmStr.split(",");
            // Every entry must parse as an integer. An empty middle entry, as from "5,,9", makes
            // Integer.valueOf throw NumberFormatException, though a trailing comma is dropped by
            // split.
            for (int i = 0; i < itmArr.length; i++) {
                Item item = DATA.getItem(Integer.valueOf(itmArr[i]));
                UserItem itm = new UserItem();
                itm.id = 0;
                itm.itemid = item.id;
                itm.charge = item.charge;
                itm.round = 0;
                itm.equip = 1;
                itm.item = item;
                for (Ability force : DATA.gameData.ability) {
                    if(itm.item.abilityid == force.id)
                    {
                        itm.ability = force;
                        break;
                    }
                }
                battleShip.item.add(itm);

                // Only POWERUP items change stats; stats is a ';'-separated list of
                // 'statType,amount' pairs. Example: "1,5;3,20" adds 5 to the stat type 1 maps to
                // and 20 to the stat type 3 maps to.
                switch (TYPE.ITEM_TYPE.get(item.type)) {
                    case POWERUP:
                        String[] statsArr = (item.stats).split(";");

                        for (int ii = 0; ii < statsArr.length; ii++) {
                            String[] stats = statsArr[ii].split(",");
                            // Stat types that map to none of the listed cases are skipped. Amounts
                            // are added as they are, so a negative amount lowers the stat.
                            switch (TYPE.SHIPSTAT_TYPE.getType(Integer.valueOf(stats[0]))) {
                                case DAMAGE:
                                    battleShip.damage += Integer.valueOf(stats[1]);
                                    break;
                                case ARMOR:
                                    battleShip.armor += Integer.valueOf(stats[1]);
                                    break;
                                case HITPOINT:
                                    battleShip.hitpoint += Integer.valueOf(stats[1]);
                                    break;
                                case CRITICAL:
                                    battleShip.critical += Integer.valueOf(stats[1]);
                                    break;
                                case RESIST:
                                    battleShip.resist += Integer.valueOf(stats[1]);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        return battleShip;
    }

    /**
     * Only re-links lookups. Stats, round and item charges stay as they are, and each item's
     * itemid must exist in DATA.
     */
    public void init() {
        Ship shp = DATA.getShip(shipid);
        Ability ablty = DATA.getAbility(shp.abilityid);
        this.ability = ablty;

        if (item != null && item.size() > 0) {
            for (UserItem itm : item) {
                // Unlike makeBattleShip, this uses DATA.getAbility rather than scanning
                // DATA.gameData.ability.
                itm.item = DATA.getItem(itm.itemid);
                itm.ability = DATA.getAbility(itm.item.abilityid);
            }
        }

        this.ship = shp;
    }
}
