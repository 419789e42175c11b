/*
 * Gives each test a freshly started painter with cleared preferences, and drives Swing only on the
 * EDT. It finds components and private fields by type, button text or field name. Any action that
 * may open a modal dialog is posted with later, because the EDT then blocks inside the dialog. The
 * test thread then polls with await-based helpers until the dialog shows, and closes it with
 * answer or choose. PREFS and LogiLED.keyColors are static and outlive a test, so startPainter
 * resets both before every start.
 */
package CyvoRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.logitech.gaming.LogiLED;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Timeout;

/**
 * Starts the program as main does, with the licence agreement already accepted, and closes every
 * window after each test. Modal dialogs are answered from the test thread while the EDT waits in
 * them.
 */
@Timeout(60)
abstract class PainterTestBase {

    /**
     * Static, so a test can read what a closed painter stored, and a restarted painter sees the
     * same node; startPainter clears it before each test.
     */
    static final Preferences PREFS = Preferences.userRoot().node(LGS_Frame_Painter.class.getName());
    /**
     * Reassigned when a test calls start again after closeWindow.
     */
    LGS_Frame_Painter painter;

    @BeforeEach
    void startPainter() throws Exception {
        // Clearing first drops any registration, layout or other entry left by an earlier test,
        // since the node is shared across all tests.
        PREFS.clear();
        PREFS.putLong("EULAaccepted", 1);
        // keyColors is static, so keys lit by an earlier test would otherwise still pass
        // assertKey.
        LogiLED.keyColors.clear();
        painter = start();
    }

