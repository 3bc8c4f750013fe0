package unnamed;

/**
 * A packet waiting in the {@link TaskQueueThread}: its body, service, status and session id.
 */
final class TaskItem
{
    final ByteWriter task;
    final int service;
    final long status;
    final long session;

    /**
     * owner is not kept. status and session are longs to match PacketWriter.execute.
     */
    TaskItem(ChatSession owner, ByteWriter task, int service, long status, long session)
    {
        this.task = task;
        this.service = service;
        this.status = status;
        this.session = session;
    }
}
