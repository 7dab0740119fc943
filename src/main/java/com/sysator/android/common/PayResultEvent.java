/*
 * EventBus message carrying a billing result code and a purchase, null when unpaid.
 */
package com.sysator.android.common;

import billing.Billing;

public class PayResultEvent {
    public int resultCode;
    public Billing.Purchase purchase;
}
