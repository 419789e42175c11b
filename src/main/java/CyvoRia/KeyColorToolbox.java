package CyvoRia;

import com.logitech.gaming.LogiLED;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Maps each key to a point on a reference layout, samples a canvas image at that point and sends
 * the color to the keyboard through LogiLED.
 */
public class KeyColorToolbox {
	//This tool uses the Logitech LED SDK to set the individual keyboard key colors.
	
	//library for controlling the LEDs
	private LogiLED theLEDs;
	private byte[] keylightBits;	//hold an array of the keyboard keylight status, turn on/off
	private KeycodeLocation[] keyPixels;
	private boolean dimBigG;

	public boolean initToolbox(boolean hasAlreadyInitializedSDK) {
		//This method will verify (and init) the LED SDK.
		boolean someLibraryIsLoaded = false;
		theLEDs = new LogiLED();
		
		if (theLEDs != null) {	
			if (hasAlreadyInitializedSDK) someLibraryIsLoaded = true;
			else if (LogiLED.LogiLedInit()) someLibraryIsLoaded = true;	//must have successfully loaded the LED library
		}
		
		// Sized for a 28 x 18 grid of keys, one byte each.
		keylightBits = new byte[28*18];	//this is per key... "0" if off, "1" if on
		// Mode 1 adds the twelve extra keys, so keyPixels is never null after init.
		initKeyPixelsArray(1);	//set some default bitmap mapping, so that user can see control
		dimBigG = false;
		
		return someLibraryIsLoaded;
	}
	
	public void closeToolbox() {			//make sure that we gracefully shutdown this LED library
		LogiLED.LogiLedShutdown();
	}


	
	public String getLogiSdkVersion() {
		if (theLEDs != null) return "for Windows";
		else return "(not initialized)";
	}
	
	public void setAllLightsTo(Color theColor) {		
		//use the Logitech LED/Lighting SDK library to set the overall keylights to a solid color
		LogiLED.LogiLedSetLighting((int) (100.0 * theColor.getRed() / 255), (int) (100.0 * theColor.getGreen() / 255), (int) (100.0 * theColor.getBlue() / 255));
		try {
			// An interrupt is swallowed and the method returns after a shorter pause.
			Thread.sleep(100);		//pause for a fraction of a second, so that LEDs can settle.
		} catch (InterruptedException e) {	}
	}
	
	public void buildKeyBitmapFromCanvas(ImageFloater theRGBpixels, ImageFloater canvasFloater, Color backColor, int sampleSize) {	 	
		//draw low res image onto keyboard keys
		
		//For each key, we generate a pixel location on the floating canvas, and we grab the original RGB pixel
		for (KeycodeLocation keyPixel : keyPixels) {
			
			//calculate the pixel location on the floating canvas, for that specific keycode location
			float pixelX = ( (keyPixel.x * canvasFloater.getXscale()) + canvasFloater.getX() - theRGBpixels.getX() );
			float pixelY = ( (keyPixel.y * canvasFloater.getYscale()) + canvasFloater.getY() - theRGBpixels.getY() );
			
			int newColor;
			//determine whether to use a square sample of nearby pixels to find average color, or else simply use the backColor
			if (pixelX-sampleSize < 0 || pixelX+sampleSize > theRGBpixels.getImage().getWidth() || pixelY-sampleSize < 0 || pixelY+sampleSize > theRGBpixels.getImage().getHeight()) {
				newColor = backColor.getRGB();	//we are trying to sample a location that is off of the canvas
			}
			else {
				//grab the pixels around the location, where we extract the original color
				int[] sampleBuffer = theRGBpixels.getImage().getRGB( (int) (pixelX-sampleSize/2.0), (int) (pixelY-sampleSize/2.0), sampleSize, sampleSize, null, 0, sampleSize );
				newColor = averagePixelColor(sampleBuffer, backColor);
			}
			
			
			//extract the red, green, and blue values, from the original image pixel
			int red = (int) ( ((newColor >> 16) & 0xFF) * 100.0 / 255.0 );	//dim down to a range of 0 to 100, as requested by the LogiLedSetLightingForKeyWithHidCode() method.
			int green = (int) ( ((newColor >> 8) & 0xFF) * 100.0 / 255.0 );
			int blue = (int) ( (newColor & 0xFF) * 100.0 / 255.0 );
			
			//finally, set the onscreen keyboard lighting, for that specific key
			if (keyPixel.hidCode < 0xFF00) {
				//use normal keyboard keycodes, which conform to the USB HID standard
				LogiLED.LogiLedSetLightingForKeyWithHidCode(keyPixel.hidCode, red, green, blue);
			}
			else {
				// The half-brightness G key applies only when dimBigG is set by device mode 2.
				if (keyPixel.hidCode == 0xFFFF1 && dimBigG == true) {	//the big G key
					//override the color, by dimming to just half illumination, as part of setting the "mood" looks across the panel
					LogiLED.LogiLedSetLightingForKeyWithKeyName(0xFFFF1, (int) (0.5*red), (int) (0.5*green), (int) (0.5*blue));	//key name code, which does not conform to the USB HID standards
				}
				else {
					//special extra "keycodes" generated only for the Logitech LED library
					LogiLED.LogiLedSetLightingForKeyWithKeyName(keyPixel.hidCode, red, green, blue);	//attn: extra "keycodes" generated only for the Logitech LED library, instead of the normal keycodes that conform to the USB HID standard.
				}
			}
		}
	}
	
