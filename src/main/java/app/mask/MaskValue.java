/*
 * Declares two int getters, getMask and getValue, that implementers must both supply.
 */
package app.mask;

public interface MaskValue {
    int getMask();

    int getValue();
}
