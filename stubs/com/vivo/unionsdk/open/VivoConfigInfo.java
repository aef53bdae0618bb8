// Stand-in for the vivo union SDK (not served by any registry): only the members this app calls; it never signs in or completes a payment.
package com.vivo.unionsdk.open;

/**
 * SDK options set before init.
 */
public class VivoConfigInfo {
    private boolean showAssit;

    public void setShowAssit(boolean showAssit) {
        this.showAssit = showAssit;
    }
}
