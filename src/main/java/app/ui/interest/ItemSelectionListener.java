package app.ui.interest;

/**
 * Declares no methods; nothing can be called through this type.
 */
public interface ItemSelectionListener {

}
