package ch.brisaren.simpleoutputlist.core;

import ch.brisaren.simpleoutputlist.annotation.NullValue;
import ch.brisaren.simpleoutputlist.exception.TechnicalException;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe qui se charge de resoudre les valeurs récoltées via les annotations au niveau des classes
 * 
 */
public final class ValueResolver {
    private final static Logger LOG = LoggerFactory.getLogger(ValueResolver.class);
    /**
     * One instance resolves one cell: a single column applied to a single row object.
     */
    private final ColumnDefinition column;
    private final Object objectValues;
    private final Locale locale;
    private final boolean disableConverter;
    /**
     * Set only when the converter throws; otherwise it stays null.
     */
    private Exception exception;

    /**
     * Constructor
     * 
     * @param column Definition of the colums
     * @param objectValues Object passed to resolve the column information
     * @param locale The local (translation)
     */
    public ValueResolver(ColumnDefinition column, Object objectValues, Locale locale, boolean disableConverter) {
        this.column = column;
        this.objectValues = objectValues;
        this.locale = locale;
        this.disableConverter = disableConverter;
    }

    /**
     * Indique le type set dans le {@code SpreadSheetCell}
     * 
     * @return
     */
    public boolean isValueTypeString() {
        // All type checks use the declared return type of the column method, not the runtime class
        // of the value.
        return getType().equals(String.class);
    }

    /**
     * The value must be non-null, or getClass throws NullPointerException.
     */
    public static boolean isString(Object value) {
        return String.class.isAssignableFrom(value.getClass());
    }

    public boolean isValueTypeEnum() {
        return getType().isEnum();
    }

    public boolean isValueTypeBoolean() {
        // Both the primitive and the boxed form count, e.g. boolean and Boolean.
        if (getType().isPrimitive()) {
            return getType().equals(boolean.class);
        } else {
            return getType().equals(Boolean.class);
        }
    }

    public boolean isValueTypeInteger() {
        if (getType().isPrimitive()) {
            return getType().equals(int.class);
        } else {
            return getType().equals(Integer.class);
        }
    }

    public boolean isValueTypeLong() {
        if (getType().isPrimitive()) {
            return getType().equals(long.class);
        } else {
            return getType().equals(Long.class);
        }
    }

    public boolean isValueTypeFloat() {
        if (getType().isPrimitive()) {
            return getType().equals(float.class);
        } else {
            return getType().equals(Float.class);
        }
    }

    public boolean isValueTypeBigdecimal() {
        return getType().equals(BigDecimal.class);
    }

    public boolean isValueTypeDouble() {
        if (getType().isPrimitive()) {
            return getType().equals(double.class);
        } else {
            return getType().equals(Double.class);
        }
    }

    public boolean isValueTypeEnumNull(Object value) {
        // resolveValueAsObject never returns null, so its result can be passed here directly.
        return NullValue.class.isAssignableFrom(value.getClass());
    }

    private Class<?> getType() {
        return column.getMethod().getReturnType();
    }

    /**
     * Resolve the value as Object
     * 
     * @return
     */
    public Object resolveValueAsObject() {
        // A failure in the getter itself surfaces as a TechnicalException from invoke.
        Object value = invoke(objectValues);

        if (column.hasConverter() && !disableConverter) {
            // A converter failure is logged and stored in exception, and the unconverted value is
            // kept and returned.
            try {
                value = column.getConverter().getValue(value, locale);
            } catch (Exception e) {
                this.exception = e;
                LOG.error("Exception append, unable to convert value({}), wiht this converter: {}", value, column
                        .getConverter().getClass(), e);
            }
        }
        // Null is replaced by the column's null value, or NullValue.EMPTY if the column has none,
        // so callers never receive null.
        if (value == null) {
            if (column.getNullValue() == null) {
                value = NullValue.EMPTY;
            } else {
                value = column.getNullValue();
            }
        }
        return value;
    }

    /**
     * If a converter is used and an exception is thrown in it.
     * 
     * @return the Exception if one is thrown, otherwise null
     */
    public Exception getConverterException() {
        return this.exception;
    }

    /**
     * Get the null value defined for this particular field if it is not given get the default value.
     * 
     * @return
     */
    public String resolveNullValue(Object value) {
        // The isEnumNull method must be called before
        return ((NullValue) value).getValue();
    }

    public String resolveValueAsString() {
        String stringValue;
        Object value = resolveValueAsObject();
        // A NullValue placeholder is rendered through getValue, not through toString.
        if (isValueTypeEnumNull(value)) {
            stringValue = resolveNullValue(value);
        } else {
            // Non-null values are trimmed, e.g. " abc " becomes "abc".
            stringValue = String.valueOf(value).trim();
        }
        return stringValue;
    }

    public String resolveValueAsStringForCsv() {
        String stringValue = resolveValueAsString();
        // Quoting depends on the declared type, so a converted value in a String column is quoted
        // too, while numbers and other types stay bare. E.g. He said "hi" becomes "He said
        // ""hi""", or ="He said ""hi""" when addEquals is set.
        if (isValueTypeString()) {
            stringValue = stringValue.replace("\"", "\"\"");
            StringBuilder value = new StringBuilder();
            if (column.isAddEquals()) {
                value.append('=');
            }
            value.append("\"").append(stringValue).append("\"");
            stringValue = value.toString();
        }
        return stringValue;
    }

    /**
     * Invoke the method in the object containing in there for the current row (line)
     * 
     * @param objectLigne current object
     * @return
     */
    private Object invoke(Object objectLigne) {
        // Every reflection failure is wrapped in TechnicalException, including an exception thrown
        // by the getter (InvocationTargetException).
        try {
            return column.getMethod().invoke(objectLigne);
        } catch (IllegalArgumentException e) {
            throw new TechnicalException("Unable to invoke the methode " + column.getMethod().getName()
                    + " on this object : " + objectLigne, e);
        } catch (IllegalAccessException e) {
            throw new TechnicalException("Unable to invoke the methode " + column.getMethod().getName()
                    + " on this object : " + objectLigne, e);
        } catch (InvocationTargetException e) {
            throw new TechnicalException("Unable to invoke the methode " + column.getMethod().getName()
                    + " on this object : " + objectLigne, e);
        }
    }

}
