/*
 * Forwards each received broadcast's intent to the callback set through setIReceive; while no
 * callback is set, broadcasts are ignored.
 */
package com.daldavex.ninety.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SuccessReceiver extends BroadcastReceiver
{
	private IReceive receiver = null;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
	    // The null check lets the receiver be registered before setIReceive is called.
	    if(receiver != null)
	    {
	        receiver.onReceive(intent);
	    }
	}
	
	public interface IReceive
	{
		public void onReceive(Intent intent);
	}
	
	public void setIReceive(IReceive receiver)
	{
		this.receiver = receiver;
	}
}
