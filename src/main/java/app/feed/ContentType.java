/*
 * Four feed content kinds, each carrying a fixed lowercase text label.
 */
package app.feed;

public enum ContentType {
    CURATED("curated"),
    HOT("hot"),
    FAVOURITE("favourite"),
    SINGLE("single");
    
    public final String label;

    private ContentType(String str) {
        this.label = str;
    }
}
