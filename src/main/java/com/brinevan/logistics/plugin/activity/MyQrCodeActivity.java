/*
 * Provides the concrete QR code screen and leaves the gas-station opening hook empty.
 */
package com.brinevan.logistics.plugin.activity;

public class MyQrCodeActivity extends AbsMyQrCodeActivity {
    @Override
    public void openGasStationActivity() {
    }
}
