/*
 * Declares no fields or methods, so it holds no state or behaviour.
 */
package com.ixberix.solralin.tools;

public class CustomTools {
	
}
