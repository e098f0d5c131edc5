package me.ralvarix.expbank.Database;

/**
 * What DatabasesHandler writes: a row as one DataObject a column.
 */
public class DatabasesUtil {

    public static class DataObject {

        final String column;
        final Object value;

        /**
         * value is a String or an Integer, set as a statement parameter.
         */
        public DataObject(String column, Object value) {
            this.column = column;
            this.value = value;
        }
    }
}
