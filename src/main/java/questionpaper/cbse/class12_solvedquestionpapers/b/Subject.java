package questionpaper.cbse.class12_solvedquestionpapers.b;

/**
 * One subject of a stream: its display name and the drawable shown beside it.
 */
public class Subject {
    private String name;
    /**
     * A drawable resource id, not a position or a database key.
     */
    private int id;

    public Subject(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
