package sybase.isql;

class OptionSet {
  // reference to the connection that this optionSet belongs to
  ISQLConnection connection;

  Option[] options;

  OptionSet(ISQLConnection connection, Option[] optionSet) {
    this.connection = connection;
    int count = optionSet.length;
    options = new Option[count];
    for (int i = 0; i < count; ++i) {
      options[i] = new Option(optionSet[i]);
    }
  }

  void clear() {
    options = null;
    connection = null;
  }
}
