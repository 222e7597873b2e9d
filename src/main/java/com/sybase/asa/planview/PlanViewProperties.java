/*
 * Keeps the plan viewer's display settings in static fields: colors, name truncation, cost line
 * thickness, node shapes and a testing flag. The fields start at built-in defaults and are read
 * and changed through static getters and setters. load reads a properties file in the user's home
 * directory once per run and overwrites every field from it, falling back to each key's default.
 * store writes all fields back, but only after some setter has marked the state dirty. Call load
 * before the first setter, because a successful load replaces any values set earlier and clears
 * the dirty flag.
 */
package com.sybase.asa.planview;

import java.awt.Color;
import java.awt.SystemColor;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

final class PlanViewProperties {

    /**
     * Shape codes are kept as plain ints in the shape settings and in the file. The shape setters
     * accept any int, so values outside 0 to 7 pass through unchanged.
     */
    static final int SHAPE_ROUND_RECTANGLE = 0;
    static final int SHAPE_RECTANGLE = 1;
    static final int SHAPE_RIGHT_QUADRILATERAL = 2;
    static final int SHAPE_LEFT_QUADRILATERAL = 3;
    static final int SHAPE_BOTTOM_TRAPEZOID = 4;
    static final int SHAPE_TOP_TRAPEZOID = 5;
    static final int SHAPE_HEXAGON = 6;
    static final int SHAPE_OVAL = 7;


    /**
     * Built from the user.home and file.separator system properties, so each user account gets its
     * own settings file directly inside its home directory.
     */
    private static String _propertyFileName =
        new StringBuffer(System.getProperty("user.home"))
            .append(System.getProperty("file.separator"))
            .append(".ASAPlanView").toString();

    private static String _pathSeparator =
        System.getProperty("path.separator");


    /**
     * Set by every setter that accepts a value. Cleared by store and by a successful load, so
     * store skips writing when nothing has changed since the last save or read.
     */
    private static boolean _dirty = false;
    /**
     * Set before the file is opened, so a missing or unreadable file is tried only once per run
     * and the defaults stay in effect.
     */
    private static boolean _loaded = false;

    /**
     * Each key string pairs with a default constant. The key names the entry in the file, and the
     * default is used when that entry is absent or cannot be parsed.
     */
    private static final String COLOR_SELECTED_BG = "ASAPlanView.Color.Selected.Bg";
    /**
     * System colors follow the desktop theme, but store saves their current RGB value, so after a
     * round trip through the file they come back as fixed colors.
     */
    private static final Color COLOR_SELECTED_BG_DEFAULT = SystemColor.textHighlight;

    private static final String COLOR_SELECTED_TEXT = "ASAPlanView.Color.Selected.Text";
    private static final Color COLOR_SELECTED_TEXT_DEFAULT = SystemColor.textHighlightText;

    private static final String COLOR_BG = "ASAPlanView.Color.Background";
    private static final Color COLOR_BG_DEFAULT = SystemColor.window;

    private static final String COLOR_LINE = "ASAPlanView.Color.Line";
    private static final Color COLOR_LINE_DEFAULT = SystemColor.textText;

    private static final String COLOR_TEXT = "ASAPlanView.Color.Text";
    private static final Color COLOR_TEXT_DEFAULT = SystemColor.textText;

    private static final String COLOR_FAST = "ASAPlanView.Color.Fast";
    private static final Color COLOR_FAST_DEFAULT = SystemColor.textText;

    private static final String COLOR_SLOW = "ASAPlanView.Color.Slow";
    private static final Color COLOR_SLOW_DEFAULT = Color.red;

    private static final String NAMES_LONG = "ASAPlanView.Names.Long";
    private static final boolean NAMES_LONG_DEFAULT = false;

    private static final String NAMES_TRUNCATED_LENGTH = "ASAPlanView.Names.TruncatedLength";
    private static final int NAMES_TRUNCATED_LENGTH_DEFAULT = 18;

    private static final String PERFORMANCE_SHOW = "ASAPlanView.Performance.show";
    private static final boolean PERFORMANCE_SHOW_DEFAULT = true;

    private static final String PERFORMANCE_LINE = "ASAPlanView.Performance.line";
    private static final int PERFORMANCE_LINE_DEFAULT = 6;

