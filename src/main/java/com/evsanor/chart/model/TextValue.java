/*
 * Pairs a text with a float value; textColor defaults to 0.
 */
package com.evsanor.chart.model;

public class TextValue {
    public String text;
    public float value;
    public int textColor = 0;
}
