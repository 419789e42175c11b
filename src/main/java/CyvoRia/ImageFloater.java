package CyvoRia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Wraps a movable, scalable rectangle drawn either as a solid color or as a scaled copy of a
 * source bitmap. image is always width x height ARGB and is rebuilt after every size or opacity
 * change.
 */
public class ImageFloater {
	private int posX, posY, width, height;	//the top-left origin at x,y and dimensions
	private float opacity;					//0 to 1, the alpha that AlphaComposite takes
	private BufferedImage image;			//the final image to draw... scaled version of bitmapImage
	private Color theColor;					//solid color, if bitmapImage is unused
	private BufferedImage bitmapImage;		//the original bitmap image... may be null if solid color instead
	
	public ImageFloater(int x, int y, int w, int h, float alpha, Color color) {
		posX = x;
		posY = y;
		width = w;
		height = h;
		opacity = alpha;
		
		// The constructor always paints the solid color, even if a bitmap is attached later; the
		// bitmap shows only after setOpacity or updatePosition.
		image = new BufferedImage(w,h, BufferedImage.TYPE_INT_ARGB);
		theColor = color;
		
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0,0, w,h);
		g.dispose();
	}
	
	public ImageFloater() {
		//Default Constructor
		this(100, 100, 250, 200, 1, Color.MAGENTA);
	}
	
	public int getX() {
		return posX;
	}
	
	public int getY() {
		return posY;
	}
	
	public int getW() {
		return width;
	}
	
	public int getH() {
		return height;
	}
	
	public float getOpacity() {
		return opacity;
	}
	
	public BufferedImage getImage() {
		return image;
	}
	
	public BufferedImage getOriginalImage() {
		return bitmapImage;
	}
	
	/**
	 * Requires a bitmap from setPixelImage; with none set, bitmapImage is null and this call
	 * throws. Example: width 500 over a 250-wide bitmap gives 2.0.
	 */
	public float getXscale() {
		//how much this image has been scaled, versus the original
		return ((float) width / bitmapImage.getWidth());
	}
	
	public float getYscale() {
		//how much this image has been scaled, versus the original
		return ((float) height / bitmapImage.getHeight());
	}
	
	
	/**
	 * Only the reference is stored, so later changes to iconImage show up at the next rebuild.
	 */
	public void setPixelImage(BufferedImage iconImage) {
		//no onscreen image is generated, yet. that happens later, when calling updateOnscreenImage()
		bitmapImage = iconImage;
	}
	
	public void setOpacity(float alpha) {
		opacity = alpha;	//range should be 0 to 1
		updateOnscreenImage();
	}
	
	public void updatePosition(int x, int y, int w, int h) {
		posX = x;
		posY = y;
		width = w;
		height = h;
		updateOnscreenImage();
	}
	
	private void updateOnscreenImage() {
		// A fresh image is allocated on every call, so references taken earlier from getImage keep
		// the old content.
		image = new BufferedImage(width,height, BufferedImage.TYPE_INT_ARGB);
		
		Graphics2D g = image.createGraphics();
		
		if (bitmapImage == null) {	//we'll just draw a solid color
			g.setColor(theColor);
			g.fillRect(0,0, width,height);
		}
		else {	//use the high-res source image
			// Non-uniform scale stretches the whole bitmap into width x height, ignoring aspect
			// ratio.
			g.scale((double) width / bitmapImage.getWidth(), (double) height / bitmapImage.getHeight());	//scale to fit
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
			g.drawImage(bitmapImage, 0,0, null);
		}
		
		g.dispose();
	}
}
