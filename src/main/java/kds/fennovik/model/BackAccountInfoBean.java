/*
 * Three string fields with plain getters and setters and no checks. Every field starts null and
 * stays null until set, so an unset field is null when the bean is turned into JSON.
 */
package kds.fennovik.model;

/**
 * 返回给H5页面的手机帐号信息（转成JSON后回调给页面）
 */
public class BackAccountInfoBean {

    /**
     * 结果，"0"：成功
     */
    private String result;
    /**
     * 手机号
     */
    private String phoneNum;
    /**
     * 密码
     */
    private String password;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
