/*
 * Declares one call that opens the publisher page.
 */
package com.telravel.ephemeral;

public interface IPublisherService {
	public void showPublisherPage();
}
