/*
 * Keeps a thread busy, polling the volatile stopRequested flag once per second until another
 * thread sets it.
 */
package unnamed;

public final class StopWaiter
    implements Runnable
{

    public StopWaiter()
    {
    }

    public final void run()
    {
        while(!stopRequested) 
            try
            {
                Thread.sleep(1000L);
            }
            catch(InterruptedException e) { }
    }

    public volatile boolean stopRequested;
}
