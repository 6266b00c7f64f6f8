/*
 * Statuses that a loading task passes to OnLoadingChange.
 */
package com.qualavio.taxigo.experimental;

public enum OnLoadingChangeStatus{
	LOADING, SPLASH, DONE
}
