/*
 * Declares a single remote operation that takes an opaque key and returns a string-keyed result
 * map.
 */
package com.jalratro.crm.crosslink.ip4ctask.point.in.intf;

import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.plant.TxMode;
import com.jalratro.econnect.session.RemoteException;

import java.util.Map;

public interface PointReceive {
	/**
	 * Failures surface as RemoteException, and msg can carry text back to the caller.
	 */
	@TxMode(0)
	Map<String, Object> execute(Object key, VariantHolder<String> msg) throws RemoteException;
}
