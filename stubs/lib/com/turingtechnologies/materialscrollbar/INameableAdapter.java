// Small stand-in for the MaterialScrollBar library, which is not served.
package com.turingtechnologies.materialscrollbar;

/** An adapter that names each row by a character, shown by {@link AlphabetIndicator}. */
public interface INameableAdapter {
    Character getCharacterForElement(int element);
}
