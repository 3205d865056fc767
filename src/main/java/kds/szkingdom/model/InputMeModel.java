/*
 * Carries a function code and a text flag for whether the login securities account is shown ("0"
 * hides it, "1" shows it). The accessors store and return the strings as they are, with no parsing
 * or checking.
 */
package kds.szkingdom.model;

/**
 * 进入我的tab页，业务逻辑处理model
 */
public class InputMeModel {

    /**
     * 功能码
     */
    private String functionCode;
    /**
     * 是否显示登录证券帐号，0:不显示；1:显示
     */
    private String showLoginFlag;

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getShowLoginFlag() {
        return showLoginFlag;
    }

    public void setShowLoginFlag(String showLoginFlag) {
        this.showLoginFlag = showLoginFlag;
    }
}
