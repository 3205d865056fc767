/*
 * Stand-in for com.iflytek.cloud.InitListener of the iFlytek MSC speech SDK (not served): the
 * parameter type of SpeechSynthesizer.createSynthesizer. Its one caller passes null.
 */
package com.iflytek.cloud;

public interface InitListener {
}
