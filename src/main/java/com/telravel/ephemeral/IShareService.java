/*
 * Declares a single share action that takes no arguments.
 */
package com.telravel.ephemeral;

public interface IShareService {

	public void share();

}
