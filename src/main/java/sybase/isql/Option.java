package sybase.isql;

class Option {
  final static int STRING = 0;
  final static int BOOLEAN = 1;
  final static int INT = 2;
  final static int DOUBLE = 3;
  final static int TYPE_MASK = 0xf;
  final static int AUTO_SAVE = 0x40;
  final static int TRANSIENT = 0x80;

  final String name;
  final int type;

  // default value for this option.
  final Object defaultValue;

  // Current value, wrapped according to type.
  Object value = null;

  // True once setValue has been called.
  boolean changed;

  // False if the option was declared TRANSIENT.
  boolean persistent = true;

  // True if the option was declared AUTO_SAVE.
  boolean autoSave;

  boolean isReadOnly;

  Option(int optionDesc, String name, Object defaultVal) {
    this.name = name;
    type = optionDesc & TYPE_MASK;
    persistent = (optionDesc & TRANSIENT) == 0;
    autoSave = (optionDesc & AUTO_SAVE) != 0;
    defaultValue = defaultVal;
    value = defaultValue;
  }

  Option(int optionDesc, String name, int defaultVal) {
    this.name = name;
    type = optionDesc & TYPE_MASK;
    persistent = (optionDesc & TRANSIENT) == 0;
    autoSave = (optionDesc & AUTO_SAVE) != 0;
    defaultValue = new Integer(defaultVal);
    value = defaultValue;
  }

  Option(int optionDesc, String name, boolean defaultVal) {
    this.name = name;
    type = optionDesc & TYPE_MASK;
    persistent = (optionDesc & TRANSIENT) == 0;
    autoSave = (optionDesc & AUTO_SAVE) != 0;
    defaultValue = new Boolean(defaultVal);
    value = defaultValue;
  }

  /**
   * Copy constructor; does not copy "value".
   */
  Option(Option source) {
    name = source.name;
    type = source.type;
    persistent = source.persistent;
    autoSave = source.autoSave;
    defaultValue = source.defaultValue;
  }

  void setValue(Object newValue) {
    value = newValue;
    changed = true;
  }
}
