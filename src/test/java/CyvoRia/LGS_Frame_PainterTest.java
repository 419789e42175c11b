/*
 * Runs each test against the painter started by PainterTestBase and checks the results in its
 * FrameSet, in panel fields and in LogiLED.keyColors, whose entries hold a key's red, green and
 * blue as percentages. Windows the painter opens are driven through the base's later, choose and
 * answer helpers, and picture files are written to a JUnit temporary directory.
 */
package CyvoRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.logitech.gaming.LogiLED;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the main window does itself: start, Load Picture, pixel sample size, keyboard model, play,
 * Load Sequence, the background swatch and close.
 */
class LGS_Frame_PainterTest extends PainterTestBase {

    /**
     * JUnit creates a fresh temporary directory for each test and deletes it afterwards, so the
     * picture files written here do not outlive the test.
     */
    @TempDir
    File dir;

    FrameScrollerContent frames() throws Exception {
        return panel("scrollerContent");
    }

    @Test
    void startShowsEveryPanelAndLightsTheKeyboardFromTheCanvas() throws Exception {
        // Every main panel must be on screen after start; each is looked up by the field name the
        // painter keeps it under.
        for (String name : new String[] {"theThemeControlPanel", "theCanvasPanel", "theAuxControlPanel",
            "theMasterControlPanel", "theFrameViewerPanel", "theFrameControlsPanel"}) {
            assertTrue(((Component) panel(name)).isShowing(), name);
        }
        JLabel status = field(panel("theAuxControlPanel"), "statusLabel");
        assertEquals("This copy is not yet licenced.", status.getText());
        // The starting picture is blank, so every key shows the background color 0x770077
        KeyColorToolbox toolbox = panel("theToolbox");
        // Each key code the toolbox knows gets exactly one entry, and each shows the blank
        // picture's background, where 0x77 in red and blue gives 46 percent.
        assertEquals(toolbox.getKeycodeArrayLength(), LogiLED.keyColors.size());
        for (int code : LogiLED.keyColors.keySet()) {
            assertKey(code, 46, 0, 46);
        }
    }

    @Test
    void loadPictureScalesANewSizeToFitAt25_25AndRefusesAnUnreadableFile() throws Exception {
        MasterControlPanel master = panel("theMasterControlPanel");
        later(() -> button(master, "Load Picture").doClick());
        choose(png(dir, "wide.png", image(1290, 600, Color.RED)));
        onEdt(() -> { });
        ImageFloater picture = painter.theFrameSet.graphicFloater;
        // The 1290 by 600 file comes in at 645 by 300, half size with its proportions kept, placed
        // at 25, 25; the width field and Esc's red follow.
        assertEquals("25,25,645,300", picture.getX() + "," + picture.getY() + "," + picture.getW() + "," + picture.getH());
        assertEquals("645", ((JTextField) field(master, "picSizeWtext")).getText());
        assertKey(ESC, 100, 0, 0);

        File bad = new File(dir, "bad.png");
        Files.writeString(bad.toPath(), "not a picture");
        later(() -> button(master, "Load Picture").doClick());
        choose(bad);
        // An unreadable file brings a message naming it, and the picture keeps its 645 width.
        assertEquals("Java could not read \"bad.png\" as an image", answer(JOptionPane.OK_OPTION));
        assertEquals(645, painter.theFrameSet.graphicFloater.getW());
    }

    @Test
    void pixelSampleSizeAveragesTheKeysSample() throws Exception {
        BufferedImage checkers = image(665, 214, Color.BLACK);
        for (int y = 0; y < 214; y++) {
            for (int x = (y % 2); x < 665; x += 2) {
                checkers.setRGB(x, y, Color.WHITE.getRGB());
            }
        }
        // Alternating black and white pixels: any 2 by 2 sample averages about 127 per channel,
        // which is 49 percent.
        onEdt(() -> painter.newImage(checkers));
        assertKey(ESC, 49, 49, 49);     // 2x2 pixels, half white
        JSlider slider = field(panel("theMasterControlPanel"), "sampleSizeSlider");
        onEdt(() -> slider.setValue(1));
        assertEquals(1, painter.theFrameSet.sampleSize);
        // With a one-pixel sample, Esc shows either black or white, 0 or 100, depending on which
        // pixel it hits.
        int grey = LogiLED.keyColors.get(ESC)[0];
        assertTrue(grey == 0 || grey == 100, "one pixel is black or white: " + grey);
    }

    @Test
    void changingTheKeyboardModelAsksBeforeClearingTheFrames() throws Exception {
        MasterControlPanel master = panel("theMasterControlPanel");
        capture(1);
        // Both declining and closing the question must put the picker back at index 0 and keep the
        // one captured frame.
        for (int declined : new int[] {JOptionPane.NO_OPTION, JOptionPane.CLOSED_OPTION}) {
            later(() -> master.overlayTypePicker.setSelectedIndex(1));
            assertTrue(answer(declined).startsWith("Changing keyboard type will reset"));
            onEdt(() -> { });
            assertEquals(0, master.overlayTypePicker.getSelectedIndex());
            assertEquals(1, frames().frameCount());
        }

        later(() -> master.overlayTypePicker.setSelectedIndex(1));
        // Yes clears the frames and sets the painter's keyboardFormat to 2, after which the other
        // model's key codes appear in keyColors.
        answer(JOptionPane.YES_OPTION);
        onEdt(() -> { });
        assertEquals(0, frames().frameCount());
        assertEquals(2, (int) field(painter, "keyboardFormat"));
        assertTrue(LogiLED.keyColors.containsKey(0xEFF1), "the G810 keys are lit");
    }

