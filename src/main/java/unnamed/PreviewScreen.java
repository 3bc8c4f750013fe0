package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Modal dialog that shows the picture size, builds a thumbnail on another thread and asks whether
 * to send it. The states are 0 building the thumbnail, 1 ready, and 2 sending.
 */
public final class PreviewScreen extends Dialog
{

/**
 * Constructor
 * @param screen Screen
 * @param imgData byte[]
 */
    public PreviewScreen(Screen screen, byte[] imgData)
    {
        // 绘制图片。
        selectedIndex = -1;
        modal = true;

        // The instance initializer already set these fields, and it runs before this constructor
        // body.
        thumbnail = null;
        thumbW = -1;
        thumbH = -1;
        thumbX = 1;
        thumbY = 1;
        sizeText = "";
        parent = screen;
        state = State_Caching_thumbnail;
        imageData = imgData;
        try
        {
            // A decode failure, like any other exception here, goes to the catch block. That block
            // reports take_pic_err, and no capture thread is started.
            Image originalImage = Image.createImage(imageData, 0, imageData.length);
            // 图片的高
            int oldH = originalImage.getHeight(); //original heigth 
            // 图片的宽度
            int oldW = originalImage.getWidth(); //original width
            // 最大的高：预留40和三行文字的高度
            int rsvdH = 40;
            int maxH = flob.controller.AppContext.screenHeight - rsvdH - 3 * font.getHeight();
            // 最大的宽：预留10
            int rsvdW = 10;
            int maxW = flob.controller.AppContext.screenWidth - rsvdW;
            // 取最大高度的80%，宽度按原图比例计算
            int newH = maxH / 10 << 3;
            // Width keeps the original aspect ratio. For example, 640x480 scaled to newH 160 gives
            // newW 213.
            int newW = oldW * newH / oldH;
            // 取最大宽度的80%，高度按原图比例计算
            int ww = maxW / 10 << 3;
            int hh = oldH * ww / oldW;
            // 按高度缩放后是否放得下
            if(newH < maxH && newW < maxW)
            {
                // The height-based size is used only when both sides stay under the limits.
                // Otherwise the size is 80% of the width with a matching height.
                thumbH = newH;
                thumbW = newW;
            } else
            {
                thumbH = hh;
                thumbW = ww;
            }
            // 窗口宽度比缩略图多20，最小110
            width = thumbW + 20;
            System.out.println(width);
            // The dialog stays at least 110 pixels wide, even for a narrow thumbnail.
            if(width < 110)
            {
                width = 110;
            }
            //x, y, width, height 是窗口的位置和大小
            title = confirmText;
            // Height is the thumbnail plus a fixed 31 pixels and one text line. The window is then
            // centred on the screen.
            int tmpH = height = thumbH + 31 + font.getHeight();
            int tmpW = width;
            x = (flob.controller.AppContext.screenWidth - tmpW) / 2;
            y = (flob.controller.AppContext.screenHeight - tmpH) / 2;
            //now the thumbnail's x,y
            //center it horizontally
            thumbX = x + (tmpW - thumbW) / 2;
            //标题栏16，再留5
            thumbY = y + 16 + 5;
            //check if it fits vertically
            if(y+height > flob.controller.AppContext.screenHeight-20)
            {
                // Lifts the window so its bottom stays more than 20 pixels above the screen edge.
                // thumbX and thumbY were computed earlier and do not move with it.
                y = (flob.controller.AppContext.screenHeight-20-height-1);
            }
            // Uses decimal kilobytes, so 1500 bytes shows "1 Kbs" and 999 shows "999 Bytes".
            int kbs = imageData.length / 1000;
            if(kbs > 0)
            {
                sizeText = (new StringBuffer(String.valueOf(kbs))).append(" Kbs").toString();
            } else
            {
                sizeText = (new StringBuffer(String.valueOf(imageData.length))).append(" Bytes").toString();
            }
            // soft按钮
            setLeftSoftKey("Yes", null, null);
            setRightSoftKey("No", null, null);

            // The thread starts last, after the sizes and texts are set, because it receives this
            // dialog.
            PictureCaptureThread pictureCapturethread = new PictureCaptureThread(this, originalImage, parent);
            pictureCapturethread.start();
        } catch(Exception exception)
        {
            exception.printStackTrace();
            parent.onMessage("take_pic_err", null);
            return;
        }
    }

/***
 * 一些固定变化
 */
    private final String confirmText = ResourceStrings.lookup("MSG_CONFIRM_SEND_PIC");
    private final String genThumbText = ResourceStrings.lookup("MSG_GEN_THUMB");
    private final String sendText = ResourceStrings.lookup("MSG_SEND_PIC");
    /**
     * Holds one to four dots, cycled by dotIndex.
     */
    private final String dots[] = {
        ".", "..", "...", "...."
    };
        /**
         * 绘制预览界面
         * @param g Graphics
         */
        public final void paint(Graphics g)
        {
            //绘制边框
            g.setColor(0xdfdede);
            g.fillRect(x, y, width - 1, height);
            g.setColor(0x222222);
            g.drawRect(x, y, width - 1, height);
            g.setColor(0x627aad);
            g.fillRect(x, y, width, 16);
            g.setColor(0x054b87);
            g.drawRect(x, y, width - 1, 16);
            //绘制大小消息
            flob.controller.AppContext.getTitleFont().drawString(g, sizeText, x + 5, y + 8, 6);
            switch(state)
            {
                case State_Caching_thumbnail:
                //Slate 1: creating the thumbnail
                {
                    int thumb_y = y+16+5;
                    //绘制边框
                    g.setColor(0x3b5998);
                    g.drawRect(thumbX, thumbY, thumbW, thumbH);
                    //画一个小圈
                    g.drawImage(Images.loadingImage, flob.controller.AppContext.screenWidth/2, thumb_y + thumbH/2, 3); 
                    thumb_y+=thumbH+5 ;
                    // The dots advance once per paint, so the animation speed follows the repaint
                    // rate.
                    dotIndex++;
                    if(dotIndex > dotCount - 1)
                    {
                        dotIndex = 0;
                    }
                    
                    //获得产生修饰文字
                    String fullText = (new StringBuffer(String.valueOf(genThumbText))).append(" ").append(dots[dotIndex]).toString();
                    
                    font.drawString(g, fullText, x + 10, thumb_y, 20);
                    break;
                }
                
                case State_Thumbnail_is_ready:
               //Slate 2: waiting for response, after we clicked yes
                {
                    int name_y = y+16+5;
                    if(thumbnail != null)
                    {
                        // Anchor 17 is top edge plus horizontal centre, so the thumbnail is
                        // centred on the screen, not on the dialog.
                        g.drawImage(thumbnail, flob.controller.AppContext.screenWidth/2, name_y, 17);
                    }
                    name_y +=thumbH+5;
                    font.drawString(g,title,x+10,name_y,20);
                    break;
                }
                case State_Sending_picture:
                //Slate 3: uploading pic
                {
                    int thumb_y = y+16+5;
                    if(thumbnail != null)
                    {
                        g.drawImage(thumbnail, flob.controller.AppContext.screenWidth/2, thumb_y, 17);
                    }


                     thumb_y+=thumbH+5 ;

                    dotIndex++;
                    if(dotIndex > dotCount - 1)
                    {
                        dotIndex = 0;
                    }

                    //获得产生修饰文字
                    String fullText = (new StringBuffer(String.valueOf(sendText))).append(" ").append(dots[dotIndex]).toString();

                    font.drawString(g, fullText, x + 10, thumb_y, 20);
                    break;
                }
                default:
                break;
            }
            //重绘softbar

            super.paintSoftKeys(g);
        }

