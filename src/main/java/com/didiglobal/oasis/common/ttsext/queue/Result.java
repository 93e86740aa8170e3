package com.didiglobal.oasis.common.ttsext.queue;

/**
 * Encapsulates a parsed response for delivery.
 *
 * @param <T> Parsed type of this response
 */
public final class Result<T> {

    /**
     * Callback interface for delivering parsed responses.
     */
    public interface Listener<T> {
        /**
         * Called when a response is received.
         */
        public void onResult(T response);
    }

    /**
     * Callback interface for delivering error responses.
     */
    public interface ErrorListener {
        /**
         * Callback method that an error has occurred.
         */
        public void onError(Throwable error);
    }

    /**
     * Returns a successful response containing the parsed result.
     */
    public static <T> Result<T> success(T result) {
        // A null result still counts as success, since isSuccess() only checks error.
        return new Result<>(result);
    }


    /**
     * Returns a failed response containing the given error.
     */
    public static <T> Result<T> error(Throwable error) {
        // error(null) yields a Result whose isSuccess() is true.
        return new Result<>(error);
    }

    /**
     * Parsed response.
     */
    public final T result;

    /**
     * Error information when this request fails.
     */
    public final Throwable error;

    private Result(T result) {
        this.result = result;
        this.error = null;
    }

    private Result(Throwable error) {
        this.result = null;
        this.error = error;
    }

    /**
     * 任务没有产生任何错误
     */
    public boolean isSuccess() {
        // Success is the absence of an error; result may be null either way.
        return error == null;
    }
}
