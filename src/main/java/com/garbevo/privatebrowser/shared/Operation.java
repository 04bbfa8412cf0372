/*
 * Work that takes a Context and returns a result or throws.
 */
package com.garbevo.privatebrowser.shared;

import android.content.Context;

public interface Operation
{
	public abstract Object perform(Context context) throws Exception;
}
