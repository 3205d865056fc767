/*
 * Holds the title, subtitle, icon url, target url and native-title flag of one discover-page entry
 * on top of the card base bean; this class has getters only.
 */
package com.evsanor.faxian.model;
import com.evsanor.cardbox.model.CardBaseBean;

/**
 * 发现页的一项
 */
public class DescoverBean extends CardBaseBean {
    private String title;
    private String subTitle;
    private String iconUrl;
    private String srcUrl;
    private boolean hasNativeTitle;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    /**
     * Read by the field name hasNativeTitle when the home page opens an item with a srcUrl, and
     * passed on as the browser's native-title flag.
     */
    public boolean isHasNativeTitle() {
        return hasNativeTitle;
    }
}
