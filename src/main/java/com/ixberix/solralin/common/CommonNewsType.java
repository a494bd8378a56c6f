/*
 * Declares an empty class with no fields or methods.
 */
package com.ixberix.solralin.common;

public class CommonNewsType {
}
