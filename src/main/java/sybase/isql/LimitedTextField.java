/*
 * A Swing text field whose document is a LimitedDocument built with the given maximum length.
 */
package sybase.isql;

import com.sybase.util.LimitedDocument;

import javax.swing.JTextField;

class LimitedTextField extends JTextField {

    LimitedTextField( int max_length ) {
        LimitedDocument ld = new LimitedDocument( max_length );
        setDocument( ld );
    }
}
