package javax.microedition.lcdui;

/**
 * MIDP Image of the engine's J2ME layer.
 */
public class Image {
}
