package CyvoRia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 *
 * Four arrow buttons that nudge a position or size on the MasterControlPanel;
 * quick repeated clicks move further, by the click count
 *
 */
public class CoordinateControl extends JPanel {

    private MasterControlPanel master;      // Receives the clicks
    /**
     * Stays null until setCallbackObject is called; it is passed as-is with each click.
     */
    private String controlName;             // "picPos", "picSize", "overPos" or "overSize"

    /**
     * Creates new form CoordinateControl
     *
     * No connection yet, setCallbackObject must be called for that
     */
    public CoordinateControl() {
        // Clicks are ignored until setCallbackObject is called, because master is null.
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Each arrow's direction is fixed here; the handlers use it to choose the callback.
        upBtn = new BasicArrowButton(SwingConstants.NORTH);
        leftBtn = new BasicArrowButton(SwingConstants.WEST);
        rightBtn = new BasicArrowButton(SwingConstants.EAST);
        downBtn = new BasicArrowButton(SwingConstants.SOUTH);

        upBtn.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                upBtnMouseClicked(evt);
            }
        });

        leftBtn.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                leftBtnMouseClicked(evt);
            }
        });

        rightBtn.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                rightBtnMouseClicked(evt);
            }
        });

        downBtn.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                downBtnMouseClicked(evt);
            }
        });

        // BasicArrowButton always asks for 16x16, so the layout sets the size
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
            .addComponent(leftBtn, 25, 25, 25)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(upBtn, 25, 25, 25)
                .addComponent(downBtn, 25, 25, 25))
            .addComponent(rightBtn, 25, 25, 25)
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addComponent(upBtn, 25, 25, 25)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(leftBtn, 25, 25, 25)
                .addComponent(rightBtn, 25, 25, 25))
            .addComponent(downBtn, 25, 25, 25)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void upBtnMouseClicked(MouseEvent evt) {//GEN-FIRST:event_upBtnMouseClicked
        // Clicks that come before setCallbackObject are dropped.
        if (master != null) {
            // mouseClicked fires on every click, with the count rising for quick repeats. Three
            // quick clicks therefore send three calls, with counts 1, 2 and 3.
            master.upClicked(controlName, evt.getClickCount());
        }
    }//GEN-LAST:event_upBtnMouseClicked

    private void leftBtnMouseClicked(MouseEvent evt) {//GEN-FIRST:event_leftBtnMouseClicked
        if (master != null) {
            master.leftClicked(controlName, evt.getClickCount());
        }
    }//GEN-LAST:event_leftBtnMouseClicked

    private void rightBtnMouseClicked(MouseEvent evt) {//GEN-FIRST:event_rightBtnMouseClicked
        if (master != null) {
            master.rightClicked(controlName, evt.getClickCount());
        }
    }//GEN-LAST:event_rightBtnMouseClicked

    private void downBtnMouseClicked(MouseEvent evt) {//GEN-FIRST:event_downBtnMouseClicked
        if (master != null) {
            master.downClicked(controlName, evt.getClickCount());
        }
    }//GEN-LAST:event_downBtnMouseClicked

    /**
     * Connects the arrows to the panel's click callbacks under the given name
     */
    public void setCallbackObject(MasterControlPanel master, String name) {
        // The panel and the name are always set together, so a connected control always sends a
        // name.
        this.master = master;
        controlName = name;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BasicArrowButton downBtn;
    private BasicArrowButton leftBtn;
    private BasicArrowButton rightBtn;
    private BasicArrowButton upBtn;
    // End of variables declaration//GEN-END:variables
}
