/*
 * Holds one constant; BlurLockView stores the chosen value, but its keys stay digits.
 */
package ads;

/**
 * The kind of keys BlurLockView shows.
 */
public enum InputType {
    NUMBER
}
