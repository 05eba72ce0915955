/*
 * Plain record linking a user id to a binding type, channel and bind id, with email, nickname and
 * photo.
 */
package com.velvitix.minibay.data.entity;

public class DeviceUser {
    public String userid;
    public int type;
    public int channel;
    public String bindid;
    public String email;
    public String nickname;
    public int photo;
}
