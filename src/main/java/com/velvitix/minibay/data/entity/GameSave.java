/*
 * Groups a User, a Save and an Installation into one object.
 */
package com.velvitix.minibay.data.entity;

public class GameSave {
    public User user;
    public Save save;
    public Installation installation;
}
