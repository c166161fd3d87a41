/*
 * Enumerates how an ad ended: a linear ad completed, or a VPAID or TrueX ad was ignored, skipped
 * or completed.
 */
package com.evtetec.datg.novacorps.player.ad;

@SuppressWarnings("UnusedDeclaration")
public enum AdResult {
    LINEAR_COMPLETED,
    VPAID_IGNORED,
    VPAID_COMPLETED,
    TRUE_X_SKIPPED,
    TRUE_X_COMPLETED
}
