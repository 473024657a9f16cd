/*
 * Sets the network state that Robolectric's ConnectivityManager reports to the app under test.
 * Online makes Wi-Fi connected and the active network. Offline clears the active network and marks
 * Wi-Fi disconnected. Mobile data is always reported disconnected.
 */
package com.wellevan.CouplePhotoSuit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts the device's network on or off for a test.
 */
public final class Network {
    /**
     * Only the static set method is meant to be used, so there are no instances.
     */
    private Network() {
    }

    public static void set(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detailed = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        // The same NetworkInfo is used as the active network and as the Wi-Fi entry, so both
        // queries agree.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state);
        // A null active network clears every network, so it goes first.
        shadowOf(cm).setActiveNetworkInfo(online ? wifi : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Because mobile is always down, whether the device is online depends only on the Wi-Fi
        // entry.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }
}
