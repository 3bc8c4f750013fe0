package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

public final class ItemPanel extends Panel
{

    /**
     * The vector must hold at least one ListItem. The first item's text becomes the label, and a
     * null text becomes "".
     */
    public ItemPanel(Vector listitems, int xPoint, int size)
    {
        left = xPoint;//设置AreaX
        textX = left + 3;//设置Item离AreaX的距离
        width = size;//设置Area的width
        items = listitems;
        ListItem listitem = (ListItem)items.elementAt(0);
        String text;
        if((text = listitem.getText()) == null || text.equals(""))
            text = "";
        label = text;
    }
/**
 * add Vector listitems
 * @param list Vector
 */
    public final void addItems(Vector list)
    {
        // This appends to the panel's own vector. Call update afterwards so height covers the new
        // rows.
        for(int i = 0; i < list.size(); i++)
            items.addElement(list.elementAt(i));

    }
/***
 * Render the panel
 * @param g Graphics
 */
    public final void paint(Graphics g, boolean flag)
    {
        int areaColor = 15527925;
        if(flag)
            areaColor = 0x9dc7f2;
        int AreaX = left;
        int AreaY = y;
        int AreaWidth = width;
        // The bottom two pixels are kept for the divider line drawn just below the filled area.
        int AreaHeight = height - 2;
        //绘制区域
        g.setColor(areaColor);
        g.fillRect(AreaX, AreaY, AreaWidth, AreaHeight);
        //绘制分割线
        g.setColor(0xe5eaf1);
        g.drawLine(AreaX, AreaY + AreaHeight, (AreaX + AreaWidth) - 1, AreaY + AreaHeight);
        
        //从AreaY + 2进行item进行绘制
        int ItemY = y + 2;
        // The label takes one row of lineHeight, the same row that update counts for it.
        if(label != null && !label.equals(""))
        {
            font.drawString(g, (new StringBuffer(String.valueOf(label))).append(":").toString(), textX, ItemY);
            ItemY += lineHeight;
        }
        //Item列表为空的时候
        if(items == null)
                return;
        //Item列表不为空的话进行Item绘制
        int j = items.size();
        
        for(int i = 0; i < j; i++)
        {
                ListItem listitem;
                (listitem = (ListItem)items.elementAt(i)).paint(g, textX, ItemY);
                ItemY += lineHeight;
        }
            
    }
/***
 * 更新Size
 */
    public final void update()
    {
        //获取Item的size
        int itemSize = items != null ? items.size(): 0;
        //如果label不为空则增加一个item记数
        if(label != null && !label.equals(""))
            itemSize++;
        int paddingTop = 4;
        int paddingBottom = 2;
        // For example, three items plus a label with lineHeight 14 gives 4*14+4+2 = 62.
        height = (itemSize * lineHeight + paddingTop + paddingBottom);
        }
/***
 * getItems
 * @return Vector
 */
    public final Vector getItems()
    {
        return items;
        }
/***
 * getLabel
 * @return String
 */
    public final String getLabel()
    {
        return label;
    }
        /***
         * 用于显示panel的时候回调
         */
        public final void onShow()
        {
        }
        /***
         * 用于隐藏panel的时候回调
         */
        public final void onHide()
        {
        }
        
        private int left;
        private int textX;
        private int width;
        private Vector items;
        private String label;
        private static final Font font = AppContext.getLabelFont();
        /**
         * Each row is the font height plus two pixels of spacing.
         */
        private static final int lineHeight = AppContext.getFont().getHeight() + 2;

}
