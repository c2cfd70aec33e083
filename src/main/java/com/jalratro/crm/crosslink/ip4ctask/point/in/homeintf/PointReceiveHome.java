/*
 * Extends the receive contract with one more remote operation, generating a point adjustment bill,
 * declared under a different transaction mode from execute.
 */
package com.jalratro.crm.crosslink.ip4ctask.point.in.homeintf;

import com.jalratro.crm.crosslink.ip4ctask.point.in.intf.PointReceive;
import com.jalratro.econnect.dataformat.VariantHolder;
import com.jalratro.econnect.plant.TxMode;
import com.jalratro.econnect.session.RemoteException;

public interface PointReceiveHome extends PointReceive {
	/**
	 * Success is returned as a boolean, while msg is a holder through which the implementation can
	 * hand text back to the caller.
	 */
	@TxMode(1)
	public boolean genPointAdjustmentBill(Object key, VariantHolder<String> msg) throws RemoteException;
}
