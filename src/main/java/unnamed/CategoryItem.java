/*
 * A mutable row model for category lists. The selected flag is display state only and starts as
 * false.
 */
package unnamed;

/**
 * One entry of a category list on screen: the category's id and name and whether it is selected.
 */
public class CategoryItem {
    /**
     * Copied from Category's id, so 0 keeps its all-videos meaning here too.
     */
    private int id;
    private String name;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
