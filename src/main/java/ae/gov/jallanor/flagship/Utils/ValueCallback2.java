/*
 * Receives one int through its single abstract method, onValue.
 */
package ae.gov.jallanor.flagship.Utils;

public abstract class ValueCallback2 {
    public abstract void onValue(int value);
}