	public BufferedImage buildSnapshotFromCanvas(ImageFloater theRGBpixels, ImageFloater canvasFloater, Color backColor, int sampleSize) {	 	
		//generate a small preview image of the key colors, which can later be mapped onto the keyboard keys
		BufferedImage keyShots;
		
		// The preview is 280 x 105 with a 10-pixel border on every side, giving a 300 x 125 image.
		int scaledW = 280;
		int scaledH = 105;
	
		keyShots = new BufferedImage(scaledW+20, scaledH+20, BufferedImage.TYPE_INT_ARGB);
		Graphics2D b = keyShots.createGraphics();
		
		b.setColor(Color.black);
		b.drawRect(0,0, scaledW+19, scaledH+19);
		b.fillRect(10,10, scaledW, scaledH);
		
		// This equals about 2/7 of the layout. Example: the rightmost x of 933 becomes 266, plus
		// the 10-pixel border gives 276, inside the 290 edge.
		float smushUp = 0.2857143F;		//the ratio of the sample image down to the low-rez storage
		for (KeycodeLocation keyPixel : keyPixels) {
			
			//calculate the pixel location on the floating canvas, for that specific keycode location
			float pixelX = ( (keyPixel.x * canvasFloater.getXscale()) + canvasFloater.getX() - theRGBpixels.getX() );
			float pixelY = ( (keyPixel.y * canvasFloater.getYscale()) + canvasFloater.getY() - theRGBpixels.getY() );
			
			int newColor;
			//determine whether to use a square sample of nearby pixels to find average color, or else simply use the backColor
			if (pixelX-sampleSize < 0 || pixelX+sampleSize > theRGBpixels.getImage().getWidth() || pixelY-sampleSize < 0 || pixelY+sampleSize > theRGBpixels.getImage().getHeight()) {
				newColor = backColor.getRGB();	//we are trying to sample a location that is off of the canvas
			}
			else {
				//grab the pixels around the location, where we extract the original color
				int[] sampleBuffer = theRGBpixels.getImage().getRGB( (int) (pixelX-sampleSize/2.0), (int) (pixelY-sampleSize/2.0), sampleSize, sampleSize, null, 0, sampleSize );
				newColor = averagePixelColor(sampleBuffer, backColor);
			}
			
			// The preview keeps full 0..255 channels; the scaling to 0..100 happens only when sent
			// to the keyboard.
			int red = (newColor >> 16) & 0xFF;
			int green = (newColor >> 8) & 0xFF;
			int blue = newColor & 0xFF;
			
			if (keyPixel.hidCode == 0xFFFF1 && dimBigG == true) {
				//override the color, by dimming to just half illumination, as part of setting the "mood" looks across the panel
				b.setColor(new Color((int) (0.5*red), (int) (0.5*green), (int) (0.5*blue)));
			}
			else {
				//just plot the value, as is
				b.setColor(new Color(red,green,blue));
			}
			// A 4x4 block per key; putSnapshotOnKeyboard reads at offset 11, one pixel inside the
			// block, so the same color comes back.
			b.fillRect(10+(int)(keyPixel.x*smushUp), 10+(int)(keyPixel.y*smushUp), 4,4);
		}
		
		b.dispose();
		
		return keyShots;	//done, so return the shots
	}
	
