/*
 * Value object filled once by BatteryViewModel from a battery broadcast; all fields are final and
 * the getters only return them.
 */
package com.power.model;

/** Battery level (percent), health (BatteryManager.BATTERY_HEALTH_*), voltage text and temperature (°C). */
public class BatteryInfo {
    private final int percent;
    private final int batteryHealth;
    /**
     * Preformatted volts with a V suffix, so 4123 mV gives "4.123V".
     */
    private final String batteryVoltage;
    /**
     * Degrees Celsius; a broadcast value of 315 tenths gives 31.5.
     */
    private final double batteryTem;

    public BatteryInfo(int percent, int batteryHealth, String batteryVoltage, double batteryTem) {
        this.percent = percent;
        this.batteryHealth = batteryHealth;
        this.batteryVoltage = batteryVoltage;
        this.batteryTem = batteryTem;
    }

    public int getPercent() { return percent; }

    public int getBatteryHealth() { return batteryHealth; }

    public String getBatteryVoltage() { return batteryVoltage; }

    public double getBatteryTem() { return batteryTem; }
}
