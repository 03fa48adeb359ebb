package gamesdk;

/** A list row that tells the adapter which of its layouts it takes. */
public interface TypedItem {
    int getItemType();
}
