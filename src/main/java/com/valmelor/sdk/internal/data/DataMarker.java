/*
 * Declares an empty package-private marker interface with no members.
 */
package com.valmelor.sdk.internal.data;

interface DataMarker {
}
