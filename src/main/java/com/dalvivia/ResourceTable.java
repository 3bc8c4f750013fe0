package com.dalvivia;

public final class ResourceTable {

    public static int[] pieceOffsets =
        {
                0,153,281,393,2095,2232,3058,5186,
                8445,8750,9058,9778,10315,11390,12564,
                13088,13344,13900,21770,22369,22802, // 20
                23337,27181,27822};

}
