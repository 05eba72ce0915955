/*
 * Holds a battle's round, its BattleShip entries and a drop string.
 */
package com.velvitix.minibay.data.entity;

import java.util.List;

public class CachedUserBattle {
    public int round;
    public List<BattleShip> battleship;
    public String drop;
}
