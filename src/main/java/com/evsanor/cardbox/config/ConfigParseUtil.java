/*
 * Builds card beans from one array in a JSON config. parseJsonConfig walks the top-level keys and
 * takes the array under jsonKey. Gson deserializes each element into the bean class CardBox
 * registers for the card type key, so all elements share one class. Malformed JSON ends parsing
 * and returns the beans gathered so far, and null results are skipped.
 */
package com.evsanor.cardbox.config;

import com.google.gson.Gson;
import com.evsanor.cardbox.CardBox;
import com.evsanor.cardbox.model.CardBaseBean;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParseUtil {

    /**
     * Returns null, after printing the stack trace, when the named class cannot be loaded.
     */
    private static Class<CardBaseBean> newCardBeanInstance(final String name) {
        Class<CardBaseBean> baseBeanClass = null;
        try {
            baseBeanClass = (Class<CardBaseBean>) Class.forName(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseBeanClass;
    }

    /**
     * 解析json配置文件
     */
    public static ArrayList<CardBaseBean> parseJsonConfig(String configJson, String jsonKey, String key) {
        ArrayList<CardBaseBean> cardList = new ArrayList<>();
        Gson gson = new Gson();
        try {
            JSONObject mConfigJson = new JSONObject(configJson);
            if (mConfigJson != null) {
                Iterator<String> iterator = mConfigJson.keys();
                while (iterator.hasNext()) {
                    String tmp = iterator.next();
                    if (tmp.equals(jsonKey)) {
                        JSONArray jsonArray = mConfigJson.getJSONArray(tmp);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The class is looked up again for every element; getCardInfo(key)
                            // must return an entry, since its result is used without a null check.
                            CardBaseBean baseBean = gson.fromJson(jsonArray.getString(i), newCardBeanInstance(CardBox.with().getCardInfo(key).getCardBeanClassName()));
                            if (baseBean != null) {
                                // The type comes from the caller's key and overwrites any cardType
                                // the JSON element carried.
                                baseBean.setCardType(key);
                                cardList.add(baseBean);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

        return cardList;
    }
}