        /**
         * Drops the image references so the garbage collector can reclaim them.
         */
        public final void release()
        {
            imageData = null;
            thumbnail = null;
            System.gc();
        }
/**
 * 当状态state为State_Thumbnail_is_ready时处理按键
 * 1）-77：关闭预览
 * 2）-66：切换状态到State_Sending_picture，并且发送图片
 * @param i int
 */
        public final void handleKey(int i)
        {
            //当thumbnail已近生成后
            if(state == State_Thumbnail_is_ready)
            {
                //关闭
                if(i == -77)
                {
                        // The thumbnail is dropped before the parent is asked to close the popup.
                        thumbnail = null;
                        parent.onMessage("pop_close", null);
                }
                //发送
                else if(i == -66)
                {
                    // The state changes before the upload starts, so later key presses are ignored
                    // because they only count in the ready state.
                    state = State_Sending_picture;
                    ImageUploadThread imageUploadThread = new ImageUploadThread(this);
                    imageUploadThread.start();
                }
            }
        }
/**
 * 用于存储原来的图片
 */
        private byte imageData[];
        private Image thumbnail;
        /**
         * These static accessors give package-level access to private fields.
         */
        static int getThumbWidth(PreviewScreen previewscreen)
        {
            return previewscreen.thumbW;
        }

