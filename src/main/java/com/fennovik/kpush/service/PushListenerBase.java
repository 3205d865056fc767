/*
 * Empty abstract base class that declares no fields or methods.
 */
package com.fennovik.kpush.service;

public abstract class PushListenerBase {
    
}
