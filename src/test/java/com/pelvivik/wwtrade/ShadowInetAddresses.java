package com.pelvivik.wwtrade;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * InetAddresses as on a device: only an address literal is numeric. Robolectric's resolves the
 * name, so "localhost" counts as an IP address there, and the OSS SDK then sends it no Host header.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
    }
}
