package unnamed;

/**
 * A doubly linked list of LinkNode compared by identity. The size is counted by hand and must
 * change with every link edit.
 */
public final class NodeList
{

        // 头部   
		private LinkNode head;
        // 尾部
		private LinkNode tail;
		private int size;
/**
 * 获的头部节点
 * @return head LinkNode
 */
        public final LinkNode getHead()
        {
                return head;
        }
/**
 * 获得尾部节点 
 * @return tail LinkNode
 */
        public final LinkNode getTail()
        {
                return tail;
        }
/**
 * 链表中的节点数 
 * @return size int
 */
        public final int size()
        {
                return size;
        }
/**
 * 增加 Linknode， 
 * 1）如果head为空表示list为空，直接把node赋给head和tail
 * 2) 否则直接把node加在最后
 * @param linknode LinkNode
 */
        public final void add(LinkNode linknode)
        {
                // A null node is ignored. The node's next link is always cleared, so adding a node
                // that is still linked elsewhere cuts off its old successors.
                if(linknode != null)
                {
                        if(head == null)
                        {
                                tail = linknode;
                                head = linknode;
                                linknode.setPrev(null);
                                size = 1;
                        }  else
                        {
                                linknode.setPrev(tail);
                                tail.setNext(linknode);
                                tail = linknode;
                                size++;
                        }
                 linknode.setNext(null);
                }
        }
        
        /**
         * Insert LinkNode
         * @param linknode1 LinkNode
         * @param linknode
         * @param flag boolean
         */
        
        public final void insert(LinkNode linknode1, LinkNode linknode, boolean flag)
        {
        	//如果list为空则把node直接加到list的结尾，然后退出函数
                if(head == null || linknode == null)
                {
                        // With an empty list or no anchor, the new node is appended. A null new
                        // node is then ignored.
                        add(linknode1);
                        return;
                }
                // Checks that the anchor belongs to this list by walking prev links back to head.
                // This takes up to one step per node. An anchor that cannot reach head ends in
                // IllegalArgumentException.
                boolean exist = false;
                for(LinkNode eachNode = linknode; eachNode != null; eachNode = eachNode.getPrev())               {
                        if(eachNode == head)
                        {
                                exist = true;
                                break;
                        }
                }
                //确定存在这样一个节点, 否则退出函数
                if(exist)
                {
                	//如果要在存在的节点的之后添加节点的话
                        if(flag)
                        {
                                // A true flag inserts after the anchor, and the new node becomes
                                // tail if the anchor was the tail. linknode1 must be non-null on
                                // this path.
                                LinkNode tmpnode2 = linknode.getNext();
                                linknode.setNext(linknode1);
                                linknode1.setPrev(linknode);
                                linknode1.setNext(tmpnode2);
                                if(tmpnode2 != null)
                                {
                                        tmpnode2.setPrev(linknode1);
                                } else
                                {
                                        tail = linknode1;
                                }
                        //如果要在存在的节点的之前添加节点的话
                        }  else
                        {
                                // A false flag inserts before the anchor, and the new node becomes
                                // head if the anchor had no predecessor.
                                LinkNode tmpnode1 = linknode.getPrev();
                                linknode.setPrev(linknode1);
                                linknode1.setPrev(tmpnode1);
                                linknode1.setNext(linknode);
                                if(tmpnode1 != null)
                                {
                                        tmpnode1.setNext(linknode1);
                                } else
                                {
                                        head = linknode1;
                                }
                        }
                 size++;
                } else
                {
                        throw new IllegalArgumentException();
                }
        }
        /**
         * 删除一个指定的节点
         * @param linknode LinkNode
         */
        public final void remove(LinkNode linknode)
        {
                // Matches by identity and removes only the first match. A node not in the list
                // leaves the list unchanged.
                for(LinkNode eachNode = head; eachNode != null; eachNode = eachNode.getNext())
                {
                    if(eachNode == linknode)
                    {
                        //如果删除的是head
                        if(eachNode == head)
                        {
                                // head and tail move before the relinking, so removing the only
                                // node leaves both null.
                                head = eachNode.getNext();
                        }
                        //如果删除的是tail
                        if(eachNode == tail)
                        {
                                tail = eachNode.getPrev();
                        }
                        //如果在俩个节点之间
                        if(eachNode.getPrev() != null)
                        {
                                eachNode.getPrev().setNext(eachNode.getNext());
                        }
                        if(eachNode.getNext() != null)
                        {
                                eachNode.getNext().setPrev(eachNode.getPrev());
                                eachNode.setNext(null);
                        }
                        // The removed node ends with no prev link. Its next link is cleared only
                        // if it had a successor, and a tail's next is already null.
                        eachNode.setPrev(null);
                        size--;
                        
                        return;// 找到就退出
                    }
                }
        }
/**
 * 清除所有节点
 */
        public final void clear()
        {
        		// Only prev links are cleared. The old nodes still point to each other through
        		// next, but the list no longer reaches them.
        		LinkNode eachNode;
                // 每个节点把自己的前指针去掉
        		for(eachNode = head; eachNode != null; eachNode = eachNode.getNext())
                        eachNode.setPrev(null);
                
                head = null;
                tail = null;
                size = 0;
        }
}
