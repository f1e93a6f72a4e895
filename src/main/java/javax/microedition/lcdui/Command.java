package javax.microedition.lcdui;

/**
 * MIDP Command: a soft-key action that a screen offers.
 */
public class Command {
}
