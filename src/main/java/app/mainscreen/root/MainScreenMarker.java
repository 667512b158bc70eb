package app.mainscreen.root;

/**
 * Empty marker interface that declares no members.
 */
public interface MainScreenMarker {
}