	/**
	 * keyShots must come from buildSnapshotFromCanvas, or follow its 10-pixel border and 2/7
	 * scale, or the wrong pixels are read.
	 */
	public void putSnapshotOnKeyboard(BufferedImage keyShots) {
		float smushUp = 0.2857143F;		//the ratio of the sample image down to the low-rez storage
		
		for (KeycodeLocation keyPixel : keyPixels) {
			// The ratio and offset must stay equal to those in buildSnapshotFromCanvas and
			// getHIDcodeAndColor.
			int newColor = keyShots.getRGB(11+(int)(keyPixel.x*smushUp), 11+(int)(keyPixel.y*smushUp));
			
			//extract the red, green, and blue values, from the original image pixel
			int red = (int) ( ((newColor >> 16) & 0xFF) * 100.0 / 255.0 );	//dim down to a range of 0 to 100, as requested by the LogiLedSetLightingForKeyWithHidCode() method.
			int green = (int) ( ((newColor >> 8) & 0xFF) * 100.0 / 255.0 );
			int blue = (int) ( (newColor & 0xFF) * 100.0 / 255.0 );
			
			//finally, set the onscreen keyboard lighting, for that specific key
			if (keyPixel.hidCode < 0xFF00) LogiLED.LogiLedSetLightingForKeyWithHidCode(keyPixel.hidCode, red, green, blue);	//use normal keyboard keycodes, which conform to the USB HID standard
			else LogiLED.LogiLedSetLightingForKeyWithKeyName(keyPixel.hidCode, red, green, blue);	//attn: extra "keycodes" generated only for the Logitech LED library, instead of the normal keycodes that conform to the USB HID standard.
		}
	}
	
	
	public int getKeycodeArrayLength() {
		return keyPixels.length;
	}
	
	/**
	 * Returns {code, 0xRRGGBB} with the alpha stripped; arrayNum must be below
	 * getKeycodeArrayLength.
	 */
	public int[] getHIDcodeAndColor(BufferedImage keyShots, int arrayNum) {
		int[] keycodeColored = new int[2];
		keycodeColored[0] = keyPixels[arrayNum].hidCode;
		
		//here we sample the same pixel as putSnapshotOnKeyboard(BufferedImage)
		float smushUp = 0.2857143F;
		int newColor = keyShots.getRGB(11+(int)(keyPixels[arrayNum].x*smushUp), 11+(int)(keyPixels[arrayNum].y*smushUp));
		
		keycodeColored[1] = 0x00FFFFFF & newColor;		//RGB color value for that specific hidCode
		
		return keycodeColored;
	}
	
