/*
 * Empty marker type that the model holds weakly and that the fragment passes to its API callbacks.
 */
package app.signin.presenter;

public interface Presenter {
}
