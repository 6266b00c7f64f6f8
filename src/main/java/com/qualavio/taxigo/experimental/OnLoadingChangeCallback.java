/*
 * Lets a loading task report a status and a message to its listener.
 */
package com.qualavio.taxigo.experimental;

public interface OnLoadingChangeCallback{
	public void OnLoadingChange(OnLoadingChangeStatus state, String msg);
}
