/*
 * Accessors for the next and previous neighbours of a doubly linked node.
 */
package unnamed;

/**
 * Double-linked list node interface
 */
public interface LinkNode
{
    public LinkNode getNext();
    public void setNext(LinkNode n);
    public LinkNode getPrev();
    public void setPrev(LinkNode p);
}
