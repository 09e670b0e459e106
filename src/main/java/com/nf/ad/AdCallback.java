/*
 * Declares an empty interface, so an implementer has no methods to provide.
 */
package com.nf.ad;

public interface AdCallback {
}
