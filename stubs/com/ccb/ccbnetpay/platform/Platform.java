// Stand-in for the CCB (China Construction Bank) pay SDK (com.ccb.ccbnetpay), which no registry
// serves: only the members this app calls. Billing stand-in: it never pays.
package com.ccb.ccbnetpay.platform;

public abstract class Platform {

    public enum PayStyle {
        APP_OR_H5_PAY
    }

    public abstract void pay();
}
