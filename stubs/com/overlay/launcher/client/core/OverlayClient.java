// Stand-in for the client of another app's overlay service (not rebuilt): it only keeps the connection state.
package com.overlay.launcher.client.core;

import android.app.Activity;

public class OverlayClient {
    private boolean connected;
    private boolean active;

    public OverlayClient(Activity activity) {
        this.connected = true;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void reconnect() {
        this.connected = true;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