        static int getThumbHeight(PreviewScreen previewscreen)
        {
            return previewscreen.thumbH;
        }

        /**
         * Nearest-neighbour scaling with one drawImage per pixel. Each 1x1 clip shows the source
         * shifted so that source pixel col*srcW/targetW lands on col. For example, srcW 640,
         * targetW 213 and col 100 sample source x 300, drawn at offset -200.
         */
        static Image tileImage(PreviewScreen previewscreen, Image image, int targetW, int targetH)
        {
            if(image == null)
            {
                return null;
            } else
            {
                int srcW = image.getWidth();
                int srcH = image.getHeight();
                Image scaled = Image.createImage(targetW, targetH);
                Graphics graphics1 = scaled.getGraphics();
                // 逐像素取样缩放
                for(int row = 0; row < targetH; row++)
                {
                    for(int col = 0; col < targetW; col++)
                    {
                        graphics1.setClip(col, row, 1, 1);
                        graphics1.drawImage(image, col - (col * srcW) / targetW, row - (row * srcH) / targetH, 20);
                    }

                }

                Image mutable = scaled;
                // Returns an immutable copy of the mutable drawing surface.
                scaled = Image.createImage(mutable);
                return scaled;
            }
        }

        static void setThumbnail(PreviewScreen previewscreen, Image image)
        {
            previewscreen.thumbnail = image;
        }

        static void setState(PreviewScreen previewscreen, int i)
        {
            previewscreen.state = 1;
        }

        static Image getThumbnail(PreviewScreen previewscreen)
        {
            return previewscreen.thumbnail;
        }

        static byte[] getImageData(PreviewScreen previewscreen)
        {
            return previewscreen.imageData;
        }

        static Screen getScreen(PreviewScreen previewscreen)
        {
            return previewscreen.parent;
        }
        // 缩略图片的宽，按照viewport比例缩减
        private int thumbW;
        //缩略图片的高，按照viewport比例缩减
        private int thumbH;
        //缩略图片的x
        private int thumbX;
        //缩略图片的y
        private int thumbY;
        private static final Font font = flob.controller.AppContext.getFont();
        
        //用来滚动点的索引与总数
        private int dotIndex;
        /**
         * The initializer sets this from dots.length. dots is declared above that block, so it is
         * already assigned when the block runs.
         */
        private final int dotCount;
        private String sizeText;
        //标题
        private String title;
        //当前状态
        private int state;
        /**
         * These values match the cases in paint. handleKey acts only in State_Thumbnail_is_ready.
         */
        private static final int State_Caching_thumbnail = 0;
        private static final int State_Thumbnail_is_ready = 1;
        private static final int State_Sending_picture = 2;

/***
 * 字段初始值
 */        
    {
        thumbnail = null;
        thumbW = -1;
        thumbH = -1;
        thumbX = 1;
        thumbY = 1;
        sizeText = "";
        state = 0;
        dotIndex = 0;
        dotCount = dots.length;
        }

}
