/*
 * Holds one address-book contact as a mutable bean with no validation. Number, icon and name can
 * only be set, while the name prefix has both a getter and a setter. Each field stays null until
 * it is set.
 */
package com.bribevik.bribevikBaoXiao.bean;

/**
 * 通讯录联系人
 */
public class ContactBean {
    private String phoneNum;
    private String userIcon;
    private String userName;
    private String namePrefix;

    public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }

    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }

    public void setUserName(String userName) { this.userName = userName; }

    public String getNamePrefix() { return namePrefix; }

    public void setNamePrefix(String namePrefix) { this.namePrefix = namePrefix; }
}
