package sybase.isql;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/** Most Recently Used file list */
class MRUList {
    /**
     * Keeps at most this many recently used file paths, newest first.
     */
    private final static int MAX_SIZE = 4;
    private Vector<String> _v;

    /**
     * Parses a path.separator-delimited list. Entries that no longer exist or are not regular
     * files are dropped. Null or empty input gives an empty list.
     */
    MRUList( String preference_string ) {
        _v = new Vector<String>();
        if( preference_string != null && preference_string.length() > 0 ) {
            // stick into the vector:
            String path_separator = System.getProperty( "path.separator" );
            StringTokenizer st = new StringTokenizer( preference_string, path_separator );
            while( st.hasMoreTokens() ) {
                // if the file exists and is not a directory,
                // put it into list:
                File f = new File( st.nextToken() );
                if( f.exists() && f.isFile() ) {
                    _v.add( f.toString() );
                }
            }
        }
    }

    /**
     * Same path.separator-delimited format the constructor reads, so the list can be saved and
     * reloaded.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        String path_separator = System.getProperty( "path.separator" );
        if( _v != null ) {
            int size = _v.size();
            for( int n = 0; n < size; n++ ) {
                if( n > 0 ) {
                    b.append( path_separator );
                }
                b.append( _v.elementAt( n ) );
            }
        }
        return b.toString();
    }

    /**
     * A file already in the list, matched ignoring case, stays where it is. A new file goes to the
     * front, and the oldest is dropped past MAX_SIZE, so the list holds at most 4.
     */
    void addOpenedFile( File f ) {
        // look for the file in the MRU:
        // Open
        // If it wasn't opened:
        // - dump it at the top
        // - remove from bottom if > MAX_SIZE
        boolean already_opened = false;

        int size = _v.size();
        for( int index = 0; index < size; index++ ) {
            // avoid regex, compare igoring case:
            if( ((String)_v.elementAt( index )).equalsIgnoreCase( f.toString() ) ) {
                already_opened = true;
                break;
            }
        }

        if( already_opened == false ) {
            // add it to the front:
            _v.insertElementAt( f.toString(), 0 );
            // it may now be > MAX_SIZE:
            if( _v.size() > MAX_SIZE ) {
                // remove last element:
                _v.removeElementAt( _v.size() - 1 );
            }
        }
    }

    /**
     * Moves or inserts the file at the front. The size check here trims once the list
     * exceeds MAX_SIZE, so after a save at most 4 entries remain.
     */
    void addSavedFile( File f ) {
        // look for the file in the MRU:
        // Save As
        // - if it was there, remove it first
        // - put file in the first element.
        int size = _v.size();
        for( int index = 0; index < size; index++ ) {
            // avoid regex, compare igoring case:
            if( ((String)_v.elementAt( index )).equalsIgnoreCase( f.toString() ) ) {
                // remove it from the vector:
                _v.removeElementAt( index );
                // force leaving the loop:
                break;
            }
        }

        // at this point, it is now certain that it isn't in the list.
        // add it to the front:
        _v.insertElementAt( f.toString(), 0 );
        // if vec size > MAX_SIZE, remove the last element
        if( _v.size() > MAX_SIZE ) {
            _v.removeElementAt( _v.size() - 1 );
        }
    }

    int getCount() {
        return _v.size();
    }

    /** @return the path of the indicated file.
     *
     * Throws ArrayIndexOutOfBoundsException if index is too small or too big. */
    String getFile( int index ) {
        return _v.elementAt( index );
    }
}
