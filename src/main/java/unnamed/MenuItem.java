package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuItem
{

    /**
     * Public entry point. The image and submenu are both null.
     */
    public MenuItem(int i, String s)
    {
        this(i, s, ((Image) (null)));
    }
/***
 * Constructor
 * @param id int
 * @param name String
 * @param image1 Image
 */
    private MenuItem(int id, String name, Image image1)
    {
        this(id, name, ((Image) (null)), ((MenuModel) (null)));
    }
/***
 * 
 * @param id int
 * @param name String
 * @param image Image
 * @param submenu MenuModel
 */
    private MenuItem(int id, String name, Image image1, MenuModel submenu)
    {
        this.id = id;
        this.name = name;
        // Only id and name are stored. Nothing else assigns submenu, so getSubmenu returns null.
        this.submenu = null;
    }
/***
 * getId
 * @return int
 */
    public final int getId()
    {
        return id;
    }
/***
 * getName 
 * @return String
 */
    public final String getName()
    {
        return name;
    }
/***
 * setName
 * @param newName String
 */
    public final void setName(String newName)
    {
        name = newName;
    }

/***
 * getSubmenu
 * @return MenuModel
 */
    public final MenuModel getSubmenu()
    {
        return submenu;
    }
/***
 * isSelected 
 * @return boolean
 */
    public final boolean isSelected()
    {
        // This is false until setSelected is called.
        return selected;
    }
/***
 * setSelected
 * @param sele boolean
 */
    public final void setSelected(boolean sele)
    {
        selected = sele;
    }
/***
 * toString
 * @return String
 */
    public final String toString()
    {
        // Returns the name as it is, so a null name gives null.
        return name;
    }
/***
 *  getOwner
 * @return MenuModel
 */
    public final MenuModel getOwner()
    {
        return owner;
    }
/***
 * setOwner
 * @param newOwner MenuModel
 */
    public final void setOwner(MenuModel newOwner)
    {
        // This only stores the back reference. It does not add the item to the model.
        owner = newOwner;
    }
/***
 * Id
 */    
        private int id;
/***
 * Name 
 */
        private String name;
/***
 * submenu
 */
        private MenuModel submenu;
/***
 * MenuModel
 */
        private MenuModel owner;
/***
 * Selected
 */
        private boolean selected;

}
