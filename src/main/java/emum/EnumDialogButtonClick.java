/*
 * Lists the buttons a dialog can report, each with a fixed int code from 1 to 5 that
 * getButtonClicked returns.
 */
package emum;

public enum EnumDialogButtonClick {
    OK(1), YES(2), NO(3), DISMISS(4), RATE(5);

    private final int buttonClicked;

    EnumDialogButtonClick(int buttonClicked) {
        this.buttonClicked = buttonClicked;
    }

    public int getButtonClicked() {
        return buttonClicked;
    }
}
