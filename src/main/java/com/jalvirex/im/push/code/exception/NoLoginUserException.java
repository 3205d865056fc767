/*
 * Checked exception that carries only a message; it adds no fields or behaviour of its own.
 */
package com.jalvirex.im.push.code.exception;

public class NoLoginUserException extends Exception {
    public NoLoginUserException(String message) {
        super(message);
    }
}
