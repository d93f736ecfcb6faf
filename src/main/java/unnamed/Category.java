/*
 * An immutable category value; both fields are set once in the constructor.
 */
package unnamed;

/**
 * A video category as stored in the database: its id (0 stands for all videos) and its name.
 */
public class Category {
    /**
     * Id 0 is reserved for all videos.
     */
    private final int id;
    private final String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
