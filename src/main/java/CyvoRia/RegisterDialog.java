/*
 * Collects three strings in a Swing dialog and hands them to whoever opened it. The text fields
 * are read only when Register is pressed, which copies them into username, useremail and userkey
 * and then disposes the dialog; closing the window any other way skips that copy. A caller
 * therefore opens the dialog, waits for it to close (for a modal dialog, setVisible(true) returns
 * only then) and reads the getters afterwards.
 */
package CyvoRia;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 *
 * Asks for the registration that Export to LGS needs: name, email address and key.
 * The main UI keeps what was entered and checks it at the next start.
 *
 */
public class RegisterDialog extends JDialog {

    /**
     * What was entered, kept when the Register button closes the dialog; closing the window
     * leaves them empty. Never null.
     */
    private String username = "";
    private String useremail = "";
    private String userkey = "";

    /**
     * Creates new form RegisterDialog
     */
    public RegisterDialog(Frame parent, boolean modal) {
        // With modal true, the setVisible(true) call that shows the dialog blocks until dispose,
        // so code after that call sees the values Register stored.
        super(parent, modal);
        // Builds every component and the button's listener. It must run before the dialog is
        // shown, since registerBtnActionPerformed reads the three text fields it creates.
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        infoLabel = new JLabel();
        jLabel1 = new JLabel();
        usernameText = new JTextField();
        jLabel2 = new JLabel();
        useremailText = new JTextField();
        jLabel3 = new JLabel();
        userkeyText = new JTextField();
        registerBtn = new JButton();

        setTitle("Register");

        // The html wrapper lets the JLabel break the notice onto two lines at the br tag; plain
        // label text would stay on one line.
        infoLabel.setText("<html>Export to LGS needs a registered copy.<br>Enter your registration as you received it.</html>");

        jLabel1.setText("Name:");

        jLabel2.setText("Email:");

        jLabel3.setText("Key:");

        registerBtn.setText("Register");
        // Forwards the button's action event to registerBtnActionPerformed, the only place the
        // entered text is kept.
        registerBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                registerBtnActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the labels share one right-aligned column, and the text fields sit beside
        // them at a fixed 260 pixels; the notice aligns left and the button aligns right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(infoLabel, GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(usernameText, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                            .addComponent(useremailText, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                            .addComponent(userkeyText, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(registerBtn))
                .addContainerGap())
        );
        // Vertically each label shares a baseline with its field, and the wider unrelated gaps set
        // the notice above the three rows and the button below them.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(infoLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(usernameText, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(useremailText, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(userkeyText, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(registerBtn)
                .addContainerGap())
        );

        // pack sizes the dialog to the layout's preferred sizes; without it, or a setSize call,
        // the dialog would open with no usable size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void registerBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_registerBtnActionPerformed
        // The text is kept exactly as typed, with no trimming or checks, so a blank field stores
        // an empty string and stray spaces stay.
        username = usernameText.getText();
        useremail = useremailText.getText();
        userkey = userkeyText.getText();
        // dispose hides the dialog and frees its resources, which lets a blocked modal caller go
        // on to the getters.
        dispose();
    }//GEN-LAST:event_registerBtnActionPerformed

    /**
     * Returns the stored name, which stays empty until Register is pressed; the text field itself
     * is never read here.
     */
    public String getUsername() {
        return username;
    }

    public String getUseremail() {
        return useremail;
    }

    public String getUserkey() {
        return userkey;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel infoLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JButton registerBtn;
    private JTextField useremailText;
    private JTextField usernameText;
    private JTextField userkeyText;
    // End of variables declaration//GEN-END:variables
}
