/*
 * Pairs an NPC friend's Save data with its NPCFriendProfile.
 */
package com.velvitix.minibay.data.entity;

public class NPCFriendData {
    public Save savedata;
    public NPCFriendProfile profiledata;
}
