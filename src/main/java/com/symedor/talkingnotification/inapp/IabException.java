package com.symedor.talkingnotification.inapp;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has an
 * associated IabResult (an error). To get the IAB result that caused this exception to be
 * thrown, call {@link #getResult()}.
 */
public class IabException extends Exception {
    IabResult mResult;

    /**
     * Constructor
     *
     * @param result the IabResult (an error).
     */
    public IabException(IabResult result) {
        this(result, null);
    }

    /**
     * Constructor
     *
     * @param response The response code that caused the exception
     * @param message  The exception message to use
     */
    public IabException(int response, String message) {
        // Wraps the code and message in a new IabResult so getResult() always has one to return.
        this(new IabResult(response, message));
    }

    /**
     * Constructor
     *
     * @param result The IabResult (an error)
     * @param cause  The exception that caused this exception to be thrown
     */
    public IabException(IabResult result, Exception cause) {
        // The exception message is taken from the result, so result must not be null.
        super(result.getMessage(), cause);
        mResult = result;
    }

    /**
     * Constructor
     *
     * @param response The response code that caused the exception
     * @param message  The exception message to use
     * @param cause    The exception that caused this exception to be thrown
     */
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /**
     * Returns the IAB result (error) that this exception signals.
     *
     * @return The IAB Result
     */
    public IabResult getResult() {
        return mResult;
    }
}
