// Stand-in for DBFlow 4.x TypeConvertedProperty: a column whose model type V is stored as T
// through the table's TypeConverter. The tables bind and read such columns through their own
// converter; the code only orders by these columns, so the getter is kept for the tables' use.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class TypeConvertedProperty<T, V> extends Property<V> {
    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB,
                                 TypeConverterGetter getter) {
        super(table, columnName);
    }

    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }
}
