package unnamed;

/**
 * A packet waiting in the {@link TaskQueueThread}: its body, service, status and session id.
 */
final class TaskItem
{
    final ByteWriter task;
    final int obj;
    final long timeout;
    final long packetCount;

    TaskItem(ChatSession owner, ByteWriter task, int service, long status, long session)
    {
        this.task = task;
        this.obj = service;
        this.timeout = status;
        this.packetCount = session;
    }
}