    @Test
    void holdingPlayCyclesTheFramesAndReleaseRestoresTheCanvas() throws Exception {
        FrameControlsPanel controls = panel("theFrameControlsPanel");
        JButton playBtn = field(controls, "playBtn");
        JTextField fps = field(controls, "framerateText");
        onEdt(() -> painter.newImage(image(665, 214, Color.RED)));
        capture(1);
        onEdt(() -> {
            painter.newPicDims(400, 128, 665, 214);     // Esc now shows the background
            painter.newBGcolor(Color.BLUE);
        });
        capture(1);
        onEdt(() -> painter.newBGcolor(Color.GREEN));
        // Text that is not a number is put in the rate field; pressing play must replace it with
        // 3.0.
        fps.setText("abc");

        onEdt(() -> playBtn.dispatchEvent(mouse(playBtn, MouseEvent.MOUSE_PRESSED, 5, 5, 0, 1)));
        assertEquals("3.0", fps.getText());
        // Frame 1 has the red picture over Esc, and frame 2 has the moved picture over a blue
        // background; the green set afterwards was never captured. Play starts with the frame
        // after the selected second one, wrapping to frame 1.
        assertKey(ESC, 100, 0, 0);      // the frame after the selected second one
        // The test then waits for the timer to reach frame 2, where Esc shows the blue background.
        await(() -> Arrays.equals(LogiLED.keyColors.get(ESC), new int[] {0, 0, 100}) ? true : null);
        onEdt(() -> playBtn.dispatchEvent(mouse(playBtn, MouseEvent.MOUSE_RELEASED, 5, 5, 0, 1)));
        // Releasing play puts the canvas back, so Esc shows green again.
        assertKey(ESC, 0, 100, 0);

        // A model change while play is held clears the frames and ends the playback
        onEdt(() -> playBtn.dispatchEvent(mouse(playBtn, MouseEvent.MOUSE_PRESSED, 5, 5, 0, 1)));
        MasterControlPanel master = panel("theMasterControlPanel");
        later(() -> master.overlayTypePicker.setSelectedIndex(1));
        answer(JOptionPane.YES_OPTION);
        onEdt(() -> { });
        // The model change while play is held must also stop the animation timer.
        assertFalse(((Timer) field(painter, "animationTimer")).isRunning());
    }

    @Test
    void loadSequenceAddsOneFramePerReadableImage() throws Exception {
        MasterControlPanel master = panel("theMasterControlPanel");
        AbstractButton loadSequence = button(master, "Load Sequence");
        // Load Sequence starts disabled; the test captures a frame before using it.
        assertTrue(!loadSequence.isEnabled());
        capture(1);
        File bad = new File(dir, "bad.png");
        Files.writeString(bad.toPath(), "not a picture");
        later(() -> loadSequence.doClick());
        choose(png(dir, "a.png", image(100, 50, Color.RED)), bad, png(dir, "b.png", image(200, 100, Color.BLUE)));
        assertEquals("Java could not read \"bad.png\" as an image", answer(JOptionPane.OK_OPTION));
        onEdt(() -> { });
        // The readable a.png and b.png each add one frame after the captured one, at their own
        // widths of 100 and 200; bad.png only brings the message.
        assertEquals(3, frames().frameCount());
        assertEquals(100, frames().getSetFrame(1).pictureW);
        assertEquals(200, frames().getSetFrame(2).pictureW);
    }

    @Test
    void backgroundSwatchChoosesTheCanvasAndKeyboardBackground() throws Exception {
        JTextField swatch = field(panel("theMasterControlPanel"), "backgroundColorPicker");
        // The swatch is a text field that opens a color chooser dialog on a mouse click, so the
        // click is sent as a mouse event through later.
        later(() -> swatch.dispatchEvent(mouse(swatch, MouseEvent.MOUSE_CLICKED, 5, 5, 0, 1)));
        JColorChooser chooser = awaitInDialog(JColorChooser.class);
        onEdt(() -> {
            chooser.setColor(Color.GREEN);
            button(SwingUtilities.getWindowAncestor(chooser), "OK").doClick();
        });
        onEdt(() -> { });
        // The chosen green must reach the frame set, the canvas, the swatch itself and the keys.
        assertEquals(Color.GREEN, painter.theFrameSet.bgColor);
        assertEquals(Color.GREEN, ((Component) panel("theCanvasPanel")).getBackground());
        assertEquals(Color.GREEN, swatch.getBackground());
        assertKey(ESC, 0, 100, 0);
    }

    @Test
    void closingWritesThePreferencesAndShutsTheKeyboardLibraryDown() throws Exception {
        closeWindow(painter);
        // Closing writes the registration preferences even when nothing was registered, storing
        // empty strings, and leaves keyColors empty.
        assertEquals("", PREFS.get("registeredUser", null));
        assertEquals("", PREFS.get("registeredEmail", null));
        assertTrue(LogiLED.keyColors.isEmpty());
    }
}
