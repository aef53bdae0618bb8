// Stand-in for the vivo union SDK (not served by any registry): only the members this app calls; it never signs in or completes a payment.
package com.vivo.unionsdk.open;

/**
 * The player's role in the app, reported to the SDK.
 */
public class VivoRoleInfo {
}
