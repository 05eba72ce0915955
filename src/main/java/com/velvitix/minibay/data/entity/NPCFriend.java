/*
 * Wrapper that holds one NPCFriendData in its data field.
 */
package com.velvitix.minibay.data.entity;

public class NPCFriend {
    public NPCFriendData data;
}
