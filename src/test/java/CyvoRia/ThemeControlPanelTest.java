/*
 * Tests the frameset file round trip through ThemeControlPanel. Frames are built on the EDT and
 * written through the Save As chooser. The header is read back raw with DataInputStream, the
 * settings are changed, and the file is loaded back. Every frame's geometry, colour, sample size
 * and pixels are then compared. A second test checks that a wrong tag and an unsupported version
 * are both refused without touching the frames.
 */
package CyvoRia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThemeControlPanelTest extends PainterTestBase {

    @TempDir
    File dir;

    /**
     * All pixels as one ARGB array, row by row, so assertArrayEquals compares whole images.
     */
    static int[] pixels(BufferedImage img) {
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    static String numbers(FrameCapture f) {
        // Geometry, background colour and sample size are joined into one string, so a mismatch
        // shows every field in a single message.
        return f.pictureX + "," + f.pictureY + "," + f.pictureW + "," + f.pictureH + " " + f.overlayX + "," + f.overlayY + ","
                + f.overlayW + "," + f.overlayH + " " + f.bgColor + " " + f.pixelSampleSize;
    }

    @Test
    void saveAsWritesAFramesetThatLoadBringsBackWholeAndSaveReusesTheFile() throws Exception {
        MasterControlPanel master = panel("theMasterControlPanel");
        ThemeControlPanel theme = panel("theThemeControlPanel");
        FrameControlsPanel controls = panel("theFrameControlsPanel");
        JButton capture = field(controls, "captureBtn");
        JTextField fps = field(controls, "framerateText");
        JTextField title = field(theme, "titleText");
        onEdt(() -> {
            master.overlayTypePicker.setSelectedIndex(1);   // G810; no frames yet, so no question
            // First frame: a red 665 by 214 picture, overlay at 30,140 sized 700 by 260, blue
            // background, sample size 3; the second frame changes only the picture and background.
            painter.newImage(image(665, 214, Color.RED));
            painter.newOverlayDims(30, 140, 700, 260);
            painter.newBGcolor(Color.BLUE);
            master.setSampleSize(3);
            capture.doClick();
            painter.newImage(image(300, 100, Color.GREEN));
            painter.newBGcolor(Color.YELLOW);
            capture.doClick();
            title.setText("My Set");
            fps.setText("7.5");
        });
        File file = new File(dir, "mine.frameset");
        later(() -> button(theme, "Save As").doClick());
        // Save As picks the file. A third frame is then captured, and a plain Save rewrites the
        // same file, so the file ends up with three frames.
        choose(file);
        onEdt(() -> capture.doClick());
        later(() -> button(theme, "Save").doClick());
        onEdt(() -> { });
        assertFalse(anyDialogVisible(), "a plain Save asks nothing");
        FrameScrollerContent before = panel("scrollerContent");
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The tag comes first, then the int the loader checks as a version (a 3 there is
            // refused below), then the title and two more ints.
            assertEquals("LGS_Frame_Painter_FrameSet", in.readUTF());
            assertEquals(2, in.readInt());
            assertEquals("My Set", in.readUTF());
            assertEquals(2, in.readInt());
            assertEquals(3, in.readInt());
        }

        // With frames present, changing the overlay type asks a yes/no question, hence later and
        // answer.
        later(() -> master.overlayTypePicker.setSelectedIndex(0));
        answer(JOptionPane.YES_OPTION);
        // fps is changed so that seeing 7.5 afterwards proves Load restored it.
        onEdt(() -> fps.setText("1.0"));
        later(() -> button(theme, "Load").doClick());
        choose(file);
        onEdt(() -> { });
        FrameScrollerContent after = panel("scrollerContent");
        // Three frames back confirms that Save wrote the frame captured after Save As.
        assertEquals(3, after.frameCount());
        for (int i = 0; i < 3; i++) {
            FrameCapture saved = before.getSetFrame(i);
            FrameCapture loaded = after.getSetFrame(i);
            assertEquals(numbers(saved), numbers(loaded));
            assertArrayEquals(pixels(saved.getImage()), pixels(loaded.getImage()));
            assertArrayEquals(pixels(saved.pictureImage), pixels(loaded.pictureImage));
        }
        assertEquals("7.5", fps.getText());
        assertEquals("My Set", title.getText());
        // Load restores overlay type 1, even though the picker was switched to 0 before loading.
        assertEquals(1, master.overlayTypePicker.getSelectedIndex());
        assertEquals(Color.BLUE, painter.theFrameSet.bgColor);     // the canvas shows the first frame
    }

    @Test
    void aFileThatIsNotAFramesetIsRefusedAndChangesNothing() throws Exception {
        ThemeControlPanel theme = panel("theThemeControlPanel");
        // One frame before loading, so any change by a refused load would show in the count below.
        capture(1);
        File other = new File(dir, "other.frameset");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(other))) {
            // A different UTF tag, so the file fails the first check.
            out.writeUTF("Something else");
        }
        File newer = new File(dir, "newer.frameset");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(newer))) {
            out.writeUTF("LGS_Frame_Painter_FrameSet");
            // The right tag but version 3, with nothing after it.
            out.writeInt(3);
        }
        later(() -> button(theme, "Load").doClick());
        choose(other);
        // The message names the file in quotes.
        assertEquals("\"other.frameset\" is not an LGS Frame Painter Frameset file.", answer(JOptionPane.OK_OPTION));
        later(() -> button(theme, "Load").doClick());
        choose(newer);
        assertEquals("\"newer.frameset\" was created by an incompatible version.", answer(JOptionPane.OK_OPTION));
        onEdt(() -> { });
        // After both refusals the single frame remains, and the title still holds what the panel
        // had before.
        assertEquals(1, ((FrameScrollerContent) panel("scrollerContent")).frameCount());
        assertEquals("Something New", theme.getTitle());
    }
}
