package push.core.data.model;

/**
 * 功能描述： 评估环境模型数据对象
 */

public class TKEnvOption {
    /**
     * app key
     */
    private String appKey;

    /**
     * app secret
     */
    private String appSecret;

    /**
     * Emptt路由地址
     */
    private String empttHost;

    /**
     * Emptt路由端口
     */
    private int empttPort;

    /**
     * 推送聚合器服务地址
     */
    private String busUrl;

    /**
     * 推送聚合器类型
     */
    private int busType;

    /**
     * @return the appKey
     */
    public String getAppKey() {
        // Plain holder with no validation. Any string, including null, is stored and returned as
        // given.
        return appKey;
    }

    /**
     * @param appKey the appKey to set
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * @return the appSecret
     */
    public String getAppSecret() {
        return appSecret;
    }

    /**
     * @param appSecret the appSecret to set
     */
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * @return the empttHost
     */
    public String getEmpttHost() {
        return empttHost;
    }

    /**
     * @param empttHost the empttHost to set
     */
    public void setEmpttHost(String empttHost) {
        this.empttHost = empttHost;
    }

    /**
     * @return the empttPort
     */
    public int getEmpttPort() {
        // Stays 0 until set, and PushEnvOptionStore also loads a missing port as 0.
        return empttPort;
    }

    /**
     * @param empttPort the empttPort to set
     */
    public void setEmpttPort(int empttPort) {
        this.empttPort = empttPort;
    }

    /**
     * busUrl and busType are saved in the same JSON entry as the other fields. A missing busType
     * loads as 0.
     */
    public String getBusUrl() {
        return busUrl;
    }

    public void setBusUrl(String busUrl) {
        this.busUrl = busUrl;
    }

    public int getBusType() {
        return busType;
    }

    public void setBusType(int busType) {
        this.busType = busType;
    }
}
