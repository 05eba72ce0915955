/*
 * Account record with ids, nickname, email, password, photo, gender, version and verified ints,
 * and a Binding list that is null until set.
 */
package com.velvitix.minibay.data.entity;

import java.util.List;

public class User {
    public String userid;
    public int type;
    public int channel;
    public String nickname;
    public String email;
    public String password;
    public int photo;
    public int gender;
    public int version;
    public int verified;
    public List<Binding> binding;
}
