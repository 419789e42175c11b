/*
 * Shows the licence text in a read-only, word-wrapped area with Decline and Accept buttons. Accept
 * only disposes the dialog and hands control back to whoever showed it; nothing is recorded here,
 * so a normal return from a modal setVisible is what signals acceptance. Decline and the window's
 * close control both end the JVM with status 0. The close operation is set to do nothing, so
 * closing the window cannot just hide the dialog and fall through as if accepted.
 */
package CyvoRia;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 *
 * The licence agreement, shown on the first start. Accept closes it and the caller records the
 * acceptance; Decline, or closing the window, ends the program without recording it.
 *
 */
public class EULAshow extends JDialog {

    /**
     * Creates new form EULAshow
     */
    public EULAshow(Frame parent, boolean modal) {
        // A modal dialog makes the caller's setVisible block until Accept disposes it; without
        // that, the caller would return before any choice is made.
        super(parent, modal);
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        eulaText = new JTextArea();
        acceptBtn = new JButton();
        declineBtn = new JButton();

        // With the default HIDE_ON_CLOSE, closing would hide the dialog and let a modal setVisible
        // return exactly as Accept does.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Licence Agreement");
        // Routes the close request to formWindowClosing, which ends the program.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // The text can't be edited, but it can still be selected and copied.
        eulaText.setEditable(false);
        // Fifty columns by 14 rows set the text area's preferred size, which pack uses; the scroll
        // pane shows the rest.
        eulaText.setColumns(50);
        eulaText.setRows(14);
        // Lines wrap at word boundaries, and there is no horizontal scrolling.
        eulaText.setLineWrap(true);
        eulaText.setWrapStyleWord(true);
        eulaText.setText("LICENCE AGREEMENT\n\n"
                + "This program is licensed, not sold. You may install and use it to design lighting "
                + "for your own keyboards.\n\n"
                + "Exporting effect files requires a registered copy. You may not copy, share or "
                + "sell registration keys, nor change the program to get around its registration.\n\n"
                + "The program is provided \"as is\", without warranty of any kind. Its makers are not "
                + "liable for any damage or loss that comes from using it, to your computer, your "
                + "keyboard or your data.\n\n"
                + "Press Accept to agree to these terms and go on, or Decline to quit.");
        // Moving the caret to the start keeps the view at the top of the text after setText.
        eulaText.setCaretPosition(0);
        jScrollPane1.setViewportView(eulaText);

        acceptBtn.setText("Accept");
        acceptBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                acceptBtnActionPerformed(evt);
            }
        });

        declineBtn.setText("Decline");
        declineBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                declineBtnActionPerformed(evt);
            }
        });

        // Decline sits left of Accept, and both are right-aligned under the text.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(declineBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(acceptBtn)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(declineBtn)
                    .addComponent(acceptBtn))
                .addContainerGap())
        );

        // The dialog is sized during construction, so the caller only has to show it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void acceptBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_acceptBtnActionPerformed
        // Only closes the dialog; the caller records the acceptance.
        dispose();
    }//GEN-LAST:event_acceptBtnActionPerformed

    private void declineBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_declineBtnActionPerformed
        // Ends the whole JVM at once with status 0, the same code as a normal exit.
        System.exit(0);
    }//GEN-LAST:event_declineBtnActionPerformed

    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Closing the window ends the program just as Decline does.
        System.exit(0);
    }//GEN-LAST:event_formWindowClosing

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton acceptBtn;
    private JButton declineBtn;
    private JTextArea eulaText;
    private JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
