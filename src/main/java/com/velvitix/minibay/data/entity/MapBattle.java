/*
 * Map node entity that carries a z value and its UserBattle.
 */
package com.velvitix.minibay.data.entity;

public class MapBattle extends NodeEntity {
    public int z;
    public UserBattle userBattle;
}
