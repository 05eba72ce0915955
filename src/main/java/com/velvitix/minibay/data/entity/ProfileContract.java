/*
 * Account profile payload: version, type, nickname, email, password, verified flag, photo, gender
 * and a list of Binding entries.
 */
package com.velvitix.minibay.data.entity;

import java.util.List;

public class ProfileContract {
    public int version;
    public int type;
    public String nickname;
    public String email;
    public String password;
    public int verified;
    public int photo;
    public int gender;

    public List<Binding> binding;
}
