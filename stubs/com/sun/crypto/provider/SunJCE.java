/*
 * Stand-in for the JDK's com.sun.crypto.provider.SunJCE, which Android does not have and which javac --release 8
 * does not expose. It is an empty provider: adding it changes nothing, the platform's own providers keep
 * serving AES. (On a desktop JVM the JDK's class of this name wins at run time.)
 */
package com.sun.crypto.provider;

import java.security.Provider;

public final class SunJCE extends Provider {

    public SunJCE() {
        super("SunJCE", 1.8, "stand-in: the platform providers serve the algorithms");
    }
}
