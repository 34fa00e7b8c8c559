/*
 * Callback through which a dialog reports the pressed button as an int code.
 */
package interfaces;

public interface DialogButtonListener {
    void ButtonClicked(int ButtonClicked);
}
