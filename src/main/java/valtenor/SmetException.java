package valtenor;

/**
 * Exception thrown in whole application
 */
public class SmetException extends Exception {

    /**
     * Optional item that caused the error; checkAllModels casts it to an Integer field index.
     */
    private Object object;

    /**
     * Exception with reason and cause
     */
    public SmetException(String message, Exception e) {
        super(message, e);
    }

    /**
     * Common exception with text reason
     */
    public SmetException(String message) {
        super(message);
    }

    /**
     * Exception with reason and Object which caused the error
     */
    public SmetException(String message, Object object) {
        super(message);
        setObject(object);
    }

    /**
     * Exception with reason, cause and Object which caused the error
     */
    public SmetException(String message, Exception e, Object object) {
        super(message, e);
        setObject(object);
    }

    /**
     * @return the object
     */
    public Object getObject() {
        return object;
    }

    /**
     * @param object
     */
    public void setObject(Object object) {
        this.object = object;
    }
}
