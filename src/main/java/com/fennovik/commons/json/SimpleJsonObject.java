package com.fennovik.commons.json;

/**
 * The request-body JSON object of JsonBuilder, under the name some protocol coders use.
 */
public class SimpleJsonObject extends JsonBuilder {
}
