package com.power.model;

/** Whether a charger is plugged in, with the battery level in percent. */
public class ChargeState {
    /**
     * True for any plug type; it does not say whether that is AC, USB or wireless.
     */
    private final boolean connected;
    private final int percent;

    public ChargeState(boolean connected, int percent) {
        this.connected = connected;
        this.percent = percent;
    }

    public boolean isConnected() { return connected; }

    public int getPercent() { return percent; }
}
