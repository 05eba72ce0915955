/*
 * Plain record of a mail message with its sender, creation time and status.
 */
package com.velvitix.minibay.data.entity;

public class Mail {
    public int id;
    public String createtime;
    public String message;
    public String fromname;
    public String fromuserid;
    public int status;
}
