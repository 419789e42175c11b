package CyvoRia;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 *
 * A frame(capture) from the floaters at a point in time
 *
 */
public class FrameCapture {

    /**
     * Width 300 and height 125 fit the 130-pixel row pitch the frame scroller uses when it stacks
     * captures.
     */
    static final int IMAGE_WIDTH = 300;
    static final int IMAGE_HEIGHT = 125;
    public int frameNum;                // Capture number in current list
    private BufferedImage image;        // Image at time of capture 

    // classic data bytes
    public int pictureX;
    public int pictureY;
    public int pictureW;
    public int pictureH;

    public int overlayX;
    public int overlayY;
    public int overlayW;
    public int overlayH;

    /**
     * The picture image is only referenced here, not copied, so every capture taken from the same
     * floater shares this one object.
     */
    public BufferedImage pictureImage;   //@@@ careful, this is a shared object - don't modify
    public Color bgColor;
    public int pixelSampleSize;

    /**
     * Snapshots the floaters' current positions and sizes so the capture no longer follows later
     * moves of them.
     */
    public FrameCapture(int frameNum, BufferedImage image, ImageFloater picture, ImageFloater overlay, Color bgColor,
            int sampleSize) {

        this.frameNum = frameNum;
        this.image = image;

        this.pictureX = picture.getX();
        this.pictureY = picture.getY();
        this.pictureW = picture.getW();
        this.pictureH = picture.getH();
        this.pictureImage = picture.getOriginalImage();

        this.overlayX = overlay.getX();
        this.overlayY = overlay.getY();
        this.overlayW = overlay.getW();
        this.overlayH = overlay.getH();

        this.bgColor = bgColor;
        this.pixelSampleSize = sampleSize;

    }

    /**
     * Builds a capture from plain rectangles and an explicit picture image instead of live
     * floaters; the image is stored as given.
     */
    public FrameCapture(int frameNum, BufferedImage image, BufferedImage img, Rectangle picture, Rectangle overlay, Color bgColor,
            int sampleSize) {

        this.frameNum = frameNum;
        this.image = image;

        this.pictureX = picture.x;
        this.pictureY = picture.y;
        this.pictureW = picture.width;
        this.pictureH = picture.height;
        this.pictureImage = img;

        this.overlayX = overlay.x;
        this.overlayY = overlay.y;
        this.overlayW = overlay.width;
        this.overlayH = overlay.height;

        this.bgColor = bgColor;
        this.pixelSampleSize = sampleSize;

    }

    /**
     *
     * Return the image at the time of capture
     *
     * @return the captured image
     */
    public BufferedImage getImage() {
        return image;
    }

}
