// Stand-in for the vivo union SDK (not served by any registry): only the members this app calls; it never signs in or completes a payment.
package com.vivo.unionsdk.open;

/**
 * Told about paid orders whose result was missed. The stand-in has none to tell.
 */
public interface MissOrderEventHandler {
}
