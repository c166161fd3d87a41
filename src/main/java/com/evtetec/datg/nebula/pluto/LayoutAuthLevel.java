/*
 * Declaration order sets the ordinals, so reordering or inserting constants changes the values
 * sent.
 */
package com.evtetec.datg.nebula.pluto;

/**
 * Auth level sent with layout requests as its ordinal ("authlevel"): 0 unauthenticated, 1 gated.
 */
public enum LayoutAuthLevel {
    UNAUTHENTICATED,
    GATED
}
