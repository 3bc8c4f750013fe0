package unnamed;

/**
 * Holds one or more friends. Only the single-friend constructor sets group.
 */
public final class FriendEntry extends BaseEntry
{
        private Friend[] friends;
        private String group;
/***
 * Constructor  
 * @param obj Object
 * @param i int
 */
        public FriendEntry(Object obj, int i)
        {
        	super(obj);
            // Slots start out null. Slot 0 must be filled with setFriend before getFriendName or
            // toString reads it.
            friends = new Friend[i];
            group = null;
        }
        
/***
 * Constructor
 * @param obj Object
 * @param friend Friend
 * @param group String
 */        
        public FriendEntry(Object obj, Friend friend, String group)
        {
                this(obj, 1);
                friends[0] = friend;
                this.group = group;
        }
/***
 * 设置
 * @param i int
 * @param friend Friend
 */
        public final void setFriend(int i, Friend friend)
        {
                friends[i] = friend;
        }

/***
 * getGroup
 * @return String
 */
        public final String getGroup()
        {
                return group;
        }
/***
 * getFriendName
 * @return String
 */
        public final String getFriendName()
        {
                return friends[0].getName();
        }
        
/***
 * 返回描述字符串
 * @return String
 */
        public final String toString()
        {
            //判断是否为多个好友的列表
            if(friends.length > 1)
            {
                // An entry with two or more friends shows only its count.
                return (new StringBuffer(String.valueOf(super.toString()))).append(" list(size):").append(friends.length).toString();
                }
                else
                {
                // A zero-length array throws here. A null group is appended as the text "null".
                return (new StringBuffer(String.valueOf(super.toString()))).append(" friend:").append(friends[0].getName()).append(" group:").append(group).toString();
                        
                }
        }
}
