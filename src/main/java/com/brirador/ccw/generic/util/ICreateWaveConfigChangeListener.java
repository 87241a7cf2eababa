/*
 * Callback interface whose implementers react when destination groups are modified.
 */
package com.brirador.ccw.generic.util;

public interface ICreateWaveConfigChangeListener
{	
	void destinationGroupsModified();	
}
