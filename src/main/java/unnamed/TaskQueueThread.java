/*
 * Runs queued writer tasks one at a time on its own thread, which the constructor starts. enqueue
 * wraps its arguments, with the owning session, in a TaskItem and calls notify. The run loop
 * blocks in dequeue while the queue is empty, then hands each item, in FIFO order, to the
 * session's writer.
 */
package unnamed;

import java.util.Vector;

/**
 * Worker thread that runs queued tasks one at a time
 */
final class TaskQueueThread extends Thread
{

    public boolean running;

    private Vector queue;

    private ChatSession owner;

    public TaskQueueThread(ChatSession owner)
    {
        this.owner = owner;

        running = false;
        queue = new Vector();
        start();
    }

    public final synchronized void enqueue(ByteWriter task, int service, long status, long session)
    {
        TaskItem item = new TaskItem(owner, task, service, status, session);
        queue.addElement(item);
        this.notify();
    }

    private synchronized TaskItem dequeue() throws InterruptedException
    {
        while (queue.size() == 0)
        {
            this.wait();
        }

        TaskItem item = (TaskItem)queue.elementAt(0);
        queue.removeElementAt(0);
        return item;
    }

    public final void run()
    {
        try
        {
            // Keeps taking tasks until running becomes true. A task's RuntimeException is printed
            // and skipped; any other exception, such as an interrupt during wait, ends the thread.
            while (!running)
            {
                TaskItem item = dequeue();

                try
                {
                    ChatSession.getWriter(owner).execute(item.task, item.service, item.status, item.session);
                }
                catch (RuntimeException e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