    @AfterEach
    void closeAll() throws Exception {
        // Disposing every window, dialogs included, means a dialog left open by a failed test
        // cannot be found by the next test's awaitWindow or anyDialogVisible.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Runs main and waits until the window has finished opening. */
    static LGS_Frame_Painter start() throws Exception {
        // Rather than relying on main to have built the window by the time it returns, the frame
        // is then polled for.
        LGS_Frame_Painter.main(new String[0]);
        return awaitPainter();
    }

    static LGS_Frame_Painter awaitPainter() throws Exception {
        return await(() -> {
            for (Window w : Window.getWindows()) {
                // A painter counts only once it is showing and theFrameSet is set, so a frame
                // disposed by closeWindow before a restart is never returned.
                if (w instanceof LGS_Frame_Painter && w.isShowing() && ((LGS_Frame_Painter) w).theFrameSet != null) {
                    return (LGS_Frame_Painter) w;
                }
            }
            return null;
        });
    }

    /** Closes the window as a person would, without the exit that follows. */
    static void closeWindow(LGS_Frame_Painter painter) throws Exception {
        onEdt(() -> {
            // The close operation is replaced before the event is sent, so the WINDOW_CLOSING
            // listeners still run (tests read the preferences they store), but the default action
            // only disposes the window.
            painter.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            painter.dispatchEvent(new WindowEvent(painter, WindowEvent.WINDOW_CLOSING));
        });
    }

    static void onEdt(Runnable r) throws Exception {
        // Blocks the test thread until r has run; invokeAndWait throws if called from the EDT
        // itself, so these helpers are for the test thread only.
        SwingUtilities.invokeAndWait(r);
    }

    static <T> T onEdt(Callable<T> c) throws Exception {
        // The result travels back through an AtomicReference because the lambda cannot assign a
        // local; a checked exception is wrapped, and invokeAndWait rethrows it as an
        // InvocationTargetException.
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    /** Starts a user action that may open a modal dialog, without waiting for it. */
    static void later(Runnable r) {
        // invokeAndWait would not return until the modal dialog closed, and only the test thread
        // closes it, so the action is posted and the test moves on to answer or choose.
        SwingUtilities.invokeLater(r);
    }

    /** Polls the EDT until the value is not null. */
    static <T> T await(Callable<T> c) throws Exception {
        // 200 polls 50 ms apart give about ten seconds, well inside the 60-second class timeout;
        // each check runs on the EDT, so it reads component state between events.
        for (int i = 0; i < 200; i++) {
            T value = onEdt(c);
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        // fail throws, so the null return only ends the method.
        fail("timed out waiting");
        return null;
    }

    static <W extends Window> W awaitWindow(Class<W> type) throws Exception {
        return await(() -> {
            for (Window w : Window.getWindows()) {
                // Returns the first visible window of that type in Window.getWindows order.
                if (type.isInstance(w) && w.isVisible()) {
                    return type.cast(w);
                }
            }
            return null;
        });
    }

    /** Waits for a showing dialog that holds a component of the given type. */
    static <T extends Component> T awaitInDialog(Class<T> type) throws Exception {
        return await(() -> {
            for (Window w : Window.getWindows()) {
                // Option panes and file choosers are shown inside JDialogs, so only visible
                // dialogs are searched.
                if (w instanceof JDialog && w.isVisible()) {
                    T found = find(w, type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        });
    }

    /** Answers the showing option pane and returns its message. */
    static String answer(int option) throws Exception {
        JOptionPane pane = awaitInDialog(JOptionPane.class);
        // The message is read before answering, because setValue closes the dialog; String.valueOf
        // turns a null message into "null".
        String message = String.valueOf(pane.getMessage());
        // Setting the value closes the pane's dialog, and the show call blocked on the EDT returns
        // this option.
        onEdt(() -> pane.setValue(option));
        return message;
    }

    static void choose(File... files) throws Exception {
        JFileChooser chooser = awaitInDialog(JFileChooser.class);
        onEdt(() -> {
            // setSelectedFile sets the single selection a caller reads with getSelectedFile, and
            // setSelectedFiles sets the multi-selection; at least one file must be passed, or
            // files[0] throws.
            chooser.setSelectedFile(files[0]);
            chooser.setSelectedFiles(files);
            // Approving closes the chooser with APPROVE_OPTION, so the open or save call blocked
            // on the EDT returns.
            chooser.approveSelection();
        });
    }

    static boolean anyDialogVisible() throws Exception {
        // Checks only the present moment; tests run an empty onEdt task first, so events queued by
        // the last answer have been handled.
        return onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isVisible()) {
                    return true;
                }
            }
            return false;
        });
    }

    static <T extends Component> T find(Container root, Class<T> type) {
        return find(root, type, c -> true);
    }

    static AbstractButton button(Container root, String text) {
        // Exact text match; a button with null text never matches.
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The first component under root of the given type that passes the test. */
    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        // Depth-first in child order: a component is tested before its children, and the first
        // match wins.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the owner's runtime class, so a field declared in a
        // superclass throws NoSuchFieldException; a wrong T surfaces as a ClassCastException where
        // the caller assigns the result.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    <T> T panel(String name) throws Exception {
        // Reads a private field of the painter by name, such as "theFrameControlsPanel".
        return field(painter, name);
    }

    /** Presses the camera button. */
    void capture(int times) throws Exception {
        JButton captureBtn = field(panel("theFrameControlsPanel"), "captureBtn");
        for (int i = 0; i < times; i++) {
            // Each click gets its own invokeAndWait, so one capture's work is done on the EDT
            // before the next begins.
            onEdt(() -> captureBtn.doClick());
        }
    }

    static MouseEvent mouse(Component c, int id, int x, int y, int modifiers, int clicks) {
        // BUTTON1_DOWN_MASK is always added, so every event, a release included, reports the left
        // button as held; popupTrigger is always false.
        return new MouseEvent(c, id, System.currentTimeMillis(), modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1);
    }

    static BufferedImage image(int w, int h, Color color) {
        // TYPE_INT_ARGB, so getRGB returns exactly the ARGB value set on every pixel.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        return img;
    }

    static File png(File dir, String name, BufferedImage img) throws Exception {
        File f = new File(dir, name);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** The colour the keyboard stand-in holds on a key, as 0..100 percentages. */
    static void assertKey(int code, int red, int green, int blue) {
        // The key must have been lit already, since a key with no entry gives a null array here.
        int[] rgb = LogiLED.keyColors.get(code);
        // Joining the three channels into one string reports them together, e.g. expected
        // "100,0,0" but was "0,0,100"; the message names the key in hex, "29" for ESC.
        assertEquals(red + "," + green + "," + blue, rgb[0] + "," + rgb[1] + "," + rgb[2], "key " + Integer.toHexString(code));
    }

    /**
     * Code for the Escape key as passed to assertKey.
     */
    static final int ESC = 0x29;
}
