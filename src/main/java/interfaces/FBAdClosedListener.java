/*
 * One-method callback that receives a boolean flag when an ad closes.
 */
package interfaces;

public interface FBAdClosedListener {
    void isFBAdClosed(boolean isClosed);
}
