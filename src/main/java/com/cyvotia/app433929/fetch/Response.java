/*
 * Contract for a fetched result that carries an integer status code.
 */
package com.cyvotia.app433929.fetch;

public interface Response {

	void setStatus(int status);
	int getStatus();
}
