/*
 * Mutable account record that holds phone and account credentials, profile fields and a
 * verification code as plain strings. No setter validates or converts its value. Because the class
 * extends CallbackDispatcher, the same object can carry user-info and asset listeners alongside
 * its data.
 */
package com.evsanor.me.data;

public class UserInfo extends CallbackDispatcher {
    /**
     * Account number, kept separate from phoneNum; each has its own password field.
     */
    private String accountNum;
    private String accountPassword;
    /**
     * Avatar image and its type are stored in separate fields and set independently.
     */
    private String avatarImage;
    private String avatarImageType;
    private String introduction;
    private String nickName;
    private String phoneNum;
    private String phonePassword;
    private String sex;
    /**
     * Verification code, stored exactly as given; nothing here checks it.
     */
    private String veriCode;

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public void setPhoneNum(String phoneNum2) {
        this.phoneNum = phoneNum2;
    }

    public String getPhonePassword() {
        return this.phonePassword;
    }

    public void setPhonePassword(String phonePassword2) {
        this.phonePassword = phonePassword2;
    }

    public String getAccountNum() {
        return this.accountNum;
    }

    public void setAccountNum(String accountNum2) {
        this.accountNum = accountNum2;
    }

    public String getAccountPassword() {
        return this.accountPassword;
    }

    public void setAccountPassword(String accountPassword2) {
        this.accountPassword = accountPassword2;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName2) {
        this.nickName = nickName2;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public void setIntroduction(String introduction2) {
        this.introduction = introduction2;
    }

    public String getAvatarImage() {
        return this.avatarImage;
    }

    public void setAvatarImage(String avatarImage2) {
        this.avatarImage = avatarImage2;
    }

    public void setAvatarImageType(String avatarImageType2) {
        this.avatarImageType = avatarImageType2;
    }

    public String getAvatarImageType() {
        return this.avatarImageType;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex2) {
        this.sex = sex2;
    }

    public String getVeriCode() {
        return this.veriCode;
    }

    public void setVeriCode(String veriCode2) {
        this.veriCode = veriCode2;
    }
}
