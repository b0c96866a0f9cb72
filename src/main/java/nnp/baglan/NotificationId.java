/*
 * Hands out increasing ints, starting at 1, from one process-wide atomic counter.
 */
package nnp.baglan;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationId {

	    private final static AtomicInteger c = new AtomicInteger(0);

	    public static int getID() 
	    {
	        return c.incrementAndGet();
	    }	
}