    private static final String SHAPE_DEFAULT = "ASAPlanView.Shape.Default";
    private static final int SHAPE_DEFAULT_DEFAULT = SHAPE_ROUND_RECTANGLE;

    private static final String SHAPE_MATERIALIZED = "ASAPlanView.Shape.Materialized";
    private static final int SHAPE_MATERIALIZED_DEFAULT = SHAPE_HEXAGON;

    private static final String SHAPE_SCAN = "ASAPlanView.Shape.Scan";
    private static final int SHAPE_SCAN_DEFAULT = SHAPE_RECTANGLE;

    private static final String SHAPE_IND_SCAN = "ASAPlanView.Shape.IndScan";
    private static final int SHAPE_IND_SCAN_DEFAULT = SHAPE_TOP_TRAPEZOID;

    private static final String TESTING_MODE = "ASAPlanView.Debug.TestingMode";
    private static final boolean TESTING_MODE_DEFAULT = false;


    // h-------------------------------------------------------------------
    // h Class Variables
    // h-------------------------------------------------------------------

    private static Color _selectedBgColor = COLOR_SELECTED_BG_DEFAULT;
    /**
     * Every field starts at its default, so getters return usable values even if load is never
     * called or finds no file.
     */
    private static Color _selectedTextColor = COLOR_SELECTED_TEXT_DEFAULT;
    private static Color _bgColor = COLOR_BG_DEFAULT;
    private static Color _textColor = COLOR_TEXT_DEFAULT;
    private static Color _lineColor = COLOR_LINE_DEFAULT;
    private static Color _fastColor = COLOR_FAST_DEFAULT;
    private static Color _slowColor = COLOR_SLOW_DEFAULT;
    private static boolean _showKeyPerformance = PERFORMANCE_SHOW_DEFAULT;
    private static boolean _showLongNames = NAMES_LONG_DEFAULT;
    private static boolean _testingMode = TESTING_MODE_DEFAULT;
    private static int _truncatedLength = NAMES_TRUNCATED_LENGTH_DEFAULT;
    private static int _maxLineThickness = PERFORMANCE_LINE_DEFAULT;
    private static int _defaultShape = SHAPE_DEFAULT_DEFAULT;
    private static int _materializedShape = SHAPE_MATERIALIZED_DEFAULT;
    private static int _scanShape = SHAPE_SCAN_DEFAULT;
    private static int _indScanShape = SHAPE_IND_SCAN_DEFAULT;


    /**
     * Private because all state and access are static; no instance is ever needed.
     */
    private PlanViewProperties() {
    }

    /**
     * With no file present, the FileInputStream constructor throws, the catch returns, and every
     * getter keeps its default.
     */
    static final void load() {
        if (_loaded) {
            return;
        }
        _loaded = true;

        BufferedInputStream istream = null;
        Properties properties = null;
        try {
            // Any IOException from opening or parsing skips loadSettingsFromProperty entirely, so
            // a partly read file never changes the fields.
            istream = new BufferedInputStream(new FileInputStream(_propertyFileName));
            properties = new Properties();
            properties.load(istream);
            loadSettingsFromProperty(properties);
        } catch (IOException e) {
            return;
        } finally {
            // Runs on both the normal and the early-return path, so the stream is released either
            // way; a failure while closing is ignored.
            try {
                if (istream != null)
                    istream.close();
            } catch (IOException e) {
            }
        }
    }