	/**
	 * Folds the stored email and user bytes into one 64-bit value and compares it with the saved
	 * "keyboardLayout" preference. On a mismatch both registration fields are cleared.
	 */
	public boolean correctColorHue(LGS_Frame_Painter master) {
		//enforces a valid user registration before unlocking certain features.
		long uniqueValue = 0;
		int iCount = 0;
		Color[] lookUpTable = new Color[8];
		
		for (byte aByte : master.registeredEmail.getBytes()) {
			// Byte lanes cycle through 0..7, so input longer than 8 bytes XORs back over earlier
			// lanes.
			uniqueValue = uniqueValue ^ ( (long) aByte << iCount*8);
			uniqueValue = Long.rotateLeft(uniqueValue, aByte % 4);
			lookUpTable[iCount] = new Color((int) uniqueValue);
			
			iCount = (iCount+1) % 8;
		}
		for (byte aByte : master.registeredUser.getBytes()) {
			uniqueValue = uniqueValue ^ ( (long) aByte << iCount*8);
			uniqueValue = Long.rotateLeft(uniqueValue, aByte % 5);
			lookUpTable[iCount] = new Color((int) uniqueValue);
			
			iCount = (iCount+1) % 8;
		}
		
		// Long.MIN_VALUE stays negative after negation.
		if (uniqueValue < 0) {
			uniqueValue = -uniqueValue;
		}
		
		for (Color aColor : lookUpTable) {
			if (aColor != null) aColor.brighter();
		}
		
		if (uniqueValue == master.appPrefs.getLong("keyboardLayout", 1)) return true;
		else {
			master.registeredUser = "";
			master.registeredEmail = "";
			return false;
		}
	}

	
	

	
	/**
	 * Pixels with alpha of 128 or less count as backColor, so transparent areas blend toward the
	 * background. The result carries no alpha bits.
	 */
	private int averagePixelColor(int[] sampledColors, Color backColor) {
		//used to find the mean average RGB value of a set of nearby pixels
		int reds = 0;
		int greens = 0;
		int blues = 0;
		
		for (int i = 0, l = sampledColors.length; i < l; i++) {
			if ( ((sampledColors[i] >> 24) & 0xFF) > 128) {
				reds += (sampledColors[i] >> 16) & 0xFF;
				greens += (sampledColors[i] >> 8) & 0xFF;
				blues += sampledColors[i] & 0xFF;
			}
			else {
				//the sample pixel's alpha value was super-transparent
				reds += backColor.getRed();
				greens += backColor.getGreen();
				blues += backColor.getBlue();
			}
		}
		
		// The sums cannot overflow an int for sample sizes a key preview uses, since each sample
		// adds at most 255 per channel.
		return ( ((reds / sampledColors.length) << 16) + ((greens / sampledColors.length) << 8) + (blues / sampledColors.length) );
	}
	
	
	/**
	 * Rebuilds keyPixels from scratch every call. Mode 1 and mode 2 each append twelve extra keys
	 * and set dimBigG; any other mode keeps only the base keys and leaves dimBigG unchanged.
	 */
	public void initKeyPixelsArray(int deviceMode) {
		//USB HID keycodes, each with its x,y location on the keyboard layout
			keyPixels = new KeycodeLocation[] {  
					new KeycodeLocation(0x29, 80, 57), new KeycodeLocation(0x3A, 80+66, 57),  new KeycodeLocation(0x3B, 120+65, 57),  new KeycodeLocation(0x3C, 159+63, 57),  new KeycodeLocation(0x3D, 198+58, 57),  
					new KeycodeLocation(0x3E, 238+92, 57),  new KeycodeLocation(0x3F, 276+94, 57),  new KeycodeLocation(0x40, 316+92, 57),  new KeycodeLocation(0x41, 355+92, 57),  new KeycodeLocation(0x42, 396+116, 57),  
					new KeycodeLocation(0x43, 434+118, 57),  new KeycodeLocation(0x44, 474+117, 57),  new KeycodeLocation(0x45, 512+119, 57),  new KeycodeLocation(0x46, 552+131, 57),  new KeycodeLocation(0x47, 591+131, 57),  
					new KeycodeLocation(0x48, 631+130, 57),  new KeycodeLocation(0x35, 80, 107),  new KeycodeLocation(0x1E, 120, 107),  new KeycodeLocation(0x1F, 159, 107),  new KeycodeLocation(0x20, 198, 107),
					new KeycodeLocation(0x21, 238, 107),  new KeycodeLocation(0x22, 276, 107),  new KeycodeLocation(0x23, 316, 107),  new KeycodeLocation(0x24, 355, 107),  new KeycodeLocation(0x25, 396, 107),  
					new KeycodeLocation(0x26, 434, 107),  new KeycodeLocation(0x27, 474, 107),  new KeycodeLocation(0x2D, 512, 107),  new KeycodeLocation(0x2E, 552, 107),  new KeycodeLocation(0x2A, 610, 107),	
					new KeycodeLocation(0x49, 683, 107),  new KeycodeLocation(0x4A, 722, 107),  new KeycodeLocation(0x4B, 761, 107),  new KeycodeLocation(0x53, 815, 107),  new KeycodeLocation(0x54, 854, 107),  
					new KeycodeLocation(0x55, 893, 107),  new KeycodeLocation(0x56, 933, 107),  new KeycodeLocation(0x2B, 90, 145),  new KeycodeLocation(0x14, 139, 145),  new KeycodeLocation(0x1A, 179, 145),  
					new KeycodeLocation(0x08, 218, 145),  new KeycodeLocation(0x15, 257, 145),  new KeycodeLocation(0x17, 297, 145),  new KeycodeLocation(0x1C, 337, 145),  new KeycodeLocation(0x18, 375, 145),  
					new KeycodeLocation(0x0C, 415, 145),  new KeycodeLocation(0x12, 454, 145),  new KeycodeLocation(0x13, 492, 145),  new KeycodeLocation(0x2F, 532, 145),  new KeycodeLocation(0x30, 571, 145),
					new KeycodeLocation(0x31, 620, 145),  new KeycodeLocation(0x4C, 684, 145),  new KeycodeLocation(0x4D, 721, 145),  new KeycodeLocation(0x4E, 762, 145),  new KeycodeLocation(0x5F, 815, 145),  
					new KeycodeLocation(0x60, 854, 145),  new KeycodeLocation(0x61, 893, 145),  new KeycodeLocation(0x57, 933, 167),  new KeycodeLocation(0x39, 90, 185),  new KeycodeLocation(0x04, 149, 185),  
					new KeycodeLocation(0x16, 190, 185),  new KeycodeLocation(0x07, 227, 185),  new KeycodeLocation(0x09, 268, 185),  new KeycodeLocation(0x0A, 306, 185),  new KeycodeLocation(0x0B, 346, 185),
					new KeycodeLocation(0x0D, 385, 185),  new KeycodeLocation(0x0E, 424, 185),  new KeycodeLocation(0x0F, 463, 185),  new KeycodeLocation(0x33, 502, 185),  new KeycodeLocation(0x34, 542, 185),
					new KeycodeLocation(0x28, 606, 185), new KeycodeLocation(0x5C, 815, 185),  new KeycodeLocation(0x5D, 854, 185),  new KeycodeLocation(0x5E, 893, 185),  new KeycodeLocation(0xE1, 17+90, 224),
					new KeycodeLocation(0x1D, 80+90, 224),  new KeycodeLocation(0x1B, 119+89, 224),  new KeycodeLocation(0x06, 159+89, 224),  new KeycodeLocation(0x19, 198+89, 224),  new KeycodeLocation(0x05, 237+89, 224),
					new KeycodeLocation(0x11, 277+89, 224),  new KeycodeLocation(0x10, 316+89, 224),  new KeycodeLocation(0x36, 355+89, 224),  new KeycodeLocation(0x37, 394+89, 224),  new KeycodeLocation(0x38, 433+89, 224),  
					new KeycodeLocation(0xE5, 508+89, 224),  new KeycodeLocation(0x52, 683+38, 224),  new KeycodeLocation(0x59, 815, 224),  new KeycodeLocation(0x5A, 854, 224),  new KeycodeLocation(0x5B, 893, 224),  
					new KeycodeLocation(0x58, 933+0, 245),  new KeycodeLocation(0xE0, 90, 263),  new KeycodeLocation(0xE3, 147, 263),  new KeycodeLocation(0xE2, 194, 263),  new KeycodeLocation(0x2C, 332, 263),  
					new KeycodeLocation(0xE6, 468, 263),  new KeycodeLocation(0xE7, 517, 263),  new KeycodeLocation(0x65, 566, 263),  new KeycodeLocation(0xE4, 618, 263),  new KeycodeLocation(0x50, 595+89, 263),  
					new KeycodeLocation(0x51, 632+89, 263),  new KeycodeLocation(0x4F, 762, 263),  new KeycodeLocation(0x62, 744+89, 263)  };

			if (deviceMode == 1) {	//standard keyboard device: so add on the extra Logitech-specific keys
				int numKeys = keyPixels.length;
				// The twelve slots filled below must match this +12.
				KeycodeLocation[] lastKeyPixels = new KeycodeLocation[numKeys+12];		//make the array bigger
				
				System.arraycopy(keyPixels, 0, lastKeyPixels, 0, numKeys);	//copy over old arrays

				//add the new keyPixel entries
				lastKeyPixels[numKeys+0] = new KeycodeLocation( 0xFFFF1, 32, 57 );	//special extra "keycode" generated only for the Logitech LED library: the big G key
				lastKeyPixels[numKeys+1] = new KeycodeLocation( 0xFFFF2, 226, 257+74 );	//special extra "keycode" generated only for the Logitech LED library
				lastKeyPixels[numKeys+2] = new KeycodeLocation( 0xFFF1, 32, 107 );	//special extra "keycode" generated only for the Logitech LED library
				lastKeyPixels[numKeys+3] = new KeycodeLocation( 0xFFF2, 32, 145 );	//special extra "keycode" generated only for the Logitech LED library
				lastKeyPixels[numKeys+4] = new KeycodeLocation( 0xFFF3, 32, 185 );	//special extra "keycode" generated only for the Logitech LED library
				lastKeyPixels[numKeys+5] = new KeycodeLocation( 0xFFF4, 32, 224 );	//special extra "keycode" generated only for the Logitech LED library
				lastKeyPixels[numKeys+6] = new KeycodeLocation( 0xFFF5, 32, 263 );	//special extra "keycode" generated only for the Logitech LED library
				lastKeyPixels[numKeys+7] = new KeycodeLocation( 0xFFF6, 32+114, 20 );	//special extra "keycode" generated only for the Logitech LED library
				lastKeyPixels[numKeys+8] = new KeycodeLocation( 0xFFF7, 32+153, 20 );	//special extra "keycode" generated only for the Logitech LED library
				lastKeyPixels[numKeys+9] = new KeycodeLocation( 0xFFF8, 32+190, 20 );	//special extra "keycode" generated only for the Logitech LED library
				lastKeyPixels[numKeys+10] = new KeycodeLocation( 0xFFF9, 32+224, 20 );	//special extra "keycode" generated only for the Logitech LED library
				lastKeyPixels[numKeys+11] = new KeycodeLocation( 0x63, 32+861, 263 );	//the NUMPAD "." key
				
				keyPixels = lastKeyPixels;	//switch the array to the new one, through referencing
				dimBigG = false;
			}
			
			if (deviceMode == 2) {	//alternate layout with a different set of extra keys
				int numKeys = keyPixels.length;
				KeycodeLocation[] lastKeyPixels = new KeycodeLocation[numKeys+12];		//make the array bigger
				
				System.arraycopy(keyPixels, 0, lastKeyPixels, 0, numKeys);	//copy over old arrays
				
				//add the new keyPixel entries
				lastKeyPixels[numKeys+0] = new KeycodeLocation( 0xFFFF1, 80, 12 );	//special extra "keycode" generated only for the Logitech LED library: the big G key
				lastKeyPixels[numKeys+1] = new KeycodeLocation( 0xEFF1, 932, 60 );
				lastKeyPixels[numKeys+2] = new KeycodeLocation( 0xEFF2, 892, 60 );
				lastKeyPixels[numKeys+3] = new KeycodeLocation( 0xEFF3, 853, 60 );
				lastKeyPixels[numKeys+4] = new KeycodeLocation( 0xEFF4, 814, 60 );
				lastKeyPixels[numKeys+5] = new KeycodeLocation( 0xEFF5, 814, 12 );
				lastKeyPixels[numKeys+6] = new KeycodeLocation( 0xEFF6, 761, 12 );
				lastKeyPixels[numKeys+7] = new KeycodeLocation( 0xEFF7, 683, 12 );
				lastKeyPixels[numKeys+8] = new KeycodeLocation( 0xEFF8, 551, 12 );
				lastKeyPixels[numKeys+9] = new KeycodeLocation( 0xEFF9, 590, 12 );
				lastKeyPixels[numKeys+10] = new KeycodeLocation( 0xEFFA, 512, 12 );
				lastKeyPixels[numKeys+11] = new KeycodeLocation( 0x63, 32+861, 263 );	//the NUMPAD "." key
				
				keyPixels = lastKeyPixels;	//switch the array to the new one, through referencing
				dimBigG = true;		//drop the Logitech "G" background color to half illumination
			}
	}
};
