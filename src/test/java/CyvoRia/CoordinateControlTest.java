/*
 * Checks the master panel's arrow pads and number fields: an arrow nudges a value by one pixel,
 * sizes never drop below one, and typed numbers are clamped and written back to the field.
 */
package CyvoRia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class CoordinateControlTest extends PainterTestBase {

    void click(String pad, String arrow) throws Exception {
        // The pad and its arrow are reached by field name. The click is sent as a MOUSE_CLICKED
        // event because doClick fires only action events and would not reach mouse listeners.
        JButton button = field(field(panel("theMasterControlPanel"), pad), arrow);
        onEdt(() -> button.dispatchEvent(mouse(button, MouseEvent.MOUSE_CLICKED, 5, 5, 0, 1)));
    }

    /** Types into a number field and presses Enter; returns what the field shows then. */
    String type(String name, String text) throws Exception {
        JTextField field = field(panel("theMasterControlPanel"), name);
        onEdt(() -> {
            field.setText(text);
            field.postActionEvent();
        });
        return field.getText();
    }

    @Test
    void theRightArrowOfThePicturePositionPadMovesThePictureOnePixel() throws Exception {
        click("picPosController", "rightBtn");
        // The picture starts at x 28, so one right step gives 29 in both the floater and its text
        // field.
        assertEquals(29, painter.theFrameSet.graphicFloater.getX());
        assertEquals("29", ((JTextField) field(panel("theMasterControlPanel"), "picPosXtext")).getText());
    }

    @Test
    void theOverlaySizePadNarrowsButDropsAShrinkUnderOne() throws Exception {
        click("overlaySizeController", "leftBtn");
        // The overlay starts 685 wide, so one left step makes it 684; once the width is 1, the
        // next step is dropped and the width stays 1.
        assertEquals(684, painter.theFrameSet.overlayFloater.getW());
        type("overlaySizeWtext", "1");
        click("overlaySizeController", "leftBtn");
        assertEquals(1, painter.theFrameSet.overlayFloater.getW());
    }

    @Test
    void theNumberFieldsClampWhatIsTyped() throws Exception {
        // Positions are held to -5000..5000 and sizes to at least 1, and text that is not a number
        // becomes 1 in a size field.
        assertEquals("5000", type("picPosXtext", "9999"));
        assertEquals(5000, painter.theFrameSet.graphicFloater.getX());
        assertEquals("1", type("picSizeHtext", "0"));
        assertEquals(1, painter.theFrameSet.graphicFloater.getH());
        assertEquals("-5000", type("overlayPosYtext", "-9999"));
        assertEquals(-5000, painter.theFrameSet.overlayFloater.getY());
        assertEquals("1", type("overlaySizeHtext", "abc"));
        assertEquals(1, painter.theFrameSet.overlayFloater.getH());
    }

    @Test
    void oneToOneRestoresThePicturesProportions() throws Exception {
        type("picSizeWtext", "1330");
        JButton oneToOne = field(panel("theMasterControlPanel"), "pic1to1Btn");
        onEdt(() -> oneToOne.doClick());
        // 428 is 214 × 1330 / 665, the height that keeps a 665 by 214 proportion at width 1330.
        assertEquals(428, painter.theFrameSet.graphicFloater.getH());
        assertEquals("428", ((JTextField) field(panel("theMasterControlPanel"), "picSizeHtext")).getText());
    }
}
