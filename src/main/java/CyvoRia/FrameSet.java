/*
 * Holds the settings of one frame set: a picture floater and an overlay floater, a set name, a
 * background colour and a pixel sample size. doNewFrameSet resets every field to its defaults and
 * loads the picture and overlay images from classpath resources, picking the overlay by keyboard
 * model. changeOverlayImage swaps only the overlay image, so overlayFloater must already exist, as
 * doNewFrameSet makes it. A failed image read is reported on standard output and leaves that
 * floater without the new image.
 */
package CyvoRia;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 *
 * Class to hold frameset options for later usage
 *
 */
public class FrameSet {

    /**
     * Both floaters stay null until doNewFrameSet runs.
     */
    ImageFloater graphicFloater;
    ImageFloater overlayFloater;
    String nameOfTheSet;
    Color bgColor;
    int sampleSize;

    public void doNewFrameSet(int currentModel) {

        graphicFloater = new ImageFloater(28, 128, 665, 214, 1.0f, Color.blue);
        overlayFloater = new ImageFloater(17, 125, 685, 250, 0.75f, Color.red);
        nameOfTheSet = "Something New";
        bgColor = new Color(0x77, 0x00, 0x77);
        sampleSize = 2;
        BufferedImage img = null;

        try {

            img = ImageIO.read(getClass().getResource("/images/primatives.png"));

        } catch (IOException ex) {

            System.out.println("Can't load the initial picture file");
        }

        if (img != null) {
            graphicFloater.setPixelImage(img);
            // Passes the floater's own position and size back in, so the geometry stays the same
            // once the image is set.
            graphicFloater.updatePosition(graphicFloater.getX(), graphicFloater.getY(),
                    graphicFloater.getW(), graphicFloater.getH());
        } else {

            System.out.println("Can't load the initial picture file");
        }

        // Cleared first, so a failed overlay read leaves no overlay picture instead of the one above.
        img = null;
        try {

            // model 2 uses the G810 overlay, anything else the G910 one
            if (currentModel == 2) {
                // Model 2 gives g810holes.png; any other value, such as 0 or 3, gives
                // g910holes.png.
                img = ImageIO.read(getClass().getResource("/images/g810holes.png"));
            } else {      
                img = ImageIO.read(getClass().getResource("/images/g910holes.png"));
            }

        } catch (IOException ex) {

            System.out.println("Can't load the overlay file");
        }

        if (img != null) {
            overlayFloater.setPixelImage(img);
            overlayFloater.updatePosition(overlayFloater.getX(), overlayFloater.getY(),
                    overlayFloater.getW(), overlayFloater.getH());
        } else {

            System.out.println("Can't load the overlay file");
        }
    }

    /**
     * Change the overlay image to match the keyboard model
     *
     * @param currentModel 2 for the G810, anything else for the G910
     */
    public void changeOverlayImage(int currentModel) {

        BufferedImage img = null;

        try {

            if (currentModel == 2) {
                img = ImageIO.read(getClass().getResource("/images/g810holes.png"));
            } else {      
                img = ImageIO.read(getClass().getResource("/images/g910holes.png"));
            }

        } catch (IOException ex) {

            System.out.println("Can't load the overlay file");
        }

        if (img != null) {
            // Unlike doNewFrameSet, updatePosition is not called here, so the overlay keeps its
            // current position and size.
            overlayFloater.setPixelImage(img);
        } else {

            System.out.println("Can't load the overlay file");
        }
    }

}
