/*
 * Callback contract through which pulled history messages reach the caller as a list of JSON
 * objects.
 */
package com.fennovik.kpush.service;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class HistoryCallback {
    public abstract void onHistoryLoaded(ArrayList<JSONObject> historyMessages);
}
