package CyvoRia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public class LGS_Frame_Painter extends JFrame {

    /* Keyboard layout: 1 = G910, 2 = G810 */
    private int keyboardFormat = 1;
    /* Program variables */
    FrameSet theFrameSet;
    private KeyColorToolbox theToolbox;
    private FrameScrollerContent scrollerContent;
    /* Animation support */
    private int currentAnimationFrame;
    private Timer animationTimer;
    private ActionListener animationStepper;
    /* Scrollbar update timer */
    private Timer scrollbarUpdateTimer;
    private ActionListener scrollbarUpdater;
    private int scrollerUpdate;
    /* last Used file path / title */
    private File lastUsedFilePath;
    private String lastSavedTitle;
    /* Toolbox initialization state */
    private boolean logiInitialized;
    /* User registration variables */
    public String registeredUser;
    public String registeredEmail;
    public String registerKey;
    public long colorPhase;
    /* App prefs object */
    public Preferences appPrefs;
    /* Variables for the UI */
    private AuxControlPanel theAuxControlPanel;
    private CanvasPanel theCanvasPanel;
    private FrameControlsPanel theFrameControlsPanel;
    private FrameScrollerPanel theFrameViewerPanel;
    private MasterControlPanel theMasterControlPanel;
    private ThemeControlPanel theThemeControlPanel;

    /**
     * Creates new app frame
     */
    public LGS_Frame_Painter() {
        initComponents();
        /* Set up ‘live’ animation step */
        animationStepper = (ActionEvent ae) -> {
            animateKeyboard();
        };
        /* Set up scrollbar resynch step */
        scrollbarUpdater = (ActionEvent ae) -> {
            updateScrollbar();
        };
        /* Initialize last path to home -> Documents */
        lastUsedFilePath = new File(new File(System.getProperty("user.home")), "Documents");
        /* Toolbox not yet initialized */
        logiInitialized = false;
    }

    /**
     * GUI build code
     */
    private void initComponents() {

        theThemeControlPanel = new ThemeControlPanel();
        theCanvasPanel = new CanvasPanel();
        theAuxControlPanel = new AuxControlPanel();
        theMasterControlPanel = new MasterControlPanel();
        theFrameViewerPanel = new FrameScrollerPanel();
        theFrameControlsPanel = new FrameControlsPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Frame Painter for LGS by Sample Devworks");
        // Places the window at a quarter of the screen width and height from the top-left corner.
        setLocation(new java.awt.Point((int) java.awt.Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 4, (int) java.awt.Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 4));
        // The minimum size is the layout's content size plus 8 pixels in each direction.
        setMinimumSize(new java.awt.Dimension(1387 + 8, 687 + 8));
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }

            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        theMasterControlPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(theThemeControlPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addComponent(theAuxControlPanel, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                        .addComponent(theCanvasPanel, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(theMasterControlPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(theFrameControlsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(theFrameViewerPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 349, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(theFrameViewerPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(theFrameControlsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(theThemeControlPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(theCanvasPanel, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(theAuxControlPanel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(theMasterControlPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 660, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        pack();
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        // Close toolbox object
        theToolbox.closeToolbox();
        // Write values to prefs
        appPrefs.put("registeredUser", registeredUser);
        appPrefs.put("registeredEmail", registeredEmail);
        // translate registerKey into hex long and put into prefs
        if (registerKey != null) {
            try {
                // The key is read as hexadecimal. Text that does not parse is ignored, and the
                // stored preference is left as it was.
                long passPhrase = Long.parseLong(registerKey, 16);
                appPrefs.putLong("keyboardLayout", passPhrase);
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Startup activity
     *
     * @param evt
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        // Initialize prefs
        appPrefs = Preferences.userRoot().node(this.getClass().getName());

        // Use prefs to trigger EULA form (and store acceptance date/time)
        if (appPrefs.getLong("EULAaccepted", 0) == 0) { // Not yet accepted
            JDialog eulaFrame = new EULAshow(this, true);
            eulaFrame.setLocationRelativeTo(this);
            eulaFrame.setVisible(true);
            // Eula accepted, put flag into prefs
            appPrefs.putLong("EULAaccepted", System.currentTimeMillis());
        }
        // Retrieve prefs values
        registeredUser = appPrefs.get("registeredUser", "");
        registeredEmail = appPrefs.get("registeredEmail", "");

        // Provisional value. It is replaced by the layout picker's choice further down.
        keyboardFormat = 1;

        ArrayList<Image> iconList = new ArrayList<>();
        BufferedImage iconImage = null;
        try {
            iconImage = ImageIO.read(getClass().getResource("/images/appIcon64.png"));
        } catch (IOException ex) {
            System.out.println("Could not load app icon x64");
        }
        iconList.add(iconImage);
        try {
            iconImage = ImageIO.read(getClass().getResource("/images/appIcon128.png"));
        } catch (IOException ex) {
            System.out.println("Could not load app icon x128");
        }
        iconList.add(iconImage);
        this.setIconImages(iconList);

        // Build the user interface elements that will require updating
        theAuxControlPanel.controlUpdater = this;
        theMasterControlPanel.controlUpdater = this;
        theCanvasPanel.theUI = this;
        theToolbox = new KeyColorToolbox();
        theToolbox.correctColorHue(this);
        // The returned flag is kept so that a later reset passes the same state back into
        // initToolbox.
        logiInitialized = theToolbox.initToolbox(logiInitialized);
        if (registeredUser.isEmpty()) {
            theAuxControlPanel.setStatusText("This copy is not yet licenced.");
        } else {
            theAuxControlPanel.setStatusText("Licenced to " + registeredUser + " (" + registeredEmail + ").");
        }
        theAuxControlPanel.raiseOverlayBtn();
        scrollerContent = new FrameScrollerContent();
        scrollerContent.theUI = this;
        theFrameViewerPanel.theFrameScroller.setViewportView(scrollerContent);
        // A value of -1 means no scroll is pending.
        scrollerUpdate = -1;
        theFrameControlsPanel.controlUpdater = this;
        theFrameControlsPanel.makeDeleteActive(false);
        theThemeControlPanel.theUI = this;
        // Initialize persistent underlying data structures
        if (theMasterControlPanel.overlayTypePicker.getSelectedIndex() == 0) {
            keyboardFormat = 1;
        } else {
            keyboardFormat = 2;
        }
        theToolbox.initKeyPixelsArray(keyboardFormat);
        theFrameSet = new FrameSet();
        theFrameSet.doNewFrameSet(keyboardFormat);
        // Activate the user interface to match
        updateNumbersAfterDrag();
        theAuxControlPanel.setOpacity(theFrameSet.overlayFloater.getOpacity());
        theMasterControlPanel.setBackgroundColor(theFrameSet.bgColor);
        theMasterControlPanel.setSampleSize(theFrameSet.sampleSize);
        theThemeControlPanel.setTitle(theFrameSet.nameOfTheSet);
        newBGcolor(theFrameSet.bgColor);
        theCanvasPanel.thePicture = theFrameSet.graphicFloater;
        theCanvasPanel.theOverlay = theFrameSet.overlayFloater;
        theCanvasPanel.dragTarget = theCanvasPanel.thePicture;
        theCanvasPanel.repaint();
        // Initialize toolbox to match canvas
        theToolbox.buildKeyBitmapFromCanvas(theCanvasPanel.thePicture, theCanvasPanel.theOverlay, theFrameSet.bgColor, theFrameSet.sampleSize);
        // Initialize last filepath to home/Documents
        if (lastUsedFilePath.isFile()) {
            lastUsedFilePath = lastUsedFilePath.getParentFile();
        }
        // An empty title never equals a set name that the user has saved under, so the first plain
        // save becomes Save As.
        lastSavedTitle = "";
        // Drag the picture by default
        newDragTarget(false);
    }

    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new LGS_Frame_Painter().setVisible(true);
            }
        });
    }

    /**
     * Updates the displayed position and dimensions of the floaters after a
     * drag operation on the image canvas panel.
     */
    public void updateNumbersAfterDrag() {
        theMasterControlPanel.setPicDimensions(theFrameSet.graphicFloater.getX(),
                theFrameSet.graphicFloater.getY(),
                theFrameSet.graphicFloater.getW(),
                theFrameSet.graphicFloater.getH());
        theMasterControlPanel.setOverlayDimensions(theFrameSet.overlayFloater.getX(),
                theFrameSet.overlayFloater.getY(),
                theFrameSet.overlayFloater.getW(),
                theFrameSet.overlayFloater.getH());
    }

    /**
     * Controller class side functionality for loading a new picture image,
     * rescaling it if its size differs from the previous one.
     *
     * @param theImage
     */
    public void newImage(BufferedImage theImage) {
        //Maintain x,y position and size in cases where the image size is unchanged
        int pictureX = theFrameSet.graphicFloater.getX();
        int pictureY = theFrameSet.graphicFloater.getY();
        int pictureW = theFrameSet.graphicFloater.getW();
        int pictureH = theFrameSet.graphicFloater.getH();
        // The old original size is read before setPixelImage replaces the image, so the comparison
        // below is made against the previous picture.
        int oldImageW = theFrameSet.graphicFloater.getOriginalImage().getWidth();
        int oldImageH = theFrameSet.graphicFloater.getOriginalImage().getHeight();

        theFrameSet.graphicFloater.setPixelImage(theImage);

        // Either dimension differing counts as a new image. Both comparisons are evaluated, which
        // has no side effects here.
        if ((theImage.getWidth() != oldImageW) | (theImage.getHeight() != oldImageH)) {//Changed images -- Scale properly
            int newWidth;
            int newHeight;
            newWidth = theImage.getWidth();
            newHeight = theImage.getHeight();
            // Only landscape images wider than 645 are narrowed first, keeping the aspect ratio.
            // For example, 1290x600 becomes 645x300.
            if ((newWidth > newHeight) && (newWidth > 645)) {
                newHeight = (int) (newHeight * 645.0 / newWidth);
                newWidth = 645;
            }
            // After that, any image taller than 490 is shortened, keeping the ratio. For example,
            // a 400x980 portrait image becomes 200x490, and a square 1000x1000 becomes 490x490.
            if ((newHeight > 490)) {
                newWidth = (int) (newWidth * 490.0 / newHeight);
                newHeight = 490;
            }
            // A new image size always resets the picture to offset 25,25 on the canvas.
            theFrameSet.graphicFloater.updatePosition(25, 25, newWidth, newHeight);
            theMasterControlPanel.setPicDimensions(25, 25, newWidth, newHeight);
        } else {//Same size -- keep the previous position and dimensions
            theFrameSet.graphicFloater.updatePosition(pictureX, pictureY, pictureW, pictureH);
        }
        theCanvasPanel.repaint();
        theToolbox.buildKeyBitmapFromCanvas(theFrameSet.graphicFloater, theFrameSet.overlayFloater, theFrameSet.bgColor, theFrameSet.sampleSize);
    }

    /**
     * Controller class side functionality for responding to an update to the
     * Frame background color
     *
     * @param bgColor the new background color
     */
    public void newBGcolor(Color bgColor) {
        theFrameSet.bgColor = bgColor;
        theCanvasPanel.setBackground(bgColor);
        // The format 2 layout has all of its lights set to the background color before the
        // keyboard bitmap is rebuilt from the canvas.
        if (keyboardFormat == 2) {
            theToolbox.setAllLightsTo(bgColor);
        }
        // The frame set field is updated first, so the rebuild uses the new color.
        theToolbox.buildKeyBitmapFromCanvas(theFrameSet.graphicFloater, theFrameSet.overlayFloater, theFrameSet.bgColor, theFrameSet.sampleSize);
        theMasterControlPanel.setBackgroundColor(bgColor);
    }

    /**
     * Controller class side functionality for responding to an update of either
     * the position or dimensions of the picture.
     *
     * @param newPicX the x-coordinate of the graphic floater
     * @param newPicY the y-coordinate of the graphic floater
     * @param newPicW the width of the rendered graphic floater
     * @param newPicH the height of the rendered graphic floater
     */
    public void newPicDims(int newPicX, int newPicY, int newPicW, int newPicH) {
        theFrameSet.graphicFloater.updatePosition(newPicX, newPicY, newPicW, newPicH);
        // The canvas is pointed at the frame set's floater again, so the canvas and the frame set
        // refer to the same object after each change.
        theCanvasPanel.thePicture = theFrameSet.graphicFloater;
        theCanvasPanel.repaint();
        theToolbox.buildKeyBitmapFromCanvas(theFrameSet.graphicFloater, theFrameSet.overlayFloater, theFrameSet.bgColor, theFrameSet.sampleSize);
    }

    /**
     * Controller class side functionality for responding to an update of either
     * the position or dimensions of the overlay.
     *
     * @param OverlayX the x-coordinate of the overlay floater
     * @param OverlayY the y-coordinate of the overlay floater
     * @param OverlayW the width of the rendered overlay floater
     * @param OverlayH the height of the rendered overlay floater
     */
    public void newOverlayDims(int OverlayX, int OverlayY, int OverlayW, int OverlayH) {
        theFrameSet.overlayFloater.updatePosition(OverlayX, OverlayY, OverlayW, OverlayH);
        theCanvasPanel.theOverlay = theFrameSet.overlayFloater;
        theCanvasPanel.repaint();
        theToolbox.buildKeyBitmapFromCanvas(theFrameSet.graphicFloater, theFrameSet.overlayFloater, theFrameSet.bgColor, theFrameSet.sampleSize);
    }

    /**
     * Controller class side functionality for responding to an update of the
     * overlay image opacity.
     *
     * @param opacity the opacity value of the overlay image
     */
    public void newOverlayOpacity(float opacity) {
        // Opacity affects only the canvas drawing, so the keyboard bitmap is not rebuilt.
        theFrameSet.overlayFloater.setOpacity(opacity);
        theCanvasPanel.repaint();
    }

    /**
     * Controller class side functionality for responding to an update of the
     * pixel sample size.
     *
     * @param sampleSize the new pixel sample size
     */
    public void newSampleSize(int sampleSize) {
        // Every change to the sample size rebuilds the keyboard bitmap at the new size.
        this.theFrameSet.sampleSize = sampleSize;
        theToolbox.buildKeyBitmapFromCanvas(theFrameSet.graphicFloater, theFrameSet.overlayFloater, theFrameSet.bgColor, theFrameSet.sampleSize);
    }

    /**
     * Controller part to enable/disable Delete button in Frame Controls panel.
     *
     * @param active shall we enable the Delete button?
     */
    public void enableDeleteBtn(boolean active) {
        theFrameControlsPanel.makeDeleteActive(active);
    }

    /**
     * Sets current drag target on the image canvas panel.
     *
     * @param moveOverlay true=move overlay, false=move picture
     */
    public void newDragTarget(boolean moveOverlay) {
        if (moveOverlay) {
            theCanvasPanel.dragTarget = theCanvasPanel.theOverlay;
        } else {
            // The drag target points at the canvas floater itself, so dragging moves that object
            // directly.
            theCanvasPanel.dragTarget = theCanvasPanel.thePicture;
        }
    }

    /**
     * Resets the height of the picture or overlay so it keeps its original
     * aspect ratio at the current horizontal scale.
     *
     * @param targetName "pic"-> picture, anything else -> overlay
     */
    public void correctAspectRatio(String targetName) {
        int targetH;

        if (targetName.equals("pic")) {
            // The new height is the original height times the horizontal scale. For example, a
            // 400-pixel-high image at x scale 0.5 becomes 200 high, while its width stays
            // unchanged.
            targetH = (int) (theCanvasPanel.thePicture.getOriginalImage().getHeight() * theCanvasPanel.thePicture.getXscale());
            newPicDims(theCanvasPanel.thePicture.getX(), theCanvasPanel.thePicture.getY(), theCanvasPanel.thePicture.getW(), targetH);
        } else {
            targetH = (int) (theCanvasPanel.theOverlay.getOriginalImage().getHeight() * theCanvasPanel.theOverlay.getXscale());
            newOverlayDims(theCanvasPanel.theOverlay.getX(), theCanvasPanel.theOverlay.getY(), theCanvasPanel.theOverlay.getW(), targetH);
        }
        // The routine above has already redrawn and rebuilt the keyboard, so only the displayed
        // numbers are refreshed here.
        updateNumbersAfterDrag();
    }

    /**
     * Shows the About box
     */
    public void handleAbout() {
        AboutBox theAboutDialog = new AboutBox(this, true);
        theAboutDialog.setLocationRelativeTo(this);
        theAboutDialog.setVersionText("Version 3.1 (210529)");
        theAboutDialog.setSDKVersionText("");
        theAboutDialog.setJavaVersionText("Java version " + System.getProperty("java.runtime.version"));
        theAboutDialog.setVisible(true);
    }

    /**
     * Handles tasks prior to application exit
     */
    public void handleQuit() {
        // Runs the same shutdown steps as closing the window before exiting. The event argument is
        // not used.
        formWindowClosing(null);
        System.exit(0);
    }

    /**
     * Controller class side functionality to take snapshots of the visible
     * keyboard
     */
    public void doFrameCapture() {
        // The snapshot is built from the current canvas state, and the same floaters, color and
        // sample size are stored alongside it so that updateUiToMatchFrame can restore them later.
        scrollerContent.insertFrame(new FrameCapture(1, theToolbox.buildSnapshotFromCanvas(theFrameSet.graphicFloater, theFrameSet.overlayFloater, theFrameSet.bgColor, theFrameSet.sampleSize), theFrameSet.graphicFloater, theFrameSet.overlayFloater, theFrameSet.bgColor, theFrameSet.sampleSize));
        theFrameViewerPanel.repaint();
        putSelectionIntoScrollView();
        // The first capture enables Delete and multi-load.
        if (scrollerContent.frameCount() > 0) {
            theFrameControlsPanel.makeDeleteActive(true);
            theMasterControlPanel.makeMultiLoadActive(true);
        }
    }

    /**
     * Controller class side functionality to take snapshots of the visible
     * keyboard without scrolling the frame view or updating the controls
     */
    public void doExpeditedFrameCapture() {
        // Skips scrolling and control updates so that many frames can be captured in a row without
        // a timer for each one.
        scrollerContent.insertFrame(new FrameCapture(1, theToolbox.buildSnapshotFromCanvas(theFrameSet.graphicFloater, theFrameSet.overlayFloater, theFrameSet.bgColor, theFrameSet.sampleSize), theFrameSet.graphicFloater, theFrameSet.overlayFloater, theFrameSet.bgColor, theFrameSet.sampleSize));
        theFrameViewerPanel.repaint();
    }

    /**
     * Vertical scrollbar handler method
     */
    public void putSelectionIntoScrollView() {
        final int PIXELS_PER_FRAME = 130;
        int trackUnit = theFrameViewerPanel.theFrameScroller.getVerticalScrollBar().getVisibleAmount();
        int panelTop = theFrameViewerPanel.theFrameScroller.getVerticalScrollBar().getValue();
        int selectedFrame = scrollerContent.getSelection();
        // Each frame takes 130 pixels of scroller height. This is the lowest scroll value that
        // still keeps the selected frame's bottom edge in view.
        int panelBottom = selectedFrame * PIXELS_PER_FRAME - trackUnit;
        // This is the highest scroll value that still shows the selected frame's top edge, the
        // top of its row. For example, selection 4 gives 3 * 130 = 390.
        int panelTarget = (selectedFrame - 1) * PIXELS_PER_FRAME;
        if ((panelTop < panelBottom) || (panelTop > panelTarget)) {
            // Addition binds tighter than the shift, so this is (panelBottom + panelTarget) / 2.
            // For example, selection 4 with a visible amount of 300 gives bottom 220, target 390,
            // and a scroll value of 305.
            scrollerUpdate = panelBottom + panelTarget >> 1;//average of top/bottom heights
            //apply the scroll later with a non-repeating timer
            scrollbarUpdateTimer = new Timer(100, scrollbarUpdater);
            scrollbarUpdateTimer.setRepeats(false);
            scrollbarUpdateTimer.start();
        }
    }

    private void updateScrollbar() {
        // Applies the most recent target. If several timers were started in quick succession, each
        // one applies the same latest scrollerUpdate value, so the last one applies it after the
        // frame list has grown to its new size. The timers do not repeat, so none is stopped here.
        theFrameViewerPanel.theFrameScroller.getVerticalScrollBar().setValue(scrollerUpdate);
    }

    /**
     * Controller class side functionality to delete a selected frame
     */
    public void doDeleteFrame() {
        scrollerContent.removeFrame();
        theFrameViewerPanel.repaint();
        putSelectionIntoScrollView();
        // Removing the last frame disables the same controls that the first capture enabled.
        if (scrollerContent.frameCount() == 0) {
            theFrameControlsPanel.makeDeleteActive(false);
            theMasterControlPanel.makeMultiLoadActive(false);
        }
    }

    /**
     * Controller class side functionality to move a selected frame up
     */
    public void doMoveFrameUp() {
        scrollerContent.moveFrameUp();
        theFrameViewerPanel.repaint();
        putSelectionIntoScrollView();
    }

    /**
     * Controller class side functionality to move a selected frame down
     */
    public void doMoveFrameDown() {
        scrollerContent.moveFrameDown();
        theFrameViewerPanel.repaint();
        putSelectionIntoScrollView();
    }

    /**
     * Controller class side functionality to start animation AND/OR updating
     * keyboard from frameset
     *
     * @param staticDelay animation/update speed (0 = stop)
     */
    public void doPlayFrames(float staticDelay) {
        // With fewer than two frames, both start and stop are ignored, so no timer is created or
        // stopped.
        if (scrollerContent.frameCount() > 1) {//Only do this for two or more frames
            if (staticDelay == 0) {//0 stops playback
                // Stops the timer created by an earlier start. This branch relies on a playback
                // having been started before a zero speed arrives.
                animationTimer.stop();
                //Restore the live canvas on the keyboard
                theToolbox.buildKeyBitmapFromCanvas(theFrameSet.graphicFloater, theFrameSet.overlayFloater, theFrameSet.bgColor, theFrameSet.sampleSize);
            } else {
                currentAnimationFrame = scrollerContent.getSelection();
                // The timer period in milliseconds is the reciprocal of the speed. For example, 4
                // gives 1000 / 4 = 250 ms, and 0.5 gives 2000 ms. The zero case never reaches this
                // line, so there is no division by zero.
                animationTimer = new Timer((int) (1000 / staticDelay), animationStepper);
                //Show the first frame right away
                animateKeyboard();
                animationTimer.start();
            }
        }
    }

    /**
     * Implementation for animation frame
     */
    private void animateKeyboard() {
        // Advances the 1-based frame counter and wraps it. With 5 frames, a counter of 5 gives (5
        // % 5) + 1 = 1, and a counter of 2 gives 3. The counter never reaches 0 here, so the minus
        // one in putFrameOnKeyboard always yields an index from 0 to frameCount - 1.
        currentAnimationFrame = (currentAnimationFrame % scrollerContent.frameCount()) + 1;//Frame counter is 1-based
        putFrameOnKeyboard(currentAnimationFrame);
    }

    private void putFrameOnKeyboard(int theFrame) {
        int targetFrame = theFrame - 1;//Frame counter is 1-based in animation
        theToolbox.putSnapshotOnKeyboard(scrollerContent.getFrameImage(targetFrame));
    }

    /**
     * Switches the aux control panel to overlay moving
     */
    public void turnOnMoveOverlay() {
        theAuxControlPanel.turnOnMoveOverlay();
    }

    /**
     * Updates working set instance variables of a FrameSet to that specified by
     * an instance of FrameCapture
     *
     * @param loadFrame reference to an instance of FrameCapture containing the
     * capture to set
     */
    public void updateUiToMatchFrame(FrameCapture loadFrame) {
        // newImage runs first because it may reset the picture position for a new image size. The
        // stored rectangle is then applied on top.
        newImage(loadFrame.pictureImage);
        newPicDims(loadFrame.pictureX, loadFrame.pictureY, loadFrame.pictureW, loadFrame.pictureH);
        newOverlayDims(loadFrame.overlayX, loadFrame.overlayY, loadFrame.overlayW, loadFrame.overlayH);
        // The control and the model are both set, so they show the same color.
        theMasterControlPanel.setBackgroundColor(loadFrame.bgColor);
        newBGcolor(loadFrame.bgColor);
        theMasterControlPanel.setSampleSize(loadFrame.pixelSampleSize);
        newSampleSize(loadFrame.pixelSampleSize);
        updateNumbersAfterDrag();
    }

    /**
     * Changes the keyboard layout format, resetting the frameset.
     *
     * @param layoutIndex is the requested layout 0:G910 1:G810
     * @return true if the user cancelled the change
     */
    public boolean doChangeKbFormat(int layoutIndex) {
        // Maps the picker index onto the stored format: 0 means format 1 and 1 means format 2.
        // Choosing the current format changes nothing.
        if (((layoutIndex == 0) && (keyboardFormat == 1)) || ((layoutIndex == 1) && (keyboardFormat == 2))) {
            //No change requested -- return
            return false;
        } else if (scrollerContent.frameCount() > 0) {
            //Frameset will have to be destroyed
            if (JOptionPane.showConfirmDialog(this, "Changing keyboard type will reset and clear this frameset. You will lose any unsaved work. Do you want to continue?", "Change Keyboard Type", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                // True tells the caller that the user declined or closed the question, so the
                // picker can be put back.
                return true;
            }
        }

        if (layoutIndex == 0) {
            keyboardFormat = 1;
        } else {
            keyboardFormat = 2;
        }
        // The reset reads the format from the picker again, so the picker must already show the
        // new choice when this runs.
        resetEverything();
        return false;
    }

    /**
     * Resets Frame Painter state to as if it had just been started
     */
    public void resetEverything() {
        // A playback still running would tick on the new, empty frame list, so it stops here.
        if (animationTimer != null) {
            animationTimer.stop();
        }
        // sets up components that will require updating
        theAuxControlPanel.controlUpdater = this;
        theMasterControlPanel.controlUpdater = this;
        theCanvasPanel.theUI = this;
        // A fresh toolbox is created on each reset. The initialization flag is passed in and out
        // so repeated resets carry over its earlier state.
        theToolbox = new KeyColorToolbox();
        theToolbox.correctColorHue(this);
        logiInitialized = theToolbox.initToolbox(logiInitialized);
        if (registeredUser.isEmpty()) {
            theAuxControlPanel.setStatusText("This copy is not yet licenced.");
        } else {
            theAuxControlPanel.setStatusText("Licenced to " + registeredUser + " (" + registeredEmail + ").");
        }
        theAuxControlPanel.raiseOverlayBtn();
        scrollerContent = new FrameScrollerContent();
        scrollerContent.theUI = this;
        theFrameViewerPanel.theFrameScroller.setViewportView(scrollerContent);
        theFrameControlsPanel.controlUpdater = this;
        theFrameControlsPanel.makeDeleteActive(false);
        theThemeControlPanel.theUI = this;
        //Initialize interface and underlying data structures
        if (theMasterControlPanel.overlayTypePicker.getSelectedIndex() == 0) {
            keyboardFormat = 1;
        } else {
            keyboardFormat = 2;
        }
        theToolbox.initKeyPixelsArray(keyboardFormat);
        theFrameSet = new FrameSet();
        theFrameSet.doNewFrameSet(keyboardFormat);
        // Activate the user interface to match
        updateNumbersAfterDrag();
        theAuxControlPanel.setOpacity(theFrameSet.overlayFloater.getOpacity());
        theMasterControlPanel.setBackgroundColor(theFrameSet.bgColor);
        theMasterControlPanel.setSampleSize(theFrameSet.sampleSize);
        theThemeControlPanel.setTitle(theFrameSet.nameOfTheSet);
        newBGcolor(theFrameSet.bgColor);
        theCanvasPanel.thePicture = theFrameSet.graphicFloater;
        theCanvasPanel.theOverlay = theFrameSet.overlayFloater;
        theCanvasPanel.dragTarget = theCanvasPanel.thePicture;
        theCanvasPanel.repaint();
        theToolbox.buildKeyBitmapFromCanvas(theCanvasPanel.thePicture, theCanvasPanel.theOverlay, theFrameSet.bgColor, theFrameSet.sampleSize);
        //Reduce last filepath to its folder
        if (lastUsedFilePath.isFile()) {
            lastUsedFilePath = lastUsedFilePath.getParentFile();
        }
        lastSavedTitle = "";
        //Secondary elements
        newDragTarget(false);
    }

    /**
     * Writes the FrameSet to a file
     *
     * @param saveMode save mode 1 - save 2 - saveAs
     */
    public void saveFrameset(int saveMode) {
        File saveFrameSetFile;

        // An empty set cannot be saved, which keeps the trailing FPS field consistent with the
        // loader's frameSetSize > 0 check.
        if (scrollerContent.frameCount() < 1) {
            JOptionPane.showMessageDialog(null, "You must capture at least one frame to this FrameSet before saving it.", "Save Frameset", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        int saveFrameSetFileRC = -99;
        theFrameSet.nameOfTheSet = theThemeControlPanel.getTitle();
        // A plain save falls back to Save As when nothing has been saved yet, which is the case
        // while the remembered path is still a folder.
        if (saveMode == 1 & lastUsedFilePath.isDirectory()) {
            saveMode = 2;//Nothing saved yet
        }
        // A plain save also falls back to Save As when the set was renamed since the last save, so
        // a new file name is proposed.
        if (saveMode == 1 & (!(lastSavedTitle.equals(theFrameSet.nameOfTheSet)))) {//Frameset name changed since last save
            saveMode = 2;
        }

        if (saveMode == 2) {
            //Create next filename path here
            if (lastUsedFilePath.isDirectory()) {
                // The proposed file name is the set name plus ".frameset", placed in the last used
                // folder.
                saveFrameSetFile = new File(lastUsedFilePath, theFrameSet.nameOfTheSet + ".frameset");
            } else {
                saveFrameSetFile = new File(lastUsedFilePath.getParent(), theFrameSet.nameOfTheSet + ".frameset");
            }
        } else {
            saveFrameSetFile = lastUsedFilePath;
        }

        FileNameExtensionFilter fileFilter = new FileNameExtensionFilter("LGS Painter FrameSet", "frameset");
        LookAndFeel existingLaF;//Switch to the native look and feel for the file chooser dialog

        // The current look and feel is switched to the system one only while the file chooser
        // exists, and it is restored afterwards. Restoring happens even if the dialog is
        // cancelled.
        existingLaF = UIManager.getLookAndFeel();
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(LGS_Frame_Painter.class.getName()).log(Level.SEVERE, null, ex);
        }

        JFileChooser theSaveFileChooser = new JFileChooser();
        theSaveFileChooser.setFileFilter(fileFilter);
        theSaveFileChooser.setSelectedFile(saveFrameSetFile);
        // The dialog appears only for Save As. A plain save writes straight to the remembered
        // file.
        if (saveMode == 2) {
            saveFrameSetFileRC = theSaveFileChooser.showSaveDialog(this);
            saveFrameSetFile = theSaveFileChooser.getSelectedFile();
        }
        //Switch back to look and feel

        try {
            UIManager.setLookAndFeel(existingLaF);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(LGS_Frame_Painter.class.getName()).log(Level.SEVERE, null, ex);
        }

        //Proceed with the rest of the save operation
        if ((saveMode == 1) | (saveFrameSetFileRC == JFileChooser.APPROVE_OPTION)) {
            // Overwrite confirmation is asked only in Save As. A plain save replaces its own file
            // without asking.
            if (saveFrameSetFile.exists() & (saveMode == 2)) {
                if (JOptionPane.showConfirmDialog(null, "\"" + saveFrameSetFile.getName() + "\" already exists. Overwrite it?", "Save FrameSet", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                    saveFrameSetFile.delete();
                } else {
                    return;
                }
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try (OutputStream file = new FileOutputStream(saveFrameSetFile)) {
                DataOutputStream output = new DataOutputStream(file);
                // The header string and version 2 must stay in step with the checks in
                // loadFrameset.
                output.writeUTF("LGS_Frame_Painter_FrameSet");//Universal initial identifier
                output.writeInt(2);//Version code for current dataformat
                output.writeUTF(theFrameSet.nameOfTheSet);
                // The keyboard format is written only in version 2 files, directly after the set
                // name.
                output.writeInt(keyboardFormat);
                output.writeInt(scrollerContent.frameCount());
                for (int thisOutputFrame = 0; thisOutputFrame < scrollerContent.frameCount(); thisOutputFrame++) {
                    FrameCapture targetFrame = scrollerContent.getSetFrame(thisOutputFrame);
                    // The frame index is written for each frame, but the loader skips it. The
                    // order in the file is what determines frame order.
                    output.writeInt(thisOutputFrame);//Frame index
                    //Snapshot pixels as ints
                    BufferedImage thisFrame = targetFrame.getImage();
                    int[] pixels = thisFrame.getRGB(0, 0, thisFrame.getWidth(), thisFrame.getHeight(), null, 0, thisFrame.getWidth());
                    output.writeInt(pixels.length);
                    // Pixels are packed as big-endian ints. This matches ByteBuffer.wrap and
                    // getInt on load.
                    java.nio.ByteBuffer bytes = java.nio.ByteBuffer.allocate(4 * pixels.length);
                    for (int pixel : pixels) {
                        bytes.putInt(pixel);
                    }
                    output.write(bytes.array());

                    //Picture dimensions
                    output.writeInt(targetFrame.pictureX);
                    output.writeInt(targetFrame.pictureY);
                    output.writeInt(targetFrame.pictureW);
                    output.writeInt(targetFrame.pictureH);
                    //Picture image with its own dimensions
                    BufferedImage picture = targetFrame.pictureImage;
                    // Unlike the snapshot, the picture's width and height are written before its
                    // pixel count. The loader depends on this order.
                    output.writeInt(picture.getWidth());
                    output.writeInt(picture.getHeight());
                    pixels = picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
                    bytes = java.nio.ByteBuffer.allocate(4 * pixels.length);
                    for (int pixel : pixels) {
                        bytes.putInt(pixel);
                    }
                    output.writeInt(pixels.length);
                    output.write(bytes.array());

                    //Overlay dimensions
                    output.writeInt(targetFrame.overlayX);
                    output.writeInt(targetFrame.overlayY);
                    output.writeInt(targetFrame.overlayW);
                    output.writeInt(targetFrame.overlayH);
                    //Background color
                    output.writeInt(targetFrame.bgColor.getRGB());
                    //Selected pixel size
                    output.writeInt(targetFrame.pixelSampleSize);
                }
                // The FPS float is written once, after all frames.
                output.writeFloat(theFrameControlsPanel.getFPS());//Written after the frames
                output.flush();
                // The stream is closed before the rename. Renaming an open file can fail on some
                // platforms.
                file.close();
                // If user has not put extension, add it
                if (saveFrameSetFile.getName().endsWith(".frameset") == false) {
                    // Adds the extension only after writing. The file on disk first carries the
                    // exact name the user chose, and the renamed file is the one remembered.
                    File withExtension = new File(saveFrameSetFile.getPath() + ".frameset");
                    if (saveFrameSetFile.renameTo(withExtension)) {
                        saveFrameSetFile = withExtension;
                    }
                }
            } catch (FileNotFoundException f) {
                JOptionPane.showMessageDialog(null, "There was an error. The file could not be saved", "Save Error", JOptionPane.WARNING_MESSAGE);
            } catch (IOException f) {
                JOptionPane.showMessageDialog(null, "There was an error. The file could not be saved", "Save Error", JOptionPane.WARNING_MESSAGE);
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // The remembered path and title are updated only when a file ends up at
            // saveFrameSetFile, which after a rename names the file with its extension.
            if (saveFrameSetFile.exists()) {
                lastUsedFilePath = saveFrameSetFile;
                lastSavedTitle = theFrameSet.nameOfTheSet;
            }
        }
    }

    /**
     * Reads a Frameset from persistent storage into the FrameSet object
     */
    public void loadFrameset() {
        File loadFrameSetFile;
        LookAndFeel existingLaF;//Switch to the native look and feel for the file chooser dialog

        existingLaF = UIManager.getLookAndFeel();
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(LGS_Frame_Painter.class.getName()).log(Level.SEVERE, null, ex);
        }

        // A file path opens the chooser in that file's folder.
        JFileChooser theLoadFileChooser = new JFileChooser(lastUsedFilePath);//Last used file-> directory
        FileNameExtensionFilter fileFilter = new FileNameExtensionFilter("LGS FrameSet", "frameset");
        theLoadFileChooser.setFileFilter(fileFilter);
        int loadFrameSetFileRC = theLoadFileChooser.showOpenDialog(this);

        load: if (loadFrameSetFileRC == JFileChooser.APPROVE_OPTION) {
            loadFrameSetFile = theLoadFileChooser.getSelectedFile();
            //Proceed with the rest of the load operation
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try (InputStream file = new FileInputStream(loadFrameSetFile)) {
                long fileLength = loadFrameSetFile.length();
                DataInputStream input = new DataInputStream(file);
                //Check first that it's a frameset file of LGS
                if (!("LGS_Frame_Painter_FrameSet".equals(input.readUTF()))) {
                    JOptionPane.showMessageDialog(null, "\"" + loadFrameSetFile.getName() + "\" " + "is not an LGS Frame Painter Frameset file.", "Load FrameSet", JOptionPane.ERROR_MESSAGE);
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    break load;//Closes the file; the look and feel is restored below
                }
                int frameSetVersion = input.readInt();
                // Only data format versions 1 and 2 are accepted.
                if ((frameSetVersion != 2) && (frameSetVersion != 1)) {
                    JOptionPane.showMessageDialog(null, "\"" + loadFrameSetFile.getName() + "\" " + "was created by an incompatible version.", "Load FrameSet", JOptionPane.ERROR_MESSAGE);
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    break load;
                }
                //Start freshly -- this also resets the UI
                resetEverything();
                theFrameSet.nameOfTheSet = input.readUTF();
                theThemeControlPanel.setTitle(theFrameSet.nameOfTheSet);
                // Version 1 files carry no keyboard format field. Version 2 stores it right after
                // the name.
                if (frameSetVersion == 1) {
                    keyboardFormat = 1; //v1 files would always be normal layout
                } else {
                    keyboardFormat = input.readInt();
                }
                if (keyboardFormat == 2) {
                    theMasterControlPanel.overlayTypePicker.setSelectedIndex(1);
                } else {
                    theMasterControlPanel.overlayTypePicker.setSelectedIndex(0);
                }
                // The layout read from the file overrides whatever the layout picker held before
                // the load. The picker is then set to match the file.
                theToolbox.initKeyPixelsArray(keyboardFormat);
                //Explicitly set the overlay images for the loaded format
                theFrameSet.changeOverlayImage(keyboardFormat);
                //Read in body of FrameSet
                int frameSetSize = input.readInt();
                // The FPS value is read only when frames exist. saveFrameset refuses to write an
                // empty set, so files written here always contain it.
                if (frameSetSize > 0) {
                    //At least one frame exists
                    for (int fileInputFrame = 0; fileInputFrame < frameSetSize; fileInputFrame++) {
                        //Skip the stored frame index
                        input.readInt();
                        //Read in snapshot
                        BufferedImage snapshotImage = new BufferedImage(FrameCapture.IMAGE_WIDTH, FrameCapture.IMAGE_HEIGHT, BufferedImage.TYPE_INT_ARGB);
                        // The buffer is sized for the fixed 300x125 snapshot, whatever count the
                        // file states.
                        int[] snapshotData = new int[FrameCapture.IMAGE_WIDTH * FrameCapture.IMAGE_HEIGHT];
                        int snapshotPixelCount = input.readInt();
                        // A snapshot must hold at least the 300x125 pixels of the fixed snapshot
                        // size. Its byte length, 4 * count, may not exceed the whole file length.
                        // This bounds the array allocated below before any bytes are read.
                        if (snapshotPixelCount < snapshotData.length || 4L * snapshotPixelCount > fileLength) {
                            throw new IOException("Invalid snapshot size: " + snapshotPixelCount);
                        }
                        // All stored ints are consumed to keep the stream aligned for the next
                        // field, but only the first 300 * 125 = 37500 are copied into the
                        // snapshot.
                        byte[] bytes = new byte[4 * snapshotPixelCount];
                        input.readFully(bytes);
                        java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(bytes);
                        for (int scan = 0; scan < snapshotData.length; scan++) {
                            snapshotData[scan] = bb.getInt();
                        }
                        // now load pixels back into image
                        java.awt.image.Raster raster = java.awt.image.Raster.createRaster(snapshotImage.getSampleModel(), new DataBufferInt(snapshotData, snapshotData.length), new Point());
                        snapshotImage.setData(raster);

                        //Read in picture dimensions
                        int theirPictureX = input.readInt();
                        int theirPictureY = input.readInt();
                        int theirPictureW = input.readInt();
                        int theirPictureH = input.readInt();
                        //Allocate the picture at its stored image size
                        int theirImageW = input.readInt();
                        int theirImageH = input.readInt();
                        // The product is taken in long so that large stored dimensions cannot wrap
                        // to a small or negative int. It must also fit within a quarter of the
                        // file size, because each pixel occupies four bytes.
                        if (theirImageW <= 0 || theirImageH <= 0 || (long) theirImageW * theirImageH > fileLength / 4) {
                            throw new IOException("Invalid picture dimensions: " + theirImageW + "x" + theirImageH);
                        }
                        BufferedImage pictureImage = new BufferedImage(theirImageW, theirImageH, BufferedImage.TYPE_INT_ARGB);
                        int picturePixelCount = input.readInt();
                        // The stored pixel count must cover width * height of the picture and must
                        // fit in the file. Any excess ints are read and kept in the data buffer
                        // but are not part of the image area.
                        if (picturePixelCount < theirImageW * theirImageH || 4L * picturePixelCount > fileLength) {
                            throw new IOException("Invalid picture size: " + picturePixelCount);
                        }
                        int[] pictureData = new int[picturePixelCount];
                        //allocate a byte box 4*picturePixelCount (int are 4-byte)
                        byte[] pictureBytes = new byte[4 * picturePixelCount];
                        input.readFully(pictureBytes);
                        //use bytebuffer's int view to extract ints from byte block
                        java.nio.ByteBuffer pictureBuffer = java.nio.ByteBuffer.wrap(pictureBytes);
                        for (int scan = 0; scan < pictureData.length; scan++) {
                            pictureData[scan] = pictureBuffer.getInt();
                        }
                        // now load pixels back into image
                        java.awt.image.Raster pictureRaster = java.awt.image.Raster.createRaster(pictureImage.getSampleModel(), new DataBufferInt(pictureData, pictureData.length), new Point());
                        pictureImage.setData(pictureRaster);

                        int theirOverlayX = input.readInt();
                        int theirOverlayY = input.readInt();
                        int theirOverlayW = input.readInt();
                        int theirOverlayH = input.readInt();

                        // The background color is stored as a packed RGB int, as written by
                        // getRGB.
                        Color theBgColor = new Color(input.readInt());
                        int theSampleSize = input.readInt();

                        scrollerContent.insertFrame(
                                new FrameCapture(
                                        fileInputFrame,
                                        snapshotImage,
                                        pictureImage,
                                        new Rectangle(theirPictureX, theirPictureY, theirPictureW, theirPictureH),
                                        new Rectangle(theirOverlayX, theirOverlayY, theirOverlayW, theirOverlayH),
                                        theBgColor,
                                        theSampleSize));
                        // Each loaded frame enables Delete and multi-load, as a capture does, so they
                        // are on even if a later frame fails to read.
                        theFrameControlsPanel.makeDeleteActive(true);
                        theMasterControlPanel.makeMultiLoadActive(true);
                    }//eo for each capture in set
                    float theFps = input.readFloat();//Written after the frames
                    theFrameControlsPanel.setFPS(theFps);
                    // The selection is 1-based, while getSetFrame below takes a 0-based index.
                    // Both refer to the first frame.
                    scrollerContent.setSelection(1);
                    scrollerContent.buildView();
                    scrollerContent.repaint();
                    // Restores the canvas, floaters, color and sample size from the first loaded
                    // frame.
                    updateUiToMatchFrame(scrollerContent.getSetFrame(0));
                }

                // Set last used filepath
                lastUsedFilePath = loadFrameSetFile;
                lastSavedTitle = theFrameSet.nameOfTheSet;

            } catch (FileNotFoundException f) {
                JOptionPane.showMessageDialog(null, "There was an error. \"" + loadFrameSetFile.getName() + "\" could not be found (" + f.toString() + ").", "Open File Error", JOptionPane.WARNING_MESSAGE);
            } catch (IOException f) {
                JOptionPane.showMessageDialog(null, "There was an error. \"" + loadFrameSetFile.getName() + "\" could not be opened or has the wrong format " + "(" + f.toString() + ").", "Load Error", JOptionPane.WARNING_MESSAGE);
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        try {
            UIManager.setLookAndFeel(existingLaF);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(LGS_Frame_Painter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Controller class side functionality to export the capture to a LGS
     * compatible Effect file
     */
    public void doExportToLGS() {
        // Export accepts only sets of 2 to 150 frames.
        if ((scrollerContent.frameCount() < 2) || (scrollerContent.frameCount() > 150)) {
            JOptionPane.showMessageDialog(null, "Your frameset must have at least 2, and no more than 150 frames, to export to LGS.", "Export LGS Effect", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        //Unregistered copies get the registration dialog instead of an export
        if (theToolbox.correctColorHue(this) == false) {
            RegisterDialog registerBox = new RegisterDialog(this, true);
            registerBox.setLocationRelativeTo(this);
            registerBox.setVisible(true);
            registeredUser = registerBox.getUsername();
            registeredEmail = registerBox.getUseremail();
            registerKey = registerBox.getUserkey();
            return;
        }
        int exportEffectFileRC = -99;

        LookAndFeel existingLaF;//Switch to the native look and feel for the file chooser dialog

        existingLaF = UIManager.getLookAndFeel();
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(LGS_Frame_Painter.class.getName()).log(Level.SEVERE, null, ex);
        }

        Random randomGenerator = new Random();

        theFrameSet.nameOfTheSet = theThemeControlPanel.getTitle();

        File exportEffectFile;
        if (lastUsedFilePath.isDirectory()) {
            exportEffectFile = new File(lastUsedFilePath, theFrameSet.nameOfTheSet + ".eft");
        } else {
            exportEffectFile = new File(lastUsedFilePath.getParent(), theFrameSet.nameOfTheSet + ".eft");
        }
        FileNameExtensionFilter fileFilter = new FileNameExtensionFilter("LGS Effects Import/Export", "eft");
        JFileChooser theSaveFileChooser = new JFileChooser();
        theSaveFileChooser.setFileFilter(fileFilter);
        theSaveFileChooser.setSelectedFile(exportEffectFile);
        exportEffectFileRC = theSaveFileChooser.showSaveDialog(this);
        exportEffectFile = theSaveFileChooser.getSelectedFile();

        export: if (exportEffectFileRC == JFileChooser.APPROVE_OPTION) {
            if (exportEffectFile.exists()) {
                if (JOptionPane.showConfirmDialog(null, "\"" + exportEffectFile.getName() + "\" already exists. Overwrite it?", "Export LGS Effect", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                    exportEffectFile.delete();
                } else {//Leave the export; the look and feel is restored below
                    break export;
                }
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            boolean useFrameBlendMode;// Blend between frames?
            try (OutputStream file = new FileOutputStream(exportEffectFile)) {
                PrintWriter output = new PrintWriter(file);//JSON written a line at a time
                output.println("{");
                output.println("  \"device_layout\" : 1,");
                // The device model number follows the layout: format 2 and format 1 each have
                // their own code, written in decimal after the letter G.
                int device_model = keyboardFormat == 2 ? 0x32A : 0x38E;
                output.println("  \"device_model\" : \"Logitech.Gaming.Keyboard.G" + device_model + "\",");
                output.println("  \"device_name\" : \"G" + device_model + "\",");
                // Backslashes are escaped before quotes. Reversing the order would double the
                // backslashes just added in front of the quotes. String.valueOf also turns a null
                // name into the text "null".
                String jsonName = String.valueOf(theFrameSet.nameOfTheSet).replace("\\", "\\\\").replace("\"", "\\\"");
                output.println("  \"name\" : " + "\"" + jsonName + "\",");
                if (theToolbox.correctColorHue(this)) {
                    output.println("  \"transition_list\" :");
                }
                output.println("  [");
                //Create JSON ‘frames’ list
                for (int frameIndex = 0; frameIndex < scrollerContent.frameCount(); frameIndex++) {
                    FrameCapture theFrame = scrollerContent.getSetFrame(frameIndex);
                    output.println("    {");
                    //Place random bright color in list
                    int red = 0x55 + randomGenerator.nextInt(0xAA);
                    int green = 0x55 + randomGenerator.nextInt(0xAA);
                    int blue = 0x55 + randomGenerator.nextInt(0xAA);
                    int randomColor = (red << 16) + (green << 8) + blue;
                    // Prints the color as six uppercase hex digits with leading zeros, for example
                    // #5A9FE0.
                    output.format("      \"color\" : \"#%06X\" ,", randomColor);
                    output.println();
                    //Option for blend mode between frames in effects file
                    useFrameBlendMode = theFrameControlsPanel.useBlendMode();
                    // Blend mode writes curve 0, and a hard cut writes 65535.
                    if (useFrameBlendMode) {
                        output.println("      \"curve\" : 0 ,");
                    } else {
                        output.println("      \"curve\" : 65535 ,");
                    }
                    //Frame index
                    output.println("      \"index\" : " + frameIndex + " ,");
                    //Fixed frame length
                    output.println("      \"length\" : 5 ,");
                    output.println("      \"state\" : ");
                    output.println("      {");
                    output.println("        \"1\" :");
                    output.println("        {");
                    //Now each HID and RGB combo!
                    int keyg10zone1RGB = 0, keyg10zone2RGB = 0;
                    int keyg4zone1RGB = 0, keyg4zone2RGB = 0, keyg4zone3RGB = 0, keyg4zone4RGB = 0, keyg4zone5RGB = 0, keyg4zone6RGB = 0, keyg4zone7RGB = 0, keyg4zone8RGB = 0, keyg4zone9RGB = 0;
                    int keyg2logoRGB = 0, keyg2l1RGB = 0, keyg2l2RGB = 0, keyg2l3RGB = 0, keyg2l4RGB = 0;
                    int keyge0logoRGB = 0, keyge01RGB = 0, keyge02RGB = 0, keyge03RGB = 0, keyge04RGB = 0;
                    // Most keys are written directly as "hid" : "#rrggbb". The special codes below
                    // are held back and written into their own groups after the main key list.
                    for (int keycodeIndex = 0; keycodeIndex < theToolbox.getKeycodeArrayLength(); keycodeIndex++) {
                        int[] HIDcodeAndColor = theToolbox.getHIDcodeAndColor(theFrame.getImage(), keycodeIndex);
                        //Special codes are collected for their own groups, the rest are written directly
                        switch (HIDcodeAndColor[0]) {
                            case 0xEFF1:
                                keyg2l1RGB = HIDcodeAndColor[1];
                                break;
                            case 0xEFF2:
                                keyg2l2RGB = HIDcodeAndColor[1];
                                break;
                            case 0xEFF3:
                                keyg2l3RGB = HIDcodeAndColor[1];
                                break;
                            case 0xEFF4:
                                keyg2l4RGB = HIDcodeAndColor[1];
                                break;
                            case 0xEFF5:
                                keyg2logoRGB = HIDcodeAndColor[1];
                                break;
                            case 0xEFF6:
                                keyge01RGB = HIDcodeAndColor[1];
                                break;
                            case 0xEFF7:
                                keyge02RGB = HIDcodeAndColor[1];
                                break;
                            case 0xEFF8:
                                keyge03RGB = HIDcodeAndColor[1];
                                break;
                            case 0xEFF9:
                                keyge04RGB = HIDcodeAndColor[1];
                                break;
                            case 0xEFFA:
                                keyge0logoRGB = HIDcodeAndColor[1];
                                break;
                            case 0xFFF1:
                                keyg4zone1RGB = HIDcodeAndColor[1];
                                break;
                            case 0xFFF2:
                                keyg4zone2RGB = HIDcodeAndColor[1];
                                break;
                            case 0xFFF3:
                                keyg4zone3RGB = HIDcodeAndColor[1];
                                break;
                            case 0xFFF4:
                                keyg4zone4RGB = HIDcodeAndColor[1];
                                break;
                            case 0xFFF5:
                                keyg4zone5RGB = HIDcodeAndColor[1];
                                break;
                            case 0xFFF6:
                                keyg4zone6RGB = HIDcodeAndColor[1];
                                break;
                            case 0xFFF7:
                                keyg4zone7RGB = HIDcodeAndColor[1];
                                break;
                            case 0xFFF8:
                                keyg4zone8RGB = HIDcodeAndColor[1];
                                break;
                            case 0xFFF9:
                                keyg4zone9RGB = HIDcodeAndColor[1];
                                break;
                            case 0xFFFF1:
                                keyg10zone1RGB = HIDcodeAndColor[1];
                                break;
                            case 0xFFFF2:
                                keyg10zone2RGB = HIDcodeAndColor[1];
                                break;
                            default:
                                // The HID code is written in lowercase hex without padding, and
                                // the color as six lowercase hex digits.
                                output.format("         \"%1$x\" : \"#%2$06x\"", HIDcodeAndColor[0], HIDcodeAndColor[1]);
                                // The comma test looks at the position in the key list, not at
                                // whether a later entry will actually be printed.
                                if (keycodeIndex + 1 < theToolbox.getKeycodeArrayLength()) {
                                    output.print(",");
                                }
                                output.println();
                        }
                    }
                    //End of overall keys list state
                    output.println("        },");
                    output.println("        \"10\" :");
                    output.println("        {");
                    // Format 1 writes two entries in group "10", while format 2 writes only the
                    // first.
                    if (keyboardFormat == 1) {//normal form
                        output.format("          \"1\" : \"#%06X\",", keyg10zone1RGB);
                        output.println();
                        output.format("          \"2\" : \"#%06X\"", keyg10zone2RGB);
                        output.println();
                    }
                    if (keyboardFormat == 2) {//G810 layout
                        output.format("          \"1\" : \"#%06X\"", keyg10zone1RGB);
                        output.println();
                    }
                    output.println("        },");
                    // Group "4" with nine zones is written only for format 1.
                    if (keyboardFormat == 1) {//Option for G910 keyboards
                        output.println("        \"4\" :");
                        output.println("        {");
                        output.format("          \"1\" : \"#%06X\",", keyg4zone1RGB);
                        output.println();
                        output.format("          \"2\" : \"#%06X\",", keyg4zone2RGB);
                        output.println();
                        output.format("          \"3\" : \"#%06X\",", keyg4zone3RGB);
                        output.println();
                        output.format("          \"4\" : \"#%06X\",", keyg4zone4RGB);
                        output.println();
                        output.format("          \"5\" : \"#%06X\",", keyg4zone5RGB);
                        output.println();
                        output.format("          \"6\" : \"#%06X\",", keyg4zone6RGB);
                        output.println();
                        output.format("          \"7\" : \"#%06X\",", keyg4zone7RGB);
                        output.println();
                        output.format("          \"8\" : \"#%06X\",", keyg4zone8RGB);
                        output.println();
                        output.format("          \"9\" : \"#%06X\"", keyg4zone9RGB);
                        output.println();
                        output.println("        }");
                    }
                    // Groups "2" and "40" are written only for format 2.
                    if (keyboardFormat == 2) {//G810 layout
                        output.println("        \"2\" :");
                        output.println("        {");
                        output.format("          \"b5\" : \"#%06X\",", keyg2l1RGB);
                        output.println();
                        output.format("          \"b6\" : \"#%06X\",", keyg2l2RGB);
                        output.println();
                        output.format("          \"b7\" : \"#%06X\",", keyg2l3RGB);
                        output.println();
                        output.format("          \"cd\" : \"#%06X\",", keyg2l4RGB);
                        output.println();
                        output.format("          \"e2\" : \"#%06X\"", keyg2logoRGB);
                        output.println();
                        output.println("        },");
                        output.println("        \"40\" :");
                        output.println("        {");
                        output.format("          \"1\" : \"#%06X\",", keyge01RGB);
                        output.println();
                        output.format("          \"2\" : \"#%06X\",", keyge02RGB);
                        output.println();
                        output.format("          \"3\" : \"#%06X\",", keyge03RGB);
                        output.println();
                        output.format("          \"4\" : \"#%06X\",", keyge04RGB);
                        output.println();
                        output.format("          \"5\" : \"#%06X\"", keyge0logoRGB);
                        output.println();
                        output.println("        }");
                    }
                    //State items...
                    output.println("      }");
                    if (theToolbox.correctColorHue(this)) {
                        output.print("    }");
                        if (frameIndex + 1 < scrollerContent.frameCount()) {
                            output.print(",");
                        }
                        output.println();
                    }
                }//eo for frameIndex through each frame
                output.println("  ],");
                //Random uid for the effect
                long uidPart1 = randomGenerator.nextLong() & 0x00000000ffffffffL;
                int uidPart2 = randomGenerator.nextInt() & 0x0000ffff;
                int uidPart3 = 0x1969;
                int uidPart4 = randomGenerator.nextInt() & 0x0000ffff;
                long uidPart5 = randomGenerator.nextLong() & 0x0000ffffffffffffL;
                output.format("  \"uid\" : \"{%1$08x-%2$04x-%3$04x-%4$04x-%5$012x}\"", uidPart1, uidPart2, uidPart3, uidPart4, uidPart5);
                // The uid is the last member, so it is printed without a trailing comma.
                output.println();// No final comma after last item
                output.println("}");

                output.flush();
                // PrintWriter keeps its write errors to itself, so they are asked for here and
                // reported like any other failed save.
                if (output.checkError()) {
                    throw new IOException("The effect file could not be written");
                }
                // The file is closed before the extension rename, as in saveFrameset.
                file.close();
                // If user has not put extension, add it
                if (exportEffectFile.getName().endsWith(".eft") == false) {
                    exportEffectFile.renameTo(new File(exportEffectFile.getPath() + ".eft"));
                }
            } catch (FileNotFoundException f) {
                JOptionPane.showMessageDialog(null, "There was an error. The file could not be saved", "Save Error", JOptionPane.WARNING_MESSAGE);
            } catch (IOException f) {
                JOptionPane.showMessageDialog(null, "There was an error. The file could not be saved", "Save Error", JOptionPane.WARNING_MESSAGE);
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // Only the folder is remembered after export, and only while no frameset file is, so a
            // later plain save never writes over the effect file. lastSavedTitle is left unchanged,
            // so a later plain save still compares against the last frameset save.
            if (exportEffectFile.exists() && !lastUsedFilePath.isFile()) {
                lastUsedFilePath = exportEffectFile.getParentFile();
            }
        }
        try {
            UIManager.setLookAndFeel(existingLaF);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(LGS_Frame_Painter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
