/*
 * Stand-in for Google Play services wallet (not served by any registry): hands out the Google Pay
 * client. Google Pay is a payment host this machine lacks, so readiness comes from
 * setReadyToPay, which only a test calls.
 */
package com.google.android.gms.wallet;

import android.app.Activity;

/**
 * Entry point of the Google Pay API.
 */
public final class Wallet {

    private static volatile boolean readyToPay;

    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient();
    }

    /**
     * Stand-in only: whether Google Pay answers that this device can pay. It starts false, since
     * there is no payment host here.
     */
    public static void setReadyToPay(boolean ready) {
        readyToPay = ready;
    }

    static boolean isReadyToPay() {
        return readyToPay;
    }

    /**
     * Options of the payments client: the Google Pay environment.
     */
    public static final class WalletOptions {

        private final int environment;

        private WalletOptions(Builder builder) {
            environment = builder.environment;
        }

        public int getEnvironment() {
            return environment;
        }

        /**
         * Builds the options. The environment is 1 (production) unless set.
         */
        public static final class Builder {
            private int environment = 1;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(this);
            }
        }
    }
}
