/*
 * Single no-argument callback signalling that some work has completed.
 */
package d.a.c.v0.d.callback;

public interface ComplianceCallback {
     void onComplete();
}
