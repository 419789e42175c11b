package CyvoRia;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 *
 * Holds the scroll pane in which the frame list (FrameScrollerContent) scrolls vertically
 *
 */
public class FrameScrollerPanel extends JPanel {

    /**
     * The main UI sets its viewport view to the FrameScrollerContent and moves its vertical
     * scroll bar to keep the selected frame in view.
     */
    public JScrollPane theFrameScroller;

    /**
     * Creates new form FrameScrollerPanel
     */
    public FrameScrollerPanel() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        theFrameScroller = new JScrollPane();

        // With no horizontal bar, the frame list is laid out to the pane's width.
        theFrameScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The vertical bar is always shown, so the list's width does not change when it grows past
        // the visible height.
        theFrameScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(theFrameScroller, GroupLayout.DEFAULT_SIZE, 349, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(theFrameScroller, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents
}