    static final void store() {
        if (! _dirty) {
            return;
        }
        // Cleared before writing, so if the write fails the flag stays clear and later store calls
        // do nothing until another setter runs.
        _dirty = false;

        Properties properties = new Properties();
        // Colors are saved as the packed ARGB int from getRGB. For Color.red that is 0xFFFF0000,
        // written as -65536, which Integer.parseInt and new Color(int) turn back into red.
        properties.setProperty(COLOR_BG, Integer.toString(_bgColor.getRGB()));
        properties.setProperty(COLOR_TEXT, Integer.toString(_textColor.getRGB()));
        properties.setProperty(COLOR_SLOW, Integer.toString(_slowColor.getRGB()));
        properties.setProperty(COLOR_FAST, Integer.toString(_fastColor.getRGB()));
        properties.setProperty(COLOR_LINE, Integer.toString(_lineColor.getRGB()));
        properties.setProperty(COLOR_SELECTED_BG, Integer.toString(_selectedBgColor.getRGB()));
        properties.setProperty(COLOR_SELECTED_TEXT, Integer.toString(_selectedTextColor.getRGB()));
        properties.setProperty(PERFORMANCE_SHOW, Boolean.toString(_showKeyPerformance));
        properties.setProperty(NAMES_LONG, Boolean.toString(_showLongNames));
        properties.setProperty(TESTING_MODE, Boolean.toString(_testingMode));
        properties.setProperty(PERFORMANCE_LINE, Integer.toString(_maxLineThickness));
        properties.setProperty(NAMES_TRUNCATED_LENGTH, Integer.toString(_truncatedLength));
        properties.setProperty(SHAPE_DEFAULT, Integer.toString(_defaultShape));
        properties.setProperty(SHAPE_SCAN, Integer.toString(_scanShape));
        properties.setProperty(SHAPE_IND_SCAN, Integer.toString(_indScanShape));
        properties.setProperty(SHAPE_MATERIALIZED, Integer.toString(_materializedShape));

        FileOutputStream ostream = null;
        try {
            // Rewrites the whole file with every setting, not only the changed ones. Write errors
            // are swallowed, so callers get no signal that saving failed.
            ostream = new FileOutputStream(_propertyFileName);
            properties.store(ostream, "ASAPlanView user prefrerences");
        } catch (IOException e) {
        } finally {
            try {
                if (ostream != null) {
                    ostream.close();
                    ostream = null;
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns the default when the key is missing or its text is not a decimal int. The single-int
     * Color constructor ignores the alpha byte, so a loaded color is always opaque.
     */
    private static final Color loadColor(Properties properties,
        String propertyName, Color defaultColor) {
        Color color = defaultColor;

        String colorText = properties.getProperty(propertyName);
        if (colorText != null) {
            try {
                color = new Color(Integer.parseInt(colorText));
            } catch (NumberFormatException e) {
            }
        }

        return color;
    }

    /**
     * Same fallback rules as loadColor: a missing key, or text such as "6px", leaves the default.
     * No range check is applied here.
     */
    private static final int loadInteger(Properties properties,
        String propertyName, int defaultValue) {
        int value = defaultValue;

        String stuff = properties.getProperty(propertyName);
        if (stuff != null) {
            try {
                value = Integer.parseInt(stuff);
            } catch (NumberFormatException e) {
            }
        }

        return value;
    }

    /**
     * Only a missing key yields the default. Boolean.valueOf is true only for "true" in any letter
     * case, so a stored "yes" under the performance key gives false even though that key's default
     * is true.
     */
    private static final boolean loadBoolean(Properties properties,
        String propertyName, boolean defaultValue) {
        boolean value = defaultValue;

        String stuff = properties.getProperty(propertyName);
        if (stuff != null) {
            value = Boolean.valueOf(stuff).booleanValue();
        }

        return value;
    }

    /**
     * Assigns every field, so a file holding only some keys updates those and resets the rest to
     * their defaults rather than keeping their current values.
     */
    private static final void loadSettingsFromProperty(Properties properties) {

        _bgColor = loadColor(properties, COLOR_BG, COLOR_BG_DEFAULT);
        _lineColor = loadColor(properties, COLOR_LINE, COLOR_LINE_DEFAULT);
        _textColor = loadColor(properties, COLOR_TEXT, COLOR_TEXT_DEFAULT);
        _slowColor = loadColor(properties, COLOR_SLOW, COLOR_SLOW_DEFAULT);
        _fastColor = loadColor(properties, COLOR_FAST, COLOR_FAST_DEFAULT);
        _selectedBgColor =
            loadColor(properties, COLOR_SELECTED_BG, COLOR_SELECTED_BG_DEFAULT);
        _selectedTextColor =
            loadColor(properties, COLOR_SELECTED_TEXT, COLOR_SELECTED_TEXT_DEFAULT);
        _showKeyPerformance =
            loadBoolean(properties, PERFORMANCE_SHOW, PERFORMANCE_SHOW_DEFAULT);
        _showLongNames =
            loadBoolean(properties, NAMES_LONG, NAMES_LONG_DEFAULT);
        _testingMode =
            loadBoolean(properties, TESTING_MODE, TESTING_MODE_DEFAULT);
        _maxLineThickness =
            loadInteger(properties, PERFORMANCE_LINE, PERFORMANCE_LINE_DEFAULT);
        _truncatedLength =
            loadInteger(properties, NAMES_TRUNCATED_LENGTH, NAMES_TRUNCATED_LENGTH_DEFAULT);
        _defaultShape =
            loadInteger(properties, SHAPE_DEFAULT, SHAPE_DEFAULT_DEFAULT);
        _scanShape =
            loadInteger(properties, SHAPE_SCAN, SHAPE_SCAN_DEFAULT);
        _indScanShape =
            loadInteger(properties, SHAPE_IND_SCAN, SHAPE_IND_SCAN_DEFAULT);
        _materializedShape =
            loadInteger(properties, SHAPE_MATERIALIZED, SHAPE_MATERIALIZED_DEFAULT);
        // The fields now match what is on disk, so there is nothing to save yet.
        _dirty = false;

    }

    // h-------------------------------------------------------------------
    // h Class Methods
    // h-------------------------------------------------------------------

    static final Color getBgColor() { return _bgColor; }
    /**
     * Each setter marks the state dirty even when the new value equals the old one, so the next
     * store rewrites the file.
     */
    static final void setBgColor(Color color) {
        _bgColor = color;
        _dirty = true;
    }

    static final Color getLineColor() { return _lineColor; }
    static final void setLineColor(Color color) {
        _lineColor = color;
        _dirty = true;
    }

    static final Color getTextColor() {return _textColor;}
    static final void setTextColor(Color color) {
        _textColor = color;
        _dirty = true;
    }

    static final Color getFastColor() { return _fastColor; }
    static final void setFastColor(Color color) {
        _fastColor = color;
        _dirty = true;
    }

    static final Color getSlowColor() { return _slowColor; }
    static final void setSlowColor(Color color) {
        _slowColor = color;
        _dirty = true;
    }

    static final Color getSelectedBgColor() { return _selectedBgColor; }
    static final void setSelectedBgColor(Color color) {
        _selectedBgColor = color;
        _dirty = true;
    }

    static final Color getSelectedTextColor() { return _selectedTextColor; }
    static final void setSelectedTextColor(Color color) {
        _selectedTextColor = color;
        _dirty = true;
    }

    static final boolean getShowLongNames() { return _showLongNames; }
    static final void setShowLongNames(boolean value) {
        _showLongNames = value;
        _dirty = true;
    }

    static final boolean getShowKeyPerformance() { return _showKeyPerformance; }
    static final void setShowKeyPerformance(boolean value) {
        _showKeyPerformance = value;
        _dirty = true;
    }

    static final int getMaxLineThickness() { return _maxLineThickness; }
    /**
     * Accepts only 1 through Integer.MAX_VALUE minus 1. For example, setMaxLineThickness(0) keeps
     * the old value and leaves the dirty flag alone, so that call triggers no save.
     */
    static final void setMaxLineThickness(int value) {
        if (value > 0 && value < Integer.MAX_VALUE) {
            _maxLineThickness = value;
            _dirty = true;
        }
    }

    static final int getTruncatedLength() { return _truncatedLength; }
    /**
     * Same bounds as the line thickness; the default short-name length is 18.
     */
    static final void setTruncatedLength(int value) {
        if (value > 0 && value < Integer.MAX_VALUE) {
            _truncatedLength = value;
            _dirty = true;
        }
    }

    static final int getDefaultShape() { return _defaultShape; }
    /**
     * Expects one of the SHAPE_ codes, for example SHAPE_HEXAGON (6), but stores any int and later
     * writes it to the file as is.
     */
    static final void setDefaultShape(int value) {
        _defaultShape = value;
        _dirty = true;
    }

    static final int getMaterializedShape() { return _materializedShape; }
    static final void setMaterializedShape(int value) {
        _materializedShape = value;
        _dirty = true;
    }

    static final int getScanShape() { return _scanShape; }
    static final void setScanShape(int value) {
        _scanShape = value;
        _dirty = true;
    }

    static final int getIndScanShape() { return _indScanShape; }
    static final void setIndScanShape(int value) {
        _indScanShape = value;
        _dirty = true;
    }

    static final boolean getTestingMode() { return _testingMode; }
    /**
     * Saved and loaded like the other flags, so once store runs the chosen mode is read back on
     * the next load.
     */
    static final void setTestingMode(boolean value) {
        _testingMode = value;
        _dirty = true;
    }

}
